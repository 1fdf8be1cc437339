/*
 * Holds one int code, set only in the constructor and read back through getCode.
 */
package com.bradenia.killdebug.baselib.event;

public class CodeHolder {
    private int code;

    public CodeHolder(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
