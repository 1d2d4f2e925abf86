/*
 * Binds FeedbackActivity's three input fields, its toolbar and its confirm view by id, and clears
 * them on unbind. Each id goes through findRequiredView and is cast to the field's declared type
 * before it is assigned.
 */
package com.renritix.post.controllers.user;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class FeedbackActivity$$ViewBinder<T extends com.renritix.post.controllers.user.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is independent and uses only the source view tree, so the order of these pairs
    // has no effect.
    view = finder.findRequiredView(source, R.id.edtName, "field 'edtName'");
    target.edtName = finder.castView(view, R.id.edtName, "field 'edtName'");
    view = finder.findRequiredView(source, R.id.edtEmail, "field 'edtEmail'");
    target.edtEmail = finder.castView(view, R.id.edtEmail, "field 'edtEmail'");
    view = finder.findRequiredView(source, R.id.edtContent, "field 'edtContent'");
    target.edtContent = finder.castView(view, R.id.edtContent, "field 'edtContent'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tvConfirm, "field 'tvConfirm'");
  }

  @Override
  public void unbind(T target) {
    // Nulls each field bound above so the released activity keeps no view references.
    target.edtName = null;
    target.edtEmail = null;
    target.edtContent = null;
    target.toolbar = null;
    target.tvConfirm = null;
  }
}
