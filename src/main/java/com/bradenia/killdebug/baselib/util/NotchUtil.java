/*
 * Uses vendor notch classes by reflection. hasNotch calls a query method on a vendor utility
 * class. applyNotch wraps the window's layout params in a vendor class, adds the notch flag
 * through it, then reapplies the window's attributes to the decor view. Any reflection failure
 * means no notch in hasNotch, or a logged error and no change in applyNotch.
 */
package com.bradenia.killdebug.baselib.util;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Notch (display cutout) support of Huawei EMUI before Android P, through Huawei's own classes.
 */
public class NotchUtil {
    /**
     * Huawei's flag that lets a window use the notch area.
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    public static boolean hasNotch(Context context) {
        try {
            ClassLoader loader = context.getClassLoader();
            Class<?> clazz = loader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = clazz.getMethod("hasNotchInScreen");
            // A missing class, a missing method or a failing call all land in the catch and give
            // false.
            return (Boolean) get.invoke(clazz);
        } catch (Exception e) {
            return false;
        }
    }

    public static void applyNotch(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class<?> clazz = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor<?> constructor = clazz.getConstructor(WindowManager.LayoutParams.class);
            // The wrapper is built on the window's own attributes object; after the flag is added,
            // updateViewLayout pushes the window's current attributes to the decor view.
            Object layoutParamsEx = constructor.newInstance(layoutParams);
            Method addHwFlags = clazz.getMethod("addHwFlags", int.class);
            addHwFlags.invoke(layoutParamsEx, FLAG_NOTCH_SUPPORT);
            window.getWindowManager().updateViewLayout(window.getDecorView(), window.getAttributes());
        } catch (Exception e) {
            Logger.log("NotchUtil", e);
        }
    }
}
