/*
 * Opens the first row of each status page on the storage tab in turn and checks that the detail
 * screen matches the status. It checks the title, the fields filled from the seeded parcel, and
 * the action buttons that are hidden. The tests rely on StorageTestBase to log in, seed one parcel
 * per status and open the tab.
 */
package com.renritix.post.controllers.storage;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.renritix.post.R;

import org.junit.Test;

public class StorageDetailMainActivityTest extends StorageTestBase {

    /**
     * Reads the text of a view on the detail screen by its id.
     */
    private static String text(StorageDetailMainActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Taps the first row of the page for the given status. It then takes the started detail screen
     * and waits for loading to finish before the fields are read.
     */
    private StorageDetailMainActivity openRow(StorageListMainFragment tab, int status) throws Exception {
        row(page(tab, status).recyclerView, 0).itemView.performClick();
        StorageDetailMainActivity detail = startNext(StorageDetailMainActivity.class);
        loaded();
        return detail;
    }

    @Test
    public void detailOfEachStatus() throws Exception {
        storeLogin();
        seedThreeStatuses();
        StorageListMainFragment tab = openStorageTab();

        // Status 0 is the arrived page: its detail shows the rack and grid of the seeded parcel
        // and no delete button.
        StorageDetailMainActivity arrived = openRow(tab, 0);
        assertEquals("已到站详情", arrived.getSupportActionBar().getTitle());
        assertEquals("运单号：SF0", text(arrived, R.id.tvOrderNum));
        assertEquals("物流公司：顺丰速运", text(arrived, R.id.tvExpressName));
        assertEquals("13600000000", text(arrived, R.id.tvMobile));
        assertEquals("货架：A架", text(arrived, R.id.tvShelves));
        assertEquals("格子：1", text(arrived, R.id.tvGrid));
        assertEquals(View.GONE, arrived.findViewById(R.id.btnDelete).getVisibility());

        StorageDetailMainActivity taken = openRow(tab, 1);
        assertEquals("已提货详情", taken.getSupportActionBar().getTitle());
        assertEquals("运单号：SF1", text(taken, R.id.tvOrderNum));
        // Only the leading "20" of the year is checked, because the pickup time depends on when
        // the test runs.
        assertEquals(true, text(taken, R.id.tvTakeGoodsTime).startsWith("提货时间：20"));
        assertEquals(View.GONE, taken.findViewById(R.id.tvReplaceTaker).getVisibility()); // self pickup
        assertEquals(View.GONE, taken.findViewById(R.id.btnTakeGoods).getVisibility());

        // Status 2 is the refused page: it shows the refusal reason and hides the refuse button.
        StorageDetailMainActivity refused = openRow(tab, 2);
        assertEquals("已拒收详情", refused.getSupportActionBar().getTitle());
        assertEquals("拒收原因：破损", text(refused, R.id.tvWhyRejection));
        assertEquals(View.GONE, refused.findViewById(R.id.btnRejection).getVisibility());
    }
}
