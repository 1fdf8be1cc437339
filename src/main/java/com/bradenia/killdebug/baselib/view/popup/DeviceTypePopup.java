/*
 * Shows a fixed-height, full-width list of device types for picking exactly one. Callers get an
 * instance from the builder, since the constructor is private, and fill it with addItems. A tap
 * clears every row's selected flag, marks the tapped row and records its id and name. It then
 * dismisses the popup and calls the listener with that pair. The check icon on each row follows
 * the selected flag.
 */
package com.bradenia.killdebug.baselib.view.popup;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.bean.TypeItem;
import com.bradenia.killdebug.baselib.decoration.LinearDividerDecoration;
import com.bradenia.killdebug.baselib.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class DeviceTypePopup extends BasePopupWindow {
    RecyclerView recyclerView;

    com.zhy.adapter.recyclerview.CommonAdapter<TypeItem> adapter;
    List<TypeItem> items = new ArrayList<>();
    DeviceTypeListener listener;

    Activity activity;
    /**
     * These keep the last tapped type after the popup has closed.
     */
    String selectedId;
    String selectedName;

    private DeviceTypePopup(Activity context, int height) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Touching outside closes the popup without a choice, and the listener is not called in
        // that case.
        setAllowDismissWhenTouchOutside(true).setPopupFadeEnable(false);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_4d000000));
        activity = context;
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_popup);

        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<TypeItem>(activity, R.layout.item_popup_list_right, items) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, TypeItem item, int position) {
                holder.setText(R.id.item_tv, item.getName());
                holder.setVisible(R.id.iv_check, item.isSelected());
            }
        };
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                TypeItem item = items.get(position);
                selectedId = item.getId();
                selectedName = item.getName();
                // Clearing every flag first leaves exactly one row marked.
                for (TypeItem typeItem : items) {
                    typeItem.setSelected(false);
                }
                item.setSelected(true);
                adapter.notifyDataSetChanged();
                // The popup is dismissed before the listener runs, so the listener sees a closed
                // popup.
                dismiss();
                if (listener != null) {
                    listener.onTypeSelected(selectedId, selectedName);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearDividerDecoration decoration = new LinearDividerDecoration(activity, LinearLayoutManager.VERTICAL);
        decoration.setDivider(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_pop_list_divider));
        decoration.setDrawBottom(true);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {

                }
            }
        });
    }

    public void setListener(DeviceTypeListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the list the adapter reads. A null list is ignored, and the adapter is not
     * notified here.
     */
    public void addItems(List<TypeItem> strings) {
        if (strings == null) {
            return;
        }
        items.addAll(strings);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_device_type);
    }

    public interface DeviceTypeListener {
        void onTypeSelected(String id, String name);
    }

    public static class DeviceTypePopupBuilder {
        private Activity activity;

        public DeviceTypePopupBuilder(Activity activity) {
            this.activity = activity;
        }

        public DeviceTypePopup build() {
            // Height is 200 dp converted to pixels for this screen. Width is MATCH_PARENT, set in
            // the constructor.
            int height = DensityUtils.dpToPx(activity, 200.0F);
            return new DeviceTypePopup(activity, height);
        }
    }
}
