/*
 * Keeps a fragment's user-visible state in step with its lifecycle, its parent and its child
 * fragments, and reports through a VisibilityCallback the fragment supplies. Each entry point
 * reads the fragment's current hint, resumed state or parent before acting. onResume and onPause
 * notify, while dispatchUserVisibleHint updates the state silently. It then pushes the new hint
 * down to child fragments that implement VisibilityCallback.
 */
package com.bradenia.killdebug.baselib;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * 1. 生命周期内相关visible的事件
 * 2. 与嵌套的child fragment关系的处理
 */
@SuppressLint("LongLogTag")
public class FragmentVisibilityHelper {

    public interface VisibilityCallback {
        void setUserVisible(boolean userVisible);

        void setUserVisibleAndNotify(boolean userVisible, boolean notify);

        void setParentVisible(boolean parentVisible);

        boolean shouldDispatchVisible();
    }

    private String tag;
    private Fragment fragment;
    private VisibilityCallback callback;
    /**
     * Only stored and returned here; the helper never sets it on its own.
     */
    private boolean loaded;

    public FragmentVisibilityHelper(Fragment fragment, VisibilityCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
        tag = null;
    }

    /**
     * Called from the fragment's onActivityCreated. Acts only when this fragment's hint is visible
     * but its parent's is not. It sets the state to visible with the parent marked hidden, and
     * nothing is notified.
     */
    public void onActivityCreated() {
        if (fragment.getUserVisibleHint()) {
            Fragment parent = fragment.getParentFragment();
            if (parent != null && !parent.getUserVisibleHint()) {
                callback.setUserVisible(true);
                callback.setParentVisible(false);
            }
        }
    }

    /**
     * 在onResume ，如果在{@link FragmentVisibilityHelper#dispatchUserVisibleHint(boolean)}
     * 会重复{@link VisibilityCallback#setUserVisibleAndNotify(boolean, boolean)}，要要注意
     */
    public void onResume() {
        if (fragment.getUserVisibleHint()) {
            callback.setUserVisibleAndNotify(true, true);
        }
    }

    public void onPause() {
        if (fragment.getUserVisibleHint()) {
            // Runs while the hint is still true, so the state goes to hidden and is notified
            // although the hint is unchanged.
            callback.setUserVisibleAndNotify(false, true);
        }
    }

    /**
     *
     * 会重复setUserVisibleAndNotify，注意处理
     *
     * 1. setUserVisibleAndNotify
     * 2. 子 fragment 的 setUserVisible
     *
     * @param isVisibleToUser 是否对用户可见
     */
    public void dispatchUserVisibleHint(boolean isVisibleToUser) {
        // Only a resumed fragment updates its own state here; before that, onResume sets it.
        if (fragment.isResumed()) {
            callback.setUserVisibleAndNotify(isVisibleToUser, false);
        }
        // A null activity means the fragment is not attached, so its children are not walked.
        if (fragment.getActivity() == null) return;

        List<Fragment> childs = fragment.getChildFragmentManager().getFragments();
        if (isVisibleToUser) {
            if (childs != null && childs.size() > 0) {
                for (Fragment child : childs) {
                    if (child instanceof VisibilityCallback) {
                        // The child decides through shouldDispatchVisible whether to follow; its
                        // state is set to hidden just before its hint turns true, so the two
                        // differ when the hint changes.
                        if (((VisibilityCallback) child).shouldDispatchVisible()) {
                            ((VisibilityCallback) child).setUserVisible(false);
                            child.setUserVisibleHint(true);
                        }
                    }
                }
            }
        } else {
            if (childs != null && childs.size() > 0) {
                for (Fragment child : childs) {
                    if (child instanceof VisibilityCallback) {
                        // Touches only children whose hint is true now; the state is set to
                        // visible just before the hint drops to false, mirroring the branch above.
                        if (child.getUserVisibleHint()) {
                            ((VisibilityCallback) child).setUserVisible(true);
                            child.setUserVisibleHint(false);
                        }
                    }
                }
            }
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
