/*
 * Lists the devices to check for a task, grouped by region: an outer vertical list of regions,
 * each row holding a grid of its devices. handleIntent reads the task and screen settings, and
 * initViews sets up the title bar, a loading and error layer, the pull-to-refresh layout and the
 * outer adapter, then calls loadDevices. loadDevices refills the shared regions list that the
 * outer adapter displays and appends checked/total counts to the title. Tapping a device opens an
 * editor or a detail screen chosen by mode and device status. Search, "view all" and the editors
 * are started with one request code, and a result carrying operateFlag set to true triggers a
 * refresh.
 */
package com.bradenia.killdebug.baselib.task;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.bradenia.killdebug.baselib.bean.DeviceList;
import com.bradenia.killdebug.baselib.bean.Region;
import com.bradenia.killdebug.baselib.bean.DeviceMode;
import com.bradenia.killdebug.baselib.callback.ApiCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查设备列表
 */
public class DeviceCheckListActivity extends BaseActivity {
    /**
     * The click on this view reaches clickSearch through the binding class.
     */
    @BindView(R2.id.tv_search)
    TextView tv_search;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * taskId, mode, titleName and icon come from the starting intent. They are read in
     * handleIntent before initViews uses them.
     */
    String taskId;
    int mode;
    String titleName;
    String icon;
    TaskRepository presenter;

