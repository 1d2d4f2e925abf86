/*
 * Robolectric tests of the start flow. They cover MainActivity's privacy popup and what declining
 * or accepting it does now and on the next launch. They also cover how WebViewActivity handles the
 * policy link, deep links and loadUrl. Popups are told apart by identity through the shadow's
 * latest popup, and started activities are read one at a time from the application shadow's queue.
 * Each test runs against AppTestBase's fresh server with the member singleton cleared.
 */
package com.renritix.post.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renritix.post.AppTestBase;
import com.renritix.post.R;
import com.renritix.post.controllers.home.WebViewActivity;
import com.renritix.post.controllers.member.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class LaunchTest extends AppTestBase {

    /**
     * setup runs the lifecycle until the screen is visible; window focus is then delivered by
     * hand, as a device would give it.
     */
    private ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().onWindowFocusChanged(true);
        return controller;
    }

    private PopupWindow privacyPopup() {
        // Only the most recent popup is returned, so tests compare identities to see whether a new
        // one appeared.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void firstLaunchShowsPrivacyPopup() {
        launch();
        PopupWindow popup = privacyPopup();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        TextView text = popup.getContentView().findViewById(R.id.tv_contexts);
        assertTrue(text.getText().toString().contains("《隐私政策》"));
    }

    @Test
    public void decliningFinishesAndAsksAgainNextLaunch() {
        ActivityController<MainActivity> first = launch();
        // Tapping the decline button must finish the screen.
        privacyPopup().getContentView().findViewById(R.id.rl_no).performClick();
        assertTrue(first.get().isFinishing());

        // Kept to prove that the next launch shows a fresh popup, which means a decline is not
        // remembered.
        PopupWindow declined = privacyPopup();
        launch();
        assertTrue(privacyPopup() != declined && privacyPopup().isShowing());
    }

    @Test
    public void acceptingOpensLoginExactlyOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = launch();
        View ok = privacyPopup().getContentView().findViewById(R.id.rl_ok);
        ok.performClick();
        // focus changes while the popup closes and while Login takes over
        controller.get().onWindowFocusChanged(true);
        controller.get().onWindowFocusChanged(false);
        // Three seconds of looper time let any delayed work after accepting run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.get().onWindowFocusChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The first started activity must be Login, and the queue must then be empty, proving the
        // repeated focus events did not start it twice.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(controller.get().isFinishing());

        // the choice is kept: the next launch goes to login without the popup
        PopupWindow accepted = privacyPopup();
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The same latest popup, not showing, means this launch created no popup.
        assertTrue(privacyPopup() == accepted && !accepted.isShowing());
        // This time Login is started without going through the popup.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void policyLinkOpensThePrivacyPage() {
        launch();
        TextView text = privacyPopup().getContentView().findViewById(R.id.tv_contexts);
        Spanned spanned = (Spanned) text.getText();
        // The first clickable span in the popup text is taken as the policy link.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is built into a real page so the test can read what its WebView
        // loaded.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("http://post.example/index.php/Publics/privacyPolicy", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void deepLinkOpensOnlyTheStationsOwnPages() {
        // The page address is carried as the whole query of the app's own deep-link scheme.
        Intent own = new Intent(Intent.ACTION_VIEW, Uri.parse("uupost://wap?http://post.example/index.php/Publics/privacyPolicy"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, own).setup().get();
        assertFalse(page.isFinishing());
        assertEquals("http://post.example/index.php/Publics/privacyPolicy", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("uupost://wap?http://other.example/page"));
        page = Robolectric.buildActivity(WebViewActivity.class, other).setup().get();
        // A link to another host finishes the page without loading anything.
        assertTrue(page.isFinishing());
        assertNull(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void loadUrlLoadsThePageWithTheUserId() throws Exception {
        // storeLogin saves user_id 1, which loadUrl is expected to append as a query parameter.
        storeLogin();
        Intent intent = new Intent().putExtra("wap", "http://post.example/index.php/Publics/privacyPolicy");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        page.loadUrl("http://post.example/index.php/Publics/help");
        assertEquals("http://post.example/index.php/Publics/help?user_id=1", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
