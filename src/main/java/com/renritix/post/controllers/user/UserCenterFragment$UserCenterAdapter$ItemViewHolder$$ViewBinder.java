/*
 * Binds the single tvTitle text view of a menu row into an ItemViewHolder and clears it on unbind.
 * The lookup is required, so the row layout must contain that id.
 */
package com.renritix.post.controllers.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class UserCenterFragment$UserCenterAdapter$ItemViewHolder$$ViewBinder<T extends com.renritix.post.controllers.user.UserCenterFragment.UserCenterAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
  }
}
