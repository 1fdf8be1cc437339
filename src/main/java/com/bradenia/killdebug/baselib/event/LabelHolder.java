/*
 * Holds one String label given at construction; there is no setter, so it never changes
 * afterwards.
 */
package com.bradenia.killdebug.baselib.event;

public class LabelHolder {
    private String label;

    public LabelHolder(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
