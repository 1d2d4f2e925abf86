/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview, 3.2.x), which no registry here serves.
 * Written from its callers in this project: only the members they use (and the Builder that DateUtil needs).
 * The picker is the framework's DatePickerDialog, so only year, month and day can be picked.
 */
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择器：选定后回调onTimeSelect(当天0点, show时传入的View)
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Context context;
    private final OnTimeSelectListener listener;
    /**
     * 上次选定的日期，下次打开时从它开始
     */
    private final Calendar selected = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
    }

    public void show(View v) {
        show(v, true);
    }

    /**
     * withAnim is ignored.
     */
    public void show(final View v, boolean withAnim) {
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                selected.clear();
                selected.set(year, month, dayOfMonth);
                if (listener != null) {
                    listener.onTimeSelect(selected.getTime(), v);
                }
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * {year, month, day, hours, minutes, seconds}; only the date is picked here, so the type is ignored.
         */
        public Builder setType(boolean[] type) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
