/*
 * Serializable, read-only sender record with name, mobile, telephone and remark strings; there are
 * no setters, and an unfilled field reads as null.
 */
package com.renritix.post.models;

import java.io.Serializable;

/**
 * 寄件人
 */
public class Sender implements Serializable {

    private String name;
    private String mobile;
    private String telephone;
    private String remark;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getRemark() {
        return remark;
    }
}
