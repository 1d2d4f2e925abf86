/*
 * Binds the title text view of one rack list row into its view holder's tvTitle field, and clears
 * the field on unbind.
 */
package com.renritix.post.controllers.storage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class RackListActivity$UUListAdapter$ItemViewHolder$$ViewBinder<T extends RackListActivity.UUListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
  }

  /**
   * Nulling the field means the holder no longer keeps the row's text view.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
  }
}
