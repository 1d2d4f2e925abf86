/*
 * Connects each view field of TakerGoodsActivity to its view in the layout and releases them
 * again. bind looks up every id in the source with findRequiredView, casts the result to the
 * field's declared type and assigns it. unbind sets the same fields back to null so the activity
 * no longer holds its views.
 */
package com.renritix.post.controllers.storage;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class TakerGoodsActivity$$ViewBinder<T extends com.renritix.post.controllers.storage.TakerGoodsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local holds each lookup result until it is cast. Because the lookup is required, a
    // layout missing one of these ids fails here at bind time rather than later at first use.
    View view;
    // The string argument names the target field and only appears in the error raised for that id.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvOrderNum, "field 'tvOrderNum'");
    target.tvOrderNum = finder.castView(view, R.id.tvOrderNum, "field 'tvOrderNum'");
    view = finder.findRequiredView(source, R.id.tvRemark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tvRemark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
    view = finder.findRequiredView(source, R.id.edtRemark, "field 'edtRemark'");
    target.edtRemark = finder.castView(view, R.id.edtRemark, "field 'edtRemark'");
    view = finder.findRequiredView(source, R.id.edtOtherName, "field 'edtOtherName'");
    target.edtOtherName = finder.castView(view, R.id.edtOtherName, "field 'edtOtherName'");
    view = finder.findRequiredView(source, R.id.edtOtherMobile, "field 'edtOtherMobile'");
    target.edtOtherMobile = finder.castView(view, R.id.edtOtherMobile, "field 'edtOtherMobile'");
    view = finder.findRequiredView(source, R.id.edtSelfMobile, "field 'edtSelfMobile'");
    target.edtSelfMobile = finder.castView(view, R.id.edtSelfMobile, "field 'edtSelfMobile'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the nine fields set in bind, so the activity must not use them after this
    // call.
    target.toolbar = null;
    target.tvOrderNum = null;
    target.tvRemark = null;
    target.btnCancel = null;
    target.btnConfirm = null;
    target.edtRemark = null;
    target.edtOtherName = null;
    target.edtOtherMobile = null;
    target.edtSelfMobile = null;
  }
}
