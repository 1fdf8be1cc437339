package com.bradenia.killdebug.baselib.util;

import java.lang.reflect.Field;

public class ReflectUtil {
    /**
     * Sets a (possibly private, possibly inherited) field of target. Returns false when there is
     * no such field or it cannot be written.
     */
    public static boolean setFieldValue(Object target, String fieldName, Object value) {
        if (target == null) {
            return false;
        }
        Class<?> clazz = target.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return true;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            } catch (Exception e) {
                Logger.log("ReflectUtil", e);
                return false;
            }
        }
        return false;
    }
}
