/*
 * Keeps two lists in step: groups, the beans handed in, and rows, the flat list the RecyclerView
 * shows. Every change follows the same path: flip a group's expanded flag or swap an item in a
 * group, then call setGroups, which rebuilds rows and refreshes the whole list. The signature and
 * comment rows pass a callback to the screen, and the screen hands back a reloaded item.
 * replaceItem puts that item into its group, so the row redraws with the new data.
 */
package com.bradenia.killdebug.baselib.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.MApplication;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.bean.ReportCommentBean;
import com.bradenia.killdebug.baselib.bean.ReportCommentLabelBean;
import com.bradenia.killdebug.baselib.bean.ReportGroupBean;
import com.bradenia.killdebug.baselib.bean.ReportItemBean;
import com.bradenia.killdebug.baselib.bean.enums.ReportStage;
import com.bradenia.killdebug.baselib.task.PreviewReportActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The report groups of PreviewReportActivity as one list: a header per group, which a tap opens or
 * closes, and the rows of each open group: name and value (types 3 to 7), the customer signature
 * (10; a tap asks the screen for a signature) and the customer comment (11; sent through the
 * screen's uploadComment unless read-only).
 */
public class ReportGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Headers use view type 0 and items use their own type code, so an item whose type is 0 would
     * be given the header layout.
     */
    private static final int TYPE_GROUP = 0;

    private PreviewReportActivity activity;
    /**
     * Holds the caller's list itself, not a copy. Expanding groups or replacing items therefore
     * changes the caller's beans too.
     */
    private List<ReportGroupBean> groups = new ArrayList<>();
    /**
     * The shown rows: a ReportGroupBean for a header, a ReportItemBean for a row of an open group.
     */
    private List<Object> rows = new ArrayList<>();

    public ReportGroupAdapter(PreviewReportActivity activity, List<ReportGroupBean> groups) {
        this.activity = activity;
        setGroups(groups);
    }

    /**
     * Shows new groups; a group open before (by title) stays open.
     */
    public void setGroups(List<ReportGroupBean> newGroups) {
        // A new group opens if any old group with the same title was open. Checking old != group
        // skips the same instance, so calling setGroups(groups) to refresh never reopens a group
        // that was just closed. Nothing here closes a group.
        for (ReportGroupBean group : newGroups) {
            for (ReportGroupBean old : groups) {
                if (old != group && old.isExpanded() && old.getTitle().equals(group.getTitle())) {
                    group.setExpanded(true);
                }
            }
        }
        groups = newGroups;
        // Rows are rebuilt from scratch: each header, then its items if it is open. With group A
        // open holding two items and group B closed, rows become [A, a1, a2, B] and the count is
        // 4.
        rows.clear();
        for (ReportGroupBean group : groups) {
            rows.add(group);
            if (group.isExpanded()) {
                rows.addAll(group.getItems());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Opens the first count groups.
     */
    public void expandGroups(int count) {
        // Stops at the group count, so a count larger than the list opens every group, and a count
        // of zero or less opens none.
        for (int index = 0; index < count && index < groups.size(); index++) {
            groups.get(index).setExpanded(true);
        }
        setGroups(groups);
    }

    /**
     * Puts a reloaded item in place of the item of the same type (the signature or the comment).
     */
    private void replaceItem(ReportItemBean item) {
        // Replaces every item of the same type in every group, not just the first match, then
        // rebuilds rows so the change shows.
        for (ReportGroupBean group : groups) {
            List<ReportItemBean> items = group.getItems();
            for (int index = 0; index < items.size(); index++) {
                if (items.get(index).getType() == item.getType()) {
                    items.set(index, item);
                }
            }
        }
        setGroups(groups);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        // Headers are told apart by their class, not their type code. Items report their type,
        // which onCreateViewHolder maps to a layout.
        return row instanceof ReportGroupBean ? TYPE_GROUP : ((ReportItemBean) row).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 10 gets the signature layout and type 11 the comment layout. Every other item type
        // gets the name and value layout.
        int layout = viewType == TYPE_GROUP ? R.layout.item_report_group
                : viewType == ReportStage.TYPE10.getCode() ? R.layout.item_report_sign
                : viewType == ReportStage.TYPE11.getCode() ? R.layout.item_report_comment
                : R.layout.item_report_value;
        View view = LayoutInflater.from(activity).inflate(layout, parent, false);
        // ViewHolder is abstract, so an empty subclass is enough. Binding looks the views up on
        // itemView each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        Object row = rows.get(position);
        if (row instanceof ReportGroupBean) {
            final ReportGroupBean group = (ReportGroupBean) row;
            TextView title = view.findViewById(R.id.tv_title);
            // The arrow shows the group's state: ▲ when open, ▼ when closed.
            title.setText(group.getTitle() + (group.isExpanded() ? "  ▲" : "  ▼"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener holds the group bean, not the position, so it flips the right
                    // group even after rows have shifted.
                    group.setExpanded(!group.isExpanded());
                    setGroups(groups);
                }
            });
            return;
        }
        ReportItemBean item = (ReportItemBean) row;
        if (item.getType() == ReportStage.TYPE10.getCode()) {
            bindSignature(view, item);
        } else if (item.getType() == ReportStage.TYPE11.getCode()) {
            bindComment(view, item);
        } else {
            ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName());
            ((TextView) view.findViewById(R.id.tv_value)).setText(item.getValue());
        }
    }

    private void bindSignature(View view, ReportItemBean item) {
        ImageView signView = view.findViewById(R.id.iv_signature);
        // Both visibilities are set on every bind because views are recycled. A signed row must
        // hide the hint, and an unsigned row must hide the old image.
        boolean signed = !TextUtils.isEmpty(item.getSignature());
        signView.setVisibility(signed ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_hint).setVisibility(signed ? View.GONE : View.VISIBLE);
        if (signed) {
            ((MApplication) activity.getApplication()).getImageLoader().load(activity, item.getSignature(), signView);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen collects the signature and hands back the reloaded item. replaceItem
                // puts it in place of the type-10 item.
                activity.onSignatureClick(new ReportCallbacks.ItemCallback() {
                    @Override
                    public void onItemReady(ReportItemBean item) {
                        replaceItem(item);
                    }
                });
            }
        });
    }

    /**
     * Score 1 is a good comment, 0 a bad one, -1 none yet.
     */
    private void bindComment(View view, ReportItemBean item) {
        ReportCommentBean comment = item.getComment();
        final boolean readOnly = item.isReadOnly();
        final RadioGroup scoreGroup = view.findViewById(R.id.rg_score);
        RadioButton good = view.findViewById(R.id.rb_good);
        RadioButton bad = view.findViewById(R.id.rb_bad);
        // Both buttons are set each time, so a score of -1 clears any check left over from a
        // recycled row.
        good.setChecked(comment.getScore() == 1);
        bad.setChecked(comment.getScore() == 0);
        good.setEnabled(!readOnly);
        bad.setEnabled(!readOnly);
        final List<CheckBox> labelBoxes = new ArrayList<>();
        LinearLayout labelLayout = view.findViewById(R.id.ll_labels);
        // Clears the old boxes first; otherwise a recycled row would keep the previous comment's
        // labels and add new ones after them.
        labelLayout.removeAllViews();
        if (comment.getLabels() != null) {
            for (ReportCommentLabelBean label : comment.getLabels()) {
                CheckBox box = new CheckBox(activity);
                box.setText(label.getName());
                // A label state of 1 means the label is checked.
                box.setChecked(label.getState() == 1);
                box.setEnabled(!readOnly);
                labelLayout.addView(box);
                labelBoxes.add(box);
            }
        }
        final EditText contentEdit = view.findViewById(R.id.et_content);
        contentEdit.setText(comment.getContent());
        contentEdit.setEnabled(!readOnly);
        View submit = view.findViewById(R.id.btn_submit);
        submit.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no button is chosen. The user gets a toast and nothing is uploaded.
                int checked = scoreGroup.getCheckedRadioButtonId();
                if (checked == -1) {
                    activity.showToast("请选择是否满意");
                    return;
                }
                List<String> labels = new ArrayList<>();
                for (CheckBox box : labelBoxes) {
                    if (box.isChecked()) {
                        labels.add(box.getText().toString());
                    }
                }
                // Good sends 1 and bad sends 0. Checked labels are sent as their names joined by
                // commas: boxes "A" and "C" checked give "A,C".
                activity.uploadComment(checked == R.id.rb_good ? 1 : 0, TextUtils.join(",", labels),
                        contentEdit.getText().toString(), new CommentCallbacks.CommentCallback() {
                            @Override
                            public void onCommentReady(ReportItemBean item) {
                                // Once the stored comment has a score other than -1, the row turns
                                // read-only, which disables its inputs and hides submit on the
                                // next bind.
                                item.setReadOnly(item.getComment().getScore() != -1);
                                replaceItem(item);
                            }
                        });
            }
        });
    }
}
