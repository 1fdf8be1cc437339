/*
 * Holds one String key, set in the constructor and returned unchanged by getKey.
 */
package com.bradenia.killdebug.baselib.event;

public class KeyHolder {
    private String key;

    public KeyHolder(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
