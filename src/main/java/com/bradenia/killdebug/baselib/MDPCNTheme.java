/*
 * Supplies the date picker with fixed ARGB colors by overriding DPCNTheme's color methods; each
 * override returns a constant, with an opaque white background.
 */
package com.bradenia.killdebug.baselib;

import android.graphics.Color;

import cn.aigestudio.datepicker.bizs.themes.DPCNTheme;

public class MDPCNTheme extends DPCNTheme {
    @Override
    public int colorBG() {
        return Color.WHITE;
    }

    @Override
    public int colorF() {
        return 0xEEC08AA4;
    }

    @Override
    public int colorToday() {
        return 0x88F37B7A;
    }

    @Override
    public int colorBGCircle() {
        return 0x44000000;
    }

    @Override
    public int colorTitle() {
        return 0xEEFFFFFF;
    }

    @Override
    public int colorTitleBG() {
        return 0xFFF89F03;
    }

    @Override
    public int colorWeekend() {
        return 0xEEF78082;
    }

    @Override
    public int colorHoliday() {
        return 0x80FED6D6;
    }

    @Override
    public int colorG() {
        return 0xEE333333;
    }
}
