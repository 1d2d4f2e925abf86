/*
 * Binds the stored-record row's logo image and its tracking-code, shelf and time labels from the
 * row view by id, and clears them on unbind. Each lookup is required, and castView checks the
 * widget type, so a missing id or a mismatched widget fails when the holder is built.
 */
package com.renritix.post.controllers.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renritix.post.R;

public class MineStoreFragment$UUAdapter$ItemViewHolder$$ViewBinder<T extends com.renritix.post.controllers.home.MineStoreFragment.UUAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.ivImg = finder.<SimpleDraweeView>castView(finder.<View>findRequiredView(source, R.id.ivImg, "field 'ivImg'"), R.id.ivImg, "field 'ivImg'");
    target.tvExpressCode = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tvExpressCode, "field 'tvExpressCode'"), R.id.tvExpressCode, "field 'tvExpressCode'");
    target.tvShelves = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tvShelves, "field 'tvShelves'"), R.id.tvShelves, "field 'tvShelves'");
    target.tvTime = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tvTime, "field 'tvTime'"), R.id.tvTime, "field 'tvTime'");
  }

  @Override
  public void unbind(T target) {
    target.ivImg = null;
    target.tvExpressCode = null;
    target.tvShelves = null;
    target.tvTime = null;
  }
}
