/*
 * Finds the search box, toolbar, pager and tab strip of the storage list layout by id, casts each
 * one to its field type and assigns it to the fragment. unbind clears the four fields again.
 */
package com.renritix.post.controllers.storage;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.customview.slidingtab.SlidingTabLayout;

public class StorageListMainFragment$$ViewBinder<T extends StorageListMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtSearch, "field 'edtSearch'");
    target.edtSearch = finder.castView(view, R.id.edtSearch, "field 'edtSearch'");
    // The field and id names differ here: toolbar comes from tool_bar and tabs from tab_layout,
    // matching the @Bind annotations in the fragment.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tab_layout, "field 'tabs'");
  }

  @Override
  public void unbind(T target) {
    // Releases the same four view references that bind set.
    target.edtSearch = null;
    target.toolbar = null;
    target.pager = null;
    target.tabs = null;
  }
}
