/*
 * Single-choice customer picker built on SearchPopupBase. A search asks repository.searchMembers
 * for matches and replaces the shared items list with the results. Tapping a row makes it the only
 * selected entry and stores a copy of it in selectedItem. Each search brings back fresh objects,
 * so confirm marks again the entry whose id matches the stored copy, and the check mark carries
 * across searches. setSelectedCustomer can set that copy before the first search runs.
 */
package com.bradenia.killdebug.baselib.view.popup;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.DeviceGroup;
import com.bradenia.killdebug.baselib.location.BeanCopier;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;

import java.util.List;

import io.reactivex.functions.Consumer;

public class CustomerSelectPopup extends SearchPopupBase<DeviceGroup> {

    public CustomerSelectPopup(Activity activity, int width, int height) {
        super(activity, width, height);
    }

    @Override
    public void setupViews() {
        // The search button is hidden, so whatever triggers search() is handled by
        // SearchPopupBase.
        setTitle("选择客户");
        setHint("搜索");
        setSearchButtonVisible(false);
        // Rows show the group name, and the check icon is visible only when isSelected is true.
        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<DeviceGroup>(activity, R.layout.item_popup_list_right, items) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, DeviceGroup deviceGroup, int position) {
                holder.setText(R.id.item_tv, deviceGroup.getName());
                holder.setVisible(R.id.iv_check, deviceGroup.isSelected());
            }
        };
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // -1 is RecyclerView's no-position value for a row that is no longer bound, so
                // such a click is ignored.
                if (position == -1) {
                    return;
                }
                selectItem(position);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Tapping the row that is already selected changes nothing. Otherwise every flag is cleared
     * and only the tapped row is set, which keeps at most one row checked. selectedItem holds what
     * BeanCopier.copyDeviceGroup returns for it.
     */
    private void selectItem(int position) {
        DeviceGroup item = items.get(position);
        if (item.isSelected()) {
            return;
        }
        for (DeviceGroup deviceGroup : items) {
            deviceGroup.setSelected(false);
        }
        item.setSelected(true);
        selectedItem = BeanCopier.copyDeviceGroup(item);
        adapter.notifyDataSetChanged();
    }

    // marks the item matching the remembered selection in the freshly loaded list
    private void confirm() {
        if (selectedItem == null) {
            return;
        }
        // Matching is by id and stops at the first hit; if no row matches, nothing is checked, but
        // selectedItem is kept.
        for (DeviceGroup item : items) {
            if (item.getId().equals(selectedItem.getId())) {
                item.setSelected(true);
                break;
            }
        }
    }

    @Override
    public void search(String keyword) {
        // On success, items is cleared, filled with any returned data, and the remembered
        // selection is marked again before the refresh. An empty or null result leaves the list
        // empty. On error, showError runs and items is not touched.
        activity.subscribeWithErrorCallback(repository.searchMembers(keyword), new BaseResponseObserver<List<DeviceGroup>>(
                application
        ) {
            @Override
            public void onSuccess(BaseResponse<List<DeviceGroup>> response) {
                items.clear();
                List<DeviceGroup> data = response.getData();
                if (data != null && data.size() > 0) {
                    items.addAll(data);
                }
                confirm();
                adapter.notifyDataSetChanged();
                showContent();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) throws Exception {
                showError();
            }
        });
    }

    public void setSelectedCustomer(DeviceGroup selectedCustomer) {

        // Stores a copy of the customer without touching items; it is applied the next time a
        // search result passes through confirm.
        this.selectedItem = BeanCopier.copyDeviceGroup(selectedCustomer);
    }

    public static class Builder extends SearchPopupBase.SearchPopupBuilder {

        public Builder(Activity activity) {
            super(activity);
        }

        /**
         * Uses the width and height held by SearchPopupBuilder.
         */
        public CustomerSelectPopup build() {
            return new CustomerSelectPopup(activity, getWidth(), getHeight());
        }
    }
}
