/*
 * Wraps one public string tag, set exactly as passed in.
 */
package com.bradenia.killdebug.operater.event;

public class OperateTag {
    public String tag;

    public OperateTag(String tag) {
        this.tag = tag;
    }
}
