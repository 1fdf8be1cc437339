// Stand-in replacement for aigestudio DatePicker (not served): only the members this app calls.
package cn.aigestudio.datepicker.bizs.themes;

/** Holds the theme every DatePicker uses. */
public final class DPTManager {
    private static DPTManager sManager;
    private DPTheme theme;

    private DPTManager() {
        theme = new DPCNTheme();
    }

    public static DPTManager getInstance() {
        if (sManager == null) {
            sManager = new DPTManager();
        }
        return sManager;
    }

    public void initCalendar(DPTheme theme) {
        this.theme = theme;
    }

    public int colorBG() {
        return theme.colorBG();
    }

    public int colorBGCircle() {
        return theme.colorBGCircle();
    }

    public int colorTitleBG() {
        return theme.colorTitleBG();
    }

    public int colorTitle() {
        return theme.colorTitle();
    }

    public int colorToday() {
        return theme.colorToday();
    }

    public int colorG() {
        return theme.colorG();
    }

    public int colorWeekend() {
        return theme.colorWeekend();
    }
}
