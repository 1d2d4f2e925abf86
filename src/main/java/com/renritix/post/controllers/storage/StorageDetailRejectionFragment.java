/*
 * Shows one rejected parcel, with its rejection time and reason, and still offers pick-up.
 * onCreateView hides the delete and reject buttons and takes the parcel from the host activity's
 * intent. loadDetail then refetches the parcel by record id so showDetail can fill the views from
 * the server copy. The storage field is shared by the load callback and the pick-up menu, which
 * hands the last stored record to the next screen. A successful result from that screen closes the
 * host activity.
 */
package com.renritix.post.controllers.storage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragment;
import com.renritix.post.models.InPutStorage;
import com.renritix.post.models.RecipientBean;
import com.renritix.post.models.base.ICGson;
import com.renritix.post.service.APIStoreRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import org.json.JSONObject;

public class StorageDetailRejectionFragment extends YCBaseFragment {

    @Bind(R.id.tvOrderNum)
    TextView tvOrderNum;
    @Bind(R.id.tvExpressName)
    TextView tvExpressName;
    @Bind(R.id.tvPutStorageTime)
    TextView tvPutStorageTime;
    @Bind(R.id.tvTakerName)
    TextView tvTakerName;
    @Bind(R.id.tvMobile)
    TextView tvMobile;
    @Bind(R.id.tvShelves)
    TextView tvShelves;
    @Bind(R.id.tvGrid)
    TextView tvGrid;
    @Bind(R.id.tvRemark)
    TextView tvRemark;
    @Bind(R.id.btnRejection)
    TextView btnRejection;
    @Bind(R.id.btnDelete)
    TextView btnDelete;
    @Bind(R.id.btnTakeGoods)
    TextView btnTakeGoods;
    @Bind(R.id.tvRejectionTime)
    TextView tvRejectionTime;
    @Bind(R.id.tvWhyRejection)
    TextView tvWhyRejection;

    /**
     * Holds the intent's copy until a load succeeds, then the parsed server record. Its record id
     * drives loadDetail.
     */
    private InPutStorage storage;


    /**
     * Needs storage with a non-null recipient, rack and refused info, and throws if any is
     * missing. A telephone is appended after a slash: mobile "111" and telephone "222" show
     * "111/222", and an empty telephone shows the mobile alone.
     */
    private void showDetail() {
        tvOrderNum.setText(String.format("运单号：%s", storage.getTracking_id()));
        tvExpressName.setText(String.format("物流公司：%s", storage.getCompany()));
        tvPutStorageTime.setText(String.format("入库时间：%s", storage.getArrival_time()));
        RecipientBean recipient = storage.getRecipient();
        tvTakerName.setText(recipient.getName());
        String s = recipient.getMobile();
        String ph = recipient.getTelephone();
        if (!TextUtils.isEmpty(ph)) {
            s = s + ("/" + ph);
        }
        tvMobile.setText(s);
        tvRemark.setText(String.format("备注：%s", storage.getRecipient().getRemark()));
        tvShelves.setText(String.format("货架：%s", storage.getRack().getName()));
        tvGrid.setText(String.format("格子：%s", storage.getRack().getGrid_point()));

        tvRejectionTime.setText(String.format("拒收时间：%s", storage.getRefused_info().getRefused_time()));
        tvWhyRejection.setText(String.format("拒收原因：%s", storage.getRefused_info().getRemark()));
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 belongs to the pick-up screen, the only screen this fragment starts. A
        // successful result there closes the detail screen.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_storage_detail_rejection, container, false);
        ButterKnife.bind(this, view);
        // The buttons are hidden here, before any data arrives, rather than in showDetail, so they
        // stay hidden while the record loads.
        btnDelete.setVisibility(View.GONE);
        btnRejection.setVisibility(View.GONE);
        // Must be read before loadDetail, which needs its record id. Unlike the arrived fragment,
        // this one sets up no options menu.
        storage = (InPutStorage) getActivity().getIntent().getSerializableExtra("InPutStorage");
        loadDetail();
        setupListeners();
        return view;
    }


    /**
     * Shows a progress dialog and dismisses it on both outcomes. A failure shows an error and
     * keeps the old record, and a null payload also changes nothing. Otherwise the response's
     * "record" object replaces storage and showDetail redraws the views.
     */
    private void loadDetail() {
        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
        APIStoreRequest.fetchStorageDetail(mContext, storage.getRecord_id(), new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object message) {
                SystemUtil.closeDialog(mContext, dialog);
                SystemUtil.showFailureDialog(mContext, message);
            }
            @Override
            public void onSuccess(Object statusCode, Object data) {
                SystemUtil.closeDialog(mContext, dialog);
                if (data == null) return;
                JSONObject jsonObject = (JSONObject) data;
                storage = ICGson.getInstance().fromJson(jsonObject.optJSONObject("record").toString(), InPutStorage.class);
                showDetail();
            }
        });
    }

    private void setupListeners() {
        // 取件
        btnTakeGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取货方式
                PopupMenu popupMenu = new PopupMenu(mContext, v);
                MenuInflater inflater = popupMenu.getMenuInflater();
                inflater.inflate(R.menu.take_type, popupMenu.getMenu());
                popupMenu.show();

                // Attaching the listener after show() still works, because it is only consulted
                // when an item is tapped.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intent = new Intent(mContext, TakerGoodsActivity.class);
                        // The two cases differ only in isSelfTake. Other item ids start nothing
                        // but still return true, which consumes the click.
                        switch (item.getItemId()) {
                            // 自取
                            case R.id.action_self_take:
                                intent.putExtra("isSelfTake", true);
                                intent.putExtra("storageDetail", storage);
                                startActivityForResult(intent, 0);
                                break;
                            // 代取
                            case R.id.action_other_take:
                                intent.putExtra("isSelfTake", false);
                                intent.putExtra("storageDetail", storage);
                                startActivityForResult(intent, 0);
                                break;
                        }
                        return true;
                    }
                });
            }
        });
    }


}
