/*
 * Callback with one method, onDrawableClick, that takes no arguments and returns nothing.
 */
package com.renritix.post.controllers.base;

/**
 * 点击输入框右侧图标的回调
 */
public interface DrawableClickListener {
    void onDrawableClick();
}
