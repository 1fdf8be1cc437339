package com.bradenia.killdebug.baselib.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The uri under which another app (the camera) may write one of this app's files: from Android N
 * a content uri of the app's FileProvider (authority "&lt;package&gt;.fileprovider"), before that
 * or without a declared provider a file uri.
 */
public class FileUriHelper {

    private FileUriHelper() {
    }

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (RuntimeException e) {
                // No provider declared for this authority.
            }
        }
        return Uri.fromFile(file);
    }
}
