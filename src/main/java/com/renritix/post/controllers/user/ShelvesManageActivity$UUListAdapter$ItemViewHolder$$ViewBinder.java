/*
 * Binds each rack row's checkbox, text fields and control views to the ItemViewHolder fields.
 * Every view is looked up by id within the row's own view and cast to the field's type, and unbind
 * nulls them all. Each lookup is required, so the row layout must contain every id, and the
 * description string names the field if one is missing.
 */
package com.renritix.post.controllers.user;

import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class ShelvesManageActivity$UUListAdapter$ItemViewHolder$$ViewBinder<T extends com.renritix.post.controllers.user.ShelvesManageActivity.UUListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cbx, "field 'cbx'");
    target.cbx = finder.castView(view, R.id.cbx, "field 'cbx'");
    view = finder.findRequiredView(source, R.id.tvShelvesName, "field 'tvShelvesName'");
    target.tvShelvesName = finder.castView(view, R.id.tvShelvesName, "field 'tvShelvesName'");
    view = finder.findRequiredView(source, R.id.tvGoodsCount, "field 'tvGoodsCount'");
    target.tvGoodsCount = finder.castView(view, R.id.tvGoodsCount, "field 'tvGoodsCount'");
    view = finder.findRequiredView(source, R.id.tvGridCount, "field 'tvGridCount'");
    target.tvGridCount = finder.castView(view, R.id.tvGridCount, "field 'tvGridCount'");
    view = finder.findRequiredView(source, R.id.tvRemark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tvRemark, "field 'tvRemark'");
    // lyControl, btnEdit and btnCheckGoods are typed as plain View, so they are stored without a
    // cast; only their visibility and clicks are used.
    view = finder.findRequiredView(source, R.id.lyControl, "field 'lyControl'");
    target.lyControl = view;
    view = finder.findRequiredView(source, R.id.btnEdit, "field 'btnEdit'");
    target.btnEdit = view;
    view = finder.findRequiredView(source, R.id.btnCheckGoods, "field 'btnCheckGoods'");
    target.btnCheckGoods = view;
  }

  @Override public void unbind(T target) {
    target.cbx = null;
    target.tvShelvesName = null;
    target.tvGoodsCount = null;
    target.tvGridCount = null;
    target.tvRemark = null;
    target.lyControl = null;
    target.btnEdit = null;
    target.btnCheckGoods = null;
  }
}
