package com.renritix.post.controllers.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.renritix.post.R;
import com.renritix.post.controllers.user.freight.FreightManageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class MeMenuLinksTest extends SetupTestBase {

    @Test
    @Config(qualifiers = "h1000dp")
    public void meMenuEntriesOpenTheSetupScreens() throws Exception {
        storeLogin();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = host.findViewById(R.id.recycler_view);
        Class<?>[] screens = {ShelvesManageActivity.class, FreightManageActivity.class, SmsRuleActivity.class,
                SmsRechargeActivity.class, FeedbackActivity.class};
        for (int row = 1; row <= screens.length; row++) {
            menu.getChildAt(row).performClick();
            Intent link = shadowOf(host).getNextStartedActivity();
            assertEquals(screens[row - 1].getName(),
                    host.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        }
    }
}
