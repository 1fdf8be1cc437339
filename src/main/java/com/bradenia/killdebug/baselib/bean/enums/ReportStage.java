/*
 * Lists report stages as code and label pairs whose codes run 3 to 7 and then 10 to 14, so a code
 * is neither a position nor the constant's ordinal.
 */
package com.bradenia.killdebug.baselib.bean.enums;

/**
 * 汇报表阶段
 */
public enum ReportStage {
    TYPE3(3, "基础信息"),
    TYPE4(4, "服务简报"),
    /**
     * Codes here differ from InspectionType's for the same label, e.g. 物料使用 is 5 here but 2 there.
     */
    TYPE5(5, "物料使用"),
    TYPE6(6, "风险跟进"),
    TYPE7(7, "设备巡查"),
    TYPE10(10, "客户签名"),
    TYPE11(11, "客户点评"),
    TYPE12(12, "员工签名"),
    TYPE13(13, "现场工作照"),
    TYPE14(14, "签名点评");
    int code;
    String label;

    ReportStage(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
