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

import razerdp.basepopup.c;

/**
 * Single-choice list of device types. A tap reports the chosen id and name through
 * DeviceTypeListener.
 */
public class DeviceTypePopup extends c {
    RecyclerView recyclerView;

    com.zhy.a.a.a_2<TypeItem> adapter;
    List<TypeItem> items = new ArrayList<>();
    DeviceTypeListener listener;

    Activity activity;
    String selectedId;
    String selectedName;

    /**
     * Only DeviceTypePopupBuilder creates this, and it supplies the height. activity is assigned
     * before setupRecyclerView because the adapter and the divider are built from it.
     */
    private DeviceTypePopup(Activity context, int height) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, height);
        c(true).e(false);
        d(ContextCompat.getColor(context, R.color.color_4d000000));
        activity = context;
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) c(R.id.rv_popup);

        adapter = new com.zhy.a.a.a_2<TypeItem>(activity, R.layout.item_popup_list_right, items) {
            @Override
            protected void a(com.zhy.a.a.a.c holder, TypeItem item, int position) {
                holder.a(R.id.item_tv, item.getName());
                holder.a(R.id.iv_check, item.isSelected());
            }
        };
        adapter.a(new com.zhy.a.a.b_2.a_2() {
            @Override
            public void a(View view, RecyclerView.ViewHolder holder, int position) {
                // Selection is exclusive. Every item is cleared before the tapped one is marked,
                // so at most one item is selected afterwards. selectedId and selectedName keep the
                // last tap.
                TypeItem item = items.get(position);
                selectedId = item.getId();
                selectedName = item.getName();
                for (TypeItem typeItem : items) {
                    typeItem.setSelected(false);
                }
                item.setSelected(true);
                // The whole list is refreshed because the row that lost its check mark changed
                // too, not just the tapped row.
                adapter.notifyDataSetChanged();
                o();
                if (listener != null) {
                    listener.onTypeSelected(selectedId, selectedName);
                }
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearDividerDecoration decoration = new LinearDividerDecoration(activity, LinearLayoutManager.VERTICAL);
        decoration.setDivider(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_pop_list_divider));
        decoration.setDrawBottom(true);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        a(new c.b_2() {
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
     * A null list is ignored. Items are appended, not replaced, so calling this twice repeats
     * entries. No adapter notification is sent here.
     */
    public void addItems(List<TypeItem> strings) {
        if (strings == null) {
            return;
        }
        items.addAll(strings);
    }

    @Override
    public View f_() {
        return b(R.layout.popup_device_type);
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
            // The height is fixed at 200 dp whatever the item count, while the width fills the
            // parent.
            int height = DensityUtils.dpToPx(activity, 200.0F);
            return new DeviceTypePopup(activity, height);
        }
    }
}
