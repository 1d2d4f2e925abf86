/*
 * Copies the header row's five views (ivSet, ivHead, tvName, tvSmsCount and tvSentCount) from the
 * row's view tree into a HeadViewHolder by resource id, and on unbind sets all five fields back to
 * null. Every lookup is required, so a header layout lacking any of these ids fails while binding
 * rather than on first use.
 */
package com.renritix.post.controllers.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class UserCenterFragment$UserCenterAdapter$HeadViewHolder$$ViewBinder<T extends com.renritix.post.controllers.user.UserCenterFragment.UserCenterAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds the view and casts it to the field's declared type. The quoted text only
    // labels the field in the failure message.
    view = finder.findRequiredView(source, R.id.ivSet, "field 'ivSet'");
    target.ivSet = finder.castView(view, R.id.ivSet, "field 'ivSet'");
    view = finder.findRequiredView(source, R.id.ivHead, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.ivHead, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvSmsCount, "field 'tvSmsCount'");
    target.tvSmsCount = finder.castView(view, R.id.tvSmsCount, "field 'tvSmsCount'");
    view = finder.findRequiredView(source, R.id.tvSentCount, "field 'tvSentCount'");
    target.tvSentCount = finder.castView(view, R.id.tvSentCount, "field 'tvSentCount'");
  }

  @Override
  public void unbind(T target) {
    target.ivSet = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvSmsCount = null;
    target.tvSentCount = null;
  }
}
