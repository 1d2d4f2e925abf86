/*
 * Looks up each view the forgot-password screen needs by resource id and assigns it, cast, to the
 * matching field of the target activity. unbind later clears those same fields. ButterKnife calls
 * bind when the activity binds itself. Strings such as "field 'toolbar'" name the field in any
 * error the finder reports for a missing or mistyped view.
 */
package com.renritix.post.controllers.member;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class ForgetActivity$$ViewBinder<T extends ForgetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required, so a layout without any one of these ids makes the whole bind
   * fail instead of leaving that field null.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edtPhone, "field 'edtMobile'");
    target.edtMobile = finder.castView(view, R.id.edtPhone, "field 'edtMobile'");
    view = finder.findRequiredView(source, R.id.edtYZCode, "field 'edtVerifyCode'");
    target.edtVerifyCode = finder.castView(view, R.id.edtYZCode, "field 'edtVerifyCode'");
    view = finder.findRequiredView(source, R.id.edtNewPassword, "field 'edtNewPsw'");
    target.edtNewPsw = finder.castView(view, R.id.edtNewPassword, "field 'edtNewPsw'");
    view = finder.findRequiredView(source, R.id.edtNewPasswordToo, "field 'edtNewPswConfirm'");
    target.edtNewPswConfirm = finder.castView(view, R.id.edtNewPasswordToo, "field 'edtNewPswConfirm'");
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tvConfirm, "field 'tvConfirm'");
    // The fetch-code view with id tvFetchCode goes into the field named btnGetVerifyCode, so the
    // id and the field name differ on purpose.
    view = finder.findRequiredView(source, R.id.tvFetchCode, "field 'btnGetVerifyCode'");
    target.btnGetVerifyCode = finder.castView(view, R.id.tvFetchCode, "field 'btnGetVerifyCode'");
  }

  /**
   * Sets to null exactly the seven fields that bind filled, so the activity keeps no view
   * references after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.edtMobile = null;
    target.edtVerifyCode = null;
    target.edtNewPsw = null;
    target.edtNewPswConfirm = null;
    target.tvConfirm = null;
    target.btnGetVerifyCode = null;
  }
}
