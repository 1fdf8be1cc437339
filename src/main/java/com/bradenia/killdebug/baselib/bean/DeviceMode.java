package com.bradenia.killdebug.baselib.bean;

/**
 * Check mode of a device in the older device lists; it decides which editor opens.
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
