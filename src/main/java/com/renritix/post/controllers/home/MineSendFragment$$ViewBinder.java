/*
 * Binds the fragment's list view, pull-to-refresh container and empty-state label from its
 * inflated layout, and clears them on unbind. Each lookup goes by resource id and is required, so
 * a layout that lacks one of these ids fails at bind time with the quoted field name in the
 * message.
 */
package com.renritix.post.controllers.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerView;

public class MineSendFragment$$ViewBinder<T extends com.renritix.post.controllers.home.MineSendFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.recyclerView = finder.<ICRecyclerView>castView(finder.<View>findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    target.swipeRefreshLayout = finder.<SwipeRefreshLayout>castView(finder.<View>findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.emptyView = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.empty_view, "field 'emptyView'"), R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields means the target no longer holds the old view hierarchy once unbind has
    // run.
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
  }
}
