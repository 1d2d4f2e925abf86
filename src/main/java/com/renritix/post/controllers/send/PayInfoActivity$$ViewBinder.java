/*
 * Binds each @Bind field of PayInfoActivity to the view with the matching resource id in source,
 * and unbind clears those fields again. bind looks every view up with findRequiredView, which
 * fails with the quoted field description when the id is absent. castView then casts the view to
 * the field's declared type. The three fields declared as plain View (viewOnline, viewOffline,
 * tvConfirm) are assigned without a cast. unbind nulls the same sixteen fields that bind sets, so
 * the target stops holding references to its views.
 */
package com.renritix.post.controllers.send;

import android.view.View;

import com.renritix.post.R;

/**
 * The type bound T is PayInfoActivity or a subclass, so bind and unbind can write its
 * package-visible fields directly.
 */
public class PayInfoActivity$$ViewBinder<T extends com.renritix.post.controllers.send.PayInfoActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * The assignments follow the field order of PayInfoActivity. A lookup or cast that fails stops
   * bind partway, leaving the later fields unset.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for each lookup, and each lookup's result is consumed by the
    // very next line.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvOnline, "field 'tvOnline'");
    target.tvOnline = finder.castView(view, R.id.tvOnline, "field 'tvOnline'");
    view = finder.findRequiredView(source, R.id.tvOnlineWeiChatPay, "field 'tvOnlineWeiChatPay'");
    target.tvOnlineWeiChatPay = finder.castView(view, R.id.tvOnlineWeiChatPay, "field 'tvOnlineWeiChatPay'");
    view = finder.findRequiredView(source, R.id.viewOnline, "field 'viewOnline'");
    // viewOnline is declared as View, so the found view is stored as is and no castView check can
    // fail here.
    target.viewOnline = view;
    view = finder.findRequiredView(source, R.id.rbtOnlineWeiChatPay, "field 'rbtOnlineWeiChatPay'");
    target.rbtOnlineWeiChatPay = finder.castView(view, R.id.rbtOnlineWeiChatPay, "field 'rbtOnlineWeiChatPay'");
    view = finder.findRequiredView(source, R.id.tvOffline, "field 'tvOffline'");
    target.tvOffline = finder.castView(view, R.id.tvOffline, "field 'tvOffline'");
    view = finder.findRequiredView(source, R.id.tvOfflineAliPay, "field 'tvOfflineAliPay'");
    target.tvOfflineAliPay = finder.castView(view, R.id.tvOfflineAliPay, "field 'tvOfflineAliPay'");
    view = finder.findRequiredView(source, R.id.tvOfflineWeiChatPay, "field 'tvOfflineWeiChatPay'");
    target.tvOfflineWeiChatPay = finder.castView(view, R.id.tvOfflineWeiChatPay, "field 'tvOfflineWeiChatPay'");
    view = finder.findRequiredView(source, R.id.tvOfflineMoney, "field 'tvOfflineMoney'");
    target.tvOfflineMoney = finder.castView(view, R.id.tvOfflineMoney, "field 'tvOfflineMoney'");
    view = finder.findRequiredView(source, R.id.viewOffline, "field 'viewOffline'");
    target.viewOffline = view;
    view = finder.findRequiredView(source, R.id.rbtOfflineAliPay, "field 'rbtOfflineAliPay'");
    target.rbtOfflineAliPay = finder.castView(view, R.id.rbtOfflineAliPay, "field 'rbtOfflineAliPay'");
    view = finder.findRequiredView(source, R.id.rbtOfflineWeiChatPay, "field 'rbtOfflineWeiChatPay'");
    target.rbtOfflineWeiChatPay = finder.castView(view, R.id.rbtOfflineWeiChatPay, "field 'rbtOfflineWeiChatPay'");
    view = finder.findRequiredView(source, R.id.rbtOfflineMoneyPay, "field 'rbtOfflineMoneyPay'");
    target.rbtOfflineMoneyPay = finder.castView(view, R.id.rbtOfflineMoneyPay, "field 'rbtOfflineMoneyPay'");
    view = finder.findRequiredView(source, R.id.tvGoodsTakePay, "field 'tvGoodsTakePay'");
    target.tvGoodsTakePay = finder.castView(view, R.id.tvGoodsTakePay, "field 'tvGoodsTakePay'");
    view = finder.findRequiredView(source, R.id.rbtGoodsTakePay, "field 'rbtGoodsTakePay'");
    target.rbtGoodsTakePay = finder.castView(view, R.id.rbtGoodsTakePay, "field 'rbtGoodsTakePay'");
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
    // tvConfirm is declared as View, not TextView, so it only needs to exist in the layout,
    // whatever its widget class.
    target.tvConfirm = view;
  }

  /**
   * The field list must match bind's. A field that bind sets but unbind leaves out would keep its
   * view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvOnline = null;
    target.tvOnlineWeiChatPay = null;
    target.viewOnline = null;
    target.rbtOnlineWeiChatPay = null;
    target.tvOffline = null;
    target.tvOfflineAliPay = null;
    target.tvOfflineWeiChatPay = null;
    target.tvOfflineMoney = null;
    target.viewOffline = null;
    target.rbtOfflineAliPay = null;
    target.rbtOfflineWeiChatPay = null;
    target.rbtOfflineMoneyPay = null;
    target.tvGoodsTakePay = null;
    target.rbtGoodsTakePay = null;
    target.tvConfirm = null;
  }
}
