// Stand-in replacement for hongyang flowlayout (not served): only the members this app calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of tags from a TagAdapter. Tapping a tag toggles it; at most maxSelectCount tags
 * are selected (any value below 1 means no limit; with 1 a tap moves the selection).
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    private final Set<Integer> mSelectedView = new HashSet<Integer>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        // The max_select attribute is not read here, so the limit comes only from
        // setMaxSelectCount, whereas TagFlowLayout also takes it from XML.
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        mSelectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    @Override
    public void onChanged() {
        mSelectedView.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        HashSet<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView container = new TagView(getContext());
            tagView.setDuplicateParentStateEnabled(true);
            if (tagView.getLayoutParams() instanceof MarginLayoutParams) {
                container.setLayoutParams(new MarginLayoutParams((MarginLayoutParams) tagView.getLayoutParams()));
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                lp.setMargins(margin, margin, margin, margin);
                container.setLayoutParams(lp);
            }
            tagView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(tagView);
            addView(container);
            if (preChecked.contains(i)) {
                setChildChecked(i, container);
            }
            tagView.setClickable(false);
            final int position = i;
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(container, position);
                }
            });
        }
        mSelectedView.addAll(preChecked);
    }

    void setChildChecked(int position, TagView view) {
        view.setChecked(true);
        mTagAdapter.onSelected(position, view.getTagView());
    }

    void setChildUnChecked(int position, TagView view) {
        view.setChecked(false);
        mTagAdapter.unSelected(position, view.getTagView());
    }

    /** Handles a tap on the tag at position. */
    void doSelect(TagView child, int position) {
        // No select listener is told of the change here, unlike TagFlowLayout, which reports the
        // new selected set to its OnSelectListener after a tap.
        if (!child.isChecked()) {
            if (mSelectedMax == 1 && mSelectedView.size() == 1) {
                Integer preIndex = mSelectedView.iterator().next();
                mSelectedView.clear();
                setChildUnChecked(preIndex, (TagView) getChildAt(preIndex));
                setChildChecked(position, child);
                mSelectedView.add(position);
            } else {
                if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
                    return;
                }
                setChildChecked(position, child);
                mSelectedView.add(position);
            }
        } else {
            setChildUnChecked(position, child);
            mSelectedView.remove(position);
        }
    }
}
