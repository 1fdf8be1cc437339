/*
 * Lists the devices of one inspection task in a two-column grid, paged through a pull-to-refresh
 * layout and filtered by an area and a device type picked from popups. On start, loadInitialData
 * pairs the filter request with page 1 of devices, which builds the area tree and the type list;
 * after that, filter changes, refresh and load-more go through loadDevices. Tapping a device opens
 * an editor or a detail screen and passes along the ids and modes of the devices after it. A
 * multi-select mode, toggled by the second title-bar icon, sends several devices of one mode to
 * the editor together. The shared devices list backs the adapter, and its per-item flags
 * (chooseMode, checked, status) drive both rendering and tap handling; an event-bus event marks
 * saved devices as finished.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.Observable;

import android.content.Intent;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.internal.LinkedTreeMap;
import com.app.hubert.guide.model.RelativeGuide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.CheckMode;
import com.bradenia.killdebug.baselib.bean.ModeListResult;
import com.bradenia.killdebug.baselib.bean.RegionFilter;
import com.bradenia.killdebug.baselib.bean.TreeNode;
import com.bradenia.killdebug.baselib.bean.TypeItem;
import com.bradenia.killdebug.baselib.decoration.GridDividerDecoration;
import com.bradenia.killdebug.baselib.event.TextValue;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.view.popup.DeviceAreaPopup;
import com.bradenia.killdebug.baselib.view.popup.DeviceTypePopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.NewbieGuide;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.BiFunction;

/**
 * 设备巡检
 */
public class DeviceCheckActivity extends BaseActivity {


