/*
 * Copies the views of ScreenChooseActivity's inflated layout into its fields and clears them
 * again. bind looks up each id in source through the ButterKnife Finder, which throws when a
 * required view is absent, then casts the view to the field's declared type. The quoted field name
 * only feeds that error message. unbind nulls the same nine fields so the activity stops holding
 * its views.
 */
package com.renritix.post.controllers;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class ScreenChooseActivity$$ViewBinder<T extends ScreenChooseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Any id missing from the layout aborts the bind at that lookup. The fields before it are left
   * set, and those after it keep whatever they held.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvStarTime, "field 'tvStarTime'");
    target.tvStarTime = finder.castView(view, R.id.tvStarTime, "field 'tvStarTime'");
    view = finder.findRequiredView(source, R.id.tvEndTime, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tvEndTime, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.tvExpressName, "field 'tvExpressName'");
    target.tvExpressName = finder.castView(view, R.id.tvExpressName, "field 'tvExpressName'");
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tvConfirm, "field 'tvConfirm'");
    view = finder.findRequiredView(source, R.id.tvTimeTitle, "field 'tvTimeTitle'");
    target.tvTimeTitle = finder.castView(view, R.id.tvTimeTitle, "field 'tvTimeTitle'");
    view = finder.findRequiredView(source, R.id.tvShelves, "field 'tvShelves'");
    target.tvShelves = finder.castView(view, R.id.tvShelves, "field 'tvShelves'");
    view = finder.findRequiredView(source, R.id.lyPayStatus, "field 'lyPayStatus'");
    // lyPayStatus is declared as a plain View, so it is stored without a cast.
    target.lyPayStatus = view;
    view = finder.findRequiredView(source, R.id.tvPayStatus, "field 'tvPayStatus'");
    target.tvPayStatus = finder.castView(view, R.id.tvPayStatus, "field 'tvPayStatus'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvStarTime = null;
    target.tvEndTime = null;
    target.tvExpressName = null;
    target.tvConfirm = null;
    target.tvTimeTitle = null;
    target.tvShelves = null;
    target.lyPayStatus = null;
    target.tvPayStatus = null;
  }
}
