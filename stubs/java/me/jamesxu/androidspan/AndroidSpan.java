// Stand-in replacement for AndroidSpan (not served): only the members this app calls.
package me.jamesxu.androidspan;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Builds styled text piece by piece. */
public class AndroidSpan {
    private final SpannableStringBuilder spanStrBuilder = new SpannableStringBuilder();

    /** Appends plain text. */
    public AndroidSpan drawCommonSpan(String text) {
        spanStrBuilder.append(text);
        return this;
    }

    /** Appends text in the given colour (an ARGB int). */
    public AndroidSpan drawForegroundColor(String text, int color) {
        int start = spanStrBuilder.length();
        spanStrBuilder.append(text);
        spanStrBuilder.setSpan(new ForegroundColorSpan(color), start, spanStrBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder getSpanText() {
        return spanStrBuilder;
    }
}
