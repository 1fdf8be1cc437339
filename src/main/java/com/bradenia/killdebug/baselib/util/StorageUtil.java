package com.bradenia.killdebug.baselib.util;

import android.os.Environment;

import java.io.File;

/**
 * Paths on the shared storage; both end with a separator so a relative path can be appended.
 */
public class StorageUtil {
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * The shared pictures folder.
     */
    public static String getStoragePath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + File.separator;
    }
}
