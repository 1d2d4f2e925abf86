/*
 * Binds ShelvesCreateActivity's inputs, buttons and toolbar by id, and clears them on unbind. The
 * three edit fields and the toolbar are cast to their declared types. Both buttons are stored as
 * plain View, so any view type in the layout fits them.
 */
package com.renritix.post.controllers.user;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class ShelvesCreateActivity$$ViewBinder<T extends com.renritix.post.controllers.user.ShelvesCreateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtShelvesName, "field 'edtShelvesName'");
    target.edtShelvesName = finder.castView(view, R.id.edtShelvesName, "field 'edtShelvesName'");
    view = finder.findRequiredView(source, R.id.edtGridCount, "field 'edtGridCount'");
    target.edtGridCount = finder.castView(view, R.id.edtGridCount, "field 'edtGridCount'");
    view = finder.findRequiredView(source, R.id.edtRemark, "field 'edtRemark'");
    target.edtRemark = finder.castView(view, R.id.edtRemark, "field 'edtRemark'");
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
    // No cast is needed here because the field is declared as View; the same holds for btnConfirm
    // below.
    target.btnCancel = view;
    view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm'");
    target.btnConfirm = view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    // Resets all six fields set in bind so the activity keeps no view references after unbinding.
    target.edtShelvesName = null;
    target.edtGridCount = null;
    target.edtRemark = null;
    target.btnCancel = null;
    target.btnConfirm = null;
    target.toolbar = null;
  }
}
