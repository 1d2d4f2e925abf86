/*
 * Binds the views of the freight form layout to the matching fields of a FreightCreateActivity.
 * bind looks up each required view by id in the given source and stores it in the target, casting
 * it where the field type is narrower than View. unbind clears the same fields again. The fields
 * are usable only between these two calls.
 */
package com.renritix.post.controllers.user.freight;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.renritix.post.R;

/**
 * The type bound lets the same binder fill FreightCreateActivity or any subclass of it, since it
 * only writes the inherited fields.
 */
public class FreightCreateActivity$$ViewBinder<T extends FreightCreateActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each pair of lines below finds a view and then
    // assigns it.
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from the
    // layout, so a missing view is reported at bind time instead of as a later null.
    view = finder.findRequiredView(source, R.id.tvExpressName, "field 'tvExpressName'");
    target.tvExpressName = finder.castView(view, R.id.tvExpressName, "field 'tvExpressName'");
    view = finder.findRequiredView(source, R.id.ivLessFirstWeight, "field 'ivLessFirstWeight'");
    // Fields declared as plain View, like this one and the two buttons, take the found view
    // directly with no castView.
    target.ivLessFirstWeight = view;
    view = finder.findRequiredView(source, R.id.edtFirstWeight, "field 'edtFirstWeight'");
    target.edtFirstWeight = finder.castView(view, R.id.edtFirstWeight, "field 'edtFirstWeight'");
    view = finder.findRequiredView(source, R.id.ivAddFirstWeight, "field 'ivAddFirstWeight'");
    target.ivAddFirstWeight = view;
    view = finder.findRequiredView(source, R.id.edtFirstWeightPrice, "field 'edtFirstWeightPrice'");
    target.edtFirstWeightPrice = finder.castView(view, R.id.edtFirstWeightPrice, "field 'edtFirstWeightPrice'");
    view = finder.findRequiredView(source, R.id.edtFirstWeightDiscountPrice, "field 'edtFirstWeightDiscountPrice'");
    target.edtFirstWeightDiscountPrice = finder.castView(view, R.id.edtFirstWeightDiscountPrice, "field 'edtFirstWeightDiscountPrice'");
    view = finder.findRequiredView(source, R.id.ivLessLastWeight, "field 'ivLessLastWeight'");
    target.ivLessLastWeight = view;
    view = finder.findRequiredView(source, R.id.edtLastWeight, "field 'edtLastWeight'");
    target.edtLastWeight = finder.castView(view, R.id.edtLastWeight, "field 'edtLastWeight'");
    view = finder.findRequiredView(source, R.id.ivAddLastWeight, "field 'ivAddLastWeight'");
    target.ivAddLastWeight = view;
    view = finder.findRequiredView(source, R.id.edtLastWeighPrice, "field 'edtLastWeighPrice'");
    target.edtLastWeighPrice = finder.castView(view, R.id.edtLastWeighPrice, "field 'edtLastWeighPrice'");
    view = finder.findRequiredView(source, R.id.edtLastWeightDiscountPrice, "field 'edtLastWeightDiscountPrice'");
    target.edtLastWeightDiscountPrice = finder.castView(view, R.id.edtLastWeightDiscountPrice, "field 'edtLastWeightDiscountPrice'");
    view = finder.findRequiredView(source, R.id.edtRemark, "field 'edtRemark'");
    target.edtRemark = finder.castView(view, R.id.edtRemark, "field 'edtRemark'");
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
    target.btnCancel = view;
    view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm'");
    target.btnConfirm = view;
    // The layout id tool_bar differs from the field name toolbar, and the quoted text names the
    // field for error messages.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    // All fifteen fields set in bind are cleared here, so after unbinding the activity holds no
    // view references and reading any of them gives null.
    target.tvExpressName = null;
    target.ivLessFirstWeight = null;
    target.edtFirstWeight = null;
    target.ivAddFirstWeight = null;
    target.edtFirstWeightPrice = null;
    target.edtFirstWeightDiscountPrice = null;
    target.ivLessLastWeight = null;
    target.edtLastWeight = null;
    target.ivAddLastWeight = null;
    target.edtLastWeighPrice = null;
    target.edtLastWeightDiscountPrice = null;
    target.edtRemark = null;
    target.btnCancel = null;
    target.btnConfirm = null;
    target.toolbar = null;
  }
}
