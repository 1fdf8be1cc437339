package com.bradenia.killdebug.baselib.bean;

/**
 * Check mode of a device type (the mode of a task/getDevices row: 1, 2 or 3). The older device
 * lists open the type-one editor for mode 3, the type-second editor for mode 1 and the type-three
 * editor for any other.
 */
public enum DeviceMode {
    TYPE1(1),
    TYPE3(3);

    int value;

    DeviceMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
