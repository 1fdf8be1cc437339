/*
 * Bottom-anchored popup that collects a satisfaction verdict, optional tag choices and a free-text
 * remark, then hands them to a ResultListener. The constructor wires two check views so that only
 * one is checked at a time: choosing the favourable one shows the tag layout, and choosing the
 * unfavourable one hides it. setData fills the shared tags list and installs an adapter whose
 * selection callbacks flip each TagItem's selected flag. The OK handler later reads those flags to
 * build the tag string. Call setData and setListener before the user presses OK, or no tags are
 * offered and the result goes nowhere.
 */
package com.bradenia.killdebug.baselib.view.popup;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.bean.LabelsBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论的popup
 *
 */
public class CommentPopup extends razerdp.basepopup.BasePopupWindow {

    BaseActivityPre activity;

    CheckedTextView favorCheck;
    CheckedTextView unfavorCheck;
    TagFlowLayout tagLayout;
    EditText markEdit;
    TextView okButton;

    ResultListener listener;
    List<TagItem> tags = new ArrayList<>();

    LabelsBean data;

    public static class Builder {
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public CommentPopup build() {
            return new CommentPopup(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    public CommentPopup(Context context, int width, int height) {
        super(context, width, height);

        setAllowDismissWhenTouchOutside(true).setPopupFadeEnable(false);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_4d000000));
        setPopupGravity(Gravity.BOTTOM);

        // The cast requires the context to be a BaseActivityPre, which is used for the toast and
        // the layout inflater; any other Context throws ClassCastException here, so Builder must
        // be given such an activity.
        activity = (BaseActivityPre) context;

        favorCheck = (CheckedTextView) findViewById(R.id.tv_favor);
        unfavorCheck = (CheckedTextView) findViewById(R.id.tv_unfavor);
        tagLayout = (TagFlowLayout) findViewById(R.id.flow_layout);
        markEdit = (EditText) findViewById(R.id.et_mark);
        okButton = (TextView) findViewById(R.id.tv_ok);

        favorCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favorCheck.setChecked(true);
                unfavorCheck.setChecked(false);
                tagLayout.setVisibility(View.VISIBLE);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // OK,'0':不满意;'1':满意;'-1';非法
                int result = -1;
                // Unfavourable is tested last, so it would win if both were checked; the click
                // handlers keep only one checked, giving 1, 0, or -1 when neither has been tapped.
                if (favorCheck.isChecked()) result = 1;
                if (unfavorCheck.isChecked()) result = 0;
                // With no verdict chosen, the popup stays open and only shows a toast.
                if (result == -1) {
                    activity.showToast("请先选择是否满意");
                    return;
                }
                // Joins the names of selected tags in list order with commas and then removes the
                // trailing comma, e.g. selected "A" and "B" give "A,B," and then "A,B"; with
                // nothing selected the string stays empty and nothing is deleted.
                StringBuilder builder = new StringBuilder();
                for (TagItem item : tags) {
                    if (item.selected) {
                        builder.append(item.name).append(",");
                    }
                }
                if (builder.toString().length() > 0) {
                    builder.deleteCharAt(builder.lastIndexOf(","));
                }
                String strTag = builder.toString();
                String strMark = markEdit.getText().toString().trim();
                if (listener != null) {
                    // The verdict is sent as the string "1" or "0". Tags go out only for a
                    // favourable verdict, because hiding the tag layout does not clear tags
                    // selected earlier. The remark is trimmed.
                    listener.onResult("" + result, result==1?strTag:"", strMark);
                }
                // Closes the popup whether or not a listener was set.
                dismiss();

            }
        });

        unfavorCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfavorCheck.setChecked(true);
                favorCheck.setChecked(false);
                tagLayout.setVisibility(View.GONE);
            }
        });

    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Supplies the layout whose views the constructor looks up by id.
     */
    @Override
    public View onCreateContentView() {

        return createPopupById(R.layout.popup_preview_report_comment);
    }

    /**
     * Receives the verdict "1" or "0", the comma-joined tags or an empty string, and the trimmed
     * remark.
     */
    public interface ResultListener {
        void onResult(String ok, String tag, String mark);
    }

    public void setData(LabelsBean data) {

        this.data = data;
        // A null or empty label list leaves the previous tags and adapter as they were.
        if (data != null && data.getLabels() != null && data.getLabels().size() > 0) {
            // Clearing first keeps repeated calls from appending duplicate tags; each new TagItem
            // starts unselected.
            tags.clear();
            for (String item : data.getLabels()) {
                TagItem tagItem = new TagItem();
                tagItem.name = item;
                tags.add(tagItem);
            }

            // The adapter is built over the tags list itself, so positions in the selection
            // callbacks index straight into it.
            tagLayout.setAdapter(new TagAdapter<TagItem>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, TagItem item) {
                    TextView tv = (TextView) activity.getLayoutInflater().inflate(R.layout.item_layout_grid_choose,
                            parent, false);
                    tv.setText(item.name);
                    return tv;
                }

                @Override
                public void onSelected(int position, View view) {
                    super.onSelected(position, view);
                    // Mirrors the selection into the flag that the OK handler reads.
                    tags.get(position).selected = true;
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    tags.get(position).selected = false;
                }


            });
        }

    }

    /**
     * Label text plus whether the user currently has it selected in the flow layout.
     */
    public static class TagItem {
        public String name;
        public boolean selected;
    }
}
