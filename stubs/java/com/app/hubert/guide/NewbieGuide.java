// Stand-in replacement for NewbieGuide (not served): only the members this app calls.
package com.app.hubert.guide;

import android.app.Activity;
import android.content.Context;

import com.app.hubert.guide.core.Builder;

/**
 * Entry point of the guide. The replacement draws no overlay: it only counts, per label, how
 * often a guide was shown (in the "NewbieGuide" preferences), as the real library does.
 */
public class NewbieGuide {
    public static final String PREFS_NAME = "NewbieGuide";

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Forgets how often the guide with this label was shown, so it shows again. */
    public static void resetLabel(Context context, String label) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(label).apply();
    }
}
