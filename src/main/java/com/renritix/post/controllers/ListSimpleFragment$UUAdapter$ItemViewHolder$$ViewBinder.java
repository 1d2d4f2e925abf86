/*
 * Fills an ItemViewHolder's image and title fields from its row view by looking up each required
 * id and casting it, and clears both fields on unbind; the holder's constructor calls
 * ButterKnife.bind, which uses this binder.
 */
package com.renritix.post.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renritix.post.R;

public class ListSimpleFragment$UUAdapter$ItemViewHolder$$ViewBinder<T extends com.renritix.post.controllers.ListSimpleFragment.UUAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field when the id is absent from the row or the cast fails.
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = (SimpleDraweeView) finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.tvTitle = null;
  }
}
