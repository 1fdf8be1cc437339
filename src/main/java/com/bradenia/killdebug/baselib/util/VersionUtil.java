/*
 * Detects a vendor ROM by whether its version property is non-empty; a missing property or a
 * failed read both give false.
 */
package com.bradenia.killdebug.baselib.util;

import android.text.TextUtils;

/**
 * Which vendor ROM the device runs.
 */
public class VersionUtil {
    public static boolean isEmui() {
        return !TextUtils.isEmpty(SystemProps.get("ro.build.version.emui"));
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(SystemProps.get("ro.miui.ui.version.name"));
    }
}
