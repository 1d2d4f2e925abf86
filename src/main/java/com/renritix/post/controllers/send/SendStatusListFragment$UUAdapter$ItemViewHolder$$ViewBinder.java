/*
 * Wires one list row's views into an ItemViewHolder and clears them again. bind takes the row's
 * root view as source, looks up thirteen ids as required views and stores each in the holder's
 * matching field. Eleven are cast to their field's declared type, while the two containers are
 * stored as plain Views. unbind nulls the same thirteen fields. The holder's constructor runs bind
 * before it attaches its click listeners, so those listeners find the button fields already set.
 */
package com.renritix.post.controllers.send;

import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class SendStatusListFragment$UUAdapter$ItemViewHolder$$ViewBinder<T extends com.renritix.post.controllers.send.SendStatusListFragment.UUAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup throws when the id is absent from the row layout, naming the field, so a layout
    // that drops any of these ids fails as soon as a row holder is created.
    view = finder.findRequiredView(source, R.id.ivImg, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.ivImg, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.tvExpressCode, "field 'tvExpressCode'");
    target.tvExpressCode = finder.castView(view, R.id.tvExpressCode, "field 'tvExpressCode'");
    view = finder.findRequiredView(source, R.id.tvPayStatus, "field 'tvPayStatus'");
    target.tvPayStatus = finder.castView(view, R.id.tvPayStatus, "field 'tvPayStatus'");
    view = finder.findRequiredView(source, R.id.tvSender, "field 'tvSender'");
    target.tvSender = finder.castView(view, R.id.tvSender, "field 'tvSender'");
    view = finder.findRequiredView(source, R.id.tvSenderMobile, "field 'tvSenderMobile'");
    target.tvSenderMobile = finder.castView(view, R.id.tvSenderMobile, "field 'tvSenderMobile'");
    view = finder.findRequiredView(source, R.id.tvAddTime, "field 'tvAddTime'");
    target.tvAddTime = finder.castView(view, R.id.tvAddTime, "field 'tvAddTime'");
    view = finder.findRequiredView(source, R.id.btnEdit, "field 'btnEdit'");
    target.btnEdit = finder.castView(view, R.id.btnEdit, "field 'btnEdit'");
    view = finder.findRequiredView(source, R.id.btnSendOut, "field 'btnSendOut'");
    target.btnSendOut = finder.castView(view, R.id.btnSendOut, "field 'btnSendOut'");
    view = finder.findRequiredView(source, R.id.btnCheckExpress, "field 'btnCheckExpress'");
    target.btnCheckExpress = finder.castView(view, R.id.btnCheckExpress, "field 'btnCheckExpress'");
    view = finder.findRequiredView(source, R.id.btnConfirmGetPay, "field 'btnConfirmGetPay'");
    target.btnConfirmGetPay = finder.castView(view, R.id.btnConfirmGetPay, "field 'btnConfirmGetPay'");
    view = finder.findRequiredView(source, R.id.btnGetPay, "field 'btnGetPay'");
    target.btnGetPay = finder.castView(view, R.id.btnGetPay, "field 'btnGetPay'");
    view = finder.findRequiredView(source, R.id.lySendWait, "field 'lySendWait'");
    // No cast here because the holder declares lySendWait and lySendOut as View, so any view class
    // in the layout is accepted.
    target.lySendWait = view;
    view = finder.findRequiredView(source, R.id.lySendOut, "field 'lySendOut'");
    target.lySendOut = view;
  }

  @Override
  public void unbind(T target) {
    target.ivImg = null;
    target.tvExpressCode = null;
    target.tvPayStatus = null;
    target.tvSender = null;
    target.tvSenderMobile = null;
    target.tvAddTime = null;
    target.btnEdit = null;
    target.btnSendOut = null;
    target.btnCheckExpress = null;
    target.btnConfirmGetPay = null;
    target.btnGetPay = null;
    target.lySendWait = null;
    target.lySendOut = null;
  }
}
