/*
 * Binds the views of the IntoStoreActivity layout to the activity's fields and clears them again.
 * bind looks up each required view by id through the Finder and casts it to the field's type.
 * unbind nulls the same ten fields, so the views should be used only between the two calls.
 */
package com.renritix.post.controllers.home;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class IntoStoreActivity$$ViewBinder<T extends IntoStoreActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so the layout
   * must contain all ten ids. The single view local is reused for each lookup before the result is
   * cast to the target field's type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edtOrderNum, "field 'edtOrderNum'");
    target.edtOrderNum = finder.castView(view, R.id.edtOrderNum, "field 'edtOrderNum'");
    view = finder.findRequiredView(source, R.id.tvExpressName, "field 'tvExpressName'");
    target.tvExpressName = finder.castView(view, R.id.tvExpressName, "field 'tvExpressName'");
    view = finder.findRequiredView(source, R.id.edtName, "field 'edtName'");
    target.edtName = finder.castView(view, R.id.edtName, "field 'edtName'");
    view = finder.findRequiredView(source, R.id.tvGoodsShelves, "field 'tvGoodsShelves'");
    target.tvGoodsShelves = finder.castView(view, R.id.tvGoodsShelves, "field 'tvGoodsShelves'");
    view = finder.findRequiredView(source, R.id.tvGrid, "field 'tvGrid'");
    target.tvGrid = finder.castView(view, R.id.tvGrid, "field 'tvGrid'");
    view = finder.findRequiredView(source, R.id.edtMobile, "field 'edtMobile'");
    target.edtMobile = finder.castView(view, R.id.edtMobile, "field 'edtMobile'");
    view = finder.findRequiredView(source, R.id.edtSenderRemarks, "field 'edtSenderRemarks'");
    target.edtSenderRemarks = finder.castView(view, R.id.edtSenderRemarks, "field 'edtSenderRemarks'");
    view = finder.findRequiredView(source, R.id.swSMS, "field 'swSMS'");
    target.swSMS = finder.castView(view, R.id.swSMS, "field 'swSMS'");
    // tvConfirm is declared as a plain View on the activity, so the found view is assigned
    // directly without castView.
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
    target.tvConfirm = view;
  }

  /**
   * Drops every view reference that bind set, so the activity stops holding its views. The click
   * listeners set in onCreate are not touched here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.edtOrderNum = null;
    target.tvExpressName = null;
    target.edtName = null;
    target.tvGoodsShelves = null;
    target.tvGrid = null;
    target.edtMobile = null;
    target.edtSenderRemarks = null;
    target.swSMS = null;
    target.tvConfirm = null;
  }
}
