/*
 * Searches the devices of one task by keyword and shows the matches in a three-column grid. Each
 * search fetches its whole result in one request, so load-more is disabled. The editor's Done
 * action and the filter button store the trimmed keyword and trigger a pull-to-refresh that calls
 * searchDevices; clearing the text after a search reloads with an empty keyword. Tapping a device
 * opens an editor or detail screen chosen by mode and status, and if any of those screens reports
 * a change, leaving this screen returns RESULT_OK with operateFlag to its caller.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.bradenia.killdebug.baselib.bean.ModeListResult;
import com.bradenia.killdebug.baselib.bean.DeviceMode;
import com.bradenia.killdebug.baselib.callback.ApiCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchDeviceListActivity extends BaseActivity {
    @BindView(R2.id.container_root)
    View container_root;
    @BindView(R2.id.et_task_query_key)
    EditText keyET;
    @BindView(R2.id.iv_task_clear)
    ImageView clearIV;

    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;

    String taskId, title, originalTitle;
    int mode;

    TaskRepository deviceRepository;
    List<CheckMode> devices = new ArrayList<>();
    CommonAdapter<CheckMode> adapter;

    /**
     * Stays null until the first search action, so the load started from initViews passes a null
     * keyword; it becomes an empty string once the text is cleared.
     */
    String keyword;
    /**
     * Set when a search is submitted and reset when the text is cleared; emptying the field
     * reloads the list only when this is set.
     */
    boolean searching;
    /**
     * Set once any launched screen reports a change, and read by finishWithResult to decide
     * whether to return a result.
     */
    boolean operated;

    int spanCount = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_device_list;
    }

    @Override
    protected void handleIntent(Intent mIntent) {
        this.taskId = mIntent.getStringExtra("taskId");
        this.mode = mIntent.getIntExtra("mode", -1);
        this.title = mIntent.getStringExtra("titleName");
        this.originalTitle = mIntent.getStringExtra("originalTitleName");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        String text = TextUtils.isEmpty(title) ? "" : title;
        setTitleText(text);
        setRightVisible(false);
        loadService = new LoadService(mRefreshLayout);
        // The retry listener on the loader's error page reruns the search with the current
        // keyword.
        loadService.showLoading();
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchDevices();
            }
        });
        deviceRepository = new TaskRepository(this);
        mRefreshLayout.setEnableRefresh(true);
        // Load-more is disabled; the listener below only closes any load-more animation after 2000
        // ms.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                searchDevices();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mRefreshLayout.finishLoadMore(2000);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spanCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new CommonAdapter<CheckMode>(activity, R.layout.item_device_check_list_child, devices) {
            @Override
            protected void convert(ViewHolder holder, CheckMode device, int position) {
                ImageView iconIV = holder.getView(R.id.iv_device_icon);
                app.getImageLoader().load(activity, device.getIconUrl(), iconIV);
                holder.setText(R.id.tv_device_name, device.getName());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                SearchDeviceListActivity.this.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Initial load, made before any keyword has been entered.
        searchDevices();
    }

    @Override
    protected void initListeners() {
        keyET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field hides the clear icon and resets the keyword, so the next refresh
                // requests the list without a keyword filter.
                if (TextUtils.isEmpty(editable.toString())) {
                    clearIV.setVisibility(View.GONE);
                    keyword = "";
                    // clearing the text after a search reloads the unfiltered list
                    if (searching) {
                        hideKeyboardFromEditText(keyET);
                        loadService.showContent();
                        mRefreshLayout.autoRefresh(0, 250, 1.5f);
                        // Reset here so that further edits that leave the field empty do not start
                        // another reload.
                        searching = false;
                    }
                } else {
                    if (clearIV.getVisibility() != View.VISIBLE) {
                        clearIV.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        keyET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action starts a search; returning false still lets the editor
                // perform its default handling of the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    keyword = keyET.getText().toString().trim();
                    hideKeyboardFromEditText(keyET);
                    loadService.showContent();
                    mRefreshLayout.autoRefresh(0, 250, 1.5f);
                    searching = true;
                }
                return false;
            }
        });
    }

    /**
     * Each call replaces the whole grid with the result for the current keyword; there is no
     * paging.
     */
    private void searchDevices() {
        subscribeWithErrorCallback(deviceRepository.searchDeviceList(taskId, keyword),
                new ApiCallback<ModeListResult>(app) {

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        mRefreshLayout.finishRefresh();
                        loadService.showError();
                    }

                    @Override
                    public void onSuccess(BaseResponse<ModeListResult> response) {
                        mRefreshLayout.finishRefresh();
                        devices.clear();
                        // A response without data leaves the list empty, which shows the empty
                        // view below.
                        if (response.getData() != null && response.getData().getList().size() > 0) {
                            devices.addAll(response.getData().getList());
                        }
                        adapter.notifyDataSetChanged();
                        if (devices.size() > 0) {
                            loadService.showContent();
                        } else {
                            loadService.showEmpty();
                        }
                    }
                },
                new Consumer<Throwable>() {
                    // A transport failure is handled like an API error: the refresh animation
                    // stops and the error view replaces the grid.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mRefreshLayout.finishRefresh();
                        loadService.showError();
                    }
                });
    }

    @OnClick(R2.id.iv_task_clear)
    public void clickClearIv() {
        keyET.setText("");
        keyET.requestFocus();
        clearIV.setVisibility(View.GONE);
    }

    @OnClick(R2.id.tv_task_filter_btn)
    public void clickSearch() {
        keyword = keyET.getText().toString().trim();
        hideKeyboardFromEditText(keyET);
        loadService.showContent();
        mRefreshLayout.autoRefresh(0, 250, 1.5f);
        searching = true;
    }

    @Override
    public void onItemClick(int position) {
        CheckMode device = devices.get(position);
        boolean isDetail = device.getStatus() == 1;
        Class<?> cls;
        int deviceForType;
        // TYPE3 maps to the type one editor with deviceForType 1, TYPE1 maps to the second editor
        // with deviceForType 2, and any other mode, including the missing-extra default of -1,
        // maps to the third with deviceForType 3; status 1 then switches to the detail screen.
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
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == this.requestCode) {
                boolean operate = data.getBooleanExtra("operateFlag", false);
                if (operate) {
                    // Remembered so the caller learns of the change when this screen closes, in
                    // addition to the reload done here.
                    operated = true;
                    loadService.showContent();
                    mRefreshLayout.autoRefresh(0, 250, 1.5f);
                }
            }
        }
    }

    /**
     * Without a recorded change no result is set, so the caller receives the default cancelled
     * result.
     */
    private void finishWithResult() {
        if (operated) {
            Intent intent = new Intent();
            intent.putExtra("operateFlag", true);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onNavigateBack() {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        finishWithResult();
    }

}
