/*
 * Looks up the fragment's required view with id recycler_view in the given source, casts it into
 * the fragment's recyclerView field on bind, and sets that field back to null on unbind.
 */
package com.renritix.post.controllers.user;

import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerView;

public class UserCenterFragment$$ViewBinder<T extends com.renritix.post.controllers.user.UserCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
