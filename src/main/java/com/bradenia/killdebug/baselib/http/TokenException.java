/*
 * Error subclass holding a status code, with a fixed token-problem message from getMessage.
 */
package com.bradenia.killdebug.baselib.http;

public class TokenException extends Error {
    private int code;

    public TokenException(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return "Token有问题,请检查";
    }
}
