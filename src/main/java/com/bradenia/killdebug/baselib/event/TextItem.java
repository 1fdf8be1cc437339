/*
 * Exposes one text string through a getter; nothing shown assigns it, so it starts as null.
 */
package com.bradenia.killdebug.baselib.event;

public class TextItem {
    private String text;

    public String getText() {
        return text;
    }
}