    /**
     * Select-all box for choose mode. It is shown only when every loaded device has the same mode.
     */
    @BindView(R2.id.cb_choose_all)
    CheckBox cb_choose_all;
    @BindView(R2.id.iv_device_type_arrow)
    View iv_device_type_arrow;
    @BindView(R2.id.iv_area_arrow)
    View iv_area_arrow;
    @BindView(R2.id.container_root)
    View container_root;
    @BindView(R2.id.tv_area)
    TextView tv_area;
    @BindView(R2.id.tv_device_type)
    TextView tv_device_type;
    @BindView(R2.id.rl_choose)
    View rl_choose;
    @BindView(R2.id.tv_choose_tip)
    View tv_choose_tip;
    @BindView(R2.id.tv_choose_count)
    TextView tv_choose_count;
    @BindView(R2.id.ll_top)
    View ll_top;

    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.rl_load_empty)
    View rl_load_empty;

    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Both popups are built on the first tap of their filter and reused afterwards, so each keeps
     * the data it was given at that moment.
     */
    DeviceAreaPopup areaDialog;
    DeviceTypePopup deviceTypeDialog;

    /**
     * Read from the launching intent, sent with every request and passed to every screen started
     * from here.
     */
    String taskId;

    TaskRepository repository;

    /**
     * True while multi-select is on; onSecondRightIconClick and chooseDeviceCancel switch it.
     */
    boolean chooseMode;
    CommonAdapter<CheckMode> adapter;
    GridLayoutManager layoutManager;

    /**
     * Request code used for both the single-device and the batch editor launches.
     */
    final int requestCode = 10001;

    /**
     * The same list instance is handed to the adapter, so it is changed in place (clear, addAll)
     * and never reassigned.
     */
    List<CheckMode> devices = new ArrayList<>();
    /**
     * Stays null until a filter response with an area array is parsed. While it is null, refresh
     * runs loadInitialData again instead of only the device list.
     */
    TreeNode areaRoot;
    List<TypeItem> deviceTypes;

    /**
     * Current filter values sent with each device request; they are set only by the popups'
     * selection callbacks.
     */
    String areaId;
    String areaName;

    String deviceTypeId;
    String deviceTypeName;

    /**
     * 1-based page counter. It is overwritten by the server's page on success and rolled back when
     * a load-more fails.
     */
    int pageNum = 1;
    int pageSize = 50;
    int totalCount = 0;

    int spanCount = 2;


    @Override

    protected int getLayoutId() {
        return R.layout.activity_device_check;
    }


    @Override
    protected void handleIntent(Intent args) {
        // taskId comes only from this extra, and every request and started screen depends on it.
        taskId = args.getStringExtra("taskId");
    }

    /**
     * Registered on the event bus for its lifetime, so onDeviceEditorEvent hears each device the
     * editor saves.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onRightClick() {
        // Opens the summary screen for the same task.
        Intent intent = new Intent(activity, DeviceSummarizeActivity.class);
        intent.putExtra("taskId", taskId);
        startActivity(intent);
    }

    @Override
    public void onSecondRightIconClick() {
        // The icon works as a toggle: a second tap leaves choose mode through the same path as the
        // cancel button.
        if (chooseMode) {
            chooseDeviceCancel();
            return;
        }
        setSecondRightIcon(R.drawable.ic_choose_all_device_cancel);
        // Turns refresh and load-more off while choosing; chooseDeviceCancel turns them back on.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        chooseMode = true;
        ll_top.setVisibility(View.GONE);
        // mix is true when the loaded devices hold more than one mode. For example, modes [1,1,2]
        // give mix true, so the tip is shown and select-all is hidden, because a batch must share
        // one mode.
        boolean mix = false;
        if (devices != null && devices.size() > 0) {
            int check = devices.get(0).getMode();
            for (CheckMode checkMode : devices) {
                if (check != checkMode.getMode()) {
                    mix = true;
                    break;
                }
            }
            // Setting the flag on every item makes the adapter and onItemClick treat later taps as
            // selection rather than navigation.
            for (CheckMode device : devices) {
                device.setChooseMode(true);
            }
            adapter.notifyDataSetChanged();
        }
        tv_choose_tip.setVisibility(mix ? View.VISIBLE : View.GONE);
        rl_choose.setVisibility(View.VISIBLE);
        cb_choose_all.setVisibility(mix ? View.GONE : View.VISIBLE);
    }

    @OnClick(2131493578)
    public void chooseDeviceOk() {
        // Joins the ids of the checked devices. For example, checked ids a and c build "a,c," and
        // the trailing comma is then removed to give "a,c".
        if (devices == null || devices.size() == 0) return;
        StringBuilder sb = new StringBuilder();
        CheckMode firstDevice = null;
        for (CheckMode device : devices) {
            if (device.isChecked()) {
                if (firstDevice == null) {
                    firstDevice = device;
                }
                sb.append(device.getDeviceId()).append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        // The string is empty only when nothing is checked, so firstDevice is non-null whenever
        // the code below runs.
        if (TextUtils.isEmpty(sb.toString())) {
            showToast("请先选择设备");
            return;
        }
        // The mode and title come from the first checked device; onItemClick refuses checks of a
        // different mode, so one device stands for the batch.
        int mode = firstDevice.getMode();
        String titleName = "检查" + firstDevice.getTypeName();
        Intent intent = new Intent(activity, DeviceEditorTypeSecondActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("mode", mode);
        intent.putExtra("deviceId", sb.toString());
        intent.putExtra("titleName", titleName);
        // No comma means exactly one device was chosen. Like a normal tap, it then also passes
        // every later device. For example, with [a,b,c] and only b checked, the next list is [c].
        if (!sb.toString().contains(",")) {
            //查找下一个
            ArrayList<Integer> deviceModeList = new ArrayList<>();
            ArrayList<String> deviceIdList = new ArrayList<>();
            int firstIndex = -1;
            int i = 0;
            for (; i < devices.size(); i++) {
                if (devices.get(i).getDeviceId().equals(sb.toString())) {
                    firstIndex = i;
                    break;
                }
            }
            if (firstIndex != -1) {
                for (int j = firstIndex + 1; j < devices.size(); j++) {
                    deviceModeList.add(devices.get(j).getMode());
                    deviceIdList.add(devices.get(j).getDeviceId());
                }
            }
            if (deviceIdList.size() > 0) {
                intent.putIntegerArrayListExtra("nextDeviceModeList", deviceModeList);
                intent.putStringArrayListExtra("nextDeviceIdList", deviceIdList);
            }
        }
        // Choose mode is left right after the launch, which clears every check and the count.
        startActivityForResult(intent, requestCode);
        chooseDeviceCancel();
    }

    @OnClick(R2.id.tv_choose_cancel)
    public void chooseDeviceCancel() {
        // Restores normal browsing: icon, refresh and load-more, top bar, and the per-device
        // flags. If the select-all box was checked, setChecked(false) fires its listener, which
        // unchecks the devices again and rewrites the count.
        setSecondRightIcon(R.drawable.ic_choose_device_all);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        chooseMode = false;
        ll_top.setVisibility(View.VISIBLE);
        tv_choose_tip.setVisibility(View.GONE);
        rl_choose.setVisibility(View.GONE);
        for (CheckMode device : devices) {
            device.setChooseMode(false);
            device.setChecked(false);
        }
        cb_choose_all.setChecked(false);
        tv_choose_count.setText("已选(0)");
        adapter.notifyDataSetChanged();
    }

    /**
     * Highlights the title bar from the right icon's left edge with a rounded rectangle.
     * setShowCounts(1) limits the guide stored under this label to one showing.
     */
    private void showGuide() {
        dismissGuide();
        int left = rightView.getLeft();
        int top = titleBarView.getTop();
        int w = titleBarView.getWidth();
        int h = titleBarView.getHeight();
        RectF rectF = new RectF();
        rectF.left = left;
        rectF.top = top;
        rectF.right = w;
        rectF.bottom = h;
        System.out.println();
        NewbieGuide.with(activity)
                .setLabel(logTag).setShowCounts(1)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(rectF,
                                HighLight.Shape.ROUND_RECTANGLE, 8,
                                new RelativeGuide(R.layout.layout_device_check_guide, Gravity.BOTTOM, 0) {
                                    @Override
                                    protected void offsetMargin(RelativeGuide.MarginInfo marginInfo, ViewGroup parent, View view) {
                                        // move the guide layout up
                                        marginInfo.topMargin -= dpToPx(300.0F);
                                    }
                                }
                        ))
                .show();
    }

    @Override
    protected void initViews() {
        // Sets up the title bar, list, adapter and listeners, then starts the first load. The
        // guide waits for the title bar's first layout.
        initTitleBar();
        initBackButton();
        setTitleText("设备巡检");
        setRightVisible(true);
        showSecondRightIcon(true);
        setRightIcon(R.drawable.ic_device_sum);
        setSecondRightIcon(R.drawable.ic_choose_device_all);

        repository = new TaskRepository(this);
        mRefreshLayout.setEnableLoadMore(true);
        // Load-more asks for the next page. Refresh reloads filters and page 1 if the filters
        // never arrived, otherwise only page 1 of devices.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadDevices(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (areaRoot == null) {
                    loadInitialData();
                } else {
                    loadDevices(false);
                }
            }
        });
        layoutManager = new GridLayoutManager(activity, spanCount);
        mRecyclerView.setLayoutManager(layoutManager);
        GridDividerDecoration gridDividerDecoration = new GridDividerDecoration(activity, R.drawable.shape_bg_item_task_divider_v1);
        mRecyclerView.addItemDecoration(gridDividerDecoration);
        int padding = dpToPx(10.0F);
        mRecyclerView.setPadding(padding, padding, padding, padding);
        // Binds name and type name. Status 1 selects the alternate stroke background, and the
        // editor overlay shows only for checked items in choose mode.
        adapter = new CommonAdapter<CheckMode>(activity, R.layout.item_device_check2, devices) {
            @Override
            protected void convert(ViewHolder holder, CheckMode checkMode, int position) {
                holder.setText(R.id.tv_value1, checkMode.getName());
                holder.setText(R.id.tv_value2, checkMode.getTypeName());
                boolean finished = checkMode.getStatus() == 1;
                holder.getConvertView().setBackground(getDrawableCompat(finished ? R.drawable.selector_bg_view_stroke_corner5_f89f03 : R.drawable.selector_bg_view_stroke_corner5));
                boolean showEditor = checkMode.isChooseMode() && checkMode.isChecked();
                holder.setVisible(R.id.fl_editor, showEditor);
            }
        };
        // Taps go to onItemClick by position; long presses are not consumed.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                DeviceCheckActivity.this.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);

        // Checks or unchecks every loaded device, so the count is either devices.size() or 0.
        cb_choose_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (CheckMode device : devices) {
                    device.setChecked(isChecked);
                }
                tv_choose_count.setText("已选(" + (isChecked ? devices.size() : 0) + ")");
                adapter.notifyDataSetChanged();
            }
        });
        // The empty view starts visible and is hidden only once a page 1 arrives with at least one
        // device.
        loadInitialData();
        ll_top.setVisibility(View.VISIBLE);
        tv_choose_tip.setVisibility(View.GONE);
        rl_choose.setVisibility(View.GONE);
        rl_load_empty.setVisibility(View.VISIBLE);
        // Runs once, after the title bar is laid out, so showGuide reads real positions and sizes.
        // The listener removes itself first so later layouts do not show the guide again.
        titleBarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleBarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showGuide();
            }
        });
    }

    /**
     * Does nothing until the filter data has produced an area tree. The popup is then built once
     * with that tree.
     */
    @OnClick(2131493082)
    public void chooseArea() {
        if (areaDialog == null && areaRoot == null) {
            return;
        }
        if (areaDialog == null) {
            areaDialog = new DeviceAreaPopup.Builder(activity).build();
            areaDialog.setRootArea(areaRoot);
            areaDialog.setOnAreaSelectListener(new DeviceAreaPopup.OnAreaSelectListener() {
                @Override
                public void onAreaSelected(String id, String areaName) {
                    areaId = id;
                    DeviceCheckActivity.this.areaName = areaName;
                    tv_area.setText(TextUtils.isEmpty(DeviceCheckActivity.this.areaName) ? "所有区域" : DeviceCheckActivity.this.areaName);
                    loadDevices(false);
                    rotateArrow(iv_area_arrow, true);
                }
            });
        }
        // Turns the arrow to -180 degrees while the popup is open.
        rotateArrow(iv_area_arrow, false);
        areaDialog.showPopupWindow(tv_area);
    }

    /**
     * When show is true the arrow turns from -180 to 0 degrees (back to rest); when false it turns
     * from 0 to -180. The turn pivots on the view's centre, takes 200 ms at a linear rate, and
     * fillAfter keeps the final angle.
     */
    private void rotateArrow(View view, boolean show) {
        float fromDegrees = show ? -180f : 0f;
        float toDegrees = show ? 0f : -180f;
        view.clearAnimation();
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees,
                toDegrees, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(200L);
        rotateAnimation.setFillAfter(true);
        view.setAnimation(rotateAnimation);
    }

    /**
     * Same pattern as chooseArea: nothing happens until the device types have loaded, and the
     * popup is built once.
     */
    @OnClick(2131493085)
    public void chooseDeviceType() {
        if (deviceTypeDialog == null && deviceTypes == null) {
            return;
        }
        if (deviceTypeDialog == null) {
            deviceTypeDialog = new DeviceTypePopup.DeviceTypePopupBuilder(activity).build();
            deviceTypeDialog.addItems(deviceTypes);
            deviceTypeDialog.setListener(new DeviceTypePopup.DeviceTypeListener() {
                @Override
                public void onTypeSelected(String id, String value) {
                    // Stores the pick, shows "全部设备" when the name is empty, reloads from page 1,
                    // and turns the arrow back.
                    deviceTypeId = id;
                    deviceTypeName = value;
                    tv_device_type.setText(TextUtils.isEmpty(deviceTypeName) ? "全部设备" : deviceTypeName);
                    loadDevices(false);
                    rotateArrow(iv_device_type_arrow, true);
                }
            });
        }
        deviceTypeDialog.showPopupWindow(tv_device_type);
        rotateArrow(iv_device_type_arrow, false);
    }

    /**
     * append moves to the next page; otherwise the list restarts at page 1 with the current
     * filters.
     */
    private void loadDevices(boolean append) {
        if (append) {
            pageNum++;
        } else {
            pageNum = 1;
        }
        // Captured so the failure callbacks can step back one page. For example, if loading page 3
        // fails, pageNum returns to 2 and the next load-more asks for page 3 again.
        final int requestPage = pageNum;
        Observable<BaseResponse<ModeListResult>> modeListObservable = repository
                .getDeviceList(taskId, areaId, deviceTypeId, pageNum, pageSize);
        subscribeWithErrorCallback(modeListObservable, new BaseResponseObserver<ModeListResult>(app) {
            @Override
            public void showError(String error) {
                super.showError(error);
                // pageNum is 1 after a refresh: that request stops refreshing and shows the empty
                // view. Otherwise a load-more failed and the page is rolled back.
                if (pageNum == 1) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.setNoMoreData(false);
                    showEmpty(true);
                } else {
                    pageNum = requestPage - 1;
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(BaseResponse<ModeListResult> stringBaseResponse) {
                ModeListResult data = stringBaseResponse.getData();
                // The server's page replaces the local counter, and the total is kept for the
                // no-more-data check below.
                pageNum = data.getPagination().getPage();
                totalCount = stringBaseResponse.getData().getPagination().getTotal();
                List<CheckMode> list = data.getList();
                // Page 1 replaces the list; later pages are appended to it.
                if (pageNum == 1) {
                    devices.clear();
                }
                if (list != null && list.size() > 0) {
                    devices.addAll(list);
                }
                adapter.notifyDataSetChanged();
                // A first page ends the refresh, re-enables load-more, and shows the empty view
                // only when no devices came back.
                if (pageNum == 1) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.setNoMoreData(false);
                    showEmpty(devices.size() == 0);
                } else {
                    showEmpty(false);
                    // A total that fits in one page resets pageNum to 1 and calls
                    // finishLoadMoreWithNoMoreData(). Otherwise that is called once the loaded
                    // pages cover the total: page 3 of size 50 with 120 items gives 150 >= 120.
                    // Page 2 gives 100 < 120, so finishLoadMore(1000) is called instead.
                    if (totalCount <= pageSize) {
                        pageNum = 1;
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        if (pageNum * pageSize >= totalCount) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore(1000);
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The stream error picks the indicator to stop from append, not from pageNum. Only
                // a failed load-more rolls the page back.
                if (append) {
                    pageNum = requestPage - 1;
                    mRefreshLayout.finishLoadMore();
                } else {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * INVISIBLE hides the list without removing it from layout. Hiding is skipped unless the empty
     * view is showing, so repeated calls change nothing.
     */
    private void showEmpty(boolean show) {
        if (show) {
            mRefreshLayout.setVisibility(View.INVISIBLE);
            rl_load_empty.setVisibility(View.VISIBLE);
        } else {
            if (rl_load_empty.getVisibility() == View.VISIBLE) {
                rl_load_empty.setVisibility(View.INVISIBLE);
                mRefreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the filters and the first page of devices together. The list is shown only when
     * both requests succeed.
     */
    private void loadInitialData() {
        // Always starts from page 1 with whatever filters are already set.
        pageNum = 1;
        Observable<BaseResponse<RegionFilter>> filterObservable = repository.getDeviceScreen(taskId);
        Observable<BaseResponse<ModeListResult>> modeListObservable = repository
                .getDeviceList(taskId, areaId, deviceTypeId, pageNum, pageSize);
        // zip waits for both responses. apply stores the area tree and device types as side
        // effects, then passes on only the device response; if either request fails, neither is
        // used.
        Observable<BaseResponse<ModeListResult>> zipObservable = Observable.zip(filterObservable, modeListObservable
                , new BiFunction<BaseResponse<RegionFilter>, BaseResponse<ModeListResult>, BaseResponse<ModeListResult>>() {
                    @Override
                    public BaseResponse<ModeListResult> apply(BaseResponse<RegionFilter> filterBaseResponse, BaseResponse<ModeListResult> modeListBaseResponse) throws Exception {
                        RegionFilter data = filterBaseResponse.getData();
                        Object areas = data.getAreas();
                        // areas is untyped, and Gson turns an untyped JSON array into an ArrayList
                        // of LinkedTreeMap. Only that shape builds a tree; any other leaves
                        // areaRoot as it was.
                        if (areas instanceof ArrayList) {
                            ArrayList<LinkedTreeMap> obj = (ArrayList<LinkedTreeMap>) areas;
                            areaRoot = buildAreaTree(obj);
                        }
                        deviceTypes = data.getDeviceTypes();
                        return modeListBaseResponse;
                    }
                });
        // A server-side error only ends the refresh; the current list and empty view stay as they
        // are.
        subscribeWithErrorCallback(zipObservable, new BaseResponseObserver<ModeListResult>(app) {
            @Override
            public void showError(String error) {
                super.showError(error);
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(BaseResponse<ModeListResult> stringBaseResponse) {
                // Handles the device page the same way as loadDevices does.
                ModeListResult data = stringBaseResponse.getData();
                pageNum = data.getPagination().getPage();
                totalCount = stringBaseResponse.getData().getPagination().getTotal();
                List<CheckMode> list = data.getList();
                if (pageNum == 1) {
                    devices.clear();
                }
                if (list != null && list.size() > 0) {
                    devices.addAll(list);
                }
                adapter.notifyDataSetChanged();
                if (pageNum == 1) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.setNoMoreData(false);
                    showEmpty(devices.size() == 0);
                } else {
                    showEmpty(false);
                    if (totalCount <= pageSize) {
                        pageNum = 1;
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        if (pageNum * pageSize >= totalCount) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore(1000);
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A stream error ends the refresh and shows the empty view.
                mRefreshLayout.finishRefresh();
                showEmpty(true);
            }
        });
    }

    /**
     * The root gets level -1 so that top-level areas come out at level 0, and its value is the
     * "所有区域" label. Null is returned if the JSONException declared by the helper is thrown.
     */
    private TreeNode buildAreaTree(ArrayList<LinkedTreeMap> values) {
        try {
            TreeNode root = new TreeNode();
            root.setLevel(-1);
            root.setValue("所有区域");
            List<TreeNode> rootChildren = root.getChildren();
            appendAreaChildren(values, root, rootChildren);
            return root;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds nodes depth-first in array order. id goes to name, pid to code and name to value, and
     * a missing key leaves that field unset. For example,
     * [{id:"1",name:"A",children:[{id:"2",pid:"1",name:"B"}]}] gives root(-1) → A(0) → B(1).
     */
    private void appendAreaChildren(ArrayList<LinkedTreeMap> values, TreeNode parent, List<TreeNode> children) throws JSONException {
        int size = values.size();
        for (int i = 0; i < size; i++) {
            TreeNode node = new TreeNode();
            LinkedTreeMap obj = values.get(i);
            if (obj.containsKey("id")) {
                node.setName((String) obj.get("id"));
            }
            if (obj.containsKey("pid")) {
                node.setCode((String) obj.get("pid"));
            }
            if (obj.containsKey("name")) {
                node.setValue((String) obj.get("name"));
            }
            node.setParent(parent);
            node.setLevel(parent.getLevel() + 1);
            // The node is attached before its children are built, so the tree keeps the source
            // order.
            children.add(node);
            if (obj.containsKey("children")) {
                appendAreaChildren((ArrayList<LinkedTreeMap>) obj.get("children"), node, node.getChildren());
            }
        }
    }

    @Subscribe
    public void onDeviceEditorEvent(TextValue event) {
        // The value holds one device id or several joined by commas. Each matching device gets
        // status 1, which redraws it with the finished background.
        String deviceIds = event.getValue();
        // For example, "a,b" is split into a and b, and every loaded device is compared against
        // each id.
        if (deviceIds.contains(",")) {
            String[] id = deviceIds.split(",");
            for (CheckMode device : devices) {
                for (String s : id) {
                    if (s.equals(device.getDeviceId())) {
                        device.setStatus(1);
                        break;
                    }
                }
            }
        } else {
            // A single id stops at its first match.
            for (CheckMode device : devices) {
                if (deviceIds.equals(device.getDeviceId())) {
                    device.setStatus(1);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        CheckMode checkMode = devices.get(position);
        // In choose mode, this is true when an already checked device has a different mode from
        // the tapped one. Outside it, the value is read only if the tapped item's own chooseMode
        // flag is set.
        boolean overItemRange = false;
        if (chooseMode) {
            for (CheckMode device : devices) {
                if (device.isChecked() && checkMode.getMode() != device.getMode()) {
                    overItemRange = true;
                    break;
                }
            }
        } else {
            for (CheckMode device : devices) {
                if (checkMode.getMode() != device.getMode()) {
                    overItemRange = true;
                    break;
                }
            }
        }
        if (checkMode.isChooseMode()) {
            // For example, if a mode 1 device is checked and a mode 2 device is tapped, a toast
            // appears and nothing changes. Otherwise the tap toggles the check and recounts all
            // checked devices.
            if (overItemRange) {
                showToast("请选择相同的设备类型");
                return;
            } else {
                checkMode.setChecked(!checkMode.isChecked());
                int chooseSize = 0;
                for (CheckMode device : devices) {
                    if (device.isChecked()) {
                        chooseSize++;
                    }
                }
                tv_choose_count.setText("已选(" + chooseSize + ")");
                adapter.notifyItemChanged(position);
                return;
            }
        }
        // A finished device (status 1) opens the detail screen titled with its name; any other
        // status opens the editor titled with its type name.
        boolean editor = checkMode.getStatus() == 1;
        Class<?> clz = DeviceEditorTypeSecondActivity.class;
        String titleName = "检查" + checkMode.getTypeName();
        if (editor) {
            clz = DeviceDetailTypeOneActivity.class;
            titleName = checkMode.getName() + "详情";
        }
        Intent intent = new Intent(activity, clz);
        intent.putExtra("taskId", taskId);
        intent.putExtra("mode", checkMode.getMode());
        intent.putExtra("deviceId", checkMode.getDeviceId());
        intent.putExtra("titleName", titleName);
        // Passes the modes and ids of every device after the tapped one, in list order. For
        // example, tapping position 1 of [a,b,c,d] passes [c,d]; both extras are left out when the
        // last device is tapped.
        ArrayList<Integer> deviceModeList = new ArrayList<>();
        ArrayList<String> deviceIdList = new ArrayList<>();
        for (int i = position + 1; i < devices.size(); i++) {
            deviceModeList.add(devices.get(i).getMode());
            deviceIdList.add(devices.get(i).getDeviceId());
        }
        if (deviceIdList.size() > 0) {
            intent.putIntegerArrayListExtra("nextDeviceModeList", deviceModeList);
            intent.putStringArrayListExtra("nextDeviceIdList", deviceIdList);
        }
        startActivityForResult(intent, requestCode);
    }
}
