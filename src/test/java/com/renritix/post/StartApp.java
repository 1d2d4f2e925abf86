/*
 * A Robolectric run that plays the app for a set time and reports what ends up on screen. start
 * drives everything. For each 100 ms of looper time, it launches in order every activity the app
 * has started since the last step and appends each controller to activities. focusTop then hands
 * window focus to the newest activity still alive. After the loop, every sized root window is
 * drawn onto one bitmap and has its texts printed, the PNG is saved and the server stops.
 */
package com.renritix.post;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The host's part of a start: Robolectric stands in for the device. It runs the server stand-in on
 * this machine, creates the Application from the manifest, launches the MAIN/LAUNCHER activity,
 * runs the main looper for a while (starting each activity the app asks for), then writes a PNG of
 * the screen and prints the top activity and its visible texts.
 * mvn -q test -Dtest=StartApp [-Dpost.seconds=10] [-Dpost.screenshot=target/screen.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Seed account credentials; AppTestBase.storeLogin saves this user name and the MD5 of the
     * password as a logged-in member.
     */
    static final String USERNAME = "station";
    static final String PASSWORD = "123456";

    /**
     * Controllers in launch order; the last one still running counts as the top activity.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * The controller that currently holds window focus, or null when none does.
     */
    private ActivityController<? extends Activity> focused;

    @Test
    public void start() throws Exception {
        // A post.port of 0 lets the server take any free port; the port actually bound then goes
        // into post.api.url for the app to read.
        StubServer server = StubServer.start(Integer.getInteger("post.port", 0));
        System.setProperty("post.api.url", "http://127.0.0.1:" + server.port() + "/");
        Application app = RuntimeEnvironment.getApplication();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        focusTop();
        // Ten 100 ms steps for each second of looper time, e.g. the default 10 gives 100 steps.
        int steps = Integer.getInteger("post.seconds", 10) * 10;
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A real sleep lets request threads progress, since idling the looper only advances
            // simulated time.
            Thread.sleep(20);
            Intent next;
            // getNextStartedActivity removes each intent it returns, so this loop drains the queue
            // and launches each activity once.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                launch(next);
            }
            focusTop();
        }
        System.out.println("Activity: " + (focused == null ? "none" : focused.get().getClass().getName()));
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        Bitmap screen = null;
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            // Windows that are not laid out yet have no size and are skipped.
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                continue;
            }
            if (screen == null) {
                // The first sized window fixes the bitmap size, and later windows such as dialogs
                // are drawn over it from the top-left corner.
                screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(screen));
            printTexts(root);
        }
        if (screen != null) {
            String file = System.getProperty("post.screenshot", "target/screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file);
        }
        server.stop();
    }

    private void launch(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        // Implicit intents such as the launcher's are resolved to a concrete activity class
        // through the package manager.
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("No activity for " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        // setup() takes the new activity through create, start and resume until it is visible.
        activities.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** Gives window focus to the top activity that is still running, as the window manager does. */
    private void focusTop() {
        ActivityController<? extends Activity> top = null;
        for (ActivityController<? extends Activity> controller : activities) {
            // Later entries overwrite top, so the newest unfinished activity wins.
            if (!controller.get().isFinishing() && !controller.get().isDestroyed()) {
                top = controller;
            }
        }
        if (top != focused) {
            // A destroyed activity is not sent a focus-loss event.
            if (focused != null && !focused.get().isDestroyed()) {
                focused.windowFocusChanged(false);
            }
            focused = top;
            if (top != null) {
                top.windowFocusChanged(true);
            }
        }
    }

    private static void printTexts(View view) {
        // Views that are not visible are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
