/*
 * Screen for entering a parcel into storage, or for editing an existing record when a serialized
 * InPutStorage comes in the bundle. Text fields are typed directly. The courier, the rack and the
 * grid slot are chosen through other screens or a picker, and their ids are written into the
 * shared requestParams JSON object as they come back. submit copies the text fields into the same
 * object, checks the required keys in a fixed order and sends it with the record id. On success it
 * broadcasts a list refresh, returns RESULT_OK and finishes.
 */
package com.renritix.post.controllers.home;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.renritix.post.R;
import com.renritix.post.controllers.ExpressListActivity;
import com.renritix.post.controllers.base.DrawableClickListener;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.controllers.storage.RackListActivity;
import com.renritix.post.models.InPutStorage;
import com.renritix.post.models.RackBean;
import com.renritix.post.service.APIStoreRequest;
import com.renritix.post.service.ICHttpManager;
import com.renritix.post.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zxing.QRCodeScanActivity;

public class IntoStoreActivity extends YCBaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.edtOrderNum)
    AppCompatEditText edtOrderNum;
    @Bind(R.id.tvExpressName)
    TextView tvExpressName;
    @Bind(R.id.edtName)
    AppCompatEditText edtName;
    @Bind(R.id.tvGoodsShelves)
    TextView tvGoodsShelves;
    @Bind(R.id.tvGrid)
    TextView tvGrid;
    @Bind(R.id.edtMobile)
    AppCompatEditText edtMobile;
    @Bind(R.id.edtSenderRemarks)
    AppCompatEditText edtSenderRemarks;
    @Bind(R.id.swSMS)
    SwitchCompat swSMS;
    @Bind(R.id.tvConfirm)
    View tvConfirm;

    /**
     * Request body built up across callbacks. The keys company_id, rack_id and grid_point exist
     * only once a value has been chosen, and checkField and the tvGrid click test depend on that.
     */
    private JSONObject requestParams = new JSONObject();
    /**
     * Backing list for the grid picker. initGridPicker refills it in place, and the picker
     * callback indexes into it.
     */
    List<String> gridOptions = new ArrayList<>();

    /**
     * Null until a rack is known; initGridPicker creates it.
     */
    private OptionsPickerView pickerView;
    private InPutStorage storage;

    /**
     * A null bundle or a missing "storageDetail" leaves storage null, which keeps the screen in
     * create mode. storage must be set before onCreate reaches its storage check for edit mode to
     * take effect.
     */
    @Override
    protected void bindParam(Bundle bundle) {
        if(bundle != null) {
            storage = (InPutStorage) bundle.getSerializable("storageDetail");
        }
    }

    /**
     * The request codes 1003, 1005 and 1014 match the screens started from the scan drawable and
     * from onClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent carries nothing to read, whatever the request code.
        if(data == null)
            return;

        // A non-empty scanned string replaces the tracking-number text. tracking_id itself goes
        // into requestParams only at submit.
        if(requestCode == 1003 && resultCode == Activity.RESULT_OK){
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            if(TextUtils.isEmpty(result)){
                return;
            }
            edtOrderNum.setText(result);
        }
        if(requestCode == 1005 && resultCode == Activity.RESULT_OK){
            int company_id  = data.getIntExtra("company_id", -1);
            String company = data.getStringExtra("company");
            tvExpressName.setText(company);
            try {
                requestParams.put("company_id", company_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A new rack invalidates the slot chosen before. grid_point is therefore removed and its
        // label cleared before the options are rebuilt from the new rack's grid count, and submit
        // refuses until a slot is picked again.
        if(requestCode == 1014 && resultCode == Activity.RESULT_OK){
            RackBean bean = (RackBean) data.getSerializableExtra("rackBean");
            try {
                requestParams.put("rack_id", bean.getRack_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tvGoodsShelves.setText(bean.getName());
            requestParams.remove("grid_point");
            tvGrid.setText("");
            initGridPicker(Integer.valueOf(bean.getGrid_count()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvExpressName:
                startActivityForResult(new Intent(mContext, ExpressListActivity.class), 1005);
                break;

            case R.id.tvGoodsShelves:
                startActivityForResult(new Intent(mContext, RackListActivity.class), 1014);
                break;

            case R.id.tvGrid:
                // rack_id is put in the same two places that call initGridPicker, so when it is
                // present pickerView is already non-null here.
                if (!requestParams.has("rack_id")){
                    SystemUtil.showToast(mContext, "请先选择货架");
                    return;
                }
                pickerView.show();
                break;

            case R.id.tvConfirm:
                submit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_into_store);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        tvExpressName.setOnClickListener(this);
        tvGoodsShelves.setOnClickListener(this);
        tvGrid.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // Clicks on drawable position 2 of the order-number field start the scanner only when
        // hasPermissions reports both camera and storage granted. Otherwise nothing is started
        // here, and request code 1001 is passed along with the permission list.
        SystemUtil.setDrawableClick(edtOrderNum, 2, new DrawableClickListener() {
            @Override
            public void onDrawableClick() {
                String[] params = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if(SystemUtil.hasPermissions(mContext, params, 1001)){
                    Intent intent = new Intent(mContext, QRCodeScanActivity.class);
                    startActivityForResult(intent, 1003);
                }
            }
        });

        // Edit mode: prefill the form and its ids, then build the picker from the stored rack's
        // grid count so the slot can be changed without choosing the rack again.
        if (storage != null){
            fillForm();
            initGridPicker(Integer.valueOf(storage.getRack().getGrid_count()));
        }
    }

    private void submit(){
        final String orderNum = edtOrderNum.getText().toString().trim();
        final String name = edtName.getText().toString().trim();
        final String mobile = edtMobile.getText().toString().trim();
        final String remark = edtSenderRemarks.getText().toString().trim();

        // The text fields are written before validation, so a blank input is stored as an empty
        // string, which checkField then rejects.
        try {
            requestParams.put("tracking_id", orderNum);
            requestParams.put("name", name);
            requestParams.put("mobile", mobile);
            requestParams.put("remark", remark);
            // is_sms_alerts is a boolean and is not among the validated keys.
            requestParams.put("is_sms_alerts", swSMS.isChecked());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Checks run in form order and stop at the first missing value, showing only that field's
        // prompt.
        if (!checkField("tracking_id", "请输入单号"))
            return;
        if (!checkField("company_id", "请选择物流公司"))
            return;
        if (!checkField("name", "请输入姓名"))
            return;
        if (!checkField("mobile", "请填写手机号"))
            return;
        if (!checkField("rack_id", "请选择货架号"))
            return;
        if (!checkField("grid_point", "请选择格子位置"))
            return;

        // The progress dialog is closed in both callbacks before any toast or failure dialog
        // appears.
        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);

        // record_id stays 0 unless the screen was opened with an existing record.
        int record_id = 0;
        if(storage != null)
            record_id = storage.getRecord_id();
        APIStoreRequest.putStorage(mContext, record_id, requestParams, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object response) {
                SystemUtil.closeDialog(mContext, dialog);
                // The toast text depends only on whether an existing record was being edited.
                if(storage != null) {
                    SystemUtil.showToast(mContext, "修改成功");
                }else{
                    SystemUtil.showToast(mContext, "入库成功");
                }

                // The local broadcast goes out before finish so that listeners can reload their
                // storage list.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("MINE.STORAGE.LIST.REFRESH"));
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Object statusCode, Object error) {
                SystemUtil.closeDialog(mContext, dialog);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    /**
     * Copies the record into both the visible fields and requestParams, because validation reads
     * only requestParams. Without the puts, company_id, rack_id and grid_point would fail the
     * checks even though their labels show values. The SMS switch starts unchecked whatever the
     * record holds.
     */
    private void fillForm(){
        edtOrderNum.setText(storage.getTracking_id());
        tvExpressName.setText(storage.getCompany());
        edtName.setText(storage.getRecipient().getName());
        edtMobile.setText(storage.getRecipient().getMobile());
        edtSenderRemarks.setText(storage.getRecipient().getRemark());
        tvGoodsShelves.setText(storage.getRack().getName());
        tvGrid.setText(String.valueOf(storage.getRack().getGrid_point()));
        swSMS.setChecked(false);
        try {
            requestParams.put("company_id", storage.getCompany_id());
            requestParams.put("rack_id", storage.getRack().getRack_id());
            requestParams.put("grid_point", storage.getRack().getGrid_point());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean checkField(String key, String prompt){
        // optString turns a present value into its string form, so numeric ids pass and only
        // missing keys or empty strings fail. For example, a blank name stored as "" shows the
        // name prompt and returns false.
        if(!requestParams.has(key) || TextUtils.isEmpty(requestParams.optString(key))) {
            SystemUtil.showToast(mContext, prompt);
            return false;
        }
        return true;
    }

    // Refills the grid options; the picker itself is built only once and shares the list.
    private void initGridPicker(int grid_count){
        gridOptions.clear();
        // A count of 0 still offers a single slot "1". Otherwise slots are listed from highest to
        // lowest, so a count of 3 gives "3", "2", "1", and picker index 0 maps to slot 3.
        if (grid_count == 0)
            gridOptions.add("1");
        for(int i=grid_count; i>0; i--){
            gridOptions.add(String.valueOf(i));
        }

        if(pickerView != null)
            return;

        pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes the current gridOptions, so grid_point is stored as the slot
                // label string. For example, index 0 of a 3-slot rack stores "3".
                String grid = gridOptions.get(options1);
                tvGrid.setText(grid);
                try {
                    requestParams.put("grid_point", grid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        })
                .setContentTextSize(16)
                .setDividerColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white))
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(ContextCompat.getColor(getApplicationContext(), R.color.window_bg))
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                .setSubmitColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                .setSubCalSize(16)
                .setTextColorCenter(Color.BLACK)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000)
                .build();

        pickerView.setPicker(gridOptions);
    }
}
