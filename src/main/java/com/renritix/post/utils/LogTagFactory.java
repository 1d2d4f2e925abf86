/*
 * Gives a log tag, which is the simple class name, e.g. "Pref" for Pref.class.
 */
package com.renritix.post.utils;

/**
 * 日志标签
 */
public class LogTagFactory {

    public static String tagName(Class<?> cls) {
        return cls.getSimpleName();
    }
}
