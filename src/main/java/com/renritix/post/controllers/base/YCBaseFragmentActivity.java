/*
 * Base activity that sets mContext and passes the launch extras to the subclass's bindParam inside
 * super.onCreate, so subclasses must call super.onCreate before using either. When pressBackToExit
 * is on, it intercepts back presses and requires a second press within two seconds.
 */
package com.renritix.post.controllers.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * 所有页面的基类：提供mContext，并在子类的onCreate主体之前把启动Intent的extras交给bindParam
 */
public abstract class YCBaseFragmentActivity extends AppCompatActivity {

    protected Context mContext;
    private boolean pressBackToExit = false;
    private long lastBackPressedTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        bindParam(getIntent().getExtras());
    }

    /**
     * 读取启动参数（Intent的extras，可能为null）
     */
    protected abstract void bindParam(Bundle bundle);

    /**
     * 设置为true时，两秒内连按两次返回键才退出
     */
    protected void setPressBackToExit(boolean pressBackToExit) {
        this.pressBackToExit = pressBackToExit;
    }

    @Override
    public void onBackPressed() {
        // Example: with pressBackToExit on, a press at t=10000 ms is 10000 after the initial 0, so
        // it only toasts and records the time. A press at t=11500 is 1500 later, which is not over
        // 2000, so the activity goes back.
        if (pressBackToExit && System.currentTimeMillis() - lastBackPressedTime > 2000) {
            lastBackPressedTime = System.currentTimeMillis();
            Toast.makeText(mContext, "再按一次退出", Toast.LENGTH_SHORT).show();
            return;
        }
        super.onBackPressed();
    }
}
