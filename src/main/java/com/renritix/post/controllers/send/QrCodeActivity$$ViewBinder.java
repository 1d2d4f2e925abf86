/*
 * Binds QrCodeActivity's four @Bind fields to the views with matching resource ids in source,
 * casting each view to its field's type, and unbind nulls them again. A missing id or a view of
 * the wrong type makes bind fail with the quoted field description.
 */
package com.renritix.post.controllers.send;

import android.view.View;

import com.renritix.post.R;

public class QrCodeActivity$$ViewBinder<T extends com.renritix.post.controllers.send.QrCodeActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvSaveImg, "field 'tvSaveImg'");
    target.tvSaveImg = finder.castView(view, R.id.tvSaveImg, "field 'tvSaveImg'");
    view = finder.findRequiredView(source, R.id.ivQrCode, "field 'ivQrCode'");
    target.ivQrCode = finder.castView(view, R.id.ivQrCode, "field 'ivQrCode'");
  }

  /**
   * Clears exactly the four fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvPrice = null;
    target.tvSaveImg = null;
    target.ivQrCode = null;
  }
}
