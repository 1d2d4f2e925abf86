/*
 * Fills the item holder's image and name fields from the row view passed as source; both lookups
 * are required and cast to the field types, and unbind sets both fields back to null.
 */
package com.renritix.post.controllers.send;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renritix.post.R;

public class ExpressFreightActivity$UUListAdapter$ItemViewHolder$$ViewBinder<T extends ExpressFreightActivity.UUListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivImg, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.ivImg, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.tvExpressName, "field 'tvExpressName'");
    target.tvExpressName = finder.castView(view, R.id.tvExpressName, "field 'tvExpressName'");
  }

  /**
   * Clears both view references held by the holder.
   */
  @Override public void unbind(T target) {
    target.ivImg = null;
    target.tvExpressName = null;
  }
}
