/*
 * Drives the send-order screen through its five part screens (express, sender, recipient with
 * region, freight, payment) and checks the order the server stores. It then checks that a missing
 * part or payment method stops the order, and that the region pickers open one next step per tap.
 * Each part is an EditSendActivity started from a row of SendActivity; after its confirm, back
 * hands its result to the screen that started it, and only then is the next part opened. The
 * region steps nest: province starts city, city starts area, and the results are returned
 * innermost first.
 */
package com.renritix.post.controllers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renritix.post.R;
import com.renritix.post.controllers.location.AreaActivity;
import com.renritix.post.controllers.location.CityActivity;
import com.renritix.post.controllers.location.ProvinceActivity;
import com.renritix.post.controllers.send.EditSendActivity;
import com.renritix.post.controllers.send.ExpressFreightActivity;
import com.renritix.post.controllers.send.PayInfoActivity;
import com.renritix.post.controllers.send.SendTestBase;
import com.renritix.post.service.APISendRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SendActivityTest extends SendTestBase {

    /**
     * The SendActivity under test, which part and fillExpress read; each test that uses them sets
     * it first.
     */
    private SendActivity send;

    /**
     * Reads the shown text of any TextView, EditText included.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Casts to TextView, so it also fills EditText fields.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps a row of SendActivity and opens the part screen it starts for request 1010. */
    private EditSendActivity part(int row) {
        send.findViewById(row).performClick();
        return startNext(EditSendActivity.class);
    }

    /**
     * Takes the next started activity as the given picker and clicks the row at position; the
     * picker is returned so that its result can be delivered.
     */
    private <T extends Activity> T pickFirst(Class<T> next, int position) throws Exception {
        T picker = startNext(next);
        clickInRow((RecyclerView) picker.findViewById(R.id.recycler_view), position, 0);
        return picker;
    }

    /** The express part: a typed tracking number and the first carrier that has a freight template. */
    private void fillExpress(String trackingId) throws Exception {
        // The express part is opened from the tvExpressName row.
        EditSendActivity express = part(R.id.tvExpressName);
        type(express, R.id.edtOrderNum, trackingId);
        express.findViewById(R.id.tvExpressName).performClick();
        // ExpressFreightActivity lists carriers that have a freight template, and row 0 is taken;
        // its result goes back to the part screen.
        back(express, pickFirst(ExpressFreightActivity.class, 0));
        express.findViewById(R.id.tvConfirm).performClick();
        // The part returns to send, which then shows the carrier name.
        back(send, express);
    }

    @Test
    public void createThroughAllFivePartsPostsTheOrder() throws Exception {
        send = Robolectric.buildActivity(SendActivity.class).setup().get();

        fillExpress("SF1001");
        assertEquals("顺丰速运", text(send, R.id.tvExpressName));

        // The sender part is given a name and a mobile before it confirms.
        EditSendActivity sender = part(R.id.tvSenderName);
        type(sender, R.id.edtSenderName, "李四");
        type(sender, R.id.edtSenderMobile, "13700000000");
        sender.findViewById(R.id.tvConfirm).performClick();
        back(send, sender);

        EditSendActivity taker = part(R.id.tvTakerName);
        type(taker, R.id.edtTakerName, "张三");
        type(taker, R.id.edtTakerMobile, "13900000000");
        type(taker, R.id.edtAddress, "建国路1号");
        taker.findViewById(R.id.tvRegion).performClick();
        // The first province, then its first city; each picker starts the next step itself.
        ProvinceActivity province = pickFirst(ProvinceActivity.class, 0);
        CityActivity city = pickFirst(CityActivity.class, 0);
        // Area row 1, which the region assertion below expects to be 朝阳区.
        back(city, pickFirst(AreaActivity.class, 1));
        // Results return in reverse order: area to city, city to province, province to the
        // recipient part.
        back(province, city);
        back(taker, province);
        assertEquals("北京 北京市 朝阳区", text(taker, R.id.tvRegion));
        taker.findViewById(R.id.tvConfirm).performClick();
        back(send, taker);
        assertEquals("北京 北京市 朝阳区 建国路1号", text(send, R.id.tvTakerAddress));
        // the first-weight price comes from the template as soon as company and province are known
        waitUntil(() -> text(send, R.id.tvFreight).equals("12.00元"));

        EditSendActivity freight = part(R.id.tvFreight);
        // Typing is repeated on every poll because the freight is computed only once the template
        // has arrived; weight 1.5 must give 14.00.
        waitUntil(() -> {
            type(freight, R.id.edtWeight, "1.5");
            return text(freight, R.id.edtFreight).equals("14.00");
        });
        // The discounted freight is filled in the same step, 11.50 for weight 1.5.
        assertEquals("11.50", text(freight, R.id.edtDiscountFreight));
        freight.findViewById(R.id.tvConfirm).performClick();
        back(send, freight);
        // The freight shown on the send screen moves from the template's 12.00 to the edited
        // 14.00.
        assertEquals("14.00元", text(send, R.id.tvFreight));

        send.findViewById(R.id.tvPayType).performClick();
        PayInfoActivity pay = startNext(PayInfoActivity.class);
        // This option is shown back on the send screen as 线下支付.
        pay.findViewById(R.id.rbtGoodsTakePay).performClick();
        pay.findViewById(R.id.tvConfirm).performClick();
        back(send, pay);
        assertEquals("线下支付", text(send, R.id.tvPayType));

        send.findViewById(R.id.tvConfirm).performClick();
        // The post is asynchronous; the screen finishing marks it done.
        waitUntil(send::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JSONObject row = call(cb -> APISendRequest.fetchSendStatusList(context, 0, 0, null, cb))
                .getJSONArray("records").getJSONObject(0);
        // All ten fields are compared as one space-joined string, so a single mismatch reports
        // them all; weight, freight and discount come back as 1.5, 14.0 and 11.5.
        assertEquals("SF1001 顺丰速运 李四 张三 朝阳区 1.5 14.0 11.5 5 0", String.join(" ", row.getString("tracking_id"),
                row.getString("company"), row.getJSONObject("sender").getString("name"),
                row.getJSONObject("recipient").getString("name"), row.getJSONObject("area").getString("region_name"),
                row.getJSONObject("recipient").getString("weight"), row.getJSONObject("recipient").getString("freight"),
                row.getJSONObject("recipient").getString("preferential_freight"),
                row.getJSONObject("pay").getString("pay_method"), row.getJSONObject("pay").getString("pay_status")));
    }

    @Test
    public void partLeftUnfilledShowsItsMessageAndSendsNothing() throws Exception {
        send = Robolectric.buildActivity(SendActivity.class).setup().get();
        fillExpress("SF1002");
        // With only the express part filled, confirm names the first missing part, the sender.
        send.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请填写寄件人信息", ShadowToast.getTextOfLatestToast());

        // confirming the payment screen with no method chosen is refused there
        send.findViewById(R.id.tvPayType).performClick();
        PayInfoActivity pay = startNext(PayInfoActivity.class);
        // With no pay method chosen, the payment screen stays open.
        pay.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // After the pending main-thread work runs, the send screen is still open and the server
        // holds no send.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(send.isFinishing());
        assertEquals(0, call(cb -> APISendRequest.fetchMineSends(context, 0, cb)).getInt("total_count"));
    }

    /** A finger tap on the row, as the screen delivers it. */
    private static void tap(RecyclerView list, int position) {
        // The row's view holder must already be laid out; otherwise this throws.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time and point go through the row's touch handling rather
        // than performClick.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs the work the tap posts, so any start it causes has already happened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void regionRowOpensOneNextStepUntilItReturns() throws Exception {
        ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
        RecyclerView provinces = (RecyclerView) province.findViewById(R.id.recycler_view);
        // A click and a tap on the same row, back to back, must start only one CityActivity.
        clickInRow(provinces, 0, 0);
        tap(provinces, 0);
        CityActivity city = startNext(CityActivity.class);
        // No second start is queued on the application after the one taken.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView cities = (RecyclerView) city.findViewById(R.id.recycler_view);
        clickInRow(cities, 0, 0);
        tap(cities, 0);
        startNext(AreaActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Once the city screen has returned, the province row works again and opens a new
        // CityActivity.
        back(province, city);
        tap(provinces, 0);
        startNext(CityActivity.class);
    }
}
