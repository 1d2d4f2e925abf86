/*
 * Holds one rack: an int id, a name, an int grid point, string goods and grid counts, and a
 * remark. Through IPickerViewData it can be shown directly as an item in a picker view. It is
 * Serializable, so it can be written whole as a nested field of InPutStorage.
 */
package com.renritix.post.models;

import android.text.TextUtils;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;

public class RackBean implements Serializable, IPickerViewData {

    private int rack_id;
    private String name;
    private int grid_point;
    private String goods_count;
    private String grid_count;
    private String remark;


    @Override
    public String getPickerViewText() {
        // The picker takes its item label from this method. Here the label is name, so a rack
        // whose name is null gives the picker null.
        return name;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public String getGrid_count() {
		// A null or empty grid_count comes back as "0", so a caller that parses the result gets 0
		// instead of an exception. goods_count has no such default.
		return TextUtils.isEmpty(grid_count)?"0":grid_count;
	}

    public int getGrid_point() {
        return grid_point;
    }

    public String getName() {
        return name;
    }

    public int getRack_id() {
        return rack_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public void setGrid_count(String grid_count) {
        this.grid_count = grid_count;
    }

    public void setGrid_point(int grid_point) {
        this.grid_point = grid_point;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRack_id(int rack_id) {
        this.rack_id = rack_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
