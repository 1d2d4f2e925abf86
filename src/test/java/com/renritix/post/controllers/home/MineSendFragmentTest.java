/*
 * Checks the home tab's second page, the list of send records. Its rows show carrier, number and
 * address and open the detail screen, a failed pull-to-refresh stops the spinner, and the refresh
 * broadcast loads once after the fragment's view is recreated. openHomeTab builds MainTabActivity
 * and stores that page's fragment in mine, through which the tests reach it.
 */
package com.renritix.post.controllers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renritix.post.R;
import com.renritix.post.controllers.MainTabActivity;
import com.renritix.post.controllers.send.SendDetailMainActivity;
import com.renritix.post.controllers.send.SendTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MineSendFragmentTest extends SendTestBase {

    /**
     * Set by openHomeTab; stays null if no HomeFragment is among the activity's fragments.
     */
    private MineSendFragment mine;

    /** "My send records" is the second page of the home tab. */
    private RecyclerView openHomeTab() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            // Index 1 is the second child fragment of the home tab; the cast throws if that page
            // is anything else.
            if (home instanceof HomeFragment) mine = (MineSendFragment) home.getChildFragmentManager().getFragments().get(1);
        }
        return mine.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void listsTheSendsAndOpensTheirDetail() throws Exception {
        // The record is added before the tab opens, so the first load already returns it.
        addSend("SF1101", "李四", 1, 4);
        RecyclerView list = openHomeTab();
        assertEquals("顺丰速运：SF1101", rowText(list, R.id.tvExpressCode));
        assertEquals("北京 北京市 朝阳区建国路1号", rowText(list, R.id.tvAddress));
        // Clicks in the first row to open its detail.
        clickInRow(list, 0, 0);
        SendDetailMainActivity detail = startNext(SendDetailMainActivity.class);
        TextView number = detail.findViewById(R.id.tvOrderNum);
        // The detail screen loads its data after opening, so the number is awaited.
        waitUntil(() -> number.getText().toString().equals("运单号：SF1101"));
    }

    @Test
    public void failedRefreshStopsTheSpinner() throws Exception {
        addSend("SF1102", "李四", 1, 4);
        // Reading a row's text first makes sure the list has loaded before the failed refresh is
        // tried.
        rowText(openHomeTab(), R.id.tvTime);
        SwipeRefreshLayout swipe = mine.getView().findViewById(R.id.swipe_refresh_layout);
        // A pull made while offline must end with the spinner off.
        pullOffline(swipe);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void refreshBroadcastAfterTheViewIsRecreatedLoadsOnce() throws Exception {
        openHomeTab();
        assertOneLoadPerBroadcastAfterViewRecreated(mine, "MINE.SEND.LIST.REFRESH");
    }
}
