/*
 * Puts the row layout's tvListItemLocation view into the city holder's tvTitle field in bind, and
 * clears it in unbind. If the row layout lacks that id, findRequiredView throws and names tvTitle.
 */
package com.renritix.post.controllers.location;

import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class CityActivity$UUListAdapter$ItemViewHolder$$ViewBinder<T extends com.renritix.post.controllers.location.CityActivity.UUListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvListItemLocation, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvListItemLocation, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
  }
}
