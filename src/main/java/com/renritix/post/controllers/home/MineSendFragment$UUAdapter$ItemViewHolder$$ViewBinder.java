/*
 * Binds the four row widgets of a sent-record holder (logo image, tracking-code, address and time
 * labels) from the row view, and clears them on unbind. Every lookup is required by id, so a row
 * layout missing any of these ids fails when the holder is built, and the message names the field.
 */
package com.renritix.post.controllers.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renritix.post.R;

public class MineSendFragment$UUAdapter$ItemViewHolder$$ViewBinder<T extends com.renritix.post.controllers.home.MineSendFragment.UUAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // castView checks the found view against the field's declared type, so an id that sits on a
    // different kind of widget also fails here.
    target.ivImg = finder.<SimpleDraweeView>castView(finder.<View>findRequiredView(source, R.id.ivImg, "field 'ivImg'"), R.id.ivImg, "field 'ivImg'");
    target.tvExpressCode = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tvExpressCode, "field 'tvExpressCode'"), R.id.tvExpressCode, "field 'tvExpressCode'");
    target.tvAddress = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tvAddress, "field 'tvAddress'"), R.id.tvAddress, "field 'tvAddress'");
    target.tvTime = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tvTime, "field 'tvTime'"), R.id.tvTime, "field 'tvTime'");
  }

  @Override
  public void unbind(T target) {
    target.ivImg = null;
    target.tvExpressCode = null;
    target.tvAddress = null;
    target.tvTime = null;
  }
}
