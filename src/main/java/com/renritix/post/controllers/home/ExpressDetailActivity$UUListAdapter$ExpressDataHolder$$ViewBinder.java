/*
 * Fills the six view fields of an ExpressDataHolder row from its item view, and nulls them all in
 * unbind. The two text views and the image view are converted to their declared types with
 * castView. The two line views and the point container are plain View fields, so they are assigned
 * directly. Every lookup is required, so the row layout must contain each of these ids; the quoted
 * field name appears in the error when one is missing.
 */
package com.renritix.post.controllers.home;

import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class ExpressDetailActivity$UUListAdapter$ExpressDataHolder$$ViewBinder<T extends com.renritix.post.controllers.home.ExpressDetailActivity.UUListAdapter.ExpressDataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvData, "field 'tvData'");
    target.tvData = finder.castView(view, R.id.tvData, "field 'tvData'");
    view = finder.findRequiredView(source, R.id.expressDataLine1, "field 'expressDataLine1'");
    target.expressDataLine1 = view;
    view = finder.findRequiredView(source, R.id.expressDataLine2, "field 'expressDataLine2'");
    target.expressDataLine2 = view;
    view = finder.findRequiredView(source, R.id.ivPoint, "field 'ivPoint'");
    target.ivPoint = finder.castView(view, R.id.ivPoint, "field 'ivPoint'");
    view = finder.findRequiredView(source, R.id.lyPoint, "field 'lyPoint'");
    target.lyPoint = view;
  }

  @Override public void unbind(T target) {
    target.tvTime = null;
    target.tvData = null;
    target.expressDataLine1 = null;
    target.expressDataLine2 = null;
    target.ivPoint = null;
    target.lyPoint = null;
  }
}
