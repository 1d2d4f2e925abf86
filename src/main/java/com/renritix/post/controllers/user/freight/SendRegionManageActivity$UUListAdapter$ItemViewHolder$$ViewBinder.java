/*
 * Fills one list row's holder with its checkbox, three text fields, the discount line, the control
 * area and the edit button. The views are looked up in source and cast to each field's type, and
 * unbind nulls the same seven fields.
 */
package com.renritix.post.controllers.user.freight;

import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class SendRegionManageActivity$UUListAdapter$ItemViewHolder$$ViewBinder<T extends com.renritix.post.controllers.user.freight.SendRegionManageActivity.UUListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the row layout must contain each of these ids or binding fails
    // at the first missing one.
    view = finder.findRequiredView(source, R.id.cbx, "field 'cbx'");
    target.cbx = finder.castView(view, R.id.cbx, "field 'cbx'");
    view = finder.findRequiredView(source, R.id.tvRegionNickName, "field 'tvRegionNickName'");
    target.tvRegionNickName = finder.castView(view, R.id.tvRegionNickName, "field 'tvRegionNickName'");
    view = finder.findRequiredView(source, R.id.tvRegion, "field 'tvRegion'");
    target.tvRegion = finder.castView(view, R.id.tvRegion, "field 'tvRegion'");
    view = finder.findRequiredView(source, R.id.tvFreight, "field 'tvFreight'");
    target.tvFreight = finder.castView(view, R.id.tvFreight, "field 'tvFreight'");
    view = finder.findRequiredView(source, R.id.tvDiscountFreight, "field 'tvDiscountFreight'");
    target.tvDiscountFreight = finder.castView(view, R.id.tvDiscountFreight, "field 'tvDiscountFreight'");
    view = finder.findRequiredView(source, R.id.lyControl, "field 'lyControl'");
    // lyControl and btnEdit are declared as plain View, so they are assigned without a cast.
    target.lyControl = view;
    view = finder.findRequiredView(source, R.id.btnEdit, "field 'btnEdit'");
    target.btnEdit = view;
  }

  @Override
  public void unbind(T target) {
    target.cbx = null;
    target.tvRegionNickName = null;
    target.tvRegion = null;
    target.tvFreight = null;
    target.tvDiscountFreight = null;
    target.lyControl = null;
    target.btnEdit = null;
  }
}
