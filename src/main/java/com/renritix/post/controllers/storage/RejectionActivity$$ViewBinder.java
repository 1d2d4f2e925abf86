/*
 * Binds the six views of RejectionActivity's layout (toolbar, order and remark labels, the two
 * buttons, and the reason editor) into its fields, and nulls them on unbind.
 */
package com.renritix.post.controllers.storage;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class RejectionActivity$$ViewBinder<T extends RejectionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout lacking any of these ids fails to bind, with the quoted
   * field name in the error. The cast follows each field's declared type, AppCompatEditText for
   * edtWhy and TextView or Toolbar otherwise.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.edtWhy, "field 'edtWhy'");
    target.edtWhy = finder.castView(view, R.id.edtWhy, "field 'edtWhy'");
  }

  /**
   * Clears all six references once the activity is done with its views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvOrderNum = null;
    target.tvRemark = null;
    target.btnCancel = null;
    target.btnConfirm = null;
    target.edtWhy = null;
  }
}
