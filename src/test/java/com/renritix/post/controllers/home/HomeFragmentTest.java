/*
 * Drives the home screen's tracking-number search against the stub server. It logs in as a store,
 * then creates a rack and a checked-in parcel through the API so that exactly one number has a
 * record. A number without a record must show the server's message in a dialog and start nothing.
 * The checked-in number must start ExpressDetailActivity, whose first trace row names the rack and
 * grid.
 */
package com.renritix.post.controllers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renritix.post.AppTestBase;
import com.renritix.post.R;
import com.renritix.post.controllers.MainTabActivity;
import com.renritix.post.service.APIStoreRequest;
import com.renritix.post.service.APIUserRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HomeFragmentTest extends AppTestBase {

    @Test
    public void trackingNumberOpensItsTrace() throws Exception {
        // Logs in as the store before the API calls below.
        storeLogin();
        // a checked-in parcel gives the number a company and a trace
        JSONObject rack = new JSONObject().put("name", "A架").put("grid_count", 10);
        // The rack id returned by addRacks is read here because the parcel below must point at it;
        // its grid_point 3 is what later shows as 第3格 in the trace.
        int rackId = call(cb -> APIUserRequest.addRacks(context, rack, null, cb)).getJSONObject("rack").getInt("rack_id");
        JSONObject parcel = new JSONObject().put("tracking_id", "SF1001").put("company_id", 1)
                .put("name", "张三").put("mobile", "13900139000").put("rack_id", rackId).put("grid_point", 3);
        call(cb -> APIStoreRequest.putStorage(context, 0, parcel, cb));

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        EditText search = (EditText) main.findViewById(R.id.edtTrackingId);
        // a number with no record: the server's answer, nothing opens
        search.setText("YT0000");
        main.findViewById(R.id.tvSearch).performClick();
        // The search answer arrives asynchronously, so the test waits for the dialog before
        // reading its text.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("未查询到该单号的物流信息", dialog.getContentView().getText().toString());
        assertNull(shadowOf(main).peekNextStartedActivity());
        // Dismisses the dialog before the second search.
        confirmDialog();

        search.setText("SF1001");
        main.findViewById(R.id.tvSearch).performClick();
        // The detail screen is started only once the server has answered for the number.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        ExpressDetailActivity detail = startNext(ExpressDetailActivity.class);
        // The company_id 1 given to putStorage reaches the detail screen as the string extra "1".
        assertEquals("1", detail.getIntent().getStringExtra("company_id"));
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // Trace rows load after the screen opens, so the first view holder is awaited before its
        // text is read.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView row = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvData);
        assertTrue(row.getText().toString().contains("A架第3格"));
    }
}
