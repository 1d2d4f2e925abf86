/*
 * Drives the send screens end to end under Robolectric. Each test seeds orders through the
 * SendTestBase helpers, opens the main screen's send tab, and taps rows, buttons and dialogs. It
 * then checks both what the screens show and the record that record() fetches back from the API.
 * openSendTab must run first, because it sets main and sendTab, which list() and the tab lookups
 * read. An order moves from list(0) to list(1) once it is sent out. Several tests change the
 * server state behind an open screen, or point the API at the address pullOffline uses for a
 * dropped network, to see how the screens react.
 */
package com.renritix.post.controllers.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renritix.post.R;
import com.renritix.post.controllers.MainTabActivity;
import com.renritix.post.controllers.ScreenChooseActivity;
import com.renritix.post.controllers.home.ExpressDetailActivity;
import com.renritix.post.controllers.home.SendActivity;
import com.renritix.post.service.APISendRequest;
import com.renritix.post.service.APIStoreRequest;
import com.renritix.post.service.APIUserRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SendListTest extends SendTestBase {

    /**
     * Set by openSendTab; the tests use it to read the activities it starts and to hand results
     * back to it.
     */
    private MainTabActivity main;
    /**
     * Found by type among the main screen's fragments, so it stays null if no SendMainFragment is
     * attached, and every later tab lookup depends on it.
     */
    private SendMainFragment sendTab;

    /** Opens the main screen on the send tab, showing the given status page (0 待寄出, 1 已寄出). */
    private void openSendTab(int page) throws Exception {
        // Sets up a fresh main screen for each call, so the fields always point at the latest
        // screen.
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(1);
        // Selecting pager item 1 has to come first, so that the scan below can find the
        // SendMainFragment among the attached fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SendMainFragment) sendTab = (SendMainFragment) f;
        }
        ((ViewPager) sendTab.getView().findViewById(R.id.pager)).setCurrentItem(page);
    }

    /**
     * Assumes the child fragment list holds the status pages in pager order, so index 0 is the
     * pending page and index 1 is the sent page.
     */
    private RecyclerView list(int page) {
        return (RecyclerView) sendTab.getChildFragmentManager().getFragments().get(page).getView()
                .findViewById(R.id.recycler_view);
    }

    /**
     * Reads the text of a view found under the given parent, such as a detail page or a window's
     * decor view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The message of the error dialog on screen, or "" when none shows. */
    /** Opens the first sent-out row's detail and waits until it shows the order as unpaid. */
    private SendDetailMainActivity openUnpaidDetailOfFirstSentRow() throws Exception {
        // An id of 0 taps the row itself rather than a button inside it, which opens the order's
        // detail.
        clickInRow(list(1), 0, 0);
        SendDetailMainActivity detail = startNext(SendDetailMainActivity.class);
        View page = detail.findViewById(R.id.lyFragment);
        // The detail loads asynchronously, so the unpaid text stands as the sign that loading has
        // finished before any button is used.
        waitUntil(() -> text(page, R.id.tvPayStatus).equals("收款状态：未收款"));
        return detail;
    }

    /**
     * Counts a dialog only if it is a MaterialDialog and is still showing, so an error dialog that
     * was already dismissed reads as "" and the callers' waits keep polling.
     */
    private static String failureShown() {
        Object d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog && ((MaterialDialog) d).isShowing()
                ? String.valueOf(((MaterialDialog) d).getContentView().getText()) : "";
    }

    /** Reads the QR code shown in the image (transparent pixels are the light modules). */
    private static String decodeQr(ImageView image) throws Exception {
        // The two loops below turn the bitmap into an int array that ZXing's RGBLuminanceSource
        // can read.
        Bitmap bmp = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        // A pixel value of 0 (fully transparent) becomes opaque white and every other value
        // becomes opaque black, so coloured or semi-transparent dark modules still decode as dark.
        for (int i = 0; i < px.length; i++) px[i] = px[i] == 0 ? 0xffffffff : 0xff000000;
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))))
                .getText();
    }

    @Test
    public void sendOutMovesTheOrderToTheSentTab() throws Exception {
        addSend("SF2001", "李四", 1, 5);
        int id = addSend("SF2002", "王五", 1, 5);
        openSendTab(0);
        clickInRow(list(0), 0, R.id.btnSendOut);
        confirmDialog();
        waitUntil(() -> rows(list(0)) == 1 && rows(list(1)) == 1);
        assertEquals("寄出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, record(id).getInt("status"));
        assertEquals("顺丰速运：SF2002", rowText(list(1), R.id.tvExpressCode));
    }

    @Test
    public void sendOutSendsTheTappedOrderWhenTheListReloadsUnderTheDialog() throws Exception {
        int id = addSend("SF2101", "李四", 1, 5);
        openSendTab(0);
        clickInRow(list(0), 0, R.id.btnSendOut);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // a new order comes in and the list reloads while the confirm dialog is open
        addSend("SF2102", "王五", 1, 5);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("MINE.SEND.LIST.REFRESH"));
        // The reload is done once the pending list shows both the old and the new order, and only
        // then is the dialog that was kept open confirmed.
        waitUntil(() -> rows(list(0)) == 2);
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> "寄出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, record(id).getInt("status"));
    }

    @Test
    public void confirmingAPaymentTheServerRefusesShowsWhyInTheList() throws Exception {
        int id = addSend("SF3101", "李四", 1, 5);
        call(cb -> APISendRequest.sendOut(context, id, cb));
        openSendTab(1);
        assertEquals("未收款", rowText(list(1), R.id.tvPayStatus));
        // the payment was meanwhile confirmed on another device
        call(cb -> APISendRequest.confirmGetPay(context, id, cb));
        clickInRow(list(1), 0, R.id.btnConfirmGetPay);
        confirmDialog();
        waitUntil(() -> failureShown().equals("该寄件已收款"));
    }

    @Test
    public void confirmingAPaymentTheServerRefusesShowsWhyInTheDetail() throws Exception {
        int id = addSend("SF3201", "李四", 1, 5);
        call(cb -> APISendRequest.sendOut(context, id, cb));
        openSendTab(1);
        SendDetailMainActivity detail = openUnpaidDetailOfFirstSentRow();
        View button = detail.findViewById(R.id.btnConfirmGetPay);
        // the payment was meanwhile confirmed on another device
        call(cb -> APISendRequest.confirmGetPay(context, id, cb));
        button.performClick();
        confirmDialog();
        waitUntil(() -> failureShown().equals("该寄件已收款"));
    }

    @Test
    public void confirmingCashOnDeliveryInTheDetailAlsoRefreshesTheList() throws Exception {
        int id = addSend("SF3001", "李四", 1, 5);
        call(cb -> APISendRequest.sendOut(context, id, cb));
        openSendTab(1);
        assertEquals("未收款", rowText(list(1), R.id.tvPayStatus));
        SendDetailMainActivity detail = openUnpaidDetailOfFirstSentRow();
        View page = detail.findViewById(R.id.lyFragment);
        assertEquals("收款方式：货到付款", text(page, R.id.tvPayMethod));
        detail.findViewById(R.id.btnConfirmGetPay).performClick();
        confirmDialog();
        waitUntil(() -> text(page, R.id.tvPayStatus).equals("收款状态：已收款"));
        assertEquals(View.GONE, detail.findViewById(R.id.btnConfirmGetPay).getVisibility());
        assertEquals(1, record(id).getJSONObject("pay").getInt("pay_status"));
        // the list behind the detail shows the payment without a manual refresh
        waitUntil(() -> rowText(list(1), R.id.tvPayStatus).equals("已收款"));
        assertEquals(View.GONE, list(1).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.btnConfirmGetPay).getVisibility());
    }

    @Test
    public void sentDetailThatFailedToLoadIgnoresItsButtons() throws Exception {
        int id = addSend("SF3301", "李四", 1, 5);
        call(cb -> APISendRequest.sendOut(context, id, cb));
        openSendTab(1);
        clickInRow(list(1), 0, 0);
        // Uses the same address as pullOffline's dropped network, and is set between the row tap
        // and the detail start so that only the detail's request fails.
        System.setProperty("post.api.url", "http://127.0.0.1:1/");
        SendDetailMainActivity detail = startNext(SendDetailMainActivity.class);
        waitUntil(() -> failureShown().length() > 0);
        // The error dialog is dismissed so the check below can tell whether the button taps opened
        // a new dialog.
        ShadowDialog.getLatestDialog().dismiss();
        detail.findViewById(R.id.btnCheckExpress).performClick();
        detail.findViewById(R.id.btnConfirmGetPay).performClick();
        // Tapping the track button must not start any activity, and tapping confirm-payment must
        // leave the latest dialog closed.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pendingDetailThatFailedToLoadIgnoresItsButtons() throws Exception {
        addSend("SF3401", "李四", 1, 4);
        openSendTab(0);
        clickInRow(list(0), 0, 0);
        System.setProperty("post.api.url", "http://127.0.0.1:1/");
        SendDetailMainActivity detail = startNext(SendDetailMainActivity.class);
        waitUntil(() -> failureShown().length() > 0);
        ShadowDialog.getLatestDialog().dismiss();
        detail.findViewById(R.id.tvGetPay).performClick();
        detail.findViewById(R.id.tvSendOut).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pendingDetailShowsTheOrderAndSendsItOut() throws Exception {
        addSend("SF9001", "李四", 1, 4);
        openSendTab(0);
        clickInRow(list(0), 0, 0);
        SendDetailMainActivity detail = startNext(SendDetailMainActivity.class);
        View page = detail.findViewById(R.id.lyFragment);
        waitUntil(() -> text(page, R.id.tvOrderNum).equals("运单号：SF9001"));
        assertEquals("北京 北京市 朝阳区 建国路1号", text(page, R.id.tvAddress));
        assertEquals("收款方式：现金", text(page, R.id.tvPayMethod));
        assertEquals(View.GONE, page.findViewById(R.id.tvGetPay).getVisibility());
        page.findViewById(R.id.tvSendOut).performClick();
        confirmDialog();
        // Sending out from the detail closes it and moves the order from the pending page to the
        // sent page.
        waitUntil(detail::isFinishing);
        waitUntil(() -> rows(list(0)) == 0 && rows(list(1)) == 1);
    }

    @Test
    public void collectingOnlineShowsThePayQrAndTheOrderStaysUnpaid() throws Exception {
        int id = addSend("SF8001", "李四", 2, 2);
        openSendTab(0);
        clickInRow(list(0), 0, R.id.btnGetPay);
        // The QR screen starts only after the row's asynchronous step, so the test waits for the
        // started intent before building it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        QrCodeActivity qr = startNext(QrCodeActivity.class);
        assertEquals("10.00", text(qr.getWindow().getDecorView(), R.id.tvPrice));
        ImageView image = qr.findViewById(R.id.ivQrCode);
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        String code = decodeQr(image);
        // Only the prefix and the suffix are checked because the order_no in the middle is not
        // fixed. The decoded text is passed as the message so that a failure shows it.
        assertTrue(code, code.startsWith("stubpay://pay?order_no=") && code.endsWith("&tracking_id=SF8001&amount=10.00"));
        qr.findViewById(R.id.tvSaveImg).performClick();
        // The file name is built from the tracking id, so SF8001 is saved as payQrCodeSF8001.jpeg.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("/payQrCodeSF8001.jpeg"));

        // Leaving the QR screen without paying, with its result handed back to main, must keep
        // pay_status at 0. The row must then show 未收款 with its send-out button hidden.
        qr.onBackPressed();
        back(main, qr);
        assertEquals(0, record(id).getJSONObject("pay").getInt("pay_status"));
        waitUntil(() -> rowText(list(0), R.id.tvPayStatus).equals("未收款"));
        assertEquals(View.GONE, list(0).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.btnSendOut).getVisibility());
    }

    @Test
    public void qrWithChineseTextReadsBackAndAFailedSaveSaysSo() throws Exception {
        Intent intent = new Intent(context, QrCodeActivity.class).putExtra("qrcode", "stubpay://pay?remark=寄件运费")
                .putExtra("freight", 10.0).putExtra("tracking_id", "SF8101");
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();
        ImageView image = qr.findViewById(R.id.ivQrCode);
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals("stubpay://pay?remark=寄件运费", decodeQr(image));
        // the picture cannot be written: a file stands where the app's picture folder goes
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "星光驿站");
        // The parent folder has to exist before createNewFile can put a plain file where the
        // folder should go, and the assert makes sure that setup really happened.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        qr.findViewById(R.id.tvSaveImg).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片保存失败"));
    }

    @Test
    public void editFromTheListSavesTheNewSender() throws Exception {
        int id = addSend("SF7001", "李四", 1, 4);
        openSendTab(0);
        clickInRow(list(0), 0, R.id.btnEdit);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        SendActivity edit = startNext(SendActivity.class);
        assertEquals("12.00元", text(edit.getWindow().getDecorView(), R.id.tvFreight));
        edit.findViewById(R.id.tvSenderName).performClick();
        EditSendActivity sender = startNext(EditSendActivity.class);
        TextView name = sender.findViewById(R.id.edtSenderName);
        assertEquals("李四", name.getText().toString());
        name.setText("李小四");
        sender.findViewById(R.id.tvConfirm).performClick();
        back(edit, sender);
        edit.findViewById(R.id.tvConfirm).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李小四", record(id).getJSONObject("sender").getString("name"));
        waitUntil(() -> rowText(list(0), R.id.tvSender).equals("寄件人：李小四"));
    }

    @Test
    public void weightThatIsNotANumberIsPricedAsHalfAKiloAndRefused() throws Exception {
        addSend("SF7101", "李四", 1, 4);
        openSendTab(0);
        clickInRow(list(0), 0, R.id.btnEdit);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        SendActivity edit = startNext(SendActivity.class);
        edit.findViewById(R.id.tvFreight).performClick();
        EditSendActivity freight = startNext(EditSendActivity.class);
        TextView weight = freight.findViewById(R.id.edtWeight);
        View page = freight.getWindow().getDecorView();
        // The text is set again on each poll because the price only appears once the template has
        // loaded. 1.5 kg gives 12 + 2 = 14.00.
        waitUntil(() -> {
            weight.setText("1.5");
            return text(page, R.id.edtFreight).equals("14.00");
        });
        // "." does not parse as a number, so the price falls back to 12.00, the same as the
        // first-weight charge. Confirming is then refused with the minimum-weight toast and the
        // screen stays open.
        weight.setText(".");
        assertEquals("12.00", text(page, R.id.edtFreight));
        freight.findViewById(R.id.tvConfirm).performClick();
        assertEquals("最小重量为0.5kg", ShadowToast.getTextOfLatestToast());
        assertFalse(freight.isFinishing());
        // The add button takes the unparsable weight up to the minimum, 0.5.
        freight.findViewById(R.id.ivAdd).performClick();
        assertEquals("0.5", weight.getText().toString());
    }

    @Test
    public void trackShowsTheTraceOfTheRowsCompanyOnly() throws Exception {
        int id = addSend("SF4001", "李四", 1, 4);
        call(cb -> APISendRequest.sendOut(context, id, cb));
        // the same number also arrived at the station from another carrier (圆通速递)
        JSONObject rack = new JSONObject().put("name", "A架").put("grid_count", 10);
        // The rack created here supplies the rack_id that putStorage needs.
        int rackId = call(cb -> APIUserRequest.addRacks(context, rack, null, cb)).getJSONObject("rack").getInt("rack_id");
        JSONObject parcel = new JSONObject().put("tracking_id", "SF4001").put("company_id", 2).put("name", "赵六")
                .put("mobile", "13600000000").put("rack_id", rackId).put("grid_point", 1);
        call(cb -> APIStoreRequest.putStorage(context, 0, parcel, cb));

        openSendTab(1);
        clickInRow(list(1), 0, R.id.btnCheckExpress);
        ExpressDetailActivity trace = startNext(ExpressDetailActivity.class);
        RecyclerView events = trace.findViewById(R.id.recycler_view);
        waitUntil(() -> rows(events) > 0);
        assertEquals(2, rows(events));
        assertTrue(rowText(events, R.id.tvData).contains("交给顺丰速运寄出"));
    }

    @Test
    public void searchListsTheMatchesAndKeepsItsKeywordWhenRecreated() throws Exception {
        addSend("SF5001", "李四", 1, 4);
        addSend("SF5002", "王五", 1, 4);
        openSendTab(0);
        EditText search = sendTab.getView().findViewById(R.id.edtSearch);
        search.setText("王五");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ActivityController<SendOutSearchActivity> screen = Robolectric.buildActivity(SendOutSearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView found = screen.get().findViewById(R.id.recycler_view);
        assertEquals("顺丰速运：SF5002", rowText(found, R.id.tvExpressCode));
        assertEquals(1, rows(found));
        // rebuilt from saved state (rotation, or the process restored in the background)
        screen.recreate();
        RecyclerView again = screen.get().findViewById(R.id.recycler_view);
        assertEquals("顺丰速运：SF5002", rowText(again, R.id.tvExpressCode));
        assertEquals(1, rows(again));
    }

    @Test
    public void filterByUnpaidListsOnlyUnpaidOrders() throws Exception {
        addSend("SF6001", "李四", 1, 4);
        addSend("SF6002", "王五", 1, 5);
        openSendTab(0);
        ((Toolbar) sendTab.getView().findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(R.id.action_choose, 0);
        ScreenChooseActivity choose = startNext(ScreenChooseActivity.class);
        assertEquals("选择添加时间", text(choose.getWindow().getDecorView(), R.id.tvTimeTitle));
        choose.findViewById(R.id.tvPayStatus).performClick();
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the item view that the adapter builds, with 2 passed as both the position and the
        // id.
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
        choose.findViewById(R.id.tvConfirm).performClick();
        back(main, choose);
        SendOutSearchActivity screen = startNext(SendOutSearchActivity.class);
        RecyclerView found = screen.findViewById(R.id.recycler_view);
        assertEquals("顺丰速运：SF6002", rowText(found, R.id.tvExpressCode));
        assertEquals(1, rows(found));
    }

    @Test
    public void failedRefreshStopsTheSpinner() throws Exception {
        addSend("SF1201", "李四", 1, 4);
        openSendTab(0);
        rowText(list(0), R.id.tvSender);
        SwipeRefreshLayout swipe = sendTab.getChildFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.swipe_refresh_layout);
        pullOffline(swipe);
        assertFalse(swipe.isRefreshing());
    }
}
