/*
 * Checks the storage tab's list of the station's own check-ins. Two records appear newest first
 * with carrier, number and rack text, a tap opens that record's detail, and the refresh broadcast
 * loads the list only once after the fragment's view is rebuilt.
 */
package com.renritix.post.controllers.home;

import static org.junit.Assert.assertEquals;


import android.view.View;
import android.widget.TextView;

import com.renritix.post.R;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.renritix.post.controllers.storage.StorageDetailMainActivity;
import com.renritix.post.controllers.storage.StorageTestBase;

import org.junit.Test;

public class MineStoreFragmentTest extends StorageTestBase {

    @Test
    public void myCheckInsListNewestFirstAndOpenDetail() throws Exception {
        storeLogin();
        int rack = addRack("A架", 5);
        addRecord("SF1", "李四", "13600001234", rack);
        // Added after SF1, so SF2 is the newer record and must come first.
        addRecord("SF2", "王五", "13600005678", rack);
        MineStoreFragment mine = mineStore(openStorageTab().getActivity());
        // Both records are listed.
        assertEquals(2, ((ICRecyclerAdapter) mine.recyclerView.getAdapter()).getBasicItemCount());
        View first = row(mine.recyclerView, 0).itemView;
        assertEquals("顺丰速运：SF2", ((TextView) first.findViewById(R.id.tvExpressCode)).getText().toString());
        // The rack name and the record's grid are shown on one line.
        assertEquals("储存货架：A架 1格", ((TextView) first.findViewById(R.id.tvShelves)).getText().toString());
        first.performClick();
        StorageDetailMainActivity detail = startNext(StorageDetailMainActivity.class);
        // Waits for the detail screen to finish loading before reading it.
        loaded();
        assertEquals("运单号：SF2", ((TextView) detail.findViewById(R.id.tvOrderNum)).getText().toString());
    }

    @Test
    public void refreshBroadcastAfterTheViewIsRecreatedLoadsOnce() throws Exception {
        storeLogin();
        MineStoreFragment mine = mineStore(openStorageTab().getActivity());
        // After the view is recreated, one broadcast on this action must give exactly one load.
        assertOneLoadPerBroadcastAfterViewRecreated(mine, "MINE.STORAGE.LIST.REFRESH");
    }
}
