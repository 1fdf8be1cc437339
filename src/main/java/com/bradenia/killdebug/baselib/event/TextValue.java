/*
 * Holds one String value fixed at construction and returned by getValue.
 */
package com.bradenia.killdebug.baselib.event;

public class TextValue {
    private String value;

    public TextValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
