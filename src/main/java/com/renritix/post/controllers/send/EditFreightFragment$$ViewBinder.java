/*
 * Connects EditFreightFragment's six view fields to views in its inflated layout through
 * ButterKnife: bind looks each one up by id in the source and casts the edit box and the two text
 * views to their field types, and unbind sets the same six fields back to null.
 */
package com.renritix.post.controllers.send;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class EditFreightFragment$$ViewBinder<T extends EditFreightFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here, and the quoted text
   * names the field in that failure; the two freight text views are found under the ids edtFreight
   * and edtDiscountFreight.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivLess, "field 'ivLess'");
    target.ivLess = view;
    view = finder.findRequiredView(source, R.id.edtWeight, "field 'edtWeight'");
    target.edtWeight = finder.castView(view, R.id.edtWeight, "field 'edtWeight'");
    view = finder.findRequiredView(source, R.id.ivAdd, "field 'ivAdd'");
    target.ivAdd = view;
    view = finder.findRequiredView(source, R.id.edtFreight, "field 'tvFreight'");
    target.tvFreight = finder.castView(view, R.id.edtFreight, "field 'tvFreight'");
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
    target.tvConfirm = view;
    view = finder.findRequiredView(source, R.id.edtDiscountFreight, "field 'tvDiscountFreight'");
    target.tvDiscountFreight = finder.castView(view, R.id.edtDiscountFreight, "field 'tvDiscountFreight'");
  }

  @Override public void unbind(T target) {
    target.ivLess = null;
    target.edtWeight = null;
    target.ivAdd = null;
    target.tvFreight = null;
    target.tvConfirm = null;
    target.tvDiscountFreight = null;
  }
}
