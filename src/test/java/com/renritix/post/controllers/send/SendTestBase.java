package com.renritix.post.controllers.send;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renritix.post.AppTestBase;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.renritix.post.service.APISendRequest;
import com.renritix.post.service.APIUserRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


/** Send-side tests: a logged-in station with a 顺丰速运 freight template, plus helpers to seed sends and pass results. */
public abstract class SendTestBase extends AppTestBase {

    @Before
    public void loginWithTemplate() throws Exception {
        storeLogin();
        addFreight(1);
    }

    /** Freight template: first 1 kg 12 元 (preferential 10), each further 0.5 kg 2 元 (1.5). */
    protected void addFreight(int companyId) throws Exception {
        JSONObject jo = new JSONObject().put("company_id", companyId).put("first_weight", 1).put("first_money", 12)
                .put("add_weight", 0.5).put("add_money", 2).put("preferential_first_money", 10)
                .put("preferential_add_money", 1.5).put("remark", "");
        call(cb -> APIUserRequest.addFreight(context, jo, null, cb));
    }

    /** Creates a send (顺丰速运, 北京 北京市 朝阳区) as SendActivity posts it; returns its record_id. */
    protected int addSend(String trackingId, String senderName, int payType, int payMethod) throws Exception {
        JSONObject recipient = new JSONObject().put("name", "张三").put("mobile", "13900000000").put("telephone", "")
                .put("address", "建国路1号").put("province_id", 110000).put("province", "北京")
                .put("city_id", 110100).put("city", "北京市").put("area_id", 110105).put("area", "朝阳区")
                .put("company_id", 1).put("company", "顺丰速运").put("tracking_id", trackingId)
                .put("freight", "12").put("preferential_freight", "10").put("weight", "1");
        JSONObject sender = new JSONObject().put("name", senderName).put("mobile", "13700000000")
                .put("telephone", "").put("remark", "");
        JSONObject pay = new JSONObject().put("pay_type", payType).put("pay_method", payMethod);
        JSONObject body = new JSONObject().put("recipient", recipient).put("sender", sender).put("pay", pay);
        return call(cb -> APISendRequest.send(context, body, false, cb)).getJSONObject("record").getInt("record_id");
    }

    protected JSONObject record(int recordId) throws Exception {
        return call(cb -> APISendRequest.fetchSendDetail(context, recordId, cb)).getJSONObject("record");
    }

    /** Hands the result of a finished activity back to the activity that started it, as Android does. */
    protected void back(Activity caller, Activity done) {
        ShadowActivity result = shadowOf(done);
        shadowOf(caller).receiveResult(done.getIntent(), result.getResultCode(), result.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static int rows(RecyclerView list) {
        return ((ICRecyclerAdapter) list.getAdapter()).getBasicItemCount();
    }

    /** The network drops, then the user pulls the list down: the spinner shows and the list's refresh runs. */
    protected void pullOffline(SwipeRefreshLayout swipe) throws Exception {
        System.setProperty("post.api.url", "http://127.0.0.1:1/");
        pull(swipe);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }

    /** The text of a view in the first row, once the list shows it. */
    protected String rowText(RecyclerView list, int id) throws Exception {
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    /** Waits until the list shows at least one row, then taps the view of that row (the row itself when id is 0). */
    protected void clickInRow(RecyclerView list, int position, int id) throws Exception {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
    }
}
