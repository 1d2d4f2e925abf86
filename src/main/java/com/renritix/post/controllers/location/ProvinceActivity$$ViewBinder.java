/*
 * Copies three views from the layout into ProvinceActivity's toolbar, recyclerView and emptyView
 * fields in bind, and sets them back to null in unbind. findRequiredView throws when an id is
 * missing, and the description string names the affected field in that error.
 */
package com.renritix.post.controllers.location;

import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class ProvinceActivity$$ViewBinder<T extends com.renritix.post.controllers.location.ProvinceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
