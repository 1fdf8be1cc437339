/*
 * Shows a report's inspection tables: each outer row is one TableBean with a title and a small
 * table laid out by an inner horizontal RecyclerView. loadData4 fetches the list from
 * presenter.getReportItems into items, which the outer adapter wraps directly, and refreshList
 * toggles the empty view. For each outer row, bindInnerList turns the row-oriented header and body
 * data into columns, each column becoming one inner item whose cells are built as TextViews. The
 * first visible call loads once and pull-to-refresh reloads.
 */
package com.bradenia.killdebug.baselib.task.fragment;

import io.reactivex.functions.Consumer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.BaseFragment;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.TableBean;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告设备列表
 */
public class ReportTabDeviceFrag extends BaseFragment {

    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Shown only when the loaded list is empty.
     */
    @BindView(R2.id.rl_load_empty)
    View rl_load_empty;
    TaskRepository presenter;

    String taskId, fragId;
    CommonAdapter<TableBean> adapter;

    public static ReportTabDeviceFrag newInstance(String taskId, String fragId) {
        ReportTabDeviceFrag fragment = new ReportTabDeviceFrag();
        Bundle args = new Bundle();
        args.putString("taskId", taskId);
        args.putString("fragId", fragId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        taskId = arguments.getString("taskId");
        fragId = arguments.getString("fragId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_tab_device;
    }

    @Override
    protected void setupListeners() {
        presenter = new TaskRepository((BaseActivityPre) activity);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData4();
            }
        });

