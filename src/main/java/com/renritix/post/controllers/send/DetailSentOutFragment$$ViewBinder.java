/*
 * Connects DetailSentOutFragment's 17 view fields to the views of an inflated layout, and later
 * lets go of them. bind looks up each id in source through the ButterKnife Finder and casts the
 * result into the field of the same name. unbind sets those same fields back to null.
 * ButterKnife.bind in the fragment's onCreateView reaches bind, so the fields are filled before
 * the fragment's other methods read them.
 */
package com.renritix.post.controllers.send;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;

/**
 * Generic over T, so a subclass of the fragment can reuse it. target's fields are written
 * directly, which works only because they are package-private and this class sits in the same
 * package.
 */
public class DetailSentOutFragment$$ViewBinder<T extends DetailSentOutFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id takes two steps. findRequiredView throws if source has no view with that id, and puts
   * the quoted field description in the message. castView then casts the view to the field's
   * declared type, and throws if the view is of another class. The first missing or mistyped view
   * aborts the method, so fields listed after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvOrderNum, "field 'tvOrderNum'");
    target.tvOrderNum = finder.castView(view, R.id.tvOrderNum, "field 'tvOrderNum'");
    view = finder.findRequiredView(source, R.id.tvExpressName, "field 'tvExpressName'");
    target.tvExpressName = finder.castView(view, R.id.tvExpressName, "field 'tvExpressName'");
    view = finder.findRequiredView(source, R.id.tvPutStorageTime, "field 'tvPutStorageTime'");
    target.tvPutStorageTime = finder.castView(view, R.id.tvPutStorageTime, "field 'tvPutStorageTime'");
    view = finder.findRequiredView(source, R.id.tvSenderName, "field 'tvSenderName'");
    target.tvSenderName = finder.castView(view, R.id.tvSenderName, "field 'tvSenderName'");
    view = finder.findRequiredView(source, R.id.tvSenderMobile, "field 'tvSenderMobile'");
    target.tvSenderMobile = finder.castView(view, R.id.tvSenderMobile, "field 'tvSenderMobile'");
    view = finder.findRequiredView(source, R.id.tvTakerName, "field 'tvTakerName'");
    target.tvTakerName = finder.castView(view, R.id.tvTakerName, "field 'tvTakerName'");
    view = finder.findRequiredView(source, R.id.tvTakerMobile, "field 'tvTakerMobile'");
    target.tvTakerMobile = finder.castView(view, R.id.tvTakerMobile, "field 'tvTakerMobile'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvWeight, "field 'tvWeight'");
    target.tvWeight = finder.castView(view, R.id.tvWeight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.tvFreight, "field 'tvFreight'");
    target.tvFreight = finder.castView(view, R.id.tvFreight, "field 'tvFreight'");
    view = finder.findRequiredView(source, R.id.tvDiscountFreight, "field 'tvDiscountFreight'");
    target.tvDiscountFreight = finder.castView(view, R.id.tvDiscountFreight, "field 'tvDiscountFreight'");
    view = finder.findRequiredView(source, R.id.tvRemark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tvRemark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.tvPayStatus, "field 'tvPayStatus'");
    target.tvPayStatus = finder.castView(view, R.id.tvPayStatus, "field 'tvPayStatus'");
    view = finder.findRequiredView(source, R.id.tvPayType, "field 'tvPayType'");
    target.tvPayType = finder.castView(view, R.id.tvPayType, "field 'tvPayType'");
    view = finder.findRequiredView(source, R.id.tvPayMethod, "field 'tvPayMethod'");
    target.tvPayMethod = finder.castView(view, R.id.tvPayMethod, "field 'tvPayMethod'");
    view = finder.findRequiredView(source, R.id.btnCheckExpress, "field 'btnCheckExpress'");
    target.btnCheckExpress = finder.castView(view, R.id.btnCheckExpress, "field 'btnCheckExpress'");
    view = finder.findRequiredView(source, R.id.btnConfirmGetPay, "field 'btnConfirmGetPay'");
    target.btnConfirmGetPay = finder.castView(view, R.id.btnConfirmGetPay, "field 'btnConfirmGetPay'");
  }

  /**
   * Clears every reference that bind set, all 17 of them, so afterwards the fragment holds none of
   * the old views. Any field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.tvOrderNum = null;
    target.tvExpressName = null;
    target.tvPutStorageTime = null;
    target.tvSenderName = null;
    target.tvSenderMobile = null;
    target.tvTakerName = null;
    target.tvTakerMobile = null;
    target.tvAddress = null;
    target.tvWeight = null;
    target.tvFreight = null;
    target.tvDiscountFreight = null;
    target.tvRemark = null;
    target.tvPayStatus = null;
    target.tvPayType = null;
    target.tvPayMethod = null;
    target.btnCheckExpress = null;
    target.btnConfirmGetPay = null;
  }
}
