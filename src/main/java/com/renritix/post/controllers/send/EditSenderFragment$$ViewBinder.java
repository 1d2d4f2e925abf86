/*
 * Connects EditSenderFragment's five view fields to views in its inflated layout through
 * ButterKnife: bind finds each one by id and casts the four edit boxes to AppCompatEditText, and
 * unbind clears the same five fields.
 */
package com.renritix.post.controllers.send;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class EditSenderFragment$$ViewBinder<T extends EditSenderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required, so a layout lacking any of these ids fails in bind, and the quoted
   * text names the field; tvConfirm is kept as a plain View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtSenderName, "field 'edtSenderName'");
    target.edtSenderName = finder.castView(view, R.id.edtSenderName, "field 'edtSenderName'");
    view = finder.findRequiredView(source, R.id.edtSenderMobile, "field 'edtSenderMobile'");
    target.edtSenderMobile = finder.castView(view, R.id.edtSenderMobile, "field 'edtSenderMobile'");
    view = finder.findRequiredView(source, R.id.edtSenderPhone, "field 'edtSenderPhone'");
    target.edtSenderPhone = finder.castView(view, R.id.edtSenderPhone, "field 'edtSenderPhone'");
    view = finder.findRequiredView(source, R.id.edtSenderRemarks, "field 'edtSenderRemarks'");
    target.edtSenderRemarks = finder.castView(view, R.id.edtSenderRemarks, "field 'edtSenderRemarks'");
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
    target.tvConfirm = view;
  }

  @Override public void unbind(T target) {
    target.edtSenderName = null;
    target.edtSenderMobile = null;
    target.edtSenderPhone = null;
    target.edtSenderRemarks = null;
    target.tvConfirm = null;
  }
}
