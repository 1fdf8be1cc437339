/*
 * Shows a task's on-site sign-in tab: the sign-in photo, time and address, a grid of staff
 * signatures, a grid of customer signatures, and a comment section with labels. Loading starts the
 * first time the tab becomes visible, or on pull-to-refresh; loadSignInfo stores the response in
 * signInfo, and showSignInfo rebuilds each section from it. Both signature grids keep their items
 * in lists that the adapters, the click listeners and onActivityResult share. When the landscape
 * signing screen returns, onActivityResult patches those lists in place instead of reloading.
 * Submitting a comment reloads the whole tab, while the host activity's isAppRunning flag and the
 * task status decide whether signing and commenting are offered.
 */
package com.bradenia.killdebug.baselib.task.fragment;

import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.BaseFragment;
import com.bradenia.killdebug.baselib.PictureDetailActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.CommentBean;
import com.bradenia.killdebug.baselib.bean.SignImageListBean;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.bean.ImageBean2;
import com.bradenia.killdebug.baselib.bean.LabelBean;
import com.bradenia.killdebug.baselib.bean.LabelContentBean;
import com.bradenia.killdebug.baselib.bean.LabelsBean;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.bean.enums.TaskStatus;
import com.bradenia.killdebug.baselib.bean.SignDetailBean;
import com.bradenia.killdebug.baselib.bean.SignInBean;
import com.bradenia.killdebug.baselib.bean.StaffAutographBean;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.decoration.GridDividerDecoration;
import com.bradenia.killdebug.baselib.task.LandscapeSignActivity;
import com.bradenia.killdebug.baselib.task.PreviewReportTabActivity;
import com.bradenia.killdebug.baselib.view.popup.CommentPopup;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayoutNoChoose;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.view.flowlayout.TagAdapter;

/**
 * 上门签到
 */

