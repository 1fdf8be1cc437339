package com.bradenia.killdebug.baselib.task;

import a.a.d.d;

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

import com.b.a.a.b_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.e;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.api.TaskApi;
import com.bradenia.killdebug.baselib.bean.ApiResponse;
import com.bradenia.killdebug.baselib.bean.Device;
import com.bradenia.killdebug.baselib.bean.DeviceMode;
import com.bradenia.killdebug.baselib.callback.ApiCallback;
import com.zhy.a.a.a.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches a task's devices by keyword and shows all matches in one unpaged grid. If any child
 * screen reports a change, operateFlag is handed back to the caller on exit.
 */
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

    TaskApi deviceRepository;
    List<Device> devices = new ArrayList<>();
    com.zhy.a.a.a_2<Device> adapter;

    /**
     * Null until the user submits or clears the box. It is passed unchanged to the search request,
     * so the first load sends null.
     */
    String keyword;
    /**
     * True after a submitted search, so clearing the box afterwards reloads once rather than on
     * every empty edit.
     */
    boolean searching;
    /**
     * Set when any child screen reports a change, and never cleared. finishWithResult reads it to
     * decide whether to return a result.
     */
    boolean operated;

    int spanCount = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_device_list;
    }

    @Override
    protected void readIntent(Intent mIntent) {
        this.taskId = mIntent.getStringExtra("taskId");
        this.mode = mIntent.getIntExtra("mode", -1);
        this.title = mIntent.getStringExtra("titleName");
        this.originalTitle = mIntent.getStringExtra("originalTitleName");
    }

    @Override
    protected void initView() {
        initTitleBar();
        String text = TextUtils.isEmpty(title) ? "" : title;
        setTitleText(text);
        setRightActionVisible(false);
        mStatusManager = new com.b.a.b.a_2(mRefreshLayout);
        mStatusManager.c();
        mStatusManager.a(new b_2() {
            @Override
            public void a() {
                searchDevices();
            }
        });
        deviceRepository = new TaskApi(this);
        mRefreshLayout.b(true);
        // Load-more is off, and its callback below requests nothing, because each search returns
        // every match in one response.
        mRefreshLayout.a(false);
        mRefreshLayout.a(new e() {
            @Override
            public void b(@NonNull j refreshlayout) {
                searchDevices();
            }

            @Override
            public void a(@NonNull j refreshlayout) {
                mRefreshLayout.c(2000);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new com.zhy.a.a.a_2<Device>(mContext, R.layout.item_device_check_list_child, devices) {
            @Override
            protected void a(c holder, Device device, int position) {
                ImageView iconIV = holder.a(R.id.iv_device_icon);
                mApplication.getImageLoader().loadImage(mContext, device.getIconUrl(), iconIV);
                holder.a(R.id.tv_device_name, device.getName());
            }
        };
        adapter.a(new com.zhy.a.a.b_2.a_2() {
            @Override
            public void a(View view, RecyclerView.ViewHolder holder, int position) {
                onItemClick(position);
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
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
                // An empty box resets keyword to "" rather than null, so the reload sends an empty
                // keyword.
                if (TextUtils.isEmpty(editable.toString())) {
                    clearIV.setVisibility(View.GONE);
                    keyword = "";
                    // clearing the text after a search reloads the unfiltered list
                    if (searching) {
                        hideSoftInput(keyET);
                        mStatusManager.d();
                        mRefreshLayout.a(0, 250, 1.5f);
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
                // Only the Done action searches. Returning false leaves the event unconsumed, so
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // keyword is read by searchDevices, so it is stored before the reload steps
                    // below.
                    keyword = keyET.getText().toString().trim();
                    hideSoftInput(keyET);
                    mStatusManager.d();
                    mRefreshLayout.a(0, 250, 1.5f);
                    searching = true;
                }
                return false;
            }
        });
    }

    private void searchDevices() {
        request(deviceRepository.searchDeviceList(taskId, mode, keyword),
                new ApiCallback<List<Device>>(mApplication) {

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        mStatusManager.a();
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<Device>> response) {
                        mRefreshLayout.g();
                        // Every response replaces the whole list; no results are kept across
                        // searches.
                        devices.clear();
                        if (response.getData() != null && response.getData().size() > 0) {
                            devices.addAll(response.getData());
                        }
                        adapter.notifyDataSetChanged();
                        if (devices.size() > 0) {
                            mStatusManager.d();
                        } else {
                            mStatusManager.b();
                        }
                    }
                },
                new d<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        mStatusManager.a();
                    }
                });
    }

    @OnClick(R2.id.iv_task_clear)
    public void clickClearIv() {
        // setText("") fires afterTextChanged, which already hides the icon and reloads if a search
        // was active.
        keyET.setText("");
        keyET.requestFocus();
        clearIV.setVisibility(View.GONE);
    }

    @OnClick(R2.id.tv_task_filter_btn)
    public void clickSearch() {
        // Same steps as the Done key. An all-blank entry trims to "" and searches with it.
        keyword = keyET.getText().toString().trim();
        hideSoftInput(keyET);
        mStatusManager.d();
        mRefreshLayout.a(0, 250, 1.5f);
        searching = true;
    }

    @Override
    public void onItemClick(int position) {
        Device device = devices.get(position);
        boolean isDetail = device.getStatus() == 1;
        Class<?> cls;
        int deviceForType;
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
        Intent intent = new Intent(mContext, cls);
        intent.putExtra("taskId", taskId);
        intent.putExtra("mode", mode);
        intent.putExtra("deviceId", device.getId());
        intent.putExtra("titleName", titleName);
        intent.putExtra("deviceForType", deviceForType);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The same code starts the child screen and is matched in onActivityResult.
     */
    final int requestCode = 10001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == this.requestCode) {
                boolean operate = data.getBooleanExtra("operateFlag", false);
                if (operate) {
                    operated = true;
                    mStatusManager.d();
                    mRefreshLayout.a(0, 250, 1.5f);
                }
            }
        }
    }

    /**
     * A result is set only after a child changed data. Otherwise the caller receives Android's
     * default RESULT_CANCELED.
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
    public void onNavigationClick() {
        // Title-bar navigation routes through onBackPressed, so both exits report the result the
        // same way.
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // super is not called, because finishWithResult must set the result before finish() runs.
        finishWithResult();
    }

}
