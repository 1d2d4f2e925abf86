/*
 * Binds SendOutSearchActivity's toolbar field to the tool_bar view with ButterKnife, failing with
 * the field description if the layout lacks that id, and clears the field again on unbind.
 */
package com.renritix.post.controllers.send;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.renritix.post.R;

public class SendOutSearchActivity$$ViewBinder<T extends com.renritix.post.controllers.send.SendOutSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
  }
}
