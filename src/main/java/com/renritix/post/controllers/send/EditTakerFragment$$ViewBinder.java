/*
 * Connects EditTakerFragment's six view fields to views in its inflated layout through
 * ButterKnife: bind finds each one by id and casts the edit boxes and the region text view to
 * their field types, and unbind clears the same six fields.
 */
package com.renritix.post.controllers.send;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class EditTakerFragment$$ViewBinder<T extends EditTakerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * All six lookups are required, so a layout without one of these ids fails in bind, and the
   * quoted text names that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtTakerName, "field 'edtTakerName'");
    target.edtTakerName = finder.castView(view, R.id.edtTakerName, "field 'edtTakerName'");
    view = finder.findRequiredView(source, R.id.tvRegion, "field 'tvRegion'");
    target.tvRegion = finder.castView(view, R.id.tvRegion, "field 'tvRegion'");
    view = finder.findRequiredView(source, R.id.edtAddress, "field 'edtAddress'");
    target.edtAddress = finder.castView(view, R.id.edtAddress, "field 'edtAddress'");
    view = finder.findRequiredView(source, R.id.edtTakerMobile, "field 'edtTakerMobile'");
    target.edtTakerMobile = finder.castView(view, R.id.edtTakerMobile, "field 'edtTakerMobile'");
    view = finder.findRequiredView(source, R.id.edtTakerPhone, "field 'edtTakerPhone'");
    target.edtTakerPhone = finder.castView(view, R.id.edtTakerPhone, "field 'edtTakerPhone'");
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
    // tvConfirm is kept as a plain View, since only its click listener is used.
    target.tvConfirm = view;
  }

  @Override public void unbind(T target) {
    target.edtTakerName = null;
    target.tvRegion = null;
    target.edtAddress = null;
    target.edtTakerMobile = null;
    target.edtTakerPhone = null;
    target.tvConfirm = null;
  }
}
