/*
 * Binds the four views of RackListActivity's layout into its toolbar, recyclerView,
 * swipeRefreshLayout and emptyView fields, and nulls those fields again on unbind.
 */
package com.renritix.post.controllers.storage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerView;

public class RackListActivity$$ViewBinder<T extends RackListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by id in source and cast to the field's declared type. Because every lookup
   * is required, a layout missing one of these ids fails to bind, with the quoted field name in
   * the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  /**
   * Drops every view reference, so the activity must not touch these fields after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
  }
}
