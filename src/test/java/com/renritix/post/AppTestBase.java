package com.renritix.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.renritix.post.models.Member;
import com.renritix.post.service.ICHttpManager.HttpServiceRequestCallBack;
import com.renritix.post.utils.StringUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import stubserver.StubServer;

/** Runs each test against a fresh server stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("post.api.url", "http://127.0.0.1:" + server.port() + "/");
        context = RuntimeEnvironment.getApplication();
        Field instance = Member.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // receivers of earlier tests' screens would otherwise still answer this test's broadcasts
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores the seed account as LoginActivity does after a successful login. */
    protected void storeLogin() throws Exception {
        JSONObject user = new JSONObject().put("user_id", 1).put("username", StartApp.USERNAME)
                .put("name", "星光驿站").put("mobile", "13800138000");
        Member.getInstance(context).saveMemberInfo(context, user, StringUtil.getMD5(StartApp.PASSWORD));
    }

    /** Runs the main looper, letting requests finish on their threads, until the condition holds. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Builds the activity the app started last, as Android would. */
    protected <T extends Activity> T startNext(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs one of the app's requests and returns the server's reply ({} when empty); a failure fails the test. */
    protected JSONObject call(Consumer<HttpServiceRequestCallBack> request) throws Exception {
        final Object[] reply = new Object[2];
        request.accept(new HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object content) {
                reply[0] = content == null ? new JSONObject() : content;
            }

            @Override
            public void onFailure(Object statusCode, Object content) {
                reply[1] = "request failed: " + content;
            }
        });
        waitUntil(() -> reply[0] != null || reply[1] != null);
        if (reply[1] != null) fail((String) reply[1]);
        return (JSONObject) reply[0];
    }

    /** After the page's view is recreated, one broadcast of the action still loads each list once. */
    protected void assertOneLoadPerBroadcastAfterViewRecreated(Fragment page, String action) throws Exception {
        int once = dialogsOfOneBroadcast(action);
        FragmentManager pages = page.getFragmentManager();
        pages.beginTransaction().detach(page).commitNow();
        pages.beginTransaction().attach(page).commitNow();
        assertEquals(once, dialogsOfOneBroadcast(action));
    }

    /** Progress dialogs that one broadcast shows: the empty lists show one per load. */
    private int dialogsOfOneBroadcast(String action) throws Exception {
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        int shown = ShadowDialog.getShownDialogs().size();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getShownDialogs().size() - shown;
    }

    /** Presses the positive button of the dialog on screen. */
    protected static void confirmDialog() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Pulls a list down as the user does: the spinner shows and the list's refresh runs. */
    protected static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
