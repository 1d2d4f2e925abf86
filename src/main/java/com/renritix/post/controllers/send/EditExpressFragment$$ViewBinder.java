/*
 * Binds the order-number field, the carrier label and the confirm button of the carrier editor
 * from its layout, and clears them in unbind.
 */
package com.renritix.post.controllers.send;

import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class EditExpressFragment$$ViewBinder<T extends EditExpressFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtOrderNum, "field 'edtOrderNum'");
    target.edtOrderNum = finder.castView(view, R.id.edtOrderNum, "field 'edtOrderNum'");
    view = finder.findRequiredView(source, R.id.tvExpressName, "field 'tvExpressName'");
    target.tvExpressName = finder.castView(view, R.id.tvExpressName, "field 'tvExpressName'");
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
    // tvConfirm is declared as a plain View, so no cast is needed, unlike the two typed fields
    // above.
    target.tvConfirm = view;
  }

  @Override
  public void unbind(T target) {
    target.edtOrderNum = null;
    target.tvExpressName = null;
    target.tvConfirm = null;
  }
}
