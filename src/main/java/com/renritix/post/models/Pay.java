/*
 * Holds three int codes for a payment: type, status and method. Their meanings are not defined
 * here. All three are 0 until set, which looks the same as an explicit 0.
 */
package com.renritix.post.models;

import java.io.Serializable;

public class Pay implements Serializable {

    private int pay_type;
    private int pay_status;
    private int pay_method;

    public int getPay_method() {
        return pay_method;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_method(int pay_method) {
        this.pay_method = pay_method;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }
}
