package com.renritix.post.controllers.user.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renritix.post.R;
import com.renritix.post.controllers.ExpressListActivity;
import com.renritix.post.controllers.user.SetupTestBase;
import com.renritix.post.service.APIUserRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FreightManageActivityTest extends SetupTestBase {

    @Test
    public void createEditAndDeleteFreightTemplate() throws Exception {
        storeLogin();
        FreightManageActivity manage = Robolectric.buildActivity(FreightManageActivity.class).setup().get();
        RecyclerView list = manage.findViewById(R.id.recycler_view);
        shadowOf(manage).clickMenuItem(R.id.action_add);
        FreightCreateActivity create = startNext(FreightCreateActivity.class);
        create.findViewById(R.id.tvExpressName).performClick();
        ExpressListActivity companies = startNext(ExpressListActivity.class);
        RecyclerView rows = companies.findViewById(R.id.recycler_view);
        waitUntil(() -> texts(rows).contains("圆通速递"));
        rows.getChildAt(1).performClick();
        shadowOf(create).receiveResult(companies.getIntent(), shadowOf(companies).getResultCode(),
                shadowOf(companies).getResultIntent());
        fillPrices(create, ".", "12", "10", "0.5", "2", "1.5");
        create.findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("最低首重和续重为0.5kg", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.ivAddFirstWeight).performClick();
        assertEquals("0.5", ((EditText) create.findViewById(R.id.edtFirstWeight)).getText().toString());
        fillPrices(create, "1", "12", "10", "0.5", "2", "1.5");
        create.findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> texts(list).contains("物流公司：圆通速递\n标准运费：首重12.0元 / 1.0kg，续重2.0元 / 0.5kg\n"
                + "优惠运费：首重10.0元 / 1.0kg，续重1.5元 / 0.5kg"));
        assertTrue(create.isFinishing());

        list.getChildAt(0).findViewById(R.id.btnEdit).performClick();
        FreightCreateActivity edit = startNext(FreightCreateActivity.class);
        fillPrices(edit, "2", "15", "13", "1", "3", "2.5");
        edit.findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> texts(list).contains("物流公司：圆通速递\n标准运费：首重15.0元 / 2.0kg，续重3.0元 / 1kg"));
        assertFalse(texts(list).contains("首重12.0元"));

        deleteAll(manage);
        assertEquals(0, call(cb -> APIUserRequest.fetchFreightList(context, 0, null, cb)).getInt("total_count"));
        shadowOf(manage).clickMenuItem(R.id.action_delete);
        assertFalse(((CheckBox) manage.findViewById(R.id.cbxAll)).isChecked());
    }
}
