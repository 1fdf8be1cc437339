/*
 * Shows one pest-assessment tab of a task report. On first visibility, or on pull-to-refresh, it
 * fetches the report config for the given task and fragment ids. It then fills three views from
 * the response: a list of pest groups, each with its level tags; an image grid; and a remarks
 * text. The adapter and the image grid are built once in setupListeners and reused. Later loads
 * refill their backing lists in place, so setupListeners must run before any load.
 */
package com.bradenia.killdebug.baselib.task.fragment;

import io.reactivex.functions.Consumer;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.bean.LevelGroup;
import com.bradenia.killdebug.baselib.bean.LevelItem;
import com.bradenia.killdebug.baselib.bean.PestReport;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayoutNoChoose;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.zhy.adapter.recyclerview.CommonAdapter;

/**
 * 上报评估-病虫评估
 */
public class ReportTabVerminEvaFrag extends BaseFragment {
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.rv_vermin)
    RecyclerView mRecyclerView;
    @BindView(R2.id.layout_nine_grid)
    MNineGridLayout gridLayout;
    @BindView(R2.id.et_desc)
    TextView et_desc;

    /**
     * Both ids come from the arguments written by newInstance and are passed unchanged to
     * getReportConfig on every load.
     */
    String taskId;
    String fragId;
    /**
     * Last successful response; stays null until the first load succeeds, and bindData reads it
     * without a null check.
     */
    PestReport info;
    TaskRepository repository;
    CommonAdapter<LevelGroup> adapter;
    /**
     * Cleared after the first visible load, so later visibility changes do not refetch;
     * pull-to-refresh still reloads.
     */
    boolean firstLoad = true;
    ArrayList<ImageBean> images = new ArrayList<>();

    /**
     * The bundle keys must match the ones read back in initArguments.
     */
    public static ReportTabVerminEvaFrag newInstance(String taskId, String fragId) {
        ReportTabVerminEvaFrag fragment = new ReportTabVerminEvaFrag();
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        bundle.putString("fragId", fragId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        taskId = bundle.getString("taskId");
        fragId = bundle.getString("fragId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_tab_vermin_eva;
    }

    @Override
    protected void setupListeners() {
        // The host activity must be a BaseActivityPre, or this cast throws.
        repository = new TaskRepository((BaseActivityPre) activity);
        gridLayout.setEveryRowCount(4);

        // Load-more is switched off, so refresh is the only gesture that reloads.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadData8();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Ends the load-more state after a 2000 ms delay without fetching anything.
                refreshlayout.finishLoadMore(2000);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_common_divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        // The adapter keeps a reference to the items field, so bindData must refill that same list
        // rather than replace it.
        adapter = new CommonAdapter<LevelGroup>(activity, R.layout.item_vermin_eva, items) {
            @Override
            protected void convert(ViewHolder holder, LevelGroup levelGroup, final int position) {
                holder.setText(R.id.item_tv, levelGroup.getName());
                // Marks the first level whose name equals the group's checked value as selected,
                // and stops at that match.
                for (LevelItem item : levelGroup.getLevels()) {
                    if (item.getName().equals(levelGroup.getChecked())) {
                        item.setSelected(true);
                        break;
                    }
                }
                TagFlowLayoutNoChoose flowLayout = holder.getView(R.id.item_flow_layout);
                bindTags(flowLayout, levelGroup.getLevels());
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Each bind inflates one TextView per level, then copies the levels' selected flags into the
     * tag adapter's selected set.
     */
    private void bindTags(TagFlowLayoutNoChoose flowLayout, List<LevelItem> levels) {
        flowLayout.setAdapter(new TagAdapter<LevelItem>(levels) {
            @Override
            public View getView(FlowLayout parent, int position, LevelItem item) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_layout_vermin_eva, parent, false);
                tv.setText(item.getName());
                return tv;
            }
        });

        // Example: for levels [A, B, C] with only B selected, the set is {1}; this runs after
        // setAdapter because getAdapter is read here.
        if (levels != null) {
            int size = levels.size();
            Set<Integer> integers = new HashSet<>();
            for (int i = 0; i < size; i++) {
                if (levels.get(i).isSelected()) {
                    integers.add(i);
                }
            }
            flowLayout.getAdapter().setSelectedList(integers);
        }
    }

    @Override
    public void setUserVisibleAndNotify(boolean visible, boolean setUserVisible) {
        // Shows the loading indicator only for this first load; a pull refresh relies on the
        // refresh header instead.
        if (visible && firstLoad) {
            showLoading();
            loadData8();
            firstLoad = false;
        }
    }

    private void loadData8() {
        // Success stores the data and rebinds the views; both paths hide the loader and end the
        // refresh animation.
        request(repository.getReportConfig(taskId, fragId), new BaseResponseObserver<PestReport>(application) {
            @Override
            public void onSuccess(BaseResponse<PestReport> baseResponse) {
                hideLoading();
                mRefreshLayout.finishRefresh();
                info = baseResponse.getData();
                bindData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                //异常处理
                hideLoading();
                // Failure leaves the previous info and views untouched and only stops the
                // indicators.
                mRefreshLayout.finishRefresh();
            }
        });
    }

    List<LevelGroup> items = new ArrayList<>();

    private void bindData() {
        // The groups are cleared first, so a response with no pests empties the list.
        items.clear();
        if (info.getPests() != null) {
            items.addAll(info.getPests());
        }
        adapter.notifyDataSetChanged();

        images.clear();
        // Each image address is the base url joined to the entry with no separator; for example,
        // base "p/" and entry "x.jpg" give "p/x.jpg". Empty entries are skipped.
        String url = info.getUrl();
        List<String> urls = info.getImgs();
        if (urls != null) {
            for (String s : urls) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                images.add(new ImageBean(Uri.parse(url + s), url + s));
            }
        }
        // MNineGridLayout includes this position in the image click events it posts.
        gridLayout.setItemPosition(0);
        gridLayout.setUrlList(images);

        // Null or empty remarks show as blank text.
        et_desc.setText(TextUtils.isEmpty(info.getRemarks()) ? "" : info.getRemarks());
    }
}
