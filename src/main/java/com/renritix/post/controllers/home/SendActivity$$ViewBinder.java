package com.renritix.post.controllers.home;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class SendActivity$$ViewBinder<T extends com.renritix.post.controllers.home.SendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.tvExpressName, "field 'tvExpressName'");
    target.tvExpressName = (TextView) finder.castView(view, R.id.tvExpressName, "field 'tvExpressName'");
    view = (View) finder.findRequiredView(source, R.id.tvPayType, "field 'tvPayType'");
    target.tvPayType = (TextView) finder.castView(view, R.id.tvPayType, "field 'tvPayType'");
    view = (View) finder.findRequiredView(source, R.id.tvSenderName, "field 'tvSenderName'");
    target.tvSenderName = (TextView) finder.castView(view, R.id.tvSenderName, "field 'tvSenderName'");
    view = (View) finder.findRequiredView(source, R.id.tvTakerName, "field 'tvTakerName'");
    target.tvTakerName = (TextView) finder.castView(view, R.id.tvTakerName, "field 'tvTakerName'");
    view = (View) finder.findRequiredView(source, R.id.tvTakerAddress, "field 'tvTakerAddress'");
    target.tvTakerAddress = (TextView) finder.castView(view, R.id.tvTakerAddress, "field 'tvTakerAddress'");
    view = (View) finder.findRequiredView(source, R.id.tvFreight, "field 'tvFreight'");
    target.tvFreight = (TextView) finder.castView(view, R.id.tvFreight, "field 'tvFreight'");
    view = (View) finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
    target.tvConfirm = (TextView) finder.castView(view, R.id.tvConfirm, "field 'tvConfirm'");
  }

  @Override
  public void unbind(T target) {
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
