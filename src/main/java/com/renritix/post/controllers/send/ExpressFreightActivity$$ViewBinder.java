/*
 * Connects the four annotated view fields of ExpressFreightActivity to their views in the inflated
 * layout, and clears them again later. bind looks up each id in source, treats every view as
 * required, and casts it to the field's type; the message string names the field so a missing or
 * mistyped view can be traced. unbind sets every field back to null.
 */
package com.renritix.post.controllers.send;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerView;

public class ExpressFreightActivity$$ViewBinder<T extends ExpressFreightActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view_search, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view_search, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.edtSearch, "field 'edtSearch'");
    target.edtSearch = finder.castView(view, R.id.edtSearch, "field 'edtSearch'");
  }

  /**
   * Dropping the references means the activity no longer holds onto its views once unbound.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.edtSearch = null;
  }
}
