package com.renritix.post.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.renritix.post.AppTestBase;
import com.renritix.post.R;
import com.renritix.post.controllers.home.HomeFragment;
import com.renritix.post.controllers.send.SendMainFragment;
import com.renritix.post.controllers.storage.StorageListMainFragment;
import com.renritix.post.controllers.user.UserCenterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainTabActivityTest extends AppTestBase {

    @Test
    public void eachTabButtonShowsItsPage() throws Exception {
        storeLogin();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.alphaIndicator);
        Class<?>[] pages = {HomeFragment.class, SendMainFragment.class, StorageListMainFragment.class,
                UserCenterFragment.class};
        for (int i : new int[]{3, 1, 2, 0}) {
            tabs.getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertEquals(pages[i], page.getClass());
            assertTrue(page.isAdded() && page.getView() != null);
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j, tabs.getChildAt(j).isSelected());
            }
        }
    }
}
