/*
 * Connects a recharge row's count label and price label to the row view passed as source, and
 * nulls both on unbind. Both ids are required lookups, so a row layout lacking either id fails
 * when the holder is created rather than later on a null field.
 */
package com.renritix.post.controllers.user;

import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class SmsRechargeActivity$UUListAdapter$ItemViewHolder$$ViewBinder<T extends com.renritix.post.controllers.user.SmsRechargeActivity.UUListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvSmsCount, "field 'tvSmsCount'");
    target.tvSmsCount = finder.castView(view, R.id.tvSmsCount, "field 'tvSmsCount'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
  }

  @Override
  public void unbind(T target) {
    target.tvSmsCount = null;
    target.tvPrice = null;
  }
}
