// Stand-in replacement for BubbleView (not served): only the members this app calls.
package com.cpiz.android.bubbleview;

/** Marks a view that draws a bubble (BubbleLinearLayout, BubbleTextView). */
public interface BubbleStyle {
}
