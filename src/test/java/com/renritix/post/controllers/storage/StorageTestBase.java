package com.renritix.post.controllers.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renritix.post.AppTestBase;
import com.renritix.post.controllers.MainTabActivity;
import com.renritix.post.controllers.home.HomeFragment;
import com.renritix.post.controllers.home.MineStoreFragment;
import com.renritix.post.service.APIStoreRequest;
import com.renritix.post.service.APIUserRequest;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


/** Seeds racks and records through the app's own requests and drives the storage screens. */
public abstract class StorageTestBase extends AppTestBase {

    protected int addRack(String name, int grids) throws Exception {
        JSONObject rack = new JSONObject().put("name", name).put("grid_count", String.valueOf(grids)).put("remark", "");
        return call(cb -> APIUserRequest.addRacks(context, rack, null, cb)).getJSONObject("rack").getInt("rack_id");
    }

    /** A parcel of 顺丰速运 (company 1) in grid 1 of the rack; returns its record_id. */
    protected int addRecord(String tracking, String name, String mobile, int rackId) throws Exception {
        JSONObject body = new JSONObject().put("tracking_id", tracking).put("company_id", 1).put("name", name)
                .put("mobile", mobile).put("remark", "").put("rack_id", rackId).put("grid_point", "1")
                .put("is_sms_alerts", false);
        return call(cb -> APIStoreRequest.putStorage(context, 0, body, cb)).getJSONObject("record").getInt("record_id");
    }

    /** A rack with one arrived, one taken and one refused parcel. */
    protected void seedThreeStatuses() throws Exception {
        int rack = addRack("A架", 5);
        addRecord("SF0", "张三", "13600000000", rack);
        int taken = addRecord("SF1", "李四", "13600000001", rack);
        int refused = addRecord("SF2", "王五", "13600000002", rack);
        JSONObject self = new JSONObject().put("type", 3).put("mobile", "0001").put("remark", "");
        call(cb -> APIStoreRequest.putTakeGoods(context, taken, self, cb));
        call(cb -> APIStoreRequest.putRejection(context, refused, "破损", cb));
    }

    protected JSONObject record(int recordId) throws Exception {
        return call(cb -> APIStoreRequest.fetchStorageDetail(context, recordId, cb)).getJSONObject("record");
    }

    /** The storage tab of the main screen, its lists loaded. */
    protected StorageListMainFragment openStorageTab() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StorageListMainFragment) {
                StorageListMainFragment tab = (StorageListMainFragment) f;
                waitUntil(() -> tab.getChildFragmentManager().getFragments().size() == 3);
                loaded();
                return tab;
            }
        }
        throw new AssertionError("no storage tab");
    }

    /** "My check-ins", the first page of the home tab. */
    protected static MineStoreFragment mineStore(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof MineStoreFragment) return (MineStoreFragment) child;
                }
            }
        }
        throw new AssertionError("no MineStoreFragment");
    }

    /** Waits until no loading dialog is left on screen. */
    protected void loaded() throws Exception {
        waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** The status tab page 0 arrived, 1 taken, 2 refused. */
    protected StorageStatusListFragment page(StorageListMainFragment tab, int status) {
        return (StorageStatusListFragment) tab.pager.getAdapter().instantiateItem(tab.pager, status);
    }

    protected static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder;
    }

    /** Taps item i of the popup menu on screen (取件: 0 自取, 1 代取). */
    protected static void choosePopupItem(int i) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        ((ListView) popup.getContentView()).performItemClick(null, i, i);
    }

    /** Builds the screen the caller started for a result. */
    protected <T extends Activity> T openForResult(Activity caller, Class<T> type) {
        ShadowActivity.IntentForResult started = shadowOf(caller).peekNextStartedActivityForResult();
        assertNotNull("nothing started for a result", started);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the finished screen's result back to the caller, as Android does. */
    protected void deliver(Activity caller, Activity callee) {
        assertEquals(true, callee.isFinishing());
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }
}
