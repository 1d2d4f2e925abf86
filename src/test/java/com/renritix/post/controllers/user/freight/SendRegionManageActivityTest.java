/*
 * Drives the special-area screens of one freight template through the UI and checks the server's
 * price quote after each change. The template is created for company 1 with a first price of 12.
 * An area covering two provinces is then added at 20, edited to 25, and finally deleted together
 * with every other area. Each step is checked both in the list text and through firstMoney, so the
 * UI flow and the stored prices are tested together.
 */
package com.renritix.post.controllers.user.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.renritix.post.R;
import com.renritix.post.controllers.user.SetupTestBase;
import com.renritix.post.service.APIUserRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SendRegionManageActivityTest extends SetupTestBase {

    /** First-weight price the server quotes for a parcel of 顺丰 (company 1) to the province. */
    private double firstMoney(int provinceId) throws Exception {
        return call(cb -> APIUserRequest.fetchFreightsReckon(context, 1, provinceId, cb))
                .getJSONObject("freight").getDouble("first_money");
    }

    @Test
    public void addEditAndDeleteSpecialAreaChangesPriceOfItsProvinces() throws Exception {
        storeLogin();
        JSONObject template = new JSONObject("{company_id: 1, first_weight: 1, first_money: 12,"
                + " preferential_first_money: 10, add_weight: 1, add_money: 2, preferential_add_money: 1.5}");
        // The template is made through the API rather than the UI, so the manage screen opens
        // directly on a known freight_id. Its first price of 12 is the quote any province outside
        // an area should get.
        int freightId = call(cb -> APIUserRequest.addFreight(context, template, null, cb))
                .getJSONObject("freight").getInt("freight_id");
        SendRegionManageActivity manage = Robolectric.buildActivity(SendRegionManageActivity.class,
                new Intent().putExtra("freight_id", freightId)).setup().get();
        RecyclerView list = manage.findViewById(R.id.recycler_view);

        shadowOf(manage).clickMenuItem(R.id.action_add);
        SendRegionCreateActivity create = startNext(SendRegionCreateActivity.class);
        ((EditText) create.findViewById(R.id.edtAreaName)).setText("偏远地区");
        create.findViewById(R.id.tvProvinces).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog provinces = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = provinces.getListView();
        // Rows 4 and 5 of the province dialog are ticked; the list text checked below expects them
        // as the two provinces of the new area.
        items.performItemClick(null, 4, 4);
        items.performItemClick(null, 5, 5);
        provinces.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that anything the dialog's confirm left queued runs before the
        // prices are typed in.
        shadowOf(Looper.getMainLooper()).idle();
        fillPrices(create, "1", "20", "18", "1", "8", "7");
        create.findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> texts(list).contains("区域名称：偏远地区\n所辖区域：新疆维吾尔自治区、西藏自治区\n"
                + "标准运费：首重20.0元 / 1.0kg，续重8.0元 / 1.0kg"));
        // 650000 must quote the area's 20 and 110000 the template's 12, so only the area's own
        // provinces take its price.
        assertEquals(20, firstMoney(650000), 0);
        assertEquals(12, firstMoney(110000), 0);

        list.getChildAt(0).findViewById(R.id.btnEdit).performClick();
        SendRegionCreateActivity edit = startNext(SendRegionCreateActivity.class);
        ((EditText) edit.findViewById(R.id.edtFirstWeightPrice)).setText("25");
        edit.findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> texts(list).contains("标准运费：首重25.0元"));
        // A different province of the same area (540000) now quotes 25, so saving the edit kept
        // the area's province list.
        assertEquals(25, firstMoney(540000), 0);

        CheckBox selectAll = manage.findViewById(R.id.cbxAll);
        // Ticking select-all in delete mode and then cancelling must not leave the box ticked when
        // delete mode is entered again.
        shadowOf(manage).clickMenuItem(R.id.action_delete);
        selectAll.performClick();
        shadowOf(manage).clickMenuItem(R.id.action_cancel);
        shadowOf(manage).clickMenuItem(R.id.action_delete);
        assertFalse(selectAll.isChecked());
        shadowOf(manage).clickMenuItem(R.id.action_cancel);

        deleteAll(manage);
        // With no area left, the province falls back to the template's first price of 12.
        assertEquals(12, firstMoney(650000), 0);
    }
}
