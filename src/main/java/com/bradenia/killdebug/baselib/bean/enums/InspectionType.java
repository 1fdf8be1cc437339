/*
 * Enumerates six inspection categories, each pairing a numeric code from 1 to 6 with a Chinese
 * display label, read through getCode and getLabel.
 */
package com.bradenia.killdebug.baselib.bean.enums;

/**
 * Des：巡检类型
 */
public enum InspectionType {
    TYPE1(1, "服务简报"),
    TYPE2(2, "物料使用"),
    TYPE3(3, "设备巡检"),
    TYPE4(4, "风险更近"),
    TYPE5(5, "现场工作照"),
    TYPE6(6, "虫险评估");

    int code;
    String label;

    InspectionType(int type, String label) {
        this.code = type;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
