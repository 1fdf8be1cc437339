/*
 * Shows a paged, pull-to-refresh list of task announcements from MessageRepository, 20 per
 * request, with load-more switched on. setupListeners wires the state view, refresh and load-more
 * handlers and the adapter, then loads page 1. Refresh, retry and an event bus CodeHolder with
 * code 2 reload page 1, while load-more asks for the next page. loadData keeps pageNo and
 * totalCount as shared paging state: it moves pageNo before each request, takes the page number
 * and total from the server's pager on success, and steps pageNo back when a load-more fails.
 * Tapping a row marks it read and opens TaskAnnoDetailActivity.
 */
package com.bradenia.killdebug.operater.message.fragment;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.status.layout.core.LoadService;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.status.layout.callback.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.BaseFragment;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.decoration.LinearDividerDecoration;
import com.bradenia.killdebug.baselib.event.CodeHolder;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.util.DensityUtils;
import com.bradenia.killdebug.operater.R;
import com.bradenia.killdebug.operater.bean.TaskMessageBean;
import com.bradenia.killdebug.operater.bean.TaskMessageListBean;
import com.bradenia.killdebug.operater.repository.MessageRepository;
import com.bradenia.killdebug.operater.message.TaskAnnoDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TaskAnnoFrag extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Holds every page loaded so far, in order; page 1 replaces its contents and later pages are
     * appended.
     */
    List<TaskMessageBean> items = new ArrayList<>();
    CommonAdapter<TaskMessageBean> adapter;
    MessageRepository repository;
    /**
     * This is the page of the latest request, and after each success it is overwritten with the
     * page number from the server's pager.
     */
    int pageNo = 1;
    int pageSize = 20;
    /**
     * This is the total item count reported by the pager, and it is compared with pageNo *
     * pageSize to decide whether more pages exist.
     */
    int totalCount = 0;


    public static TaskAnnoFrag newInstance() {
        return new TaskAnnoFrag();
    }

    @Subscribe
    public void onMessageAnnoEvent(CodeHolder codeHolder) {
        // Only code 2 reloads this list from page 1, while EnterpriseAnnoFrag handles code 1.
        if (codeHolder.getCode() != 2) {
            return;
        }
        loadData(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_anno_common;
    }

    @Override
    protected void setupListeners() {
        enableEventBus();
        repository = new MessageRepository((BaseActivityPre) activity);

        loadService = new LoadService(mRefreshLayout);
        loadService.showLoading();
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });

        // Load-more stays on because this list is paged, and both gestures go through loadData.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadData(false);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        LinearDividerDecoration dividerDecoration = new LinearDividerDecoration(activity, LinearLayoutManager.VERTICAL);
        dividerDecoration.setDivider(getDrawableRes(R.drawable.shape_bg_item_task_divider_tran));
        dividerDecoration.setDrawTop(false);
        dividerDecoration.setDrawBottom(true);
        mRecyclerView.addItemDecoration(dividerDecoration);

        DensityUtils.dpToPx(activity, 10f);

        adapter = new CommonAdapter<TaskMessageBean>(activity, R.layout.item_task_anno, items) {
            @Override
            protected void convert(ViewHolder holder, TaskMessageBean record, int position) {
                holder.setText(R.id.tv_name, record.getMemberName());
                //红点
                holder.setVisible(R.id.red_dot, record.getIsRead() == 0);
                //服务
                holder.setText(R.id.tv_server_time, record.getServerTime());
                holder.setText(R.id.tv_content, "服务项目:" + record.getServerType());
                holder.setText(R.id.tv_time, "服务日期:" + record.getTime());
                //用于区分，是任务还是Aanno
                holder.setText(R.id.tv_tips, TextUtils.isEmpty(record.getTaskId()) ? "查看详情" : "查看任务");
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //打开详情
                openDetail(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
        loadData(false);
    }

    private void loadData(final boolean loadMore) {
        // pageNo moves before the request so that getPagedMessages asks for either the next page
        // or page 1; the failure paths below undo the increment.
        if (loadMore) {
            pageNo++;
        } else {
            pageNo = 1;
        }
        request(repository.getPagedMessages(pageNo, pageSize),
                new BaseResponseObserver<TaskMessageListBean>(application) {

                    @Override
                    public void onSuccess(BaseResponse<TaskMessageListBean> response) {
                        loadService.showContent();
                        TaskMessageListBean listBean = response.getData();
                        // The server's page number replaces the local counter, so the branches
                        // below follow the page that was actually returned.
                        pageNo = listBean.getPager().getPageNo();
                        totalCount = response.getData().getPager().getTotal();
                        List<TaskMessageBean> list = listBean.getList();
                        // Page 1 clears the old rows before adding the new ones, so a refresh
                        // never duplicates rows.
                        if (pageNo == 1)
                            items.clear();
                        if (list != null && list.size() > 0) {
                            items.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                        // Page 1 ends the refresh and shows the empty state if no rows came back.
                        // When the total fits in one page, pageNo goes back to 1 and no-more-data
                        // is shown. Otherwise, with pageSize 20 and a total of 45, page 2 gives 40
                        // < 45, so the footer closes after 1000 ms and more can load; page 3 gives
                        // 60 >= 45, so no-more-data is shown.
                        if (pageNo == 1) {
                            mRefreshLayout.finishRefresh();
                            if (items.size() == 0)
                                loadService.showEmpty();
                        } else if (totalCount <= pageSize) {
                            pageNo = 1;
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else if (pageNo * pageSize >= totalCount) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore(1000);
                        }

                    }

                    @Override
                    public void showError(String errorMsg) {
                        super.showError(errorMsg);
                        // A server-reported failure on page 1 shows the error state; on a later
                        // page, pageNo steps back so the next load-more asks for the same page
                        // again and the loaded rows stay.
                        if (pageNo == 1) {
                            mRefreshLayout.finishRefresh();
                            loadService.showError();
                        } else {
                            pageNo--;
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This branch uses the loadMore argument rather than pageNo, with the same
                        // result: a failed load-more undoes its increment and keeps the rows, and
                        // a failed refresh shows the error state.
                        if (loadMore) {
                            pageNo--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            mRefreshLayout.finishRefresh();
                            loadService.showError();
                        }
                    }
                });
    }

    /**
     * The read flag is read before it is set to 1, so the detail screen gets the state from the
     * moment of the tap while the row loses its red dot at once. taskId is passed even when it is
     * empty, and the row's label switches on the same emptiness check.
     */
    public void openDetail(int position) {
        int isRead = items.get(position).getIsRead();
        items.get(position).setIsRead(1);
        adapter.notifyItemChanged(position);
        Intent intent = new Intent(activity, TaskAnnoDetailActivity.class);
        intent.putExtra("msgId", items.get(position).getMessageId());
        intent.putExtra("taskId", items.get(position).getTaskId());
        intent.putExtra("isRead", isRead);
        startActivity(intent);
    }
}
