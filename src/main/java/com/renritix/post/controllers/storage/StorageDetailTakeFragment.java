/*
 * Shows one storage record with its pickup details and lets the user edit, reject or delete it.
 * The record arrives as a serializable intent extra and supplies the id for requesting the latest
 * copy from the server. The parsed reply replaces it before fillViews writes every label. The edit
 * and rejection screens receive whichever copy is held at the moment, and request codes 1009 and 0
 * tie those launches to the refresh or close handled in onActivityResult. Deletion asks for
 * confirmation, calls the server, broadcasts a list refresh and closes the host activity.
 */
package com.renritix.post.controllers.storage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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

public class StorageDetailTakeFragment extends YCBaseFragment {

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
    @Bind(R.id.tvTakeGoodsTime)
    TextView tvTakeGoodsTime;
    @Bind(R.id.tvReplaceTaker)
    TextView tvReplaceTaker;
    @Bind(R.id.tvReplaceTakerMobile)
    TextView tvReplaceTakerMobile;
    @Bind(R.id.tvReplaceRemark)
    TextView tvReplaceRemark;

    /**
     * Record being shown. It starts as the intent extra and is replaced by each successful fetch,
     * so the edit and rejection launches pass whichever copy is current.
     */
    private InPutStorage storage;

    /**
     * Runs after a fetch has succeeded. It reads the recipient, rack and pickup-info objects of
     * the record and writes the labels with fixed Chinese prefixes.
     */
    private void fillViews() {
        tvOrderNum.setText(String.format("运单号：%s", storage.getTracking_id()));
        tvExpressName.setText(String.format("物流公司：%s", storage.getCompany()));
        tvPutStorageTime.setText(String.format("入库时间：%s", storage.getArrival_time()));
        RecipientBean recipientBean = storage.getRecipient();
        tvTakerName.setText(recipientBean.getName());
        // A non-empty telephone is appended after a slash, so mobile "13800000000" and telephone
        // "010-1234" display as "13800000000/010-1234". An empty telephone leaves just the mobile.
        String mobile = recipientBean.getMobile();
        String phone = recipientBean.getTelephone();
        if (!TextUtils.isEmpty(phone)) {
            mobile += ("/" + phone);
        }
        tvMobile.setText(mobile);
        tvRemark.setText(String.format("备注：%s", recipientBean.getRemark()));
        tvShelves.setText(String.format("货架：%s", storage.getRack().getName()));
        tvGrid.setText(String.format("格子：%s", storage.getRack().getGrid_point()));

        tvTakeGoodsTime.setText(String.format("提货时间：%s", storage.getTook_info().getTook_time()));
        tvReplaceTaker.setText(String.format("代取人：%s", storage.getTook_info().getName()));
        tvReplaceTakerMobile.setText(String.format("代取人手机号：%s", storage.getTook_info().getMobile()));
        tvReplaceRemark.setText(String.format("备注：%s", storage.getTook_info().getRemark()));
        //如果提货人名字为空，则隐藏显示代取人
        if (TextUtils.isEmpty(storage.getTook_info().getName())) {
            tvReplaceTaker.setVisibility(View.GONE);
            tvReplaceTakerMobile.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1009 is the request code used when opening the edit screen, so a confirmed edit reloads
        // the record from the server and redraws the labels.
        if (requestCode == 1009 && resultCode == Activity.RESULT_OK) {
            fetchDetail();
        }
        // 0 is the request code of the rejection screen; once it reports RESULT_OK, this screen
        // closes together with its host activity.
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
        View view = inflater.inflate(R.layout.fragment_storage_detail_take, container, false);
        ButterKnife.bind(this, view);
        // The take-goods button is hidden on this screen, so only rejection and delete are
        // offered.
        btnTakeGoods.setVisibility(View.GONE);//隐藏提货按钮

        // The record must be read before fetchDetail, which needs its record id. ButterKnife.bind
        // above must come first as well, because bindListeners and fillViews use the bound fields.
        storage = (InPutStorage) getActivity().getIntent().getSerializableExtra("InPutStorage");
        setHasOptionsMenu(true);
        fetchDetail();
        bindListeners();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_edit) {
            Intent intent = new Intent(mContext, IntoStoreActivity.class);
            intent.putExtra("storageDetail", storage);
            // The current copy of the record goes to the edit screen under "storageDetail", and
            // its result comes back under 1009.
            startActivityForResult(intent, 1009);

        }
        // Falls through to the superclass for every item, including the handled edit item.
        return super.onOptionsItemSelected(item);
    }

    private void fetchDetail() {
        // The progress dialog is closed at the start of both callbacks, so success and failure
        // each dismiss it before doing anything else.
        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
        APIStoreRequest.fetchStorageDetail(mContext, storage.getRecord_id(), new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object errMsg) {
                SystemUtil.closeDialog(mContext, dialog);
                SystemUtil.showFailureDialog(mContext, errMsg);
            }

            @Override
            public void onSuccess(Object statusCode, Object msg) {
                SystemUtil.closeDialog(mContext, dialog);
                // A null reply leaves the previous record and the labels unchanged.
                if (msg == null)
                    return;
                JSONObject object = (JSONObject) msg;
                // The "record" object of the reply is parsed with the shared Gson instance into a
                // new InPutStorage. That object replaces the field before the labels are
                // refreshed.
                storage = ICGson.getInstance().fromJson(object.optJSONObject("record").toString(), InPutStorage.class);
                fillViews();
            }
        });
    }

    private void bindListeners() {
        btnRejection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RejectionActivity.class);
                intent.putExtra("storageDetail", storage);
                // Request code 0 makes a successful rejection finish this screen in
                // onActivityResult.
                startActivityForResult(intent, 0);
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion runs only from the confirm button of this dialog. It uses the record id
                // of the copy that is current when that button is pressed.
                SystemUtil.showMtrlDialogEvent(mContext, true, null, "确定删除吗？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                deleteStorage(storage.getRecord_id());
                            }
                        });
            }
        });
    }

    private void deleteStorage(final int id) {
        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
        APIStoreRequest.delete(mContext, id, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object statusCode, Object errMsg) {
                SystemUtil.closeDialog(mContext, dialog);
                SystemUtil.showFailureDialog(mContext, errMsg);
            }

            @Override
            public void onSuccess(Object statusCode, Object msg) {
                SystemUtil.closeDialog(mContext, dialog);
                // Sent before finish so that any receiver registered locally for this action can
                // react to the deletion.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("MINE.STORAGE.LIST.REFRESH"));
                SystemUtil.showToast(mContext, "删除成功");
                // The host activity closes only on success; a failure shows the error and leaves
                // the record on screen.
                getActivity().finish();
            }
        });
    }
}
