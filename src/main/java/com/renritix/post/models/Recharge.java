/*
 * Holds one recharge option: an int goods id plus a price and an SMS count. Both are Strings, so
 * callers parse them before doing arithmetic.
 */
package com.renritix.post.models;

import java.io.Serializable;

public class Recharge implements Serializable {

    private int goods_id;
    private String price;
    private String sms_count;

    public int getGoods_id() {
        return goods_id;
    }

    public String getPrice() {
        return price;
    }

    public String getSms_count() {
        return sms_count;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSms_count(String sms_count) {
        this.sms_count = sms_count;
    }
}