public class ReportTabSignFrag extends BaseFragment {
    /**
     * Guards setUserVisibleAndNotify so that the first load and its loading indicator happen once.
     * Later loads come from pull-to-refresh or from reloadSignInfo after a comment is submitted.
     */
    boolean firstLoad = true;
    /**
     * Glide options shared by both signature grids: colour placeholders while loading and on
     * error, and disk caching with DiskCacheStrategy.ALL. autoClone makes any later change to
     * these options produce a copy, so the shared instance stays as built here.
     */
    RequestOptions imageOptions = new RequestOptions().placeholder(R.color.color_b2b2b2).error(R.color.color_8a8a8a).skipMemoryCache(false).autoClone()
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv1)
    ImageView rv1;
    @BindView(R.id.tv_sign_time)
    TextView tv_sign_time;
    @BindView(R.id.tv_sign_address)
    TextView tv_sign_address;
    @BindView(R.id.ll_staff_auto)
    View ll_staff_auto;
    @BindView(R.id.rv2)
    RecyclerView rv2;
    @BindView(R.id.ll_customer_auto)
    View ll_customer_auto;
    @BindView(R.id.rv3)
    RecyclerView rv3;
    @BindView(R.id.ll_nine_grid4)
    View ll_nine_grid4;
    @BindView(R.id.fl_nine_grid4)
    View fl_nine_grid4;
    @BindView(R.id.tv_update_comment)
    TextView tv_update_comment;
    @BindView(R.id.ll_nine_grid41)
    View ll_nine_grid41;
    @BindView(R.id.iv_favor)
    ImageView iv_favor;
    @BindView(R.id.flow_layout_first)
    TagFlowLayoutNoChoose flow_layout_first;
    @BindView(R.id.tv_remarks)
    TextView tv_remarks;


    /**
     * Built in setupListeners from the host activity, which must be a BaseActivityPre.
     */
    TaskRepository reportApi;

    String taskId;
    /**
     * Compared against TaskStatus codes throughout: SERVING allows updating comments and
     * re-signing the user's own staff signature, and FINISHED hides the signing placeholders and
     * the add-comment area. getInt gives 0 when the argument is absent.
     */
    int taskStatus;
    String fragId;
    /**
     * Holds the last successful response and stays null until the first load succeeds, which is
     * why the click handlers check it before use.
     */
    SignDetailBean signInfo;

    /**
     * Number of columns in both signature grids.
     */
    int spanCount = 3;
    /**
     * Request code used when opening the customer signing screen (signType 1); onActivityResult
     * routes results with this code to customerImages.
     */
    int commentRequestCode = 1000;
    /**
     * Request code used when opening the staff signing screen (signType 0); onActivityResult
     * routes results with this code to staffImages.
     */
    int signRequestCode = 1001;

    /**
     * Packs the three values under the keys that initArguments reads back, so a fragment recreated
     * from its Bundle gets the same task, status and fragId.
     */
    public static ReportTabSignFrag newInstance(String taskId, int taskStatus, String fragId) {
        ReportTabSignFrag fragment = new ReportTabSignFrag();
        Bundle args = new Bundle();
        args.putString("taskId", taskId);
        args.putInt("taskStatus", taskStatus);
        args.putString("fragId", fragId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        taskId = arguments.getString("taskId");
        taskStatus = arguments.getInt("taskStatus");
        fragId = arguments.getString("fragId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_tab_sign;
    }


    @Override
    protected void setupListeners() {
        // The cast requires the host to be a BaseActivityPre; later methods make the same cast for
        // the loading dialog and isAppRunning.
        reportApi = new TaskRepository((BaseActivityPre) activity);

        mRefreshLayout.setEnableLoadMore(false);
        // onRefresh reloads the sign info; onLoadMore starts no load.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Closes the load-more footer after a 2000 ms delay; load-more is disabled above.
                refreshlayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadSignInfo();
            }
        });
    }

    @Override
    public void setUserVisibleAndNotify(boolean visible, boolean notifyParents) {
        // Loads when the tab first turns visible rather than on creation, so a tab that is never
        // shown sends no request.
        if (visible && firstLoad) {
            showLoading();
            loadSignInfo();
            firstLoad = false;
        }
    }

    /**
     * Fetches the summary for this task and fragId. Success and failure both hide the loading
     * indicator and end the refresh animation. Only success replaces signInfo and redraws, so
     * after a failed refresh the previous content stays on screen.
     */
    private void loadSignInfo() {
        request(reportApi.getReportSummary(taskId, fragId), new BaseResponseObserver<SignDetailBean>(application) {
            @Override
            public void onSuccess(BaseResponse<SignDetailBean> response) {
                hideLoading();
                mRefreshLayout.finishRefresh();
                signInfo = response.getData();
                showSignInfo();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoading();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Opens the sign-in photo full-screen as a one-item list with deletion disabled. Nothing
     * happens before the first load or when the sign-in has no image.
     */
    @OnClick(R.id.rv1)
    public void clickSignImg() {
        if (signInfo == null) {
            return;
        }
        SignInBean sign = signInfo.getSignIn();
        if (sign != null && sign.getImg() != null) {
            ArrayList<ImageBean> mImageBeans = new ArrayList<>();
            mImageBeans.add(new ImageBean(Uri.parse(sign.getImg()), sign.getImg()));
            Intent intent = new Intent(activity, PictureDetailActivity.class);
            intent.putExtra("currentItem", 0);
            intent.putExtra("dataList", mImageBeans);
            intent.putExtra("deleteFlag", false);
            startActivityForResult(intent, 500);
        }
    }

    /**
     * Requires signInfo and its sign-in, comment and both autograph sections to be non-null, since
     * neither this method nor the setup methods it calls check them.
     */
    private void showSignInfo() {
        SignInBean sign = signInfo.getSignIn();

        application.getImageLoader().load(activity, sign.getImg(), rv1);

        tv_sign_time.setText(sign.getTime());
        tv_sign_address.setText(sign.getAddress());

        setupStaffImages();
        setupCustomerImages();

        updateCommentView();
    }

    /**
     * Handles both the add-comment area and the update link. It returns early for finished tasks,
     * before data exists, or when the section has no comment. If there are no labels it shows a
     * toast instead of the popup. The popup offers every label name, selected or not, and passes
     * its result to submitComment.
     */
    @OnClick({R.id.fl_nine_grid4, R.id.tv_update_comment})
    public void clickSignComment() {
        if (taskStatus == TaskStatus.FINISHED.getCode()) {
            return;
        }

        if (signInfo == null) {
            return;
        }
        if (signInfo.getComment() == null) {
            return;
        }
        LabelContentBean labelContentBean = signInfo.getComment().getData();
        // Checks only that labels exist. updateCommentView also requires a type other than -1, so
        // a comment with labels and type -1 still opens the popup here.
        boolean isEnableLabel = labelContentBean != null && labelContentBean.getLabels() != null;
        if (isEnableLabel) {
            //当前更新点评
            CommentPopup mCommentPopup = new CommentPopup.Builder(activity).build();

            LabelsBean mLabelsBean = new LabelsBean();
            List<String> labels = new ArrayList<>();
            if (labelContentBean.getLabels() != null) {
                for (LabelBean labelBean : labelContentBean.getLabels()) {
                    labels.add(labelBean.getName());
                }
            }

            mLabelsBean.setLabels(labels);
            mCommentPopup.setData(mLabelsBean);

            mCommentPopup.setListener(new CommentPopup.ResultListener() {
                @Override
                public void onResult(String tipsDetail, String content, String checkType) {
                    //提交点评
                    submitComment(tipsDetail, content, checkType);
                }
            });
            mCommentPopup.showPopupWindow();

        } else {
            showToast("没有点评数据");
        }

    }

    /**
     * Posts the comment behind a blocking dialog. Success dismisses the dialog and reloads the
     * tab, so the new labels and favour icon come back from the server. A failure reported through
     * showError or through the Throwable consumer also dismisses the dialog and shows a toast.
     */
    private void submitComment(String tipsDetail, String content, String checkType) {
        ((BaseActivityPre) activity).showLoadingDialog("提交数据...");
        request(reportApi.addTaskComment(taskId, tipsDetail, content, checkType), new BaseResponseObserver<ResultBean>(application) {
            @Override
            public void showError(String s) {
                super.showError(s);
                ((BaseActivityPre) activity).dismissLoadingDialog();
                showToast("提交点评失败");
            }

            @Override
            public void onSuccess(BaseResponse<ResultBean> response) {
                ((BaseActivityPre) activity).dismissLoadingDialog();
                showToast("点评成功");
                reloadSignInfo();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ((BaseActivityPre) activity).dismissLoadingDialog();
                showToast("提交点评失败:" + throwable.getMessage());
            }
        });
    }

    private void reloadSignInfo() {
        loadSignInfo();
    }

    /**
     * Sets what the comment section shows. The section appears when show is non-zero. The label
     * area needs labels and a type other than -1; type 1 picks the filled favour icon and any
     * other type the outline one. The later checks override the earlier ones: a finished task
     * hides the add area, and isAppRunning hides both the add area and the update link whatever
     * the status. Example: with labels, type 1, status SERVING and isAppRunning false, the label
     * area shows the filled icon, the update link is visible and the add area is gone.
     */
    private void updateCommentView() {
        CommentBean comment = signInfo.getComment();
        boolean isShow = comment.getShow() != 0;
        ll_nine_grid4.setVisibility(isShow ? View.VISIBLE : View.GONE);
        LabelContentBean labelContentBean = signInfo.getComment().getData();

        boolean isEnableLabel = labelContentBean != null
                && labelContentBean.getLabels() != null && labelContentBean.getType() != -1;
        ll_nine_grid41.setVisibility(isEnableLabel ? View.VISIBLE : View.GONE);

        // A missing or empty remark sets empty text, so a remark from an earlier refresh does not
        // stay on screen.
        String remark = labelContentBean != null ? labelContentBean.getContent() : null;
        tv_remarks.setText(TextUtils.isEmpty(remark) ? "" : remark);

        if (isEnableLabel) {
            //有点评
            if (taskStatus == TaskStatus.SERVING.getCode()) {
                tv_update_comment.setVisibility(View.VISIBLE);
            } else {
                tv_update_comment.setVisibility(View.GONE);
            }

            fl_nine_grid4.setVisibility(View.GONE);
            iv_favor.setImageResource(labelContentBean.getType() == 1
                    ? R.drawable.ic_favor_yellow : R.drawable.ic_unfavor_yellow);

            showCommentTags(labelContentBean);


        } else {
            //无点评
            tv_update_comment.setVisibility(View.GONE);
        }

        if (taskStatus == TaskStatus.FINISHED.getCode()) {
            //终态不允许点评
            fl_nine_grid4.setVisibility(View.GONE);
        }

        if (((BaseActivityPre) activity).isAppRunning()) {
            //不允许点评
            fl_nine_grid4.setVisibility(View.GONE);
            tv_update_comment.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the labels whose status is 1, in their original order, as tags.
     * setMaxSelectCount(0) turns off tapping to select them. Example: statuses [1, 0, 1] give two
     * tags, the first and third labels.
     */
    private void showCommentTags(LabelContentBean labelContentBean) {

        final List<LabelBean> total = labelContentBean.getLabels();

        final List<LabelBean> selected = new ArrayList<>();
        Set<Integer> selectPos = new HashSet<>();
        for (int i = 0; i < total.size(); i++) {
            if (total.get(i).getStatus() == 1) {
                selected.add(total.get(i));
            }
        }
        for (int i = 0; i < selected.size(); i++) {
            selectPos.add(i);
        }

        flow_layout_first.setMaxSelectCount(0);
        final TagAdapter<LabelBean> typeAdapter = new TagAdapter<LabelBean>(selected) {
            @Override
            public View getView(FlowLayout parent, int position, LabelBean labelBean) {
                // Inflating against the parent without attaching gives each tag the flow layout's
                // layout params and leaves adding the view to the flow layout.
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_layout_grid_choose, parent, false);
                tv.setText(selected.get(position).getName());
                return tv;
            }
        };
        flow_layout_first.setAdapter(typeAdapter);
    }

    /**
     * Rebuilds the customer grid on every load: a new adapter over the shared customerImages list,
     * a fresh divider and a refilled list. When signing is allowed (isAppRunning false and the
     * task not finished), an empty ImageBean2 is appended as a tap-to-sign placeholder.
     * onActivityResult later inserts new signatures in front of it.
     */
    private void setupCustomerImages() {
        final SignImageListBean customerAutograph = signInfo.getCustomerAutograph();
        boolean isShow= customerAutograph.getShow()==1;
        ll_customer_auto.setVisibility(isShow?View.VISIBLE:View.GONE);

        customerAdapter = new CommonAdapter<ImageBean2>(activity, R.layout.item_preview_report_tab_sign_picture, customerImages) {
            @Override
            protected void convert(ViewHolder holder, ImageBean2 imageBean, int position) {
                ImageView iv = holder.getView(R.id.iv);
                View tv = holder.getView(R.id.tv_unsign_tip);

                // The image URL is the section's base url followed by the item's img path. For the
                // placeholder img is empty, so the image view is hidden and the unsigned tip shows
                // instead.
                String imgValue = customerAutograph.getUrl() + imageBean.getImg();

                boolean isEmpty = TextUtils.isEmpty(imageBean.getImg());
                if (!isEmpty) {
                    // Runs on every bind, so each customer item with an image that is bound,
                    // including one re-bound while scrolling, calls setLeaveReady(true) on the
                    // host. Nothing here ever sets it back to false.
                    setStaffSignStatus(true);
                }

                iv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                tv.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

                // The self-sign badge shows on signed items only while the task is not finished
                // and isAppRunning is false.
                boolean flagSign = !isEmpty && (taskStatus != TaskStatus.FINISHED.getCode());
                flagSign = ((BaseActivityPre) activity).isAppRunning() ? false : flagSign;
                holder.setVisible(R.id.iv_sign_self, flagSign);

                application.getImageLoader().load(activity, imgValue, iv, imageOptions);
            }
        };
        // Tapping the placeholder starts a new customer signature. Tapping a signed item previews
        // it when isAppRunning is true or the task is finished; otherwise it re-signs that item by
        // passing its id.
        customerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ImageBean2 imageBean = customerImages.get(position);
                if (TextUtils.isEmpty(imageBean.getImg())) {
                    openCustomerSign(null);
                } else {
                    //打开查看
                    if (((BaseActivityPre) activity).isAppRunning()) {
                        //预览
                        previewImages(customerImages, position);
                    } else {
                        if (taskStatus == TaskStatus.FINISHED.getCode()) {
                            //预览
                            previewImages(customerImages, position);
                        } else {
                            //可签名
                            openCustomerSign(imageBean.getId());
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        GridDividerDecoration itemDecoration = new GridDividerDecoration(activity, R.drawable.shape_bg_item_picture_divider);
        // Removes the divider added by the previous load, so repeated refreshes do not stack
        // decorations.
        if (rv3.getItemDecorationCount() > 0) {
            rv3.removeItemDecorationAt(0);
        }
        rv3.addItemDecoration(itemDecoration);
        rv3.setLayoutManager(new GridLayoutManager(activity, spanCount));
        rv3.setAdapter(customerAdapter);

        List<ImageBean2> images = customerAutograph.getImages();
        customerImages.clear();
        if (images != null && images.size() > 0) {
            customerImages.addAll(images);
        }
        if (!((BaseActivityPre) activity).isAppRunning() && taskStatus != TaskStatus.FINISHED.getCode()) {
            customerImages.add(new ImageBean2());
        }
        customerAdapter.notifyDataSetChanged();
    }

    /**
     * The one list behind customerAdapter. The click listener and onActivityResult index into it,
     * so each change must be followed by notifyDataSetChanged.
     */
    CommonAdapter<ImageBean2> customerAdapter;
    List<ImageBean2> customerImages = new ArrayList<>();

    /**
     * Opens the landscape signing screen for a customer signature (signType 1). A null imgId asks
     * for a new signature and a non-null id re-signs that image; onActivityResult reads staffImgId
     * from the result to tell the two cases apart.
     */
    public void openCustomerSign(String imgId) {
        Intent intent = new Intent(activity, LandscapeSignActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("signType", 1);
        intent.putExtra("staffImgId", imgId);
        startActivityForResult(intent, commentRequestCode);
    }

    /**
     * Forwards to setReportReady only when the host is a PreviewReportTabActivity; in any other
     * host it does nothing.
     */
    private void setCustomerSignStatus(boolean sign) {
        if (activity instanceof PreviewReportTabActivity) {
            PreviewReportTabActivity tabActivity = (PreviewReportTabActivity) activity;
            tabActivity.setReportReady(sign);
        }
    }

    /**
     * Forwards to setLeaveReady only when the host is a PreviewReportTabActivity; in any other
     * host it does nothing.
     */
    private void setStaffSignStatus(boolean sign) {
        if (activity instanceof PreviewReportTabActivity) {
            PreviewReportTabActivity tabActivity = (PreviewReportTabActivity) activity;
            tabActivity.setLeaveReady(sign);
        }
    }

    /**
     * Rebuilds the staff grid the same way as the customer grid, with three differences.
     * setReportReady is first set from the section's sign flag. Any bound item with isMine set to
     * 1 sets it to true. A placeholder is added only when none of the items belongs to the user,
     * so it disappears once the user has their own staff signature.
     */
    private void setupStaffImages() {
        final StaffAutographBean staffAutograph = signInfo.getStaffAutograph();
        setCustomerSignStatus(staffAutograph.getSign() == 1);
        ll_staff_auto.setVisibility(staffAutograph.getShow() == 1 ? View.VISIBLE : View.GONE);
        staffAdapter = new CommonAdapter<ImageBean2>(activity, R.layout.item_preview_report_tab_sign_picture, staffImages) {
            @Override
            protected void convert(ViewHolder holder, ImageBean2 imageBean, int position) {
                ImageView iv = holder.getView(R.id.iv);
                View tv = holder.getView(R.id.tv_unsign_tip);

                String imgValue = staffAutograph.getUrl() + imageBean.getImg();

                boolean isEmpty = TextUtils.isEmpty(imageBean.getImg());
                iv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                tv.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

                application.getImageLoader().load(activity, imgValue, iv, imageOptions);

                boolean isMine = imageBean.getIsMine() == 1;
                boolean isServing = taskStatus == TaskStatus.SERVING.getCode();

                // The badge marks the user's own signature, and only while the task is being
                // served.
                boolean flagSign = isMine && isServing;

                if (isMine) {
                    setCustomerSignStatus(true);
                }

                holder.setVisible(R.id.iv_sign_self, flagSign);
            }
        };

        staffAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ImageBean2 imageBean = staffImages.get(position);
                if (TextUtils.isEmpty(imageBean.getImg())) {
                    openStaffSign(null);
                } else {

                    boolean isServing = taskStatus == TaskStatus.SERVING.getCode();
                    boolean flagSign = (imageBean.getIsMine() == 1) && isServing;
                    //打开查看
                    if (flagSign) {
                        //可签名
                        openStaffSign(imageBean.getId());
                    } else {
                        //预览
                        previewImages(staffImages, position);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        GridDividerDecoration itemDecoration = new GridDividerDecoration(activity, R.drawable.shape_bg_item_picture_divider);
        if (rv2.getItemDecorationCount() > 0) {
            rv2.removeItemDecorationAt(0);
        }
        rv2.addItemDecoration(itemDecoration);
        rv2.setLayoutManager(new GridLayoutManager(activity, spanCount));
        rv2.setAdapter(staffAdapter);
        List<ImageBean2> images = staffAutograph.getData();
        staffImages.clear();
        if (images != null && images.size() > 0) {
            staffImages.addAll(images);
        }

        boolean hasMyImg = false;
        for (ImageBean2 imageBean : staffImages) {
            if (imageBean.getIsMine() == 1) {
                hasMyImg = true;
                break;
            }
        }
        if (!((BaseActivityPre) activity).isAppRunning()
                && !hasMyImg && taskStatus != TaskStatus.FINISHED.getCode()) {
            staffImages.add(new ImageBean2());
        }
        staffAdapter.notifyDataSetChanged();
    }

    CommonAdapter<ImageBean2> staffAdapter;
    List<ImageBean2> staffImages = new ArrayList<>();

    public void openStaffSign(String imgId) {
        Intent intent = new Intent(activity, LandscapeSignActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("signType", 0);
        intent.putExtra("staffImgId", imgId);
        startActivityForResult(intent, signRequestCode);
    }

    /**
     * Both grids call this, and every URL is built from the staff section's base url. Items
     * without an image are skipped but position is passed unchanged. This works because the
     * placeholder is always last: for [a, b, placeholder], tapping b at 1 gives the list [a, b]
     * and currentItem 1.
     */
    private void previewImages(List<ImageBean2> imageBean2s, int position) {
        final StaffAutographBean staffAutograph = signInfo.getStaffAutograph();
        ArrayList<ImageBean> mImageBeans = new ArrayList<>();
        int size = imageBean2s.size();

        for (int i = 0; i < size; i++) {
            if (TextUtils.isEmpty(imageBean2s.get(i).getImg())) {
            } else {
                String imgAddress = staffAutograph.getUrl() + imageBean2s.get(i).getImg();
                mImageBeans.add(new ImageBean(Uri.parse(imgAddress), imgAddress));
            }
        }
        Intent intent = new Intent(activity, PictureDetailActivity.class);
        intent.putExtra("currentItem", position);
        intent.putExtra("dataList", mImageBeans);
        intent.putExtra("deleteFlag", false);
        startActivityForResult(intent, 500);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled. data is read before the request code is checked, so an OK
        // result must carry an Intent; imgId and imgUrl describe the new or re-signed image.
        if (resultCode == Activity.RESULT_OK) {
            ImageBean2 imageBean = new ImageBean2();
            imageBean.setId(data.getStringExtra("imgId"));
            imageBean.setImg(data.getStringExtra("imgUrl"));

            // Staff result. An empty staffImgId means a new signature, marked as the user's. It
            // relies on the placeholder being the last item: [a, placeholder] becomes [a, new].
            // With the placeholder gone, no new staff signature can be started until the next
            // load. Otherwise the item whose id matches gets the new url.
            if (requestCode == signRequestCode) {
                String imgId = data.getStringExtra("staffImgId");
                if (TextUtils.isEmpty(imgId)) {
                    setCustomerSignStatus(true);
                    imageBean.setIsMine(1);
                    // 插入到占位项前面, 然后移除占位项
                    staffImages.add(staffImages.size() - 1, imageBean);
                    staffImages.remove(staffImages.size() - 1);
                } else {
                    //更新
                    for (ImageBean2 img : staffImages) {
                        if (img.getId() != null && img.getId().equals(imgId)) {
                            img.setImg(data.getStringExtra("imgUrl"));
                            break;
                        }
                    }
                }
                staffAdapter.notifyDataSetChanged();
            } else if (requestCode == commentRequestCode) {
                String imgId = data.getStringExtra("staffImgId");
                if (TextUtils.isEmpty(imgId)) {
                    customerImages.add(customerImages.size() - 1, imageBean);
                } else {
                    //更新
                    for (ImageBean2 img : customerImages) {
                        if (img.getId() != null && img.getId().equals(imgId)) {
                            img.setImg(data.getStringExtra("imgUrl"));
                            break;
                        }
                    }
                }

                setStaffSignStatus(true);
                customerAdapter.notifyDataSetChanged();
            }
        }
    }
}
