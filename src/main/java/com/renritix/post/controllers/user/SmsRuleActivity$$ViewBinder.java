/*
 * Connects SmsRuleActivity's rule editor, toolbar, confirm control and character counter to the
 * layout, and nulls them all on unbind. Each lookup is required and fails with the quoted field
 * name if its id is missing. The confirm control is assigned without a cast because its field is a
 * plain View bound to the tvConfirm id.
 */
package com.renritix.post.controllers.user;

import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class SmsRuleActivity$$ViewBinder<T extends com.renritix.post.controllers.user.SmsRuleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtContent, "field 'edtContent'");
    target.edtContent = finder.castView(view, R.id.edtContent, "field 'edtContent'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'btnConfirm'");
    target.btnConfirm = view;
    view = finder.findRequiredView(source, R.id.tvTextCount, "field 'tvTextCount'");
    target.tvTextCount = finder.castView(view, R.id.tvTextCount, "field 'tvTextCount'");
  }

  @Override
  public void unbind(T target) {
    target.edtContent = null;
    target.toolbar = null;
    target.btnConfirm = null;
    target.tvTextCount = null;
  }
}
