/*
 * Shows a page from the app's own site in a WebView inside an activity, with a toolbar whose title
 * follows the page. The address comes from the "wap" extra or from a data URI whose host is "wap",
 * and is dropped unless it starts with SITE_URL. Before loading, the logged-in member's user id is
 * appended to it. initWebView must run before the first load: it sets the user agent, adds a
 * JavaScript bridge that receives the share image, title and subtitle from page meta tags after
 * each page finishes, and adds a client that sends every link to the app, to this WebView or to
 * another activity.
 */
package com.renritix.post.controllers.home;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.models.Member;
import com.renritix.post.share.SharePopupWindow;
import com.renritix.post.utils.SystemUtil;
import com.renritix.post.utils.Utils;

public class WebViewActivity extends YCBaseFragmentActivity implements SharePopupWindow.ShareCallback {
    /** The station's own site; only addresses under it are loaded. */
    private static final String SITE_URL = "http://post.example/";
    /**
     * Address to load: set by bindParam or loadUrl and possibly extended by appendUserId, and null
     * when absent or outside SITE_URL.
     */
    String url;
    String defaultTitle;
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    /**
     * Set from the address in bindParam; either flag makes onCreate close the activity at once for
     * a member who is not logged in.
     */
    private boolean isLotteryPage = false;
    private boolean isCreditIntroPage = false;
    private ProgressDialog progressDialog;


    /**
     * The title extra is only added when non-null, and then no default title is set. The address
     * is always added, even when null, and a null address later makes onCreate finish.
     */
    public static void startInstance(Context context, String title, String wapUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (title != null)
            intent.putExtra("defaultTitle", title);
        intent.putExtra("wap", wapUrl);
        context.startActivity(intent);

    }

    @Override
    protected void bindParam(Bundle bundle) {
        // Extras are read first; a data URI with host "wap" then overrides the address with the
        // URI's whole query part.
        if (getIntent().hasExtra("wap"))
            url = getIntent().getStringExtra("wap");
        if (getIntent().hasExtra("defaultTitle"))
            defaultTitle = getIntent().getStringExtra("defaultTitle");
        Uri uri = getIntent().getData();
        if (uri != null)
            if ("wap".equals(uri.getHost()))
                url = uri.getQuery();
        // The prefix check comes after both sources, so neither the extra nor the URI gets past
        // it; a rejected address becomes null and onCreate then finishes.
        if (url != null && !url.startsWith(SITE_URL))
            url = null;

        // These are substring tests on the whole address, so the words may match in the path or in
        // the query.
        isLotteryPage = url != null && url.contains("Lottery");
        isCreditIntroPage = url != null && url.contains("credit_intro");
    }

    @Override
    public void onSelectedShareItem(SharePopupWindow sharePopupWindow, int position) {

    }

