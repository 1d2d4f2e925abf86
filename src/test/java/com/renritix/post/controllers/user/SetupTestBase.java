package com.renritix.post.controllers.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renritix.post.AppTestBase;
import com.renritix.post.R;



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


}
