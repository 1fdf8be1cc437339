package com.bradenia.killdebug.baselib.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of the older task forms (service range, task label): shown below a row, it
 * reports the tapped item's id and label and closes.
 */
public class CreateTypeDialog {

    public interface OnItemSelectedListener {
        void onItemSelected(long id, String label);

        void onItemSelected(String id, String label);
    }

    private final Activity activity;
    private final List<String> ids = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private OnItemSelectedListener itemSelectedListener;
    private PopupWindow popupWindow;

    private CreateTypeDialog(Builder builder) {
        this.activity = builder.activity;
        this.ids.addAll(builder.ids);
        this.labels.addAll(builder.labels);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    /**
     * Opens the list under the anchor, as wide as the anchor.
     */
    public void showBelow(View anchor) {
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels));
        popupWindow = new PopupWindow(listView, anchor.getWidth() > 0 ? anchor.getWidth()
                : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(ids.get(position), labels.get(position));
                }
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public static class Builder {
        private final Activity activity;
        private final List<String> ids = new ArrayList<>();
        private final List<String> labels = new ArrayList<>();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addItem(String id, String label) {
            ids.add(id);
            labels.add(label);
            return this;
        }

        public CreateTypeDialog build() {
            return new CreateTypeDialog(this);
        }
    }
}
