/*
 * Fills SendStatusListFragment's four view fields from an inflated layout and clears them again.
 * bind looks up each id as a required view, so a layout lacking one fails at bind time with the
 * quoted field name in the message, then casts the view to the field's declared type.
 */
package com.renritix.post.controllers.send;

import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class SendStatusListFragment$$ViewBinder<T extends com.renritix.post.controllers.send.SendStatusListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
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

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields bind set, so the fragment keeps no view references after unbind.
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.emptyViewSearch = null;
  }
}
