package com.renritix.post.controllers.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renritix.post.R;
import com.renritix.post.controllers.storage.StorageSearchActivity;
import com.renritix.post.controllers.user.freight.FreightManageActivity;
import com.renritix.post.controllers.user.freight.SendRegionManageActivity;
import com.renritix.post.models.Member;
import com.renritix.post.service.APIStoreRequest;
import com.renritix.post.service.APIUserRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ShelvesManageActivityTest extends SetupTestBase {

    private ShelvesManageActivity open() throws Exception {
        storeLogin();
        return Robolectric.buildActivity(ShelvesManageActivity.class).setup().get();
    }

    private static void fill(ShelvesCreateActivity form, String name, String grids) {
        ((EditText) form.findViewById(R.id.edtShelvesName)).setText(name);
        ((EditText) form.findViewById(R.id.edtGridCount)).setText(grids);
        form.findViewById(R.id.btnConfirm).performClick();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void createEditAndDeleteRack() throws Exception {
        ShelvesManageActivity manage = open();
        shadowOf(manage).clickMenuItem(R.id.action_add);
        ShelvesCreateActivity create = startNext(ShelvesCreateActivity.class);
        fill(create, "A架", "12");
        waitUntil(() -> texts(list(manage)).contains("货架位置：A架\n货物数量：0\n格子数量：12"));
        assertTrue(create.isFinishing());

        list(manage).getChildAt(0).findViewById(R.id.btnEdit).performClick();
        ShelvesCreateActivity edit = startNext(ShelvesCreateActivity.class);
        assertEquals("12", ((EditText) edit.findViewById(R.id.edtGridCount)).getText().toString());
        fill(edit, "B架", "8");
        waitUntil(() -> texts(list(manage)).contains("货架位置：B架\n货物数量：0\n格子数量：8"));
        assertFalse(texts(list(manage)).contains("A架"));

        JSONObject second = new JSONObject("{name: 'D架', grid_count: '6'}");
        call(cb -> APIUserRequest.addRacks(context, second, null, cb));
        pull(manage.findViewById(R.id.swipe_refresh_layout));
        waitUntil(() -> texts(list(manage)).contains("货架位置：D架"));
        deleteAll(manage);
        assertEquals(0, call(cb -> APIUserRequest.fetchShelvesList(context, 0, cb)).getInt("total_count"));
        shadowOf(manage).clickMenuItem(R.id.action_delete);
        assertFalse(((CheckBox) manage.findViewById(R.id.cbxAll)).isChecked());
    }

    @Test
    public void goodsOnRackListsItsParcels() throws Exception {
        storeLogin();
        JSONObject rackJson = new JSONObject("{name: 'C架', grid_count: '5', remark: ''}");
        int rackId = call(cb -> APIUserRequest.addRacks(context, rackJson, null, cb)).getJSONObject("rack").getInt("rack_id");
        JSONObject parcel = new JSONObject("{tracking_id: 'SF1001', company_id: 1, name: '张三', mobile: '13900001111',"
                + " grid_point: 3, rack_id: " + rackId + "}");
        call(cb -> APIStoreRequest.putStorage(context, 0, parcel, cb));
        ShelvesManageActivity manage = Robolectric.buildActivity(ShelvesManageActivity.class).setup().get();
        waitUntil(() -> texts(list(manage)).contains("货物数量：1"));

        list(manage).getChildAt(0).findViewById(R.id.btnCheckGoods).performClick();
        StorageSearchActivity goods = startNext(StorageSearchActivity.class);
        waitUntil(() -> texts(list(goods)).contains("顺丰速运：SF1001"));
        assertTrue(texts(list(goods)).contains("储存货架：C架 3格"));
    }

    @Test
    public void emptyRackNameShowsMessageAndSendsNothing() throws Exception {
        storeLogin();
        ShelvesCreateActivity create = Robolectric.buildActivity(ShelvesCreateActivity.class).setup().get();
        fill(create, " ", "10");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入货架名称", ShadowToast.getTextOfLatestToast());
        fill(create, "A架", "99999999999");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入格子数量", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(create.isFinishing());
        assertEquals(0, call(cb -> APIUserRequest.fetchShelvesList(context, 0, cb)).getInt("total_count"));
    }

    @Test
    public void failedPullToRefreshStopsSpinnerInEverySetupList() throws Exception {
        storeLogin();
        Member.getInstance(context).password = "bad";
        for (Class<? extends Activity> screen : Arrays.asList(ShelvesManageActivity.class,
                FreightManageActivity.class, SendRegionManageActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            SwipeRefreshLayout spinner = activity.findViewById(R.id.swipe_refresh_layout);
            pull(spinner);
            waitUntil(() -> !spinner.isRefreshing());
        }
    }
}