        // The adapter keeps a reference to items, so loadData4 must change that list in place.
        adapter = new CommonAdapter<TableBean>(activity, R.layout.item_of_report_tab_device, items) {
            @Override
            protected void convert(ViewHolder holder, final TableBean item, final int position) {
                View tv_empty = holder.getView(R.id.tv_empty);
                // Title joins name and count, e.g. name "Pumps" and num 3 give "Pumps(3)".
                holder.setText(R.id.tv_up_text, item.getName() + "(" + item.getNum() + ")");
                List<List<String>> tData = items.get(position).getTdData();
                // A null or empty body swaps the inner table for tv_empty; the inner list is still
                // rebuilt first, so the hidden recycler never keeps another row's columns.
                boolean isEmpty = tData == null || items.get(position).getTdData().size() == 0;
                tv_empty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.inner_rv);
                bindInnerList(recyclerView, position);
                recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            }
        };


        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration decor = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        decor.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_task_divider_tran));
        mRecyclerView.addItemDecoration(decor);
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Transposes one table so each inner item is a column: the header at index i followed by cell
     * i of every body row. With type 1, header ["Item","Checked"] and body [["A","1"],["B","0"]]
     * give [["Item","A","B"],["Checked","是","否"]].
     */
    private void bindInnerList(RecyclerView recyclerView, final int position) {
        ArrayList<ArrayList<String>> innerItems = new ArrayList<>();
        // Type 1 turns numeric cells outside the first column into yes/no text; any other type
        // copies cells unchanged.
        int type = items.get(position).getType();

        List<String> thData = items.get(position).getThData();
        List<List<String>> tData = items.get(position).getTdData();
        // Nothing is built unless the header list is a non-empty ArrayList; otherwise the inner
        // table has no columns.
        if (thData != null && thData instanceof ArrayList && thData.size() > 0) {
            for (int i = 0; i < thData.size(); i++) {
                String headItem = thData.get(i);
                ArrayList<String> rowItem = new ArrayList<>();
                rowItem.add(headItem);
                //开始寻找里边的数据
                if (tData != null && tData.size() > 0) {
                    int bodySize = tData.size();
                    // Body rows that are null, empty or shorter than i+1 add nothing to column i,
                    // so columns can end up with different lengths.
                    for (int j = 0; j < bodySize; j++) {
                        List<String> bodyRowItem = tData.get(j);
                        if (bodyRowItem != null && bodyRowItem.size() > 0) {
                            int bodyColSize = bodyRowItem.size();
                            for (int k = 0; k < bodyColSize; k++) {
                                // The k loop acts only when k equals i, which picks cell i from
                                // the row.
                                if (k == i) {
                                    //看来需要添加
                                    if (k == 0) {
                                        // Column 0 is copied as text even for type 1, so its
                                        // labels never become yes/no.
                                        rowItem.add(bodyRowItem.get(k));
                                    } else {
                                        if (type == 1) {//类型为1时数字转为 是 / 否
                                            if (isNumeric(bodyRowItem.get(k))) {
                                                int is = 0;
                                                try {
                                                    is = Integer.parseInt(bodyRowItem.get(k));
                                                } catch (Exception e) {

                                                }
                                                // A value of 1 or more reads as 是 (yes) and anything
                                                // else as 否 (no); if parsing throws, for instance on
                                                // a number too large for an int, is stays 0 and the
                                                // cell shows 否.
                                                if (is >= 1) {
                                                    rowItem.add("是");
                                                } else {
                                                    rowItem.add("否");
                                                }
                                            } else {
                                                // Text that isNumeric rejects is shown unchanged.
                                                rowItem.add(bodyRowItem.get(k));
                                            }
                                        } else {
                                            rowItem.add(bodyRowItem.get(k));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                innerItems.add(rowItem);
            }
        }

        // A fresh adapter and layout manager are set on every outer bind, so each recycled outer
        // row shows only its own columns.
        CommonAdapter<ArrayList<String>> innerAdapter = new CommonAdapter<ArrayList<String>>(activity, R.layout.item_of_report_tab_device_inner, innerItems) {
            @Override
            protected void convert(ViewHolder holder, final ArrayList<String> item, final int position) {
                //先清空
                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_check_inner);
                // Inner holders are recycled too, so old cells are removed before this column's
                // cells are added.
                linearLayout.removeAllViews();
                for (int i = 0; i < item.size(); i++) {
                    TextView textView = new TextView(activity);
                    textView.setText(item.get(i));
                    textView.setTextColor(getColorRes(R.color.color_848484));
                    // The header cell at index 0 gets the tinted background and body cells a white
                    // one, all with the same grey text.
                    textView.setBackgroundColor(getColorRes(i == 0 ? R.color.color_fff3e3 : android.R.color.white));
                    LinearLayout.LayoutParams linearLayout_params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Padding is 20 left and right and 10 top and bottom, each passed through
                    // dpToPx.
                    textView.setPadding(dpToPx(20.0F), dpToPx(10.0F), dpToPx(20.0F), dpToPx(10.0F));
                    textView.setGravity(Gravity.CENTER);
                    linearLayout.addView(textView, linearLayout_params);
                }
            }
        };
        // Columns sit side by side in a horizontal list.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(innerAdapter);
    }

    /**
     * True until the first automatic load, then false, so visibility changes load only once.
     */
    boolean loaded = true;

    List<TableBean> items = new ArrayList<>();

    @Override
    public void setUserVisibleAndNotify(boolean isVisibleToUser, boolean isVisibleChanged) {
        if (isVisibleToUser && loaded) {
            // Only this first load shows the loading indicator.
            showLoading();
            loadData4();
            loaded = false;
        }
    }

    private void loadData4() {
        request(presenter.getReportItems(taskId, fragId), new BaseResponseObserver<List<TableBean>>(application) {
            @Override
            public void onSuccess(BaseResponse<List<TableBean>> baseResponse) {
                hideLoading();
                mRefreshLayout.finishRefresh();
                items.clear();
                // A null or empty response leaves items cleared, which makes refreshList show the
                // empty view.
                if (baseResponse.getData() != null && baseResponse.getData().size() > 0) {
                    items.addAll(baseResponse.getData());
                }
                refreshList();
            }


        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures keep the current rows and only close the indicators.
                hideLoading();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
        if (items != null && items.size() != 0) {
            // INVISIBLE rather than GONE keeps the empty view's space in the layout.
            rl_load_empty.setVisibility(View.INVISIBLE);
        } else {
            //显示空
            rl_load_empty.setVisibility(View.VISIBLE);
        }
    }

}
