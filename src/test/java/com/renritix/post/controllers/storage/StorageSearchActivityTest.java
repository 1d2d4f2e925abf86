/*
 * Checks how the storage search screen finds parcels. It covers a typed keyword, a code returned
 * by the QR scanner, and a check-in date range chosen on the filter screen. It also checks that
 * the search survives recreation. Every test logs in, seeds three parcels and reads the results
 * through found(), which joins the listed tracking numbers. Each started screen is then built from
 * the intent the previous one started, and results are passed back as Android would.
 */
package com.renritix.post.controllers.storage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.renritix.post.R;
import com.renritix.post.controllers.ScreenChooseActivity;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import zxing.QRCodeScanActivity;

public class StorageSearchActivityTest extends StorageTestBase {

    /** The tracking numbers the search screen lists. */
    private String found(StorageSearchActivity search) throws Exception {
        loaded();
        StorageStatusListFragment list = (StorageStatusListFragment)
                search.getSupportFragmentManager().findFragmentById(R.id.lyFragment);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < ((ICRecyclerAdapter) list.recyclerView.getAdapter()).getBasicItemCount(); i++) {
            String code = ((TextView) row(list.recyclerView, i).itemView.findViewById(R.id.tvExpressCode)).getText().toString();
            out.append(out.length() == 0 ? "" : ",").append(code.substring(code.indexOf('：') + 1));
        }
        return out.toString();
    }

    @Test
    public void searchByKeywordAndByScannedCode() throws Exception {
        storeLogin();
        seedThreeStatuses();
        StorageListMainFragment tab = openStorageTab();
        EditText box = tab.getView().findViewById(R.id.edtSearch);
        box.setText("李四");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("SF1", found(startNext(StorageSearchActivity.class)));

        // The permissions are granted before the touch, so the scanner can be started without a
        // permission request getting in the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An ACTION_UP two pixels in from the box's right edge is taken as a tap on the scan
        // control and starts the QR scanner for a result.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, box.getWidth() - 2, 5, 0));
        Activity main = tab.getActivity();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(QRCodeScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's result comes back under the "result" extra, and the search for SF2 follows
        // from it.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "SF2"));
        assertEquals("SF2", found(startNext(StorageSearchActivity.class)));
    }

    /**
     * Sets the picker to the given day and presses OK, then runs the main looper so that the
     * posted date callbacks update the field.
     */
    private static void pickDate(TextView field, Calendar day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filterByCheckInDate() throws Exception {
        storeLogin();
        seedThreeStatuses();
        StorageListMainFragment tab = openStorageTab();
        Activity main = tab.getActivity();
        ((Toolbar) tab.getView().findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(R.id.action_choose, 0);
        ScreenChooseActivity choose = openForResult(main, ScreenChooseActivity.class);
        assertEquals("选择入库时间", ((TextView) choose.findViewById(R.id.tvTimeTitle)).getText().toString());

        Calendar today = Calendar.getInstance();
        TextView start = choose.findViewById(R.id.tvStarTime);
        pickDate(start, today);
        pickDate(choose.findViewById(R.id.tvEndTime), today);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()), start.getText().toString());
        choose.findViewById(R.id.tvConfirm).performClick();
        deliver(main, choose);
        assertEquals("SF2,SF1,SF0", found(startNext(StorageSearchActivity.class)));
    }

    @Test
    public void searchFilterSurvivesRecreation() throws Exception {
        storeLogin();
        seedThreeStatuses();
        Intent intent = new Intent(context, StorageSearchActivity.class)
                .putExtra("searchParams", "{\"keyword\":\"王五\"}").putExtra("keyword", "王五");
        ActivityController<StorageSearchActivity> controller = Robolectric.buildActivity(StorageSearchActivity.class, intent).setup();
        assertEquals("SF2", found(controller.get()));
        controller.recreate();
        assertEquals("SF2", found(controller.get()));
    }
}
