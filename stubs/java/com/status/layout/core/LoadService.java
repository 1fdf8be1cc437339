// Small replacement for the load-state layout library (not served): only the members this app calls.
package com.status.layout.core;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.status.layout.callback.OnRefreshListener;

/**
 * Wraps a view in a frame; showLoading/showError/showEmpty lay the configured state layout over it,
 * showContent/showSuccess take it away. A tap on the error (or empty) state calls the refresh listener.
 */
public class LoadService {
    private static final Config CONFIG = new Config();
    private final FrameLayout frame;
    private final View content;
    private View state;
    private OnRefreshListener listener;

    public LoadService(View target) {
        content = target;
        frame = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(frame, index, lp);
        }
        frame.addView(target, new FrameLayout.LayoutParams(-1, -1));
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        show(CONFIG.loadingLayout, false);
    }

    public void showError() {
        show(CONFIG.errorLayout, true);
    }

    public void showEmpty() {
        show(CONFIG.emptyLayout, true);
    }

    public void showEmpty(String text, Drawable icon) {
        show(CONFIG.emptyLayout, true);
        if (state instanceof TextView) {
            ((TextView) state).setText(text);
            ((TextView) state).setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        } else if (state instanceof ViewGroup && text != null) {
            TextView tv = new TextView(state.getContext());
            tv.setText(text);
            ((ViewGroup) state).addView(tv);
        }
    }

    public void showContent() {
        if (state != null) frame.removeView(state);
        state = null;
        content.setVisibility(View.VISIBLE);
    }

    public void showSuccess() {
        showContent();
    }

    private void show(int layout, boolean retry) {
        showContent();
        if (layout == 0) return;
        state = LayoutInflater.from(frame.getContext()).inflate(layout, frame, false);
        state.setClickable(true);
        if (retry) state.setOnClickListener(v -> {
            if (listener != null) listener.onRefresh();
        });
        frame.addView(state);
        content.setVisibility(View.INVISIBLE);
    }

    public static class Config {
        int loadingLayout, emptyLayout, errorLayout;

        public Config setLoadingLayout(int layout) {
            loadingLayout = layout;
            return this;
        }

        public Config setEmptyLayout(int layout) {
            emptyLayout = layout;
            return this;
        }

        public Config setErrorLayout(int layout) {
            errorLayout = layout;
            return this;
        }
    }
}
