// Stand-in replacement for aigestudio DatePicker (not served): only the members this app calls.
package cn.aigestudio.datepicker.bizs.themes;

/** The colours of the picker (ARGB ints). */
public abstract class DPTheme {
    public abstract int colorBG();

    public abstract int colorBGCircle();

    public abstract int colorTitleBG();

    public abstract int colorTitle();

    public abstract int colorToday();

    public abstract int colorG();

    public abstract int colorF();

    public abstract int colorWeekend();

    public abstract int colorHoliday();
}
