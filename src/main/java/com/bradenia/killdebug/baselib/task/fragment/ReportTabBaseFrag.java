/*
 * Shows one report's basic task details: nine text fields plus a variable list of device rows
 * added under container_root. Data comes either from the bean passed through newInstance or from
 * presenter.getReportBaseInfo, and both paths end in showData, which writes into the bound views.
 * setUserVisibleAndNotify picks the path: an existing bean is redrawn; otherwise the first visible
 * call starts a single request, and pull-to-refresh repeats it. setupListeners must run before any
 * request, since it creates presenter.
 */
package com.bradenia.killdebug.baselib.task.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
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
import com.bradenia.killdebug.baselib.bean.ReportTabBaseInfoBean;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础信息
 */
public class ReportTabBaseFrag extends BaseFragment {

    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.container_root)
    LinearLayout container_root;
    @BindView(R2.id.tv_value1)
    TextView tv_value1;
    @BindView(R2.id.tv_value2)
    TextView tv_value2;
    @BindView(R2.id.tv_value3)
    TextView tv_value3;
    @BindView(R2.id.tv_value4)
    TextView tv_value4;
    @BindView(R2.id.tv_value5)
    TextView tv_value5;
    @BindView(R2.id.tv_value6)
    TextView tv_value6;
    @BindView(R2.id.tv_value7)
    TextView tv_value7;
    @BindView(R2.id.tv_value8)
    TextView tv_value8;
    @BindView(R2.id.tv_value9)
    TextView tv_value9;

    /**
     * Created in setupListeners from the hosting activity, which must be a BaseActivityPre or the
     * cast fails.
     */
    TaskRepository presenter;

    String taskId, fragId;


    /**
     * Starts true and is set false after the first automatic request, so visibility changes
     * trigger at most one load; pull-to-refresh does not check it.
     */
    boolean loaded = true;

    /**
     * Packs both ids and the optional bean into the arguments Bundle under the keys initArguments
     * reads back; with a null bean, baseInfo stays null and the fragment fetches its data when
     * first shown.
     */
    public static ReportTabBaseFrag newInstance(String taskId, String fragId, ReportTabBaseInfoBean infoBean) {
        ReportTabBaseFrag fragment = new ReportTabBaseFrag();
        Bundle args = new Bundle();
        args.putString("taskId", taskId);
        args.putString("fragId", fragId);
        args.putParcelable("baseInfoBean", infoBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        taskId = arguments.getString("taskId");
        fragId = arguments.getString("fragId");
        baseInfo = arguments.getParcelable("baseInfoBean");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_tab_base;
    }

    @Override
    protected void setupListeners() {
        presenter = new TaskRepository((BaseActivityPre) activity);
        // Only pull-down refresh is used; load-more is switched off, and onLoadMore just closes
        // the footer after a 2000 ms delay if it is ever triggered.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData2();
            }
        });


    }

    private void loadData2() {
        // Success, a reported error and a thrown error all call finishRefresh, so the pull-down
        // header does not keep spinning.
        request(presenter.getReportBaseInfo(taskId, fragId), new BaseResponseObserver<ReportTabBaseInfoBean>(application) {
            @Override
            public void onSuccess(BaseResponse<ReportTabBaseInfoBean> baseResponse) {
                mRefreshLayout.finishRefresh();
                // Replaces the bean wholesale, so later visibility changes redraw this fresh data
                // instead of the arguments copy.
                baseInfo = baseResponse.getData();
                showData();
            }

            @Override
            public void showError(String message) {
                super.showError(message);
                mRefreshLayout.finishRefresh();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mRefreshLayout.finishRefresh();
            }
        });
    }

    ReportTabBaseInfoBean baseInfo;

    @Override
    public void setUserVisibleAndNotify(boolean isVisibleToUser, boolean isVisibleChanged) {
        // With data already present the views are redrawn on every call, visible or not, and no
        // request is made.
        if (baseInfo != null) {
            showData();
        } else {
            if (isVisibleToUser && loaded) {
                loadData2();
                loaded = false;
            }
        }
    }

    /**
     * Device rows this fragment added to container_root, kept so the next showData removes exactly
     * those and leaves the static layout in place.
     */
    List<View> itemViews = new ArrayList<>();

    private void showData() {
        tv_value1.setText(baseInfo.getName());
        tv_value2.setText(baseInfo.getAddress());
        tv_value3.setText(baseInfo.getContact());
        tv_value4.setText(baseInfo.getMobile());
        tv_value5.setText(baseInfo.getServerType());
        // Wraps the label in hash marks, e.g. "Urgent" becomes "#Urgent#"; a null label shows as
        // "#null#" through string concatenation.
        tv_value6.setText("#" + baseInfo.getTaskLabel() + "#");
        tv_value7.setText(baseInfo.getInTime());
        tv_value8.setText(baseInfo.getOutTime());
        tv_value9.setText(baseInfo.getStaffs());
        List<String> deviceList = baseInfo.getDeviceCount();

        // Removing the previous rows first keeps repeated calls from stacking duplicates; a null
        // or empty device list leaves no device rows at all.
        if (itemViews.size() > 0) {
            for (View view : itemViews) {
                container_root.removeView(view);
            }
        }
        itemViews.clear();
        if (deviceList != null && deviceList.size() > 0) {
            int size = deviceList.size();
            for (int i = 0; i < size; i++) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_report_tab_base_device, container_root, false);
                TextView tv_value_tips = view.findViewById(R.id.tv_value_tips);
                // Only the first row's tip text is coloured; later rows make it transparent, so
                // the label shows once while every row keeps the same layout.
                tv_value_tips.setTextColor(getColorRes(i == 0 ? R.color.color_848484 : android.R.color.transparent));
                TextView tv_value_need = view.findViewById(R.id.tv_value_need);
                View view_divider = view.findViewById(R.id.iv_divider);
                tv_value_need.setText(deviceList.get(i));
                // The last row's divider is INVISIBLE rather than GONE, so its space is kept. With
                // three devices, rows 0 and 1 show a divider and row 2 does not.
                view_divider.setVisibility(i == size - 1 ? View.INVISIBLE : View.VISIBLE);
                itemViews.add(view);
                container_root.addView(view);
            }
        }
    }
}
