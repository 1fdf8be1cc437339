/*
 * Reads system properties through the hidden class's static get(key, default), with "" as the
 * default. Any reflective failure also yields "", so callers test for emptiness.
 */
package com.bradenia.killdebug.baselib.util;

import java.lang.reflect.Method;

/**
 * Reads android.os.SystemProperties (hidden API) by reflection; "" when it cannot.
 */
class SystemProps {
    static String get(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
