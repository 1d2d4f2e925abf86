/*
 * Acts as the launch screen. It shows a launch image, and on each window focus change it either
 * shows a privacy agreement popup or, once the agreement is accepted, switches to LoginActivity
 * two seconds later. The accepted state is stored in Pref under "isShowPrivacyDialog" and is
 * written only by the popup's OK button. Declining finishes the activity; accepting saves the flag
 * and schedules the login. The loginScheduled guard in gotoLoginDelayed means repeated focus
 * changes start the login only once.
 */
package com.renritix.post.controllers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.controllers.home.WebViewActivity;
import com.renritix.post.controllers.member.LoginActivity;
import com.renritix.post.utils.Pref;

public class MainActivity extends YCBaseFragmentActivity {

    private SimpleDraweeView launchImage;
    /**
     * Created on the first showPrivacyPopup call and reused afterwards, so its text, span and
     * button listeners are set up only once.
     */
    private MyPopwindow popupWindow;
    private String privacyText = "";
    /**
     * Set by the first gotoLoginDelayed call and never reset, so every later call returns at once.
     */
    private boolean loginScheduled = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        launchImage = ((SimpleDraweeView) findViewById(R.id.ivLaunch));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // This check runs on every focus change, including gaining or losing focus;
        // gotoLoginDelayed schedules the login only once.
        if (!Pref.getBoolean("isShowPrivacyDialog", false,mContext)){
            showPrivacyPopup(launchImage);
        }else {
            gotoLoginDelayed();
        }
    }

    private void showPrivacyPopup(View clickView) {
        if(popupWindow==null){
            View contentView = getLayoutInflater().inflate(R.layout.pop_agrenment   , null, false);
            popupWindow = new MyPopwindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            TextView tv = (TextView) contentView.findViewById(R.id.tv_contexts);
            privacyText = "   欢迎使用星光驿站APP! 我们非常重视您的个人信息和隐私保护，在您使用“星光驿站”服务之前，请您务必审慎阅读《隐私政策》和《用户注册协议》，并充分理解协议条款内容。我们将严格按照您同意的各项条款使用您的个人信息，以便为您提供更好的服务。";
            SpannableStringBuilder ssb = new SpannableStringBuilder(privacyText);
            int    start =0;
            int    end =0;
            // start is the first 《 and end is one past the last 》, so a single span covers both
            // bracketed titles and the text between them.
            if (!TextUtils.isEmpty(privacyText)){
                start = privacyText.indexOf("《");
                end = privacyText.lastIndexOf("》")+1;
            }
            //点击事件
            ClickableSpan clickableSpan = new PolicyClickableSpan();
            ssb.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(ssb);

            contentView.findViewById(R.id.rl_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Full brightness is restored before finishing, so the dimmed window alpha
                    // does not remain on the window.
                    restoreBackground();
                    finish();
                }
            });
            contentView.findViewById(R.id.rl_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    restoreBackground();
                    // The flag is saved before scheduling, so later focus changes take the login
                    // branch instead of showing the popup again.
                    Pref.saveBoolean("isShowPrivacyDialog",true, mContext);

                    gotoLoginDelayed();
                }
            });
        }

        // Dims only when the popup is not already showing, because focus changes can call this
        // again while it is up.
        if (!popupWindow.isShowing()) {
            dimBackground();
        }
        popupWindow.showAtLocation(clickView, Gravity.CENTER_VERTICAL, 0, 0);

    }
    private void dimBackground() {
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Alpha 0.30 fades the whole activity window behind the popup; restoreBackground sets it
        // back to 1.
        params.alpha = 0.30f;
        getWindow().setAttributes(params);
    }

    private void restoreBackground() {
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

    private void gotoLoginDelayed() {
        if (loginScheduled) return;
        loginScheduled = true;
        // After 2000 ms this opens login with a fade and finishes this activity, so pressing back
        // does not return to the launch screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        }, 2000);

    }

    /**
     * Opens the privacy policy page in WebViewActivity when the bracketed titles are tapped, and
     * draws that text in blue with no underline.
     */
    private class PolicyClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            WebViewActivity.startInstance(mContext,"星光驿站","http://post.example/index.php/Publics/privacyPolicy");

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // 设置前景色
            ds.setColor(Color.BLUE);
            // 设置无下划线
            ds.setUnderlineText(false);
        }

    }

    @Override
    protected void bindParam(Bundle bundle) {

    }
}
