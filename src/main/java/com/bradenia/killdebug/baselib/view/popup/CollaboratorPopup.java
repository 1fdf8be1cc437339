/*
 * Shows a searchable staff list in the right-side search popup and lets the user tick any number
 * of people. The base constructor calls setupViews to build the adapter, then search("") to load
 * all staff. Each search result replaces items and re-marks the rows whose id is in selectedItems.
 * Tapping a row flips its checked flag and adds or removes a copy in selectedItems by id. The base
 * confirm step hands that list to the multi listener when no single listener is set.
 */
package com.bradenia.killdebug.baselib.view.popup;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.CheckableNameBean;
import com.bradenia.killdebug.baselib.location.BeanCopier;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;

import java.util.ArrayList;
import java.util.List;

public class CollaboratorPopup extends SearchPopupBase<CheckableNameBean> {
    public CollaboratorPopup(Activity context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public void setupViews() {
        setTitle("选择协作人员");
        setHint("搜索");
        setSearchButtonVisible(false);

        // This must be assigned here, because the base constructor calls setupRecyclerView right
        // after setupViews, and that method attaches the adapter only if it is non-null.
        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<CheckableNameBean>(activity, R.layout.item_choose_service_combine, items) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, CheckableNameBean item, int position) {
                holder.setText(R.id.item_tv, item.getName());
                holder.setChecked(R.id.iv_check, item.isChecked());
            }
        };
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A position of -1 has no row in items, so the tap is dropped instead of indexing
                // the list.
                if (position == -1) {
                    return;
                }
                toggleItem(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    public void setSelectedItems(List<CheckableNameBean> options) {
        // Replaces the selection with the list BeanCopier.copyOptionList returns. The rows' check
        // marks match it only after the next search result arrives.
        selectedItems = BeanCopier.copyOptionList(options);
    }

    private void toggleItem(int position) {
        CheckableNameBean option = items.get(position);
        // The flag is flipped before updateSelected, which reads it to decide whether to add or
        // remove.
        option.setChecked(!option.isChecked());
        updateSelected(option);
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps selectedItems in step with one toggled row, matching by id. For example, with
     * selectedItems holding id 7, unticking row 7 finds index 0 and removes it, and ticking row 9
     * finds -1 and appends a copy. A ticked row already present, or an unticked one absent, leaves
     * the list unchanged, so no duplicates arise.
     */
    private void updateSelected(CheckableNameBean target) {
        //1.1如果已选列表为空则创建一个
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        //1.2遍历已选中的列表查看当前元素是否已选中
        int index = -1;
        int size = selectedItems.size();
        for (int i = 0; i < size; i++) {
            CheckableNameBean element = selectedItems.get(i);
            if (element.getId().equals(target.getId())) {
                index = i;
                break;
            }
        }
        //1.3如果当前元素未选中且列表中存在，则从列表中移除
        if (!target.isChecked() && index != -1) {
            selectedItems.remove(index);
        }
        //1.4如果当前元素选中但列表没找到，则添加到列表中
        if (target.isChecked() && index == -1) {
            selectedItems.add(BeanCopier.copyCheckableName(target));
        }
    }

    @Override
    public void search(String keyWord) {
        activity.subscribeWithErrorCallback(repository.searchStaffs(keyWord), new BaseResponseObserver<List<CheckableNameBean>>(application) {
                    @Override
                    public void onSuccess(BaseResponse<List<CheckableNameBean>> response) {
                        items.clear();
                        List<CheckableNameBean> result = response.getData();
                        if (result != null && result.size() > 0) {
                            items.addAll(result);
                        }
                        // Runs after items is filled so the new rows pick up their ticks from
                        // selectedItems.
                        refreshCheckedState();
                        adapter.notifyDataSetChanged();
                        showContent();
                    }
                }
                , new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showError();
                    }
                });
    }

    /**
     * When selectedItems is null, the check flags in the server data stay as they came. Otherwise
     * each row is ticked exactly when its id is in selectedItems, so an empty list unticks every
     * row.
     */
    private void refreshCheckedState() {
        if (selectedItems == null) {
            return;
        }
        for (CheckableNameBean target : items) {
            boolean found = refreshSelected(target);
            target.setChecked(found);
        }
    }

    private boolean refreshSelected(CheckableNameBean target) {
        if (selectedItems == null || selectedItems.size() == 0) {
            return false;
        }
        boolean found = false;
        for (CheckableNameBean element : selectedItems) {
            if (element.getId().equals(target.getId())) {
                found = true;
                //以搜索列表中最新名称为准
                element.setName(target.getName());
                break;
            }
        }
        return found;
    }

    public static class CollaboratorPopupBuilder extends SearchPopupBase.SearchPopupBuilder {
        public CollaboratorPopupBuilder(Activity activity) {
            super(activity);
        }

        public CollaboratorPopup build() {
            // Width is 60% of the screen width and height is MATCH_PARENT, both from
            // SearchPopupBuilder.
            return new CollaboratorPopup(activity, getWidth(), getHeight());
        }
    }
}
