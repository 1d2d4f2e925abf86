/*
 * Shows one parcel that has arrived at the station and offers edit, reject and pick-up actions.
 * onCreateView takes the parcel passed by the host activity, then loadDetail refetches it by
 * record id and showDetail fills the text views from the server copy. The shared storage field is
 * what each action hands to the next screen, so they send whichever record was last stored there.
 * A successful result for request code 1009 reloads the record, and one for request code 0 closes
 * the host activity.
 */
package com.renritix.post.controllers.storage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragment;
import com.renritix.post.controllers.home.IntoStoreActivity;
import com.renritix.post.models.InPutStorage;
import com.renritix.post.models.RecipientBean;
import com.renritix.post.models.base.ICGson;
import com.renritix.post.service.APIStoreRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import org.json.JSONObject;

/**
 * 已到站
 */
public class StorageDetailArriveFragment extends YCBaseFragment {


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

    /**
     * Starts as the intent's copy and is replaced by the parsed server record on each successful
     * load; loadDetail needs it non-null for its record id.
     */
    private InPutStorage storage;


    /**
     * Expects storage, its recipient and its rack to be non-null, and throws here if one is
     * missing. The contact line joins mobile and telephone with a slash: mobile "111" and
     * telephone "222" give "111/222", while an empty telephone leaves just the mobile.
     */
    private void showDetail() {
        btnDelete.setVisibility(View.GONE);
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
        tvRemark.setText(String.format("备注：%s", recipient.getRemark()));
        tvShelves.setText(String.format("货架：%s", storage.getRack().getName()));
        tvGrid.setText(String.format("格子：%s", storage.getRack().getGrid_point()));
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1009 is the request code onOptionsItemSelected uses for the edit screen, so a saved edit
        // reloads the record from the server instead of relying on the local copy.
        if (requestCode == 1009 && resultCode == Activity.RESULT_OK) {
            loadDetail();
        }
        // Request code 0 is shared by the rejection and pick-up screens, so either one finishing
        // with RESULT_OK closes this detail screen.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_storage_detail_arrive, container, false);
        // Views are bound first because setupListeners, and later showDetail, write to them.
        ButterKnife.bind(this, view);
        // This is the same extra the host activity read to choose this fragment. It must be set
        // before loadDetail reads its record id.
        storage = (InPutStorage) getActivity().getIntent().getSerializableExtra("InPutStorage");
        loadDetail();
        setHasOptionsMenu(true);
        setupListeners();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the edit screen with the current record under request code 1009, which
        // onActivityResult matches. super is still called for every item.
        if (item.getItemId() == R.id.action_edit) {
            Intent intent = new Intent(mContext, IntoStoreActivity.class);
            intent.putExtra("storageDetail", storage);
            startActivityForResult(intent, 1009);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows a progress dialog, fetches the record by id, and dismisses the dialog whether the
     * request fails or succeeds. A failure or a null payload leaves storage and the screen
     * unchanged. Otherwise the response's "record" object is parsed into a new InPutStorage that
     * replaces storage before showDetail redraws the views.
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
        // 拒收
        btnRejection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RejectionActivity.class);
                intent.putExtra("storageDetail", storage);
                // storage is read when the button is clicked, so the rejection screen gets the
                // latest reloaded record.
                startActivityForResult(intent, 0);
            }
        });

        // 取件
        btnTakeGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取货方式
                PopupMenu popupMenu = new PopupMenu(mContext, v);
                MenuInflater inflater = popupMenu.getMenuInflater();
                inflater.inflate(R.menu.take_type, popupMenu.getMenu());
                popupMenu.show();

                // Attaching the listener after show() still works, because the listener is only
                // consulted when an item is tapped.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intent = new Intent(mContext, TakerGoodsActivity.class);
                        // The two cases differ only in the isSelfTake flag. Any other item id
                        // starts nothing but still returns true, which marks the click as handled.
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
