/*
 * Collects HttpLoggingInterceptor lines into one buffer per exchange, pretty-printing lines that
 * look like a JSON object or array, and writes the whole buffer through Logger.debug when the
 * closing response marker arrives.
 */
package com.bradenia.killdebug.baselib.http;

import com.bradenia.killdebug.baselib.util.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    private static final String TAG = "d";
    private StringBuilder buffer = new StringBuilder();

    @Override
    public void log(String message) {
        // Any exception while buffering or formatting is swallowed, so a logging problem does not
        // propagate into the HTTP call.
        try {
            // A request line starts a new entry, so earlier text is dropped.
            if (message.startsWith("--> ") && !message.startsWith("--> END")) {
                buffer.setLength(0);
            }
            // Only a line that starts and ends with a matching bracket pair is formatted; a body
            // split across several lines stays as it is.
            if ((message.startsWith("{") && message.endsWith("}"))
                    || (message.startsWith("[") && message.endsWith("]"))) {
                message = JsonFormatter.format(message);
            }
            buffer.append(message.concat("\n"));
            if (message.startsWith("<-- END HTTP")) {
                Logger.debug(TAG, buffer);
            }
        } catch (Exception e) {
        }


    }
}
