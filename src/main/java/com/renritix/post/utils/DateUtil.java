/*
 * Static date helpers: build a time picker for the caller to show, format a Date, and parse a
 * string to epoch milliseconds. Formatting and parsing both use the device's default locale and
 * time zone.
 */
package com.renritix.post.utils;

import android.content.Context;

import com.bigkoo.pickerview.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 创建时间选择器（只创建不显示，由调用方show(锚点View)，锚点会传给onTimeSelect）
     *
     * @param type 年、月、日、时、分、秒是否显示
     */
    public static TimePickerView showTimePicker(Context context, boolean[] type,
                                                TimePickerView.OnTimeSelectListener listener) {
        return new TimePickerView.Builder(context, listener)
                .setType(type)
                .build();
    }

    /**
     * 按pattern格式化时间
     */
    public static String getTime(Date date, String pattern) {
        // A new formatter is built on each call, so calls from several threads never share one
        // SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 按pattern解析时间，返回毫秒；解析失败返回0
     */
    public static long getLongTime(String time, String pattern) {
        try {
            // Parsing uses the default time zone because the formatter is built without one.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
