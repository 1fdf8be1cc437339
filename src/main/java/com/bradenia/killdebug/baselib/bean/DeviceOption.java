package com.bradenia.killdebug.baselib.bean;

/**
 * One option tag of a device check, parsed from a "name:value" pair of checkData or handleData.
 * The detail screen reads the parsed flag as checked, the editor as selected (and changes it as
 * tags are tapped); both start from the same constructor argument. value is the number of the
 * pair, which the editor's stepper changes for counted items.
 */
public class DeviceOption {

    public String name;

    public int textColor;

    public int background;

    public int checkedBackground;

    public boolean checked;

    public boolean selected;

    public int value;

    public DeviceOption(String name, int textColor, int background, int checkedBackground, boolean checked, int value) {
        this.name = name;
        this.textColor = textColor;
        this.background = background;
        this.checkedBackground = checkedBackground;
        this.checked = checked;
        this.selected = checked;
        this.value = value;
    }
}
