/*
 * Binds ExpressDetailActivity's toolbar, recycler view and empty-view fields to views looked up by
 * id in the given source, and clears them again in unbind. findRequiredView fails for any id that
 * is absent, and castView converts each view to the field's declared type. The quoted string names
 * the field in the error message for either failure.
 */
package com.renritix.post.controllers.home;

import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class ExpressDetailActivity$$ViewBinder<T extends com.renritix.post.controllers.home.ExpressDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
