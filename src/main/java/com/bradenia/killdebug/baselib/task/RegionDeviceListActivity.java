/*
 * Shows the devices of one task region as a three-column grid, loaded page by page from
 * TaskRepository.getDeviceList, with pull-to-refresh and load-more, and opens an editor or detail
 * screen for a tapped device. initViews builds the loader, adapter and listeners and then starts
 * the first load. Every reload and load-more goes through loadDevices, whose callbacks share the
 * page counter, the total and the device list. When a launched screen returns RESULT_OK with
 * operateFlag set, the grid reloads from page one.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.status.layout.callback.OnRefreshListener;
import com.status.layout.core.LoadService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.CheckMode;
import com.bradenia.killdebug.baselib.bean.ModeListResult;
import com.bradenia.killdebug.baselib.bean.DeviceMode;
import com.bradenia.killdebug.baselib.callback.ApiCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RegionDeviceListActivity extends BaseActivity {
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * All four strings come from intent extras in handleIntent; title is only shown, while
     * originalTitle is prefixed to the editor screen's title.
     */
    String taskId, regionId, title, originalTitle;
    /**
     * Defaults to -1 when the extra is absent, which matches neither mode check in onItemClick and
     * so opens the type three editor.
     */
    int mode;

    TaskRepository deviceRepository;
    /**
     * Total item count reported by the server in the latest successful response; compared against
     * pageSize to decide whether more pages exist.
     */
    int total;
    /**
     * The same list instance is handed to the adapter, so it is mutated in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<CheckMode> devices = new ArrayList<>();
    CommonAdapter<CheckMode> adapter;
    /**
     * One-based page of the request in flight or of the last loaded page; advanced before a
     * load-more and rolled back when one fails.
     */
    int page = 1;
    int pageSize = 200;

    int spanCount = 3;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_region_device_list;
    }

    @Override
    protected void handleIntent(Intent mIntent) {
        this.taskId = mIntent.getStringExtra("taskId");
        this.mode = mIntent.getIntExtra("mode", -1);
        this.title = mIntent.getStringExtra("titleName");
        this.originalTitle = mIntent.getStringExtra("originalTitleName");
        this.regionId = mIntent.getStringExtra("regionId");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        String text = TextUtils.isEmpty(title) ? "" : title;
        setTitleText(text);
        setRightVisible(false);
        deviceRepository = new TaskRepository(this);
        // The retry listener on the loader's error page reloads from page one, the same as a
        // pull-to-refresh.
        loadService = new LoadService(mRefreshLayout);
        loadService.showLoading();
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDevices(false);
            }
        });
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadDevices(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadDevices(true);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spanCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new CommonAdapter<CheckMode>(activity, R.layout.item_device_check_list_child, devices) {
            @Override
            protected void convert(ViewHolder holder, CheckMode device, int position) {
                ImageView iconIV = holder.getView(R.id.iv_device_icon);
                // The icon is loaded through the application's image loader each time a cell is
                // bound, so recycled cells get the current device's icon.
                app.getImageLoader().load(activity, device.getIconUrl(), iconIV);
                holder.setText(R.id.tv_device_name, device.getName());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                RegionDeviceListActivity.this.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
        loadDevices(false);
    }

    /**
     * Load-more asks for the next page, while any other call restarts at page one; the request
     * uses pageSize 200 and a null third filter argument.
     */
    private void loadDevices(final boolean loadMore) {
        if (loadMore) {
            page++;
        } else {
            page = 1;
        }
        subscribeWithErrorCallback(deviceRepository.getDeviceList(taskId, regionId, null, page, pageSize),
                new ApiCallback<ModeListResult>(app) {

                    @Override
                    public void onSuccess(BaseResponse<ModeListResult> response) {
                        loadService.showContent();
                        ModeListResult devicePage = response.getData();
                        // The page counter is overwritten with the page the server reports, so the
                        // clear-or-append choice below follows the server's answer.
                        page = devicePage.getPagination().getCurrentPage();
                        total = response.getData().getPagination().getTotal();
                        List<CheckMode> list = devicePage.getList();
                        // Page one replaces the grid contents; later pages are appended after the
                        // items already shown.
                        if (page == 1) {
                            devices.clear();
                        }
                        if (list != null && list.size() > 0) {
                            devices.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                        // The empty view appears only when the first page comes back with no
                        // items; an empty later page just leaves the grid unchanged.
                        if (page == 1) {
                            mRefreshLayout.finishRefresh();
                            if (devices.size() == 0) {
                                loadService.showEmpty();
                            }
                        } else {
                            // With total 150 and pageSize 200 everything fits on page one, so
                            // load-more stops and the counter resets to one.
                            if (total <= pageSize) {
                                page = 1;
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                // With total 450: page 2 gives 2 × 200 = 400 < 450, so loading may
                                // continue; page 3 gives 600 ≥ 450, so no more data is signalled.
                                if (page * pageSize >= total) {
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    mRefreshLayout.finishLoadMore(1000);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        // A failed first page shows the error view; a failed later page undoes the
                        // increment so the next load-more asks for the same page again.
                        if (page == 1) {
                            mRefreshLayout.finishRefresh();
                            loadService.showError();
                        } else {
                            page--;
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport failures branch on the request kind rather than on page; only a
                        // failed reload shows the error page.
                        if (loadMore) {
                            page--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            mRefreshLayout.finishRefresh();
                            loadService.showError();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(int position) {
        CheckMode device = devices.get(position);
        // Status 1 sends the device to the detail screen instead of an editor, but deviceForType
        // still follows the mode.
        boolean isDetail = device.getStatus() == 1;
        Class<?> cls;
        int deviceForType;
        // TYPE3 maps to the type one editor with deviceForType 1, TYPE1 maps to the second editor
        // with deviceForType 2, and any other mode maps to the third with deviceForType 3.
        if (mode == DeviceMode.TYPE3.getValue()) {
            cls = DeviceEditorTypeOneActivity.class;
            deviceForType = 1;
        } else if (mode == DeviceMode.TYPE1.getValue()) {
            cls = DeviceEditorTypeSecondActivity.class;
            deviceForType = 2;
        } else {
            cls = DeviceEditorTypeThreeActivity.class;
            deviceForType = 3;
        }
        String titleName = "检查" + originalTitle;
        if (isDetail) {
            cls = DeviceDetailTypeOneActivity.class;
            titleName = device.getName() + "详情";
        }
        Intent intent = new Intent(activity, cls);
        intent.putExtra("taskId", taskId);
        intent.putExtra("mode", mode);
        intent.putExtra("deviceId", device.getDeviceId());
        intent.putExtra("titleName", titleName);
        intent.putExtra("deviceForType", deviceForType);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Request code used to start device screens; onActivityResult reacts only to results that
     * carry it.
     */
    final int requestCode = 10001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with data whose operateFlag is true triggers a reload; cancelled or
        // flagless returns leave the grid as it is.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == this.requestCode) {
                boolean operate = data.getBooleanExtra("operateFlag", false);
                if (operate) {
                    // The content view is restored first so the refresh layout is visible even if
                    // the empty or error view was showing; autoRefresh then fires onRefresh, which
                    // reloads from page one.
                    loadService.showContent();
                    mRefreshLayout.autoRefresh(0, 250, 1.5f);
                }
            }
        }
    }
}
