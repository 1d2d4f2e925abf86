/*
 * Covers the check-in form: creating a parcel record by choosing a carrier, rack and grid through
 * their pickers, editing an existing record from its detail screen, and refusing a form that lacks
 * a name. Each test logs in to the stub server first and checks the outcome both on screen and by
 * reading records back through APIStoreRequest. Picker screens are opened with openForResult and
 * their choice is handed back with deliver, so each choice reaches the form as an activity result.
 * Success is judged by the form finishing and by the toast text.
 */
package com.renritix.post.controllers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.renritix.post.R;
import com.renritix.post.controllers.ExpressListActivity;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.renritix.post.controllers.storage.RackListActivity;
import com.renritix.post.controllers.storage.StorageDetailMainActivity;
import com.renritix.post.controllers.storage.StorageListMainFragment;
import com.renritix.post.controllers.storage.StorageTestBase;
import com.renritix.post.models.InPutStorage;
import com.renritix.post.models.base.ICGson;
import com.renritix.post.service.APIStoreRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class IntoStoreActivityTest extends StorageTestBase {

    /**
     * Sets a field by view id; the cast fails if the id is not an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void checkInWithCompanyRackAndGrid() throws Exception {
        storeLogin();
        // A three-grid rack, so the grid dialog below offers three entries.
        addRack("A架", 3);
        StorageListMainFragment tab = openStorageTab();
        ((Toolbar) tab.getView().findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(R.id.action_add, 0);
        // The toolbar's add action opens the form, which is taken as the next started activity.
        IntoStoreActivity form = startNext(IntoStoreActivity.class);
        type(form, R.id.edtOrderNum, "SF1001");
        type(form, R.id.edtName, "王五");
        type(form, R.id.edtMobile, "13600001234");

        form.findViewById(R.id.tvExpressName).performClick();
        ExpressListActivity companies = openForResult(form, ExpressListActivity.class);
        RecyclerView list = companies.findViewById(R.id.recycler_view);
        // Waits for at least the six seeded carriers before tapping, since the list loads
        // asynchronously.
        waitUntil(() -> list.getAdapter().getItemCount() >= 6);
        // Row 1 is the second carrier in the list, which the next assertion expects to be 圆通速递.
        row(list, 1).itemView.performClick();
        // Hands the picker's result back to the form, which fills tvExpressName from it.
        deliver(form, companies);
        assertEquals("圆通速递", ((TextView) form.findViewById(R.id.tvExpressName)).getText().toString());

        form.findViewById(R.id.tvGoodsShelves).performClick();
        RackListActivity racks = openForResult(form, RackListActivity.class);
        RecyclerView rackList = racks.findViewById(R.id.recycler_view);
        waitUntil(() -> rackList.getAdapter().getItemCount() >= 1);
        // Row 0 is the only rack, the one added above.
        row(rackList, 0).itemView.performClick();
        deliver(form, racks);

        form.findViewById(R.id.tvGrid).performClick();
        // The rack has 3 grids listed from the highest down, so item index 1 is grid 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // "3", "2", "1"
        assertEquals("2", ((TextView) form.findViewById(R.id.tvGrid)).getText().toString());

        form.findViewById(R.id.tvConfirm).performClick();
        // The save is asynchronous; the form finishing marks it done.
        waitUntil(form::isFinishing);
        assertEquals("入库成功", ShadowToast.getTextOfLatestToast());
        // the storage tab and "my check-ins" reload on the broadcast
        MineStoreFragment mine = mineStore(tab.getActivity());
        RecyclerView arrived = page(tab, 0).getView().findViewById(R.id.recycler_view);
        // Both lists must show exactly the one new record, which holds only if each reloaded after
        // the save.
        waitUntil(() -> ((ICRecyclerAdapter) arrived.getAdapter()).getBasicItemCount() == 1
                && ((ICRecyclerAdapter) mine.recyclerView.getAdapter()).getBasicItemCount() == 1);
        // Reads the stored record straight from the server, so the checks do not rely on what the
        // lists render.
        JSONObject record = call(cb -> APIStoreRequest.fetchStorageStatusList(context, 0, 0, null, cb))
                .getJSONArray("records").getJSONObject(0);
        assertEquals("SF1001", record.getString("tracking_id"));
        assertEquals("圆通速递", record.getString("company"));
        assertEquals("王五", record.getJSONObject("recipient").getString("name"));
        assertEquals("A架", record.getJSONObject("rack").getString("name"));
        // The grid chosen in the dialog is stored as the number 2.
        assertEquals(2, record.getJSONObject("rack").getInt("grid_point"));
    }

    @Test
    public void editFromDetailMenuSavesAndReloadsDetail() throws Exception {
        storeLogin();
        // A record with tracking number SF1 on a five-grid rack, created through the API so the
        // test can start at the detail screen.
        int id = addRecord("SF1", "李四", "13600001234", addRack("A架", 5));
        // The record is read back and converted to InPutStorage with the app's Gson instance, the
        // same type the detail screen receives as an extra.
        InPutStorage storage = ICGson.getInstance().fromJson(record(id).toString(), InPutStorage.class);
        StorageDetailMainActivity detail = Robolectric.buildActivity(StorageDetailMainActivity.class,
                new Intent(context, StorageDetailMainActivity.class).putExtra("InPutStorage", storage)).setup().get();
        // Waits for the detail screen's load before using its menu.
        loaded();
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        IntoStoreActivity form = openForResult(detail, IntoStoreActivity.class);
        // The form opened from the menu is prefilled with the stored name.
        assertEquals("李四", ((EditText) form.findViewById(R.id.edtName)).getText().toString());
        type(form, R.id.edtName, "李小四");
        form.findViewById(R.id.tvConfirm).performClick();
        waitUntil(form::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Delivers the form's result to the detail screen, which then reloads and shows the new
        // name.
        deliver(detail, form);
        waitUntil(() -> "李小四".equals(((TextView) detail.findViewById(R.id.tvTakerName)).getText().toString()));
        JSONObject record = record(id);
        assertEquals("李小四", record.getJSONObject("recipient").getString("name"));
        assertEquals("SF1", record.getString("tracking_id"));
        // Only the name changes: the tracking number and status 0 stay as they were.
        assertEquals(0, record.getInt("status"));
    }

    @Test
    public void emptyNameShowsPromptAndSendsNothing() throws Exception {
        storeLogin();
        // Opened directly, without the storage tab, since only the form's own check is under test.
        IntoStoreActivity form = Robolectric.buildActivity(IntoStoreActivity.class).setup().get();
        type(form, R.id.edtOrderNum, "SF1");
        form.findViewById(R.id.tvExpressName).performClick();
        // The carrier picker is not run; its result is faked with company_id 1 and a carrier name.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("company_id", 1).putExtra("company", "顺丰速运"));
        type(form, R.id.edtMobile, "13600001234");
        form.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // Runs any work posted by the click, so the null dialog below shows that no request was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(form.isFinishing());
        // A total_count of 0 confirms that nothing reached the server.
        assertEquals(0, call(cb -> APIStoreRequest.fetchStorageStatusList(context, 0, -1, null, cb))
                .getInt("total_count"));
    }
}
