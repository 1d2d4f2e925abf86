/*
 * Holds a refusal's time string and remark, and is embedded in InPutStorage. Its refused_time is
 * separate from the field of the same name on InPutStorage.
 */
package com.renritix.post.models;

import java.io.Serializable;

public class RefusedInfo implements Serializable {

    private String refused_time;
    private String remark;

    public String getRefused_time() {
        return refused_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRefused_time(String refused_time) {
        this.refused_time = refused_time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
