/*
 * Stores the Context given to onAttach in mContext, so subclasses can rely on it only after
 * attachment.
 */
package com.renritix.post.controllers.base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 所有Fragment的基类：提供mContext
 */
public class YCBaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
