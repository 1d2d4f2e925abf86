package com.renritix.post.controllers.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renritix.post.AppTestBase;
import com.renritix.post.R;
import com.renritix.post.controllers.MainTabActivity;
import com.renritix.post.controllers.user.freight.FreightManageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// tall enough for the header and every menu row
@Config(qualifiers = "h1000dp")
public class UserCenterFragmentTest extends AppTestBase {

    /** Opens the main screen on the "me" tab and gives its list (row 0 is the header). */
    private RecyclerView openMeTab() throws Exception {
        storeLogin();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.alphaIndicator)).getChildAt(3).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
        UserCenterFragment me = (UserCenterFragment) pager.getAdapter().instantiateItem(pager, 3);
        RecyclerView list = (RecyclerView) me.getView().findViewById(R.id.recycler_view);
        waitUntil(() -> list.findViewHolderForAdapterPosition(6) != null);
        return list;
    }

    private String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void menuRowsOpenTheStationSetupScreens() throws Exception {
        RecyclerView list = openMeTab();
        Class<?>[] screens = {ShelvesManageActivity.class, FreightManageActivity.class, SmsRuleActivity.class,
                SmsRechargeActivity.class, FeedbackActivity.class};
        Intent intent = null;
        for (int row = 1; row <= screens.length; row++) {
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(text(list, row, R.id.tvTitle), screens[row - 1].getName(),
                    context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        assertEquals(false, feedback.isFinishing());
    }

    @Test
    public void recreatedViewListsTheMenuOnce() throws Exception {
        RecyclerView list = openMeTab();
        ViewPager pager = (ViewPager) list.getRootView().findViewById(R.id.mViewPager);
        UserCenterFragment me = (UserCenterFragment) pager.getAdapter().instantiateItem(pager, 3);
        int rows = list.getAdapter().getItemCount();
        me.getFragmentManager().beginTransaction().detach(me).commitNow();
        me.getFragmentManager().beginTransaction().attach(me).commitNow();
        RecyclerView recreated = (RecyclerView) me.getView().findViewById(R.id.recycler_view);
        assertEquals(rows, recreated.getAdapter().getItemCount());
    }

    @Test
    public void smsBalanceHeaderShowsTheServerCount() throws Exception {
        RecyclerView list = openMeTab();
        waitUntil(() -> text(list, 0, R.id.tvSmsCount).equals("剩余短信 100"));
        assertEquals("发送总量 0", text(list, 0, R.id.tvSentCount));
        assertEquals("station", text(list, 0, R.id.tvName));
    }
}
