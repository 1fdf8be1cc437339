// Stand-in replacement for NewbieGuide (not served): only the members this app calls.
package com.app.hubert.guide.model;

public interface HighLight {
    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }
}
