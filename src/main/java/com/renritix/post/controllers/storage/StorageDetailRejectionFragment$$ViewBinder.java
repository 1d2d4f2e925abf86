/*
 * Binds the thirteen views of the rejected-parcel detail fragment: the arrived fragment's eleven
 * plus the rejection time and reason fields. bind finds each id in the inflated layout and assigns
 * the view to the fragment's package-private field, and unbind clears those fields.
 * ButterKnife.bind(this, view) in that fragment reaches this class, so this field list has to
 * match the fragment's @Bind annotations.
 */
package com.renritix.post.controllers.storage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class StorageDetailRejectionFragment$$ViewBinder<T extends StorageDetailRejectionFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the layout has no view with the id, and castView throws when the
   * view does not fit the field's type; the quoted description names the field in either error.
   * Every id here must exist in the rejection layout, including the buttons the fragment then
   * hides.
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
    view = finder.findRequiredView(source, R.id.tvRejectionTime, "field 'tvRejectionTime'");
    target.tvRejectionTime = finder.castView(view, R.id.tvRejectionTime, "field 'tvRejectionTime'");
    view = finder.findRequiredView(source, R.id.tvWhyRejection, "field 'tvWhyRejection'");
    target.tvWhyRejection = finder.castView(view, R.id.tvWhyRejection, "field 'tvWhyRejection'");
  }

  /**
   * Nulls all thirteen fields that bind set, so the fragment holds no views of a destroyed layout.
   * They must be bound again before use.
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
    target.tvRejectionTime = null;
    target.tvWhyRejection = null;
  }
}
