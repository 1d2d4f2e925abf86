/*
 * Wires the views of a SendActivity into its annotated fields and clears them again. bind looks up
 * each of the eight views by id in the given source and casts it to the field's type. unbind nulls
 * the same eight fields so the target stops holding the views.
 */
package com.renritix.post.controllers.home;

import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class SendActivity$$ViewBinder<T extends com.renritix.post.controllers.home.SendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails with the quoted field
    // description when the id is absent from the source, and castView gives the view the field's
    // declared type.
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvExpressName, "field 'tvExpressName'");
    target.tvExpressName = finder.castView(view, R.id.tvExpressName, "field 'tvExpressName'");
    view = finder.findRequiredView(source, R.id.tvPayType, "field 'tvPayType'");
    target.tvPayType = finder.castView(view, R.id.tvPayType, "field 'tvPayType'");
    view = finder.findRequiredView(source, R.id.tvSenderName, "field 'tvSenderName'");
    target.tvSenderName = finder.castView(view, R.id.tvSenderName, "field 'tvSenderName'");
    view = finder.findRequiredView(source, R.id.tvTakerName, "field 'tvTakerName'");
    target.tvTakerName = finder.castView(view, R.id.tvTakerName, "field 'tvTakerName'");
    view = finder.findRequiredView(source, R.id.tvTakerAddress, "field 'tvTakerAddress'");
    target.tvTakerAddress = finder.castView(view, R.id.tvTakerAddress, "field 'tvTakerAddress'");
    view = finder.findRequiredView(source, R.id.tvFreight, "field 'tvFreight'");
    target.tvFreight = finder.castView(view, R.id.tvFreight, "field 'tvFreight'");
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tvConfirm, "field 'tvConfirm'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set, so the views can be released along with the target.
    target.toolbar = null;
    target.tvExpressName = null;
    target.tvPayType = null;
    target.tvSenderName = null;
    target.tvTakerName = null;
    target.tvTakerAddress = null;
    target.tvFreight = null;
    target.tvConfirm = null;
  }
}
