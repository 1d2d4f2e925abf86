/*
 * Binds the three views of ListSimpleFragment's layout to the fragment's annotated fields. bind
 * looks up each required id in the source view and casts it to the field's type. unbind sets the
 * same fields back to null, so the fragment keeps no references to a view that has been torn down.
 */
package com.renritix.post.controllers;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerView;

public class ListSimpleFragment$$ViewBinder<T extends com.renritix.post.controllers.ListSimpleFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each id names the field, for the error raised when the view is missing
   * or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (ICRecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (TextView) finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  /**
   * Clears exactly the fields that bind set, so a later bind starts from a clean state.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
  }
}
