// Stand-in replacement for NewbieGuide (not served): only the members this app calls.
package com.app.hubert.guide.model;

import android.view.View;
import android.view.ViewGroup;

/** A guide layout placed next to a highlight (gravity side, padding away from it). */
public class RelativeGuide {
    public int layout;
    public int gravity;
    public int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /** Lets a subclass shift the guide layout's margins before it is placed. */
    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
    }

    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;
    }
}
