/*
 * Binds a location list row's title text view to the holder's tvTitle field through ButterKnife,
 * failing if the row layout lacks that id, and nulls it on unbind.
 */
package com.renritix.post.controllers.location;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class AreaActivity$UUListAdapter$ItemViewHolder$$ViewBinder<T extends AreaActivity.UUListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvListItemLocation, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvListItemLocation, "field 'tvTitle'");
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
    }
}
