/*
 * Connects SmsRechargeActivity's toolbar, goods list, empty-state text and pay button to views in
 * the inflated layout, and clears those references again in unbind. Each lookup is required and
 * fails with the quoted field name if its id is missing, so bind must run after the content view
 * is set. unbind nulls every reference so the target no longer holds the views.
 */
package com.renritix.post.controllers.user;

import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class SmsRechargeActivity$$ViewBinder<T extends com.renritix.post.controllers.user.SmsRechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.tvAliPay, "field 'tvAliPay'");
    target.tvAliPay = finder.castView(view, R.id.tvAliPay, "field 'tvAliPay'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.tvAliPay = null;
  }
}
