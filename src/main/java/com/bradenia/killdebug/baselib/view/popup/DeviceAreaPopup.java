/*
 * Drill-down picker over a TreeNode area tree. A horizontal row of crumbs (topList) shows the path
 * from the root to the current level. A vertical list (contentList) shows that level's children
 * under a synthetic first entry. Tapping an earlier crumb cuts the path back to it, tapping a
 * child that has children goes one level down, and tapping the first entry or a leaf records the
 * choice and dismisses. Each click updates selectedCode and selectedName, and the dismiss listener
 * reports them, so closing by an outside touch reports the latest values. setRootArea has to be
 * called before the popup is shown, because it fills both lists.
 */
package com.bradenia.killdebug.baselib.view.popup;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.bean.TreeNode;
import com.bradenia.killdebug.baselib.decoration.LinearDividerDecoration;
import com.bradenia.killdebug.baselib.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceAreaPopup extends razerdp.basepopup.BasePopupWindow {

    Activity activity;
    RecyclerView topView;
    RecyclerView contentView;
    com.zhy.adapter.recyclerview.CommonAdapter<TreeNode> topAdapter;
    com.zhy.adapter.recyclerview.CommonAdapter<TreeNode> contentAdapter;
    LinearLayoutManager layoutManager;
    List<TreeNode> topList = new ArrayList<>();
    List<TreeNode> contentList = new ArrayList<>();
    /**
     * Root node given to setRootArea; used to rebuild both lists when the view is reset to the
     * root.
     */
    TreeNode selectedArea;
    /**
     * Holds the chosen node's name field, which is what the listener receives as its code.
     */
    String selectedCode;
    /**
     * Slash-joined values of the path below the root; it is empty when the root level itself is
     * chosen from a reset.
     */
    String selectedName;
    OnAreaSelectListener areaListener;

    /**
     * Full width at the given height; touching outside dismisses the popup, which also reports the
     * current selection.
     */
    private DeviceAreaPopup(Activity activity, int height) {
        super(activity, ViewGroup.LayoutParams.MATCH_PARENT, height);
        setAllowDismissWhenTouchOutside(true).setPopupFadeEnable(false);
        setBackgroundColor(ContextCompat.getColor(activity, R.color.color_4d000000));
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        topView = (RecyclerView) findViewById(R.id.rv_top);
        contentView = (RecyclerView) findViewById(R.id.rv_content);
        topAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<TreeNode>(activity, R.layout.item_popup_device_area_top, topList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, TreeNode item, int position) {
                // The last crumb is the current level: it has no background, uses grey text and
                // hides its arrow, while earlier crumbs get a selector background, white text and
                // an arrow.
                int size = topList.size();
                holder.setText(R.id.item_tv, item.getValue());
                TextView view = (TextView) holder.getView(R.id.item_tv);
                boolean isLast = position == size - 1;
                Drawable background = isLast ? null : ContextCompat.getDrawable(activity, R.drawable.selector_bg_device_choose_item);
                int textColor = ContextCompat.getColor(activity, isLast ? R.color.color_848484 : android.R.color.white);
                view.setBackground(background);
                view.setTextColor(textColor);
                holder.setVisible(R.id.item_iv, !isLast);
            }
        };
        contentAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<TreeNode>(activity, R.layout.item_popup_device_area_content, contentList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, TreeNode item, int position) {
                holder.setText(R.id.item_tv, item.getValue());
                holder.setTextColorRes(R.id.item_tv, item.isExpanded() ? R.color.color_f89f03 : android.R.color.black);
                // The arrow is hidden for entries with a null name, such as the root-level
                // synthetic entry, and for entries with no children, because tapping those selects
                // instead of descending.
                boolean isHiddenArrow = contentList.get(position).getName() == null ||
                        contentList.get(position).getChildren() == null ||
                        contentList.get(position).getChildren().size() == 0;
                holder.setVisible(R.id.item_iv, !isHiddenArrow);
            }
        };
        topAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A crumb with a null name resets to the root. It puts back a single root crumb, a
                // fresh synthetic entry marked expanded and the root's children, then sets the
                // code to the root's name and the name to empty, without dismissing.
                if (topList.get(position).getName() == null) {
                    topList.clear();
                    topList.add(selectedArea);
                    topAdapter.notifyDataSetChanged();

                    contentList.clear();
                    TreeNode treeNode = new TreeNode();
                    treeNode.setValue("全部");
                    contentList.add(treeNode);
                    contentList.addAll(selectedArea.getChildren());
                    for (TreeNode item : contentList) {
                        item.setExpanded(false);
                    }
                    contentList.get(0).setExpanded(true);
                    contentAdapter.notifyDataSetChanged();
                    selectedCode = selectedArea.getName();
                    selectedName = "";
                    return;
                }
                // Tapping the current level's crumb does nothing.
                if (position == topList.size() - 1) {
                    return;
                }
                // The clicked crumb becomes the current level, and its name is given to the new
                // synthetic entry, so tapping that entry later selects this level.
                selectedCode = topList.get(position).getName();
                List<TreeNode> childList = new ArrayList<>();
                childList.addAll(topList.get(position).getChildren());

                contentList.clear();
                TreeNode treeNode = new TreeNode();
                treeNode.setValue("全部");
                treeNode.setName(topList.get(position).getName());
                contentList.add(treeNode);
                contentList.addAll(childList);
                for (TreeNode item : contentList) {
                    item.setExpanded(false);
                }
                contentAdapter.notifyDataSetChanged();

                // keep the path up to the clicked level, copying each node
                List<TreeNode> resultList = new ArrayList<>();
                for (int i = 0; i <= position; i++) {
                    TreeNode treeNode1 = topList.get(i);
                    TreeNode newNode = new TreeNode();
                    newNode.setName(treeNode1.getName());
                    newNode.setCode(treeNode1.getCode());
                    newNode.setValue(treeNode1.getValue());
                    List<TreeNode> children = new ArrayList<>();
                    if (topList.get(i).getChildren() != null) {
                        children.addAll(topList.get(i).getChildren());
                    }
                    newNode.setChildren(children);
                    resultList.add(newNode);
                }
                topList.clear();
                topList.addAll(resultList);
                topAdapter.notifyDataSetChanged();
                int size = topList.size();
                selectedName = buildPathName(size);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        contentAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The synthetic entry built by setRootArea has no name, so choosing it at the root
                // reports a null code and an empty name, then dismisses.
                if (contentList.get(position).getName() == null) {
                    for (TreeNode item : contentList) {
                        item.setExpanded(false);
                    }
                    contentList.get(position).setExpanded(true);
                    contentAdapter.notifyDataSetChanged();
                    selectedCode = contentList.get(position).getName();
                    selectedName = "";
                    // Every selecting branch sets both fields before dismiss(), because the onDismiss
                    // listener reports them.
                    dismiss();
                    return;
                }
                // At deeper levels the first entry carries the current level's name, so it selects
                // the whole level. With path [root, A], for example, the code is A's name and the
                // name is "A".
                if (position == 0) {
                    for (TreeNode item : contentList) {
                        item.setExpanded(false);
                    }
                    contentList.get(position).setExpanded(true);
                    contentAdapter.notifyDataSetChanged();
                    selectedCode = contentList.get(position).getName();
                    int size = topList.size();
                    selectedName = buildPathName(size);
                    dismiss();
                    return;
                }

                // A leaf is selected directly. With path [root, A] and a leaf whose value is "X",
                // the name is "A/X"; at the root, where the path size is 1, it is just "X".
                boolean isLeaf = contentList.get(position).getChildren() == null ||
                        contentList.get(position).getChildren().size() == 0;
                if (isLeaf) {
                    for (TreeNode item : contentList) {
                        item.setExpanded(false);
                    }
                    contentList.get(position).setExpanded(true);
                    contentAdapter.notifyDataSetChanged();
                    selectedCode = contentList.get(position).getName();
                    int size = topList.size();
                    if (size == 1) {
                        selectedName = contentList.get(position).getValue();
                    } else {
                        selectedName = buildPathName(size) + '/' + contentList.get(position).getValue();
                    }
                    dismiss();
                    return;
                }
                // descend into the clicked node and append it to the path
                TreeNode item = new TreeNode();
                item.setName(contentList.get(position).getName());
                item.setCode(contentList.get(position).getCode());
                item.setValue(contentList.get(position).getValue());
                List<TreeNode> children = new ArrayList<>();
                if (contentList.get(position).getChildren() != null) {
                    children.addAll(contentList.get(position).getChildren());
                }
                item.setChildren(children);
                List<TreeNode> childList = new ArrayList<>();
                // Not a leaf at this point, so getChildren is non-null and non-empty.
                childList.addAll(contentList.get(position).getChildren());
                contentList.clear();
                TreeNode treeNode = new TreeNode();
                treeNode.setValue("全部");
                treeNode.setName(item.getName());
                contentList.add(treeNode);
                contentList.addAll(childList);
                for (TreeNode item1 : contentList) {
                    item1.setExpanded(false);
                }
                contentAdapter.notifyDataSetChanged();

                // The size taken before adding equals the new crumb's index, so the row scrolls to
                // show the crumb just added.
                int size = topList.size();
                topList.add(item);
                topAdapter.notifyDataSetChanged();
                layoutManager.scrollToPosition(size);
                selectedCode = item.getName();
                int size1 = topList.size();
                selectedName = buildPathName(size1);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        topView.setLayoutManager(layoutManager);
        topView.setAdapter(topAdapter);
        LinearDividerDecoration decoration = new LinearDividerDecoration(activity, LinearLayout.VERTICAL);
        decoration.setDivider(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_pop_list_divider));
        decoration.setDrawBottom(true);
        contentView.addItemDecoration(decoration);
        contentView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        contentView.setAdapter(contentAdapter);

        // The only place results leave the popup: it fires on every dismiss, including outside
        // touches, with whatever values the last click stored.
        setOnDismissListener(new razerdp.basepopup.BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (areaListener != null) {
                    areaListener.onAreaSelected(selectedCode, selectedName);
                }
            }
        });
    }

    /**
     * Skips index 0, the root, and joins the values at indices 1 to size-1 with "/". For values
     * [R, A, B] and size 3 it gives "A/B"; for size 1 it gives "".
     */
    private String buildPathName(int size) {
        StringBuilder nameBuilder = new StringBuilder();
        for (int i = 1; i < size; i++) {
            nameBuilder.append(topList.get(i).getValue());
            if (i < size - 1) {
                nameBuilder.append("/");
            }
        }
        return nameBuilder.toString();
    }

    public void setOnAreaSelectListener(OnAreaSelectListener areaListener) {
        this.areaListener = areaListener;
    }

    /**
     * A null area is ignored. Otherwise the root becomes the only crumb, and the content list gets
     * an unnamed synthetic entry marked expanded followed by the root's children, which must be
     * non-null. The initial name is the root's own value, unlike the later paths, which leave the
     * root out.
     */
    public void setRootArea(TreeNode area) {
        if (area == null) {
            return;
        }
        this.selectedArea = area;
        selectedCode = selectedArea.getName();
        selectedName = selectedArea.getValue();
        topList.add(selectedArea);
        TreeNode treeNode = new TreeNode();
        treeNode.setValue("全部");
        treeNode.setExpanded(true);
        contentList.add(treeNode);
        contentList.addAll(selectedArea.getChildren());
    }

    @Override
    public View onCreateContentView() {
        // Inflates the popup layout; initViews then looks up rv_top and rv_content in it.
        return createPopupById(R.layout.popup_device_area);
    }

    public interface OnAreaSelectListener {
        void onAreaSelected(String code, String name);
    }

    public static class Builder {
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public DeviceAreaPopup build() {
            // The popup height is fixed at 200dp, converted to pixels for the current screen
            // density.
            int height = DensityUtils.dpToPx(activity, 200f);
            return new DeviceAreaPopup(activity, height);
        }
    }
}
