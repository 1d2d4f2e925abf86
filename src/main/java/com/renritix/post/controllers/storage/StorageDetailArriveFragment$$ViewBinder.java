/*
 * Binds the eleven views of the arrived-parcel detail fragment. bind finds each id in the inflated
 * layout and stores the view in the matching package-private field of the fragment, and unbind
 * clears the same fields. ButterKnife.bind(this, view) in that fragment reaches this class, so its
 * field list must stay in step with the fragment's @Bind annotations.
 */
package com.renritix.post.controllers.storage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class StorageDetailArriveFragment$$ViewBinder<T extends StorageDetailArriveFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls fails fast. findRequiredView throws if the layout lacks the id, and
   * castView throws if the view does not fit the field's type. In both cases the quoted
   * description names the field in the error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvOrderNum, "field 'tvOrderNum'");
    target.tvOrderNum = finder.castView(view, R.id.tvOrderNum, "field 'tvOrderNum'");
    view = finder.findRequiredView(source, R.id.tvExpressName, "field 'tvExpressName'");
    target.tvExpressName = finder.castView(view, R.id.tvExpressName, "field 'tvExpressName'");
    view = finder.findRequiredView(source, R.id.tvPutStorageTime, "field 'tvPutStorageTime'");
    target.tvPutStorageTime = finder.castView(view, R.id.tvPutStorageTime, "field 'tvPutStorageTime'");
    view = finder.findRequiredView(source, R.id.tvTakerName, "field 'tvTakerName'");
    target.tvTakerName = finder.castView(view, R.id.tvTakerName, "field 'tvTakerName'");
    view = finder.findRequiredView(source, R.id.tvMobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tvMobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.tvShelves, "field 'tvShelves'");
    target.tvShelves = finder.castView(view, R.id.tvShelves, "field 'tvShelves'");
    view = finder.findRequiredView(source, R.id.tvGrid, "field 'tvGrid'");
    target.tvGrid = finder.castView(view, R.id.tvGrid, "field 'tvGrid'");
    view = finder.findRequiredView(source, R.id.tvRemark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tvRemark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.btnRejection, "field 'btnRejection'");
    target.btnRejection = finder.castView(view, R.id.btnRejection, "field 'btnRejection'");
    view = finder.findRequiredView(source, R.id.btnDelete, "field 'btnDelete'");
    target.btnDelete = finder.castView(view, R.id.btnDelete, "field 'btnDelete'");
    view = finder.findRequiredView(source, R.id.btnTakeGoods, "field 'btnTakeGoods'");
    target.btnTakeGoods = finder.castView(view, R.id.btnTakeGoods, "field 'btnTakeGoods'");
  }

  /**
   * Nulls every field that bind set, so the fragment no longer holds views of a destroyed layout;
   * the views cannot be used again until bind runs.
   */
  @Override public void unbind(T target) {
    target.tvOrderNum = null;
    target.tvExpressName = null;
    target.tvPutStorageTime = null;
    target.tvTakerName = null;
    target.tvMobile = null;
    target.tvShelves = null;
    target.tvGrid = null;
    target.tvRemark = null;
    target.btnRejection = null;
    target.btnDelete = null;
    target.btnTakeGoods = null;
  }
}
