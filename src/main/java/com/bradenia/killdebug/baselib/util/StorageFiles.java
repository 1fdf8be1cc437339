package com.bradenia.killdebug.baselib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The signed-in user's data kept in memory for the session (set at login or from the saved token
 * at start, cleared at logout), the preference key of the token, and the camera's photo files.
 */
public class StorageFiles {
    /**
     * PrefsUtil key under which the login token is saved.
     */
    public static final String tokenKey = "token";

    public static String savedToken;
    public static String savedUserId;
    public static String savedUserName;
    public static String savedPhone;
    public static String savedAvatarUrl;

    /**
     * A new, empty file for the camera to write, in the app's picture folder
     * (Android/data/&lt;pkg&gt;/files/Pictures, or the internal files folder without external storage).
     */
    public static File createSystemPhotoFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date())
                + "_" + System.nanoTime() % 1000 + ".jpg";
        return new File(dir, name);
    }
}
