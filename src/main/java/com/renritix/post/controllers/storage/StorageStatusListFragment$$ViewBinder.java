package com.renritix.post.controllers.storage;

import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

/**
 * Binds the fragment's four views from its layout. findRequiredView fails at once if an id is
 * missing, so changes to the layout must keep these ids.
 */
public class StorageStatusListFragment$$ViewBinder<T extends StorageStatusListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.empty_view_search, "field 'emptyViewSearch'");
    target.emptyViewSearch = finder.castView(view, R.id.empty_view_search, "field 'emptyViewSearch'");
  }

  /**
   * Nulls only the bound views; the fragment's other state is left untouched.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.emptyViewSearch = null;
  }
}
