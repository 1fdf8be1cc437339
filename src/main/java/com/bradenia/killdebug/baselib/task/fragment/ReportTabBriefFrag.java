package com.bradenia.killdebug.baselib.task.fragment;

import a.a.d.d;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.e;
import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.BaseFragment;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.ReportBriefItem;
import com.bradenia.killdebug.baselib.bean.SuggestBean;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.zhy.a.a.a_2;
import com.zhy.a.a.a.c;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告简介
 */
public class ReportTabBriefFrag extends BaseFragment {

    /**
     * R2 ids are used here because the annotation needs constants. The binding class resolves the
     * same views through R.
     */
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    TaskRepository presenter;

    String taskId, fragId;
    a_2<ReportBriefItem> adapter;

    public static ReportTabBriefFrag newInstance(String taskId, String fragId) {
        ReportTabBriefFrag fragment = new ReportTabBriefFrag();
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
        return R.layout.fragment_report_tab_brief;
    }

    @Override
    protected void setupListeners() {
        presenter = new TaskRepository((BaseActivityPre) activity);
        mRefreshLayout.a(false);
        mRefreshLayout.a(new e() {
            @Override
            public void a(@NonNull j refreshLayout) {
                refreshLayout.d(2000);
            }

            @Override
            public void b(@NonNull j refreshLayout) {
                loadData3();
            }
        });

        // Each entry shows its upper and lower text. After a successful load the list holds
        // exactly two entries.
        adapter = new a_2<ReportBriefItem>(activity, R.layout.item_of_report_base_intro, items) {
            @Override
            protected void a(c holder, final ReportBriefItem item, final int position) {
                holder.a(R.id.tv_up_text, item.getUpText());
                holder.a(R.id.tv_down_text, item.getDownText());
            }
        };


        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration decor = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        decor.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_task_divider_tran));
        mRecyclerView.addItemDecoration(decor);
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Guards the load on first visibility and is cleared as soon as the request starts. After
     * that, data arrives only through pull-to-refresh.
     */
    boolean loaded = true;

    List<ReportBriefItem> items = new ArrayList<>();

    @Override
    public void setUserVisibleAndNotify(boolean isVisibleToUser, boolean isVisibleChanged) {
        if (isVisibleToUser && loaded) {
            // The spinner shown here is hidden on both the success path and the error path.
            showLoading();
            loadData3();
            loaded = false;
        }
    }

    private void loadData3() {
        request(presenter.getSuggestBean(taskId, fragId), new BaseResponseObserver<SuggestBean>(application) {
            @Override
            public void onSuccess(BaseResponse<SuggestBean> baseResponse) {
                hideLoading();
                mRefreshLayout.g();
                // Cleared before refilling, so each load replaces the two entries instead of
                // appending to them.
                items.clear();
                SuggestBean listBean = baseResponse.getData();
                // The order is fixed: service content first, then follow-up and suggestions.
                items.add(new ReportBriefItem("服务内容", listBean.getBaseInfo()));
                items.add(new ReportBriefItem("跟进与建议", listBean.getSuggest()));
                notifyAdapter();
            }


        }, new d<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
                hideLoading();
            }
        });
    }


    private void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }
}
