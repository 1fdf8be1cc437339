// Stand-in replacement for NewbieGuide (not served): only the members this app calls.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    private final Activity activity;
    private String label;
    private int showCounts = 1;
    private final List<GuidePage> guidePages = new ArrayList<>();

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder setShowCounts(int count) {
        this.showCounts = count;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    /** Counts one showing for the label unless it was already shown showCounts times. */
    public void show() {
        // NewbieGuide itself throws when the label is missing or no page was added; here the call
        // just returns without counting.
        if (label == null || label.length() == 0 || guidePages.isEmpty()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(NewbieGuide.PREFS_NAME, Context.MODE_PRIVATE);
        int shown = prefs.getInt(label, 0);
        if (shown < showCounts) {
            prefs.edit().putInt(label, shown + 1).apply();
        }
    }
}
