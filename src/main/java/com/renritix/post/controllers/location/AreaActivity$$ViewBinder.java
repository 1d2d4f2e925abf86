/*
 * Binds AreaActivity's toolbar, list and empty-state text view fields to its layout views through
 * ButterKnife, and clears them again on unbind.
 */
package com.renritix.post.controllers.location;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerView;

public class AreaActivity$$ViewBinder<T extends AreaActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A missing id makes findRequiredView fail with the quoted field description; castView
        // then gives the found view the field's type.
        View view;
        view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the activity drop its references to the views.
        target.toolbar = null;
        target.recyclerView = null;
        target.emptyView = null;
    }
}