    /**
     * The adapter wraps this exact list instance. loadDevices therefore clears and refills it in
     * place and then notifies the adapter; assigning a new list would leave the adapter showing
     * the old one.
     */
    CommonAdapter<Region> adapter;
    List<Region> regions = new ArrayList<>();
    /**
     * 默认每行显示3个item
     */
    int spanCount = 3;
    /**
     * 下标不小于该值的设备独占一行；区域设备数不小于该值时显示“查看全部”
     */
    int spanThreshold = 6;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_check_list;
    }

    @Override
    protected void handleIntent(Intent extras) {
        taskId = extras.getStringExtra("taskId");
        // When "mode" is absent it becomes -1, and openDeviceEditor then takes its last branch
        // unless TYPE3 or TYPE1 has that value.
        mode = extras.getIntExtra("mode", -1);
        titleName = extras.getStringExtra("titleName");
        icon = extras.getStringExtra("icon");
    }
    @OnClick(R2.id.tv_search)
    public void clickSearch() {
        // The search screen gets the plain title as well as a prefixed one, for example "X"
        // becomes "搜索X".
        String truetitleName = "搜索" + titleName;
        Intent intent = new Intent(activity, SearchDeviceListActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("mode", mode);
        intent.putExtra("originalTitleName", titleName);
        intent.putExtra("titleName", truetitleName);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRightClick() {
        // The summary screen is started without a request code, so returning from it never reloads
        // this list.
        String truetitleName = titleName + "汇总预览";
        Intent intent = new Intent(activity, DeviceSummarizeActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("mode", mode);
        intent.putExtra("originalTitleName", titleName);
        intent.putExtra("titleName", truetitleName);
        startActivity(intent);
    }
    /**
     * One shared code is used for search, "view all" and the device screens. onActivityResult
     * reacts only to this value.
     */
    final int requestCode = 10001;

    @Override
    protected void initViews() {
        initTitleBar();
        // The title starts as the plain name; loadDevices later adds the counts.
        setTitleText(TextUtils.isEmpty(titleName) ? "" : titleName);
        setRightText("汇总预览");
        setRightTextSize(17.0F);
        setRightPadding(10.0F);
        setRightVisible(true);
        presenter = new TaskRepository(this);
        // LoadService covers the refresh layout with a loading view until the first response
        // arrives. Its own refresh listener calls loadDevices again from the error view.
        loadService = new LoadService(mRefreshLayout);
        loadService.showLoading();
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDevices();
            }
        });
        // Load-more is off, and onLoadMore below only ends its animation after 2000 ms, because
        // the whole list comes in a single request.
        mRefreshLayout.setEnableLoadMore(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_task_divider));
        mRecyclerView.addItemDecoration(divider);
        adapter = new CommonAdapter<Region>(activity, R.layout.item_device_check_list, regions) {
            @Override
            protected void convert(ViewHolder holder, final Region region, final int position) {
                holder.setText(R.id.tv_title, region.getName() + "(" + region.getSubtitle() + ")");
                // The link shows checked/total for the region and is visible only when the region
                // has at least spanThreshold devices. For example, a region with 5 devices hides
                // it and one with 6 shows it.
                holder.setText(R.id.tv_more, "查看全部(" + region.getCheckedCount() + "/" + region.getDeviceCount() + ")");
                holder.setVisible(R.id.tv_more, region.getDeviceCount() >= spanThreshold);
                holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String truetitleName = region.getName();
                        Intent intent = new Intent(activity, RegionDeviceListActivity.class);
                        intent.putExtra("taskId", taskId);
                        intent.putExtra("mode", mode);
                        intent.putExtra("regionId", region.getId());
                        intent.putExtra("originalTitleName", titleName);
                        intent.putExtra("titleName", truetitleName);
                        startActivityForResult(intent, requestCode);
                    }
                });
                // Each time a row is bound, its inner RecyclerView gets a new layout manager and
                // adapter for the region at that position.
                RecyclerView secondRV = (RecyclerView) holder.getView(R.id.rv_second);
                setupDeviceGrid(position, secondRV);
            }
        };
        mRecyclerView.setAdapter(adapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDevices();
            }
        });

        loadDevices();
    }

    /**
     * Subscribes to the task's device check list. On success it stops the refresh, replaces
     * regions, shows the content and updates the title; on an error callback it only stops the
     * refresh.
     */
    private void loadDevices() {
        // On error the refresh animation is stopped in onError, and the Throwable consumer
        // switches loadService instead.
        subscribeWithErrorCallback(presenter.getDeviceCheckList(taskId), new ApiCallback<DeviceList>(app) {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(BaseResponse<DeviceList> response) {
                mRefreshLayout.finishRefresh();
                regions.clear();
                // Null data or an empty region list leaves regions empty, and the content view is
                // still shown rather than an empty state.
                if (response.getData() != null && response.getData().getRegions().size() > 0) {
                    regions.addAll(response.getData().getRegions());
                }
                adapter.notifyDataSetChanged();
                loadService.showContent();
                // For example, title "A" with 3 checked of 10 gives "A(3/10)". Null data gives
                // just "A", and an empty title gives "(3/10)".
                String total = response.getData() != null
                        ? "(" + response.getData().getCheckedCount() + "/" + response.getData().getTotalCount() + ")" : "";
                setTitleText(!TextUtils.isEmpty(DeviceCheckListActivity.this.titleName) ? DeviceCheckListActivity.this.titleName + total : total);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mRefreshLayout.finishRefresh();
                loadService.showError();
            }
        });
    }

    /**
     * Builds the device grid for the region at the given outer position. There are spanCount
     * columns, but every item at index spanThreshold or above takes the full width. With 3 columns
     * and a threshold of 6, the first six devices fill two rows of three and each later device
     * gets a row of its own.
     */
    private void setupDeviceGrid(final int position, final RecyclerView rv) {
        final List<CheckMode> devices = regions.get(position).getDevices();
        GridLayoutManager manager = new GridLayoutManager(activity, spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // This position is the item index inside the grid; it hides the region position
                // parameter.
                return position >= spanThreshold ? spanCount : 1;
            }
        });
        rv.setLayoutManager(manager);
        CommonAdapter<CheckMode> deviceAdapter = new CommonAdapter<CheckMode>(activity,
                R.layout.item_device_check_list_child, devices) {
            @Override
            protected void convert(ViewHolder holder, CheckMode device, int position) {
                ImageView iconIV = (ImageView) holder.getView(R.id.iv_device_icon);
                app.getImageLoader().load(activity, device.getIconUrl(), iconIV);
                holder.setText(R.id.tv_device_name, device.getName());
            }
        };
        deviceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
                // The captured list is the same one the grid adapter shows, so the clicked index
                // maps directly to its device.
                openDeviceEditor(devices.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        rv.setAdapter(deviceAdapter);
    }

    /**
     * The mode chooses the editor class and deviceForType: TYPE3 gives the type-one editor and 1,
     * TYPE1 gives the second editor and 2, and anything else gives the third editor and 3. A
     * status of 1 switches the class to the detail screen and the title to the device name plus
     * "详情", but deviceForType still follows the mode.
     */
    private void openDeviceEditor(CheckMode device) {
        int deviceFlag = device.getStatus() == 1 ? 1 : 0;
        int deviceForType;
        Class cls;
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
        String truetitleName = "检查" + titleName;
        if (deviceFlag == 1) {
            cls = DeviceDetailTypeOneActivity.class;
            truetitleName = device.getName() + "详情";
        }
        Intent intent = new Intent(activity, cls);
        intent.putExtra("taskId", taskId);
        intent.putExtra("mode", mode);
        intent.putExtra("deviceId", device.getDeviceId());
        intent.putExtra("titleName", truetitleName);
        intent.putExtra("deviceForType", deviceForType);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only when resultCode is RESULT_OK, data is present, the request code
        // matches and operateFlag is true.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == this.requestCode) {
                boolean operate = data.getBooleanExtra("operateFlag", false);
                if (operate) {
                    // The content view is shown first in case the error view was showing.
                    // autoRefresh then starts with no delay, a 250 ms animation and a drag rate of
                    // 1.5, and its onRefresh calls loadDevices.
                    loadService.showContent();
                    mRefreshLayout.autoRefresh(0, 250, 1.5f);
                }
            }
        }
    }
}
