/*
 * Read-only holder for the time and text strings of one tracking record.
 */
package com.renritix.post.models;

/**
 * 物流轨迹中的一条记录
 */
public class ExpressDetail {

    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public String getContext() {
        return context;
    }
}
