/*
 * Binds the detail fragment's text views from its inflated layout and clears them again. bind
 * looks up each of the 17 fields by resource id and assigns it to the target. unbind sets the same
 * 17 fields back to null. The fragment declares these fields package-private so this class can
 * write them directly.
 */
package com.renritix.post.controllers.send;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;

/**
 * Type parameter T allows any subclass of the detail fragment to reuse this binder; only the
 * fields declared on the base fragment are touched.
 */
public class DetailWaitSentFragment$$ViewBinder<T extends DetailWaitSentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.tvSendOut, "field 'tvSendOut'");
    target.tvSendOut = finder.castView(view, R.id.tvSendOut, "field 'tvSendOut'");
    view = finder.findRequiredView(source, R.id.tvGetPay, "field 'tvGetPay'");
    target.tvGetPay = finder.castView(view, R.id.tvGetPay, "field 'tvGetPay'");
    view = finder.findRequiredView(source, R.id.tvPayStatus, "field 'tvPayStatus'");
    target.tvPayStatus = finder.castView(view, R.id.tvPayStatus, "field 'tvPayStatus'");
    view = finder.findRequiredView(source, R.id.tvPayType, "field 'tvPayType'");
    target.tvPayType = finder.castView(view, R.id.tvPayType, "field 'tvPayType'");
    // tvPayType and tvPayMethod are declared at the end of the fragment class, but they are bound
    // here in the same pass as the others, so fillViews can use them.
    view = finder.findRequiredView(source, R.id.tvPayMethod, "field 'tvPayMethod'");
    target.tvPayMethod = finder.castView(view, R.id.tvPayMethod, "field 'tvPayMethod'");
  }

  @Override
  public void unbind(T target) {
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
    target.tvSendOut = null;
    target.tvGetPay = null;
    target.tvPayStatus = null;
    target.tvPayType = null;
    target.tvPayMethod = null;
  }
}
