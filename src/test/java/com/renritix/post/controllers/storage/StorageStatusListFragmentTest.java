package com.renritix.post.controllers.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renritix.post.R;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.renritix.post.models.Member;
import com.renritix.post.service.APIStoreRequest;
import com.renritix.post.service.APIUserRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StorageStatusListFragmentTest extends StorageTestBase {

    private static int rows(StorageStatusListFragment page) {
        return ((ICRecyclerAdapter) page.recyclerView.getAdapter()).getBasicItemCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsListParcelsByStatusWithTheirActions() throws Exception {
        storeLogin();
        seedThreeStatuses();
        StorageListMainFragment tab = openStorageTab();
        String[] tracking = {"SF0", "SF1", "SF2"};
        for (int status = 0; status < 3; status++) {
            StorageStatusListFragment page = page(tab, status);
            assertEquals(1, rows(page));
            View row = row(page.recyclerView, 0).itemView;
            assertEquals("顺丰速运：" + tracking[status], text(row, R.id.tvExpressCode));
            assertEquals("储存货架：A架 1格", text(row, R.id.tvShelves));
            assertEquals(status == 0, row.findViewById(R.id.ivSendSms).getVisibility() == View.VISIBLE);
            assertEquals(status == 1, row.findViewById(R.id.btnDelete).getVisibility() == View.VISIBLE);
            assertEquals(status != 1, row.findViewById(R.id.btnTakeGoods).getVisibility() == View.VISIBLE);
            assertEquals(status != 2, row.findViewById(R.id.btnRejection).getVisibility() == View.VISIBLE);
        }
        assertTrue(text(row(page(tab, 1).recyclerView, 0).itemView, R.id.tvTakeGoodsTime).startsWith("提货时间：20"));
        assertTrue(text(row(page(tab, 2).recyclerView, 0).itemView, R.id.tvRejectionTime).startsWith("拒收时间：20"));
    }

    @Test
    public void handOutSelfAndProxyMovesRowsToTakenTab() throws Exception {
        storeLogin();
        int rack = addRack("A架", 5);
        int first = addRecord("SF1", "李四", "13600001234", rack);
        int second = addRecord("SF2", "王五", "13600005678", rack);
        StorageListMainFragment tab = openStorageTab();
        StorageStatusListFragment arrived = page(tab, 0);

        row(arrived.recyclerView, 1).itemView.findViewById(R.id.btnTakeGoods).performClick(); // SF1, oldest last
        choosePopupItem(0);
        TakerGoodsActivity self = startNext(TakerGoodsActivity.class);
        assertEquals("自取", self.getSupportActionBar().getTitle());
        ((EditText) self.findViewById(R.id.edtSelfMobile)).setText("1234");
        self.findViewById(R.id.btnConfirm).performClick();
        waitUntil(self::isFinishing);
        assertEquals("提货成功", ShadowToast.getTextOfLatestToast());

        row(arrived.recyclerView, 0).itemView.findViewById(R.id.btnTakeGoods).performClick();
        choosePopupItem(1);
        TakerGoodsActivity proxy = startNext(TakerGoodsActivity.class);
        ((EditText) proxy.findViewById(R.id.edtOtherMobile)).setText("13900009999");
        ((EditText) proxy.findViewById(R.id.edtOtherName)).setText("赵六");
        proxy.findViewById(R.id.btnConfirm).performClick();
        waitUntil(proxy::isFinishing);

        waitUntil(() -> rows(arrived) == 0 && rows(page(tab, 1)) == 2);
        assertEquals("", record(first).getJSONObject("took_info").getString("name"));
        JSONObject took = record(second).getJSONObject("took_info");
        assertEquals("赵六", took.getString("name"));
        assertEquals("13900009999", took.getString("mobile"));
    }

    @Test
    public void takerChecksItsFieldsAndTheServerChecksTheLastFourDigits() throws Exception {
        storeLogin();
        int id = addRecord("SF1", "李四", "13600001234", addRack("A架", 5));
        StorageListMainFragment tab = openStorageTab();
        row(page(tab, 0).recyclerView, 0).itemView.findViewById(R.id.btnTakeGoods).performClick();
        choosePopupItem(0);
        TakerGoodsActivity self = startNext(TakerGoodsActivity.class);
        EditText digits = self.findViewById(R.id.edtSelfMobile);
        digits.setText("234");
        self.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请输入手机号后4位", ShadowToast.getTextOfLatestToast());
        digits.setText("4321");
        self.findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("手机号后4位不正确",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertFalse(self.isFinishing());
        assertEquals(0, record(id).getInt("status"));
    }

    @Test
    public void refusalMovesRowToRefusedTab() throws Exception {
        storeLogin();
        int id = addRecord("SF1", "李四", "13600001234", addRack("A架", 5));
        StorageListMainFragment tab = openStorageTab();
        row(page(tab, 0).recyclerView, 0).itemView.findViewById(R.id.btnRejection).performClick();
        RejectionActivity rejection = startNext(RejectionActivity.class);
        assertEquals("运单号：SF1", ((TextView) rejection.findViewById(R.id.tvOrderNum)).getText().toString());
        ((EditText) rejection.findViewById(R.id.edtWhy)).setText("包装破损");
        rejection.findViewById(R.id.btnConfirm).performClick();
        waitUntil(rejection::isFinishing);
        assertEquals("拒收成功", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> rows(page(tab, 0)) == 0 && rows(page(tab, 2)) == 1);
        JSONObject record = record(id);
        assertEquals(2, record.getInt("status"));
        assertEquals("包装破损", record.getJSONObject("refused_info").getString("remark"));
    }

    @Test
    public void pickupSmsUsesOneCredit() throws Exception {
        storeLogin();
        int id = addRecord("SF1", "李四", "13600001234", addRack("A架", 5));
        StorageListMainFragment tab = openStorageTab();
        View row = row(page(tab, 0).recyclerView, 0).itemView;
        assertEquals("未发送短信", text(row, R.id.tvStatusDescribe));
        row.findViewById(R.id.ivSendSms).performClick();
        confirmDialog();
        waitUntil(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(record(id).getBoolean("is_send_sms"));
        waitUntil(() -> "已发送短信".equals(text(row(page(tab, 0).recyclerView, 0).itemView, R.id.tvStatusDescribe)));
        JSONObject sms = call(cb -> APIUserRequest.fetchUserInfo(context, cb)).getJSONObject("user")
                .getJSONObject("sms_info");
        assertEquals(99, sms.getInt("sms_remain_count"));
    }

    @Test
    public void deletingTakenRecordRemovesIt() throws Exception {
        storeLogin();
        seedThreeStatuses();
        StorageListMainFragment tab = openStorageTab();
        row(page(tab, 1).recyclerView, 0).itemView.findViewById(R.id.btnDelete).performClick();
        confirmDialog();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> rows(page(tab, 1)) == 0);
        assertEquals(2, call(cb -> APIStoreRequest.fetchStorageStatusList(context, 0, -1, null, cb))
                .getInt("total_count"));
    }

    @Test
    public void failedRefreshStopsTheSpinnerOfEveryStorageList() throws Exception {
        storeLogin();
        addRecord("SF1", "李四", "13600001234", addRack("A架", 5));
        StorageListMainFragment tab = openStorageTab();
        RackListActivity racks = Robolectric.buildActivity(RackListActivity.class).setup().get();
        loaded();
        Member.getInstance(context).password = "wrong"; // every refresh now fails with 401
        SwipeRefreshLayout[] spinners = {page(tab, 0).swipeRefreshLayout, racks.swipeRefreshLayout,
                mineStore(tab.getActivity()).getView().findViewById(R.id.swipe_refresh_layout)};
        for (SwipeRefreshLayout spinner : spinners) {
            int dialogs = ShadowDialog.getShownDialogs().size();
            pull(spinner);
            waitUntil(() -> ShadowDialog.getShownDialogs().size() > dialogs);
            assertFalse(spinner.isRefreshing());
        }
    }

    @Test
    public void staticStarterOpensTheRackPickerForAResult() throws Exception {
        storeLogin();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RackListActivity.startInstanceFromAc(caller, null, 1014);
        openForResult(caller, RackListActivity.class);
        loaded();
    }
}
