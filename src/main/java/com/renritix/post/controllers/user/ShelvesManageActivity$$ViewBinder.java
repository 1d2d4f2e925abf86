/*
 * Fills the activity's annotated view fields from its layout and clears them again. bind looks up
 * each view by id and casts it to the field's declared type. The description string names the
 * field in the error raised when a required view is missing. unbind nulls every field so the
 * activity stops holding its views.
 */
package com.renritix.post.controllers.user;

import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class ShelvesManageActivity$$ViewBinder<T extends com.renritix.post.controllers.user.ShelvesManageActivity> implements ButterKnife.ViewBinder<T> {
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
    view = finder.findRequiredView(source, R.id.cbxAll, "field 'cbxAll'");
    target.cbxAll = finder.castView(view, R.id.cbxAll, "field 'cbxAll'");
    view = finder.findRequiredView(source, R.id.tvDelete, "field 'tvDelete'");
    target.tvDelete = finder.castView(view, R.id.tvDelete, "field 'tvDelete'");
    // lyChooseAll is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.lyChooseAll, "field 'lyChooseAll'");
    target.lyChooseAll = view;
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.cbxAll = null;
    target.tvDelete = null;
    target.lyChooseAll = null;
  }
}
