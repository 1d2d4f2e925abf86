/*
 * Looks up the search screen's toolbar by id, casts it and assigns it to the activity; unbind
 * clears that reference.
 */
package com.renritix.post.controllers.storage;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class StorageSearchActivity$$ViewBinder<T extends StorageSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: a layout without tool_bar makes bind fail with an error naming the
    // toolbar field.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
  }
}
