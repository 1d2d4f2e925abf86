/*
 * Connects one freight row's views to its list item holder. These are a selection checkbox, four
 * text lines, and the edit and send-region controls. The fields are cleared again on unbind.
 */
package com.renritix.post.controllers.user.freight;

import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class FreightManageActivity$UUListAdapter$ItemViewHolder$$ViewBinder<T extends com.renritix.post.controllers.user.freight.FreightManageActivity.UUListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup must find its id in the row's layout, or binding stops with an error naming the
    // field. Typed fields are cast to their declared widget class.
    View view;
    view = finder.findRequiredView(source, R.id.cbx, "field 'cbx'");
    target.cbx = finder.castView(view, R.id.cbx, "field 'cbx'");
    view = finder.findRequiredView(source, R.id.tvExpressName, "field 'tvExpressName'");
    target.tvExpressName = finder.castView(view, R.id.tvExpressName, "field 'tvExpressName'");
    view = finder.findRequiredView(source, R.id.tvFreight, "field 'tvFreight'");
    target.tvFreight = finder.castView(view, R.id.tvFreight, "field 'tvFreight'");
    view = finder.findRequiredView(source, R.id.tvDiscountFreight, "field 'tvDiscountFreight'");
    target.tvDiscountFreight = finder.castView(view, R.id.tvDiscountFreight, "field 'tvDiscountFreight'");
    view = finder.findRequiredView(source, R.id.tvRemark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tvRemark, "field 'tvRemark'");
    // The control container and both buttons are held as plain Views, because only visibility and
    // click listeners are used on them.
    view = finder.findRequiredView(source, R.id.lyControl, "field 'lyControl'");
    target.lyControl = view;
    view = finder.findRequiredView(source, R.id.btnEdit, "field 'btnEdit'");
    target.btnEdit = view;
    view = finder.findRequiredView(source, R.id.btnSendRegion, "field 'btnSendRegion'");
    target.btnSendRegion = view;
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the holder's references to the row's views.
    target.cbx = null;
    target.tvExpressName = null;
    target.tvFreight = null;
    target.tvDiscountFreight = null;
    target.tvRemark = null;
    target.lyControl = null;
    target.btnEdit = null;
    target.btnSendRegion = null;
  }
}
