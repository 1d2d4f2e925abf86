package com.renritix.post.controllers.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renritix.post.AppTestBase;
import com.renritix.post.R;
import com.renritix.post.service.ICHttpManager.HttpServiceRequestCallBack;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Consumer;

/** Helpers of the station-setup screen tests ("me" menu). */
public abstract class SetupTestBase extends AppTestBase {

    /** Every text shown under the view, one a line (list rows included). */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Pulls a list down as the user does: the spinner shows and the list's refresh runs. */
    protected static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Presses the positive button of the dialog on screen. */
    protected static void confirmDialog() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Types the six prices of a freight form: first weight, its price and discount price, then the same for additional weight. */
    protected static void fillPrices(Activity form, String... values) {
        int[] ids = {R.id.edtFirstWeight, R.id.edtFirstWeightPrice, R.id.edtFirstWeightDiscountPrice,
                R.id.edtLastWeight, R.id.edtLastWeighPrice, R.id.edtLastWeightDiscountPrice};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    /** Deletes every row of a setup list (delete mode, select all), and waits for the empty list. */
    protected void deleteAll(Activity manage) throws Exception {
        shadowOf(manage).clickMenuItem(R.id.action_delete);
        manage.findViewById(R.id.cbxAll).performClick();
        manage.findViewById(R.id.tvDelete).performClick();
        confirmDialog();
        waitUntil(() -> manage.findViewById(R.id.empty_view).isShown());
    }

    /** The server's answer (success or error body) to a request made through the app's API wrappers. */
    protected JSONObject ask(Consumer<HttpServiceRequestCallBack> request) throws Exception {
        final Object[] reply = new Object[2];
        request.accept(new HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object content) {
                reply[0] = content;
                reply[1] = statusCode;
            }

            @Override
            public void onFailure(Object statusCode, Object content) {
                onSuccess(statusCode, content);
            }
        });
        waitUntil(() -> reply[1] != null);
        return (JSONObject) reply[0];
    }
}
