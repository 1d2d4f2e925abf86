/*
 * Generated ButterKnife binder for UserMobileBindActivity: bind looks up five views by ID and
 * assigns them to the activity's fields, and unbind sets those same fields back to null.
 */
package com.renritix.post.controllers.user.setting;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class UserMobileBindActivity$$ViewBinder<T extends UserMobileBindActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when the layout lacks that ID, so every ID
   * here must exist in activity_bind_mobile.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edtPhone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edtPhone, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.edtYZCode, "field 'edtYZCode'");
    target.edtYZCode = finder.castView(view, R.id.edtYZCode, "field 'edtYZCode'");
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tvConfirm, "field 'tvConfirm'");
    view = finder.findRequiredView(source, R.id.tvFetchCode, "field 'tvFetchCode'");
    target.tvFetchCode = finder.castView(view, R.id.tvFetchCode, "field 'tvFetchCode'");
  }

  /**
   * Clears only the five bound fields and leaves any other state on the target alone.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.edtPhone = null;
    target.edtYZCode = null;
    target.tvConfirm = null;
    target.tvFetchCode = null;
  }
}
