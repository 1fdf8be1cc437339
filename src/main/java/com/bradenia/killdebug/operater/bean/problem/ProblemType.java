/*
 * Fixed set of three problem categories, each pairing a numeric code (1, 2 or 3) with a Chinese
 * display label exposed through two getters.
 */
package com.bradenia.killdebug.operater.bean.problem;

public enum ProblemType {
    /**
     * 产品问题
     */
    PRODUCT(1, "产品问题"),
    /**
     * 使用问题
     */
    USE(2, "使用问题"),
    /**
     * 其他问题
     */
    OTHER(3, "其他问题");

    int code;
    String label;

    ProblemType(int code, String label) {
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
