/*
 * Unchecked Error carrying a status code; getMessage always returns a fixed parameter-error text.
 */
package com.bradenia.killdebug.baselib.http;

public class ParamException extends Error {
    private int code;

    public ParamException(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return "参数传递有问题,请检查";
    }
}
