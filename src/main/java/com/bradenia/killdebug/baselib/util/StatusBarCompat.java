package com.bradenia.killdebug.baselib.util;

import android.content.Context;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * Notch (cutout) support of Xiaomi MIUI before Android P.
 */
public class StatusBarCompat {
    /**
     * MIUI's extra window flags: use the cutout area in portrait and landscape.
     */
    private static final int FLAG_CUTOUT_PORTRAIT_AND_LANDSCAPE = 0x00000100 | 0x00000200;

    public static boolean isCutoutSupported(Context context) {
        return "1".equals(SystemProps.get("ro.miui.notch"));
    }

    public static void applyCutout(Window window) {
        if (window == null) {
            return;
        }
        try {
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(window, FLAG_CUTOUT_PORTRAIT_AND_LANDSCAPE);
        } catch (Exception e) {
            Logger.log("StatusBarCompat", e);
        }
    }
}