    /**
     * Replaces the current address, appends the user id and loads it. It must be called with a
     * non-null address after onCreate has bound webView.
     */
    public void loadUrl(String wapUrl) {
        this.url = wapUrl;
        appendUserId();
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        // Views must be bound before the toolbar is used as the action bar.
        ButterKnife.bind(WebViewActivity.this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (getSupportActionBar() != null) {
            if (defaultTitle != null) getSupportActionBar().setTitle(defaultTitle);
        }

        // Skipped for a null address because appendUserId reads url.
        if (url != null) {
            appendUserId();
        }


        // && binds tighter than ||, so the page closes when there is no address, or when it is a
        // lottery or credit intro page and nobody is logged in.
        if (url == null || (isLotteryPage || isCreditIntroPage )&& !Member.getInstance(mContext).isLogin()) {
            finish();
        } else {
            initWebView();
            webView.loadUrl(url);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks through the WebView's history and only leaves the activity when there
        // is nothing left to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        if (progressDialog != null) progressDialog.dismiss();
        super.onResume();
    }

    /**
     * Adds the logged-in member's user_id as a query parameter unless the address already contains
     * user_id anywhere. For example, with id 42, ".../a" becomes ".../a?user_id=42" and
     * ".../a?x=1" becomes ".../a?x=1&user_id=42". Does nothing when no one is logged in.
     */
    private void appendUserId() {
        if (Member.getInstance(mContext).isLogin()) {
            if (!url.contains("user_id")) {
                if (url.contains("?")) {
                    url = url + "&user_id=" + Member.getInstance(mContext).userId;
                } else {
                    url = url + "?user_id=" + Member.getInstance(mContext).userId;
                }
            }
        }
    }

    /**
     * Written by the JavaScript bridge from the page's share meta tags.
     */
    private String shareImage;
    private String shareTitle;
    private String shareSubtitle;

    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {

        // The user agent becomes the formatted app agent, then "UserID/" plus the member's id,
        // then the WebView's default agent, all joined by commas; for example, with id 42 it is
        // "<app agent>,UserID/42,<default agent>".
        String webAgentStr = String.format(getString(R.string.webAgent), Utils.getVersionName(mContext));
        String userAgentStr = "UserID/" + Member.getInstance(mContext).userId;
        String newAgent = TextUtils.join(",", new String[]{webAgentStr, userAgentStr});
        String agent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(newAgent + "," + agent);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        // Pages reach the bridge as window.jsInterface; onPageFinished builds its scripts with the
        // same name.
        final String jsInterfaceName = "jsInterface";
        // Bridge methods are called from page JavaScript on a thread other than the UI thread.
        webView.addJavascriptInterface(new GetShareInfoInterface() {
            @Override
            @JavascriptInterface
            public void onGetShareImage(String s) {
                shareImage = s;

            }

            @Override
            @JavascriptInterface
            public void onGetShareSubtitle(String s) {
                shareSubtitle = s;
            }

            @Override
            @JavascriptInterface
            public void onGetShareTitle(String s) {
                shareTitle = s;
                // A new title asks the activity to rebuild its options menu.
                WebViewActivity.this.invalidateOptionsMenu();
            }
        }, jsInterfaceName);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // Below 100 the bar is shown. At 100 it is hidden after a 300 ms delay, so the
                // full bar stays visible briefly.
                if (newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 300);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the default title once it arrives.
                if (WebViewActivity.this.getSupportActionBar()!= null)
                    WebViewActivity.this.getSupportActionBar().setTitle(title);
            }
        };
        webView.setWebChromeClient(webChromeClient);

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                // Ask the page to report its share meta tags back through the JS interface
                String[] genShareInfoScripts = new String[]{"onGetShareImage,shareImagePath", "onGetShareTitle,shareTitle", "onGetShareSubtitle,shareSubtitle"};
                // Each entry is "bridgeMethod,metaName". For example, "onGetShareTitle,shareTitle"
                // runs javascript:window.jsInterface.onGetShareTitle(...) with the content of the
                // meta tag named shareTitle. If a page lacks the tag, querySelector yields null,
                // the script fails in the page and that callback is not made.
                for (String str : genShareInfoScripts) {
                    String[] sp1 = str.split(",");
                    view.loadUrl(String.format("javascript:window.%s.%s(document.querySelector('meta[name=\"%s\"]').getAttribute('content'));", jsInterfaceName, sp1[0], sp1[1]));
                }


                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
            }

            // Every path returns true, so the WebView never navigates by itself; each branch
            // decides where the link goes.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("getRecommendGoodsDetail")) {
                    String[] sp1 = url.split("[?]");
                    String newUrl = url.replace(sp1[0], "uupost://goodsDetail");
                    SystemUtil.openUrl(mContext, newUrl);

                } else if (url.contains("uupost://")) {
                    SystemUtil.openUrl(mContext, url);
                } else if (URLUtil.isNetworkUrl(url)) {
                    // http and https links are loaded in this same WebView.
                    webView.loadUrl(url);
                } else {
                    // Other schemes are parsed as intent URIs. The browsable category and the
                    // cleared component and selector limit the target to activities that accept
                    // browsable links by action and data. Parse or start failures are only
                    // printed.
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        WebViewActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }


        };
        webView.setWebViewClient(webViewClient);
    }


    /**
     * Bridge contract with one callback per share meta tag, each taking that tag's content.
     */
    public interface GetShareInfoInterface {
        void onGetShareImage(String shareImagePath);

        void onGetShareTitle(String shareTitle);

        void onGetShareSubtitle(String shareSubtitle);
    }
}
