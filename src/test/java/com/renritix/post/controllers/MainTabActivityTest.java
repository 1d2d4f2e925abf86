/*
 * Checks MainTabActivity's bottom tabs with a stored login. Each tab button must show its fragment
 * in the ViewPager and be the only tab selected. The "me" tab must still load the user's data
 * after the activity is recreated.
 */
package com.renritix.post.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renritix.post.AppTestBase;
import com.renritix.post.R;
import com.renritix.post.controllers.home.HomeFragment;
import com.renritix.post.controllers.send.SendMainFragment;
import com.renritix.post.controllers.storage.StorageListMainFragment;
import com.renritix.post.controllers.user.UserCenterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainTabActivityTest extends AppTestBase {

    @Test
    public void eachTabButtonShowsItsPage() throws Exception {
        storeLogin();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.alphaIndicator);
        // The expected fragment class for each pager position, 0 to 3.
        Class<?>[] pages = {HomeFragment.class, SendMainFragment.class, StorageListMainFragment.class,
                UserCenterFragment.class};
        // Tapping out of order means each switch starts from a different tab, not just the next
        // one along.
        for (int i : new int[]{3, 1, 2, 0}) {
            tabs.getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
            // Asks the adapter for the page at position i to check its type and that its view
            // exists.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertEquals(pages[i], page.getClass());
            assertTrue(page.isAdded() && page.getView() != null);
            // Exactly the tapped tab must be selected; every other tab must not be.
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j, tabs.getChildAt(j).isSelected());
            }
        }
    }

    @Test
    public void meTabLoadsTheUserAfterTheScreenIsRecreated() throws Exception {
        storeLogin();
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        // recreate rebuilds the activity and its fragments as after a configuration change, which
        // is the case under test.
        MainTabActivity main = controller.recreate().get();
        ((ViewGroup) main.findViewById(R.id.alphaIndicator)).getChildAt(3).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
        Fragment me = (Fragment) pager.getAdapter().instantiateItem(pager, 3);
        RecyclerView list = (RecyclerView) me.getView().findViewById(R.id.recycler_view);
        // Polls up to 1000 times, 10 ms apart, until the first row shows the SMS count from the
        // user data the server returns.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null && ((TextView) list
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvSmsCount)).getText()
                .toString().equals("剩余短信 100"));
    }
}
