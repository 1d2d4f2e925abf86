/*
 * Serializable, read-only pair of an integer region id and its name.
 */
package com.renritix.post.models;

import java.io.Serializable;

/**
 * 省、市、区
 */
public class Region implements Serializable {

    private int region_id;
    private String region_name;

    public int getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }
}
