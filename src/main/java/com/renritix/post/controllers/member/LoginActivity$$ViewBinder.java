/*
 * Looks up each view of the login screen by resource id and assigns it, cast, to the matching
 * field of the target activity; unbind clears the same fields. ButterKnife runs bind when
 * LoginActivity binds itself. Each description string names the field in any error from the
 * finder.
 */
package com.renritix.post.controllers.member;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renritix.post.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * All five lookups are required, so a layout missing one of these ids makes binding fail.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivImg, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.ivImg, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.edtName, "field 'edtName'");
    target.edtName = finder.castView(view, R.id.edtName, "field 'edtName'");
    view = finder.findRequiredView(source, R.id.edtPassword, "field 'edtPassword'");
    target.edtPassword = finder.castView(view, R.id.edtPassword, "field 'edtPassword'");
    view = finder.findRequiredView(source, R.id.tvLogin, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.tvLogin, "field 'tvLogin'");
    view = finder.findRequiredView(source, R.id.tvForgetPassword, "field 'tvForgetPassword'");
    target.tvForgetPassword = finder.castView(view, R.id.tvForgetPassword, "field 'tvForgetPassword'");
  }

  /**
   * Clears exactly the five fields set in bind, dropping the activity's view references.
   */
  @Override public void unbind(T target) {
    target.ivImg = null;
    target.edtName = null;
    target.edtPassword = null;
    target.tvLogin = null;
    target.tvForgetPassword = null;
  }
}
