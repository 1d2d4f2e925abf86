/*
 * A focusable popup showing a given view at a fixed size, plus a callback type that reports the
 * position of the chosen share item.
 */
package com.renritix.post.share;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 分享弹窗
 */
public class SharePopupWindow extends PopupWindow {

    public interface ShareCallback {
        void onSelectedShareItem(SharePopupWindow sharePopupWindow, int position);
    }

    public SharePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
    }
}
