/*
 * Binds the stored-parcel fragment's list view, swipe-refresh container and empty label by
 * resource id, and clears them on unbind. Every id is required, so a layout missing one fails as
 * soon as binding runs, and the quoted field name appears in the error message.
 */
package com.renritix.post.controllers.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerView;

public class MineStoreFragment$$ViewBinder<T extends com.renritix.post.controllers.home.MineStoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.recyclerView = finder.<ICRecyclerView>castView(finder.<View>findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    target.swipeRefreshLayout = finder.<SwipeRefreshLayout>castView(finder.<View>findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.emptyView = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.empty_view, "field 'emptyView'"), R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields means the fragment no longer holds the views it was bound to once unbind
    // has run.
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
  }
}
