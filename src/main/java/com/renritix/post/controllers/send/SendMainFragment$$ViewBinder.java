/*
 * Binds SendMainFragment's four view fields from its inflated layout by resource id through
 * ButterKnife, and clears them again on unbind.
 */
package com.renritix.post.controllers.send;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.customview.slidingtab.SlidingTabLayout;

public class SendMainFragment$$ViewBinder<T extends com.renritix.post.controllers.send.SendMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so the layout
    // must contain all four ids or binding stops at the first missing one.
    view = finder.findRequiredView(source, R.id.edtSearch, "field 'edtSearch'");
    target.edtSearch = finder.castView(view, R.id.edtSearch, "field 'edtSearch'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tab_layout, "field 'tabs'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to its views, and after this none of
    // them may be used until bind runs again.
    target.edtSearch = null;
    target.toolbar = null;
    target.pager = null;
    target.tabs = null;
  }
}
