/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview, 3.2.x), which no registry here serves.
 * Written from its callers in this project: only the members they use.
 */
package com.bigkoo.pickerview.model;

/**
 * 选项的显示文字
 */
public interface IPickerViewData {
    String getPickerViewText();
}
