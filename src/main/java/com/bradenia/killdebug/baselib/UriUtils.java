/*
 * Tests whether a Uri can be opened for reading by asking the ContentResolver for an asset file
 * descriptor and closing it at once. Also reports whether the device runs Android Q or later.
 */
package com.bradenia.killdebug.baselib;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UriUtils {

    public static boolean isAndroidQ(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    }

    /**
     * 文件uri可读返回true
     */
    public static boolean canOpenUri(Context context, Uri uri) {
        // A null context or uri gives false without touching the resolver.
        if (context == null || uri ==null) return false;
        boolean result = true;
        AssetFileDescriptor afd = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // Opening in mode "r" is the readability test; only FileNotFoundException becomes
            // false, other exceptions propagate after the finally block closes the descriptor.
            afd = resolver.openAssetFileDescriptor(uri, "r");
            if (afd == null) {
                result = false;
            }
        } catch (FileNotFoundException e) {
            result = false;
        } finally {
            closeSilently(afd);
        }
        return result;
    }

    /**
     * Null is ignored and any IOException from close is swallowed, so callers can call it
     * unconditionally from a finally block.
     */
    public static void closeSilently(AssetFileDescriptor afd) {
        if (afd == null) return;
        if (afd instanceof Closeable) {
            try {
                afd.close();
            } catch (IOException e) {
            }
        }
    }

}
