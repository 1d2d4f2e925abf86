/*
 * A PopupWindow subclass whose single constructor passes the content view, size and focusability
 * unchanged to PopupWindow.
 */
package com.renritix.post.controllers;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 隐私协议弹窗
 */
public class MyPopwindow extends PopupWindow {

    public MyPopwindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
