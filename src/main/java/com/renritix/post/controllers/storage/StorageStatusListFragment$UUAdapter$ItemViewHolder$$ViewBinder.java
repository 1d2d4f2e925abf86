package com.renritix.post.controllers.storage;

import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

/**
 * Binds each row's views. Every id here must exist in list_item_storage_status, since a missing
 * one makes findRequiredView fail when a holder is created, which is when onCreateItemViewHolder
 * inflates a row.
 */
public class StorageStatusListFragment$UUAdapter$ItemViewHolder$$ViewBinder<T extends StorageStatusListFragment.UUAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivImg, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.ivImg, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.tvExpressCode, "field 'tvExpressCode'");
    target.tvExpressCode = finder.castView(view, R.id.tvExpressCode, "field 'tvExpressCode'");
    view = finder.findRequiredView(source, R.id.tvShelves, "field 'tvShelves'");
    target.tvShelves = finder.castView(view, R.id.tvShelves, "field 'tvShelves'");
    view = finder.findRequiredView(source, R.id.tvPutStorageTime, "field 'tvPutStorageTime'");
    target.tvPutStorageTime = finder.castView(view, R.id.tvPutStorageTime, "field 'tvPutStorageTime'");
    view = finder.findRequiredView(source, R.id.tvTakeGoodsTime, "field 'tvTakeGoodsTime'");
    target.tvTakeGoodsTime = finder.castView(view, R.id.tvTakeGoodsTime, "field 'tvTakeGoodsTime'");
    view = finder.findRequiredView(source, R.id.tvRejectionTime, "field 'tvRejectionTime'");
    target.tvRejectionTime = finder.castView(view, R.id.tvRejectionTime, "field 'tvRejectionTime'");
    view = finder.findRequiredView(source, R.id.tvSmsStatus, "field 'tvSmsStatus'");
    target.tvSmsStatus = finder.castView(view, R.id.tvSmsStatus, "field 'tvSmsStatus'");
    view = finder.findRequiredView(source, R.id.ivSendSms, "field 'ivSendSms'");
    // ivSendSms is declared as a plain View, so no cast is needed; the other fields are cast to
    // their declared widget types.
    target.ivSendSms = view;
    view = finder.findRequiredView(source, R.id.tvNameMobile, "field 'tvNameMobile'");
    target.tvNameMobile = finder.castView(view, R.id.tvNameMobile, "field 'tvNameMobile'");
    view = finder.findRequiredView(source, R.id.tvStatusDescribe, "field 'tvStatusDescribe'");
    target.tvStatusDescribe = finder.castView(view, R.id.tvStatusDescribe, "field 'tvStatusDescribe'");
    view = finder.findRequiredView(source, R.id.btnRejection, "field 'btnRejection'");
    target.btnRejection = finder.castView(view, R.id.btnRejection, "field 'btnRejection'");
    view = finder.findRequiredView(source, R.id.btnDelete, "field 'btnDelete'");
    target.btnDelete = finder.castView(view, R.id.btnDelete, "field 'btnDelete'");
    view = finder.findRequiredView(source, R.id.btnTakeGoods, "field 'btnTakeGoods'");
    target.btnTakeGoods = finder.castView(view, R.id.btnTakeGoods, "field 'btnTakeGoods'");
  }

  /**
   * Clears every bound reference. Click listeners are attached in the holder's constructor, and
   * none of them are removed here.
   */
  @Override public void unbind(T target) {
    target.ivImg = null;
    target.tvExpressCode = null;
    target.tvShelves = null;
    target.tvPutStorageTime = null;
    target.tvTakeGoodsTime = null;
    target.tvRejectionTime = null;
    target.tvSmsStatus = null;
    target.ivSendSms = null;
    target.tvNameMobile = null;
    target.tvStatusDescribe = null;
    target.btnRejection = null;
    target.btnDelete = null;
    target.btnTakeGoods = null;
  }
}
