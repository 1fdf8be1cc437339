package com.bradenia.killdebug.baselib.network;

import io.reactivex.functions.Consumer;

import com.bradenia.killdebug.baselib.util.Logger;

/**
 *@Description: 仅仅作为rxjava2的onError的统一回调方法
 */

public class ThrowableLogger implements Consumer<Throwable> {

    private final static String tag = "c";
    @Override
    public void accept(Throwable throwable) throws Exception {
        // Only toString() is logged, so the stack trace is lost. The error is not rethrown, so the
        // stream's error ends here.
        Logger.debug(tag,throwable.toString());
    }
    /**
     * Logs a failure outside a stream, the same way accept does.
     */
    public void log(Throwable throwable) {
        Logger.debug(tag, throwable.toString());
    }
}
