/*
 * Wires WebViewActivity's toolbar, web view and progress bar fields to the views in its layout
 * through ButterKnife's finder, and clears them again on unbind.
 */
package com.renritix.post.controllers.home;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each view is required: findRequiredView fails with the quoted field description if the
        // id is absent, and castView converts the found view to the field's type.
        View view;
        view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = finder.castView(view, R.id.webView, "field 'webView'");
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the activity drop its references to the views.
        target.toolbar = null;
        target.webView = null;
        target.progressBar = null;
    }
}
