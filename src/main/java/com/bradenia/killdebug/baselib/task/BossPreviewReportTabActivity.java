package com.bradenia.killdebug.baselib.task;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import a.a.d.d;
import butterknife.BindView;

import com.b.a.a.b_2;
import com.b.a.b.a_2;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.adapter.ReportPagerAdapter;
import com.bradenia.killdebug.baselib.bean.enums.TaskStatus;
import com.bradenia.killdebug.baselib.bean.enums.ShareScene;
import com.bradenia.killdebug.baselib.bean.StepStatusBean;
import com.bradenia.killdebug.baselib.bean.ShareBean;
import com.bradenia.killdebug.baselib.bean.ImageInfo;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.location.DialogUtils;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.event.RejectTaskEvent;
import com.bradenia.killdebug.baselib.event.ReviewReportEvent;
import com.bradenia.killdebug.baselib.event.ShareEvent;
import com.bradenia.killdebug.baselib.util.WeChatShare;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.view.dialog.EditDialog;
import com.bradenia.killdebug.baselib.view.dialog.ReminderDialog;
import com.bradenia.killdebug.baselib.view.popup.ShareReportPopup;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;

/**
 * Report preview for one task, opened with a "taskId" extra. The toolbar actions depend on the
 * task status: archived reports can be shared, finished ones shared or rejected, and submitted
 * ones reviewed or rejected.
 */
public class BossPreviewReportTabActivity extends BaseActivity {

   String taskId;
  TaskRepository reportApi;

   String title;
  ReportPagerAdapter reportPagerAdapter;
  String wxAppId = "你自己的ID";
  IWXAPI wxApi;
  WeChatShare shareHelper;

  StepStatusBean taskInfo;

  @BindView(R.id.container_root)
  ViewGroup container_root;

  @BindView(R.id.tab_layout)
  TabLayout tabLayout;
  @BindView(R.id.view_pager)
  ViewPager viewPager;

  @BindView(R.id.fl_bottom)
  View fl_bottom;

   String reportName;
   String reportNumber;
   String reportLocation;

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_preview_report_tab;
  }

  @Override
  public boolean isBackEnabled() {
    return true;
  }

  @Override
  protected void readIntent(Intent intent) {
    taskId = intent.getStringExtra("taskId");
    title = getResources().getString(R.string.str_title_of_report);
  }

  @Override
  protected void initView() {
    initToolbar();
    initBackButton();
    if (!TextUtils.isEmpty(title)) {
      setTitleText(title);

    }
    setBottomActionVisible(false);
    // The task id must reach the adapter before the first setupTabs call.
    reportApi = new TaskRepository(this);
    reportPagerAdapter = new ReportPagerAdapter(getSupportFragmentManager());
    reportPagerAdapter.setTaskId(taskId);
    loadService = new a_2(container_root);
    // The callback given to loadService re-runs only loadTaskInfo. Report info is requested just
    // once, below.
    loadService.a(new b_2() {
      @Override
      public void a() {
        loadTaskInfo();
      }
    });
    loadService.c();
    loadReportInfo();
    loadTaskInfo();
    tabLayout.setSelectedTabIndicatorColor(getResColor(R.color.color_008ffe));
    tabLayout.setTabTextColors(getResColor(R.color.color_848484), getResColor(R.color.color_008ffe));

    // The bottom bar stays hidden. Every status branch in loadTaskInfo also hides the bottom
    // action.
    fl_bottom.setVisibility(View.GONE);
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {


      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });

    // WeChat is set up last. onDestroy relies on the wxApi created here.
    initWeChat();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    wxApi.detach();
  }

  @Override
  public void onBottomActionClick() {
    showReviewPassDialog();
  }


  @Override
  public void onRightActionClick() {
     // taskInfo is null until loadTaskInfo succeeds, so clicks before then do nothing. The right
     // action shares when archived and rejects when finished or submitted, matching the icons set
     // in loadTaskInfo.
     if(taskInfo==null)return;
     if(taskInfo.getStatus() == TaskStatus.ARCHIVED.getCode()){
         showShareDialog();

     }else if(taskInfo.getStatus() == TaskStatus.FINISHED.getCode()){
         showRejectDialog();
     }else if(taskInfo.getStatus() == TaskStatus.REPORT_SUBMITTED.getCode() ){
      showRejectDialog();
     }
  }

  private void showRejectDialog() {
      DialogUtils.showEditDialog(activity, "驳回", "驳回原因", new EditDialog.CancelListener() {
      @Override
      public void onCancel() {

      }
    }, new EditDialog.InputListener() {
      @Override
      public void onConfirm(String content) {
        // The text typed in the dialog is sent unchanged as the rejection reason.
        rejectReport(content);
      }
    });
  }

  @Override
  public void onLeftActionClick() {
       // The left action is made visible only for FINISHED (share) and REPORT_SUBMITTED (review).
       // Both cases are set after taskInfo has loaded.
       if(taskInfo.getStatus() == TaskStatus.FINISHED.getCode()){
           showShareDialog();
       }else if(taskInfo.getStatus() == TaskStatus.REPORT_SUBMITTED.getCode()){
         showReviewPassDialog();
       }
  }
  private void showShareDialog() {
    // These report fields come from loadReportInfo and stay null until that request succeeds.
    new ShareReportPopup.ShareReportPopupBuilder(activity).setReportId(reportName).setTitle(reportNumber).setContent(reportLocation).build().showPopup();

  }

  private String getMetaDataValue(String name) {
    ApplicationInfo appInfo;
    try {
      // GET_META_DATA is required. Without it, the metaData bundle of the returned ApplicationInfo
      // is null.
      appInfo = getPackageManager()
                                    .getApplicationInfo(getPackageName(),
                                                        PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      appInfo = null;
    }
    String value = appInfo.metaData.getString(name);
    Log.d(tag,"meta==="+name+"&&value==="+value);
    return value;
  }


  private boolean checkWeChatAvailable() {
    // Installation is checked before the supported API level. Either failure shows a toast and
    // cancels the share.
    if (!wxApi.isWXAppInstalled()) {

      showToast("微信没有安装");
      return false;
    }
    // oldest WeChat API level this sharing supports
    if (wxApi.getWXAppSupportAPI() < 553713665) {

      showToast("当前微信版本不支持,请先升级应用");
      return false;
    }

   return true;


  }
  @Subscribe
  public void onShareReportWayEvent(ShareEvent event) {
      shareReport(event);
  }

  public void shareReport(ShareEvent event) {

    if(!checkWeChatAvailable()) return;
    ImageInfo imageInfo = new ImageInfo();
    imageInfo.title = event.title;
    imageInfo.path = event.path;
    imageInfo.url = event.url;
    // A way of 0 shares to a chat session. Any other value posts to the timeline.
    if(event.way==0){
       shareHelper.share(ShareScene.Type_WXSceneSession,imageInfo);

    }else {
       shareHelper.share(ShareScene.Type_WXSceneTimeline,imageInfo);

    }
  }

  private void initWeChat() {
    // The field's initial value is replaced by the WX_APP_ID entry from the manifest meta-data
    // before the API is created.
    wxAppId= getMetaDataValue("WX_APP_ID");
    wxApi = WXAPIFactory.createWXAPI(this, wxAppId,true);
    wxApi.handleIntent(getIntent(),null);
    // The app id is registered before shareHelper can send anything through wxApi.
    wxApi.registerApp(wxAppId);

     shareHelper = new WeChatShare(wxApi);
  }


  private void showReviewPassDialog() {

      DialogUtils.showReminderDialog(activity, "审核报告", "报告审核通过?", new ReminderDialog.ConfirmListener() {
        @Override
        public void onConfirm() {
          approveReport();
        }
      });

  }

  private void rejectReport(String content) {
    // Loading is hidden on all three outcomes: server error, success and thrown error.
    showLoading();
    subscribe(reportApi.rejectTask(taskId,content),new BaseResponseObserver<ResultBean>(eventBus){
      @Override
      public void showError(String errorMessage) {
        super.showError(errorMessage);
        hideLoading();
      }

      @Override
      public void onSuccess(BaseResponse<ResultBean> response) {
        hideLoading();
        showToast("驳回任务成功");
        eventBus.c(new RejectTaskEvent());
        // On success the screen closes after RejectTaskEvent is handed to the event bus.
        finish();
      }
    },new d<Throwable>() {
      @Override
      public void a(Throwable throwable) throws Exception {
        hideLoading();
      }
    });
  }

  private void approveReport() {
    showLoading();
    subscribe(reportApi.auditReport(taskId),new BaseResponseObserver<ResultBean>(eventBus){
      @Override
      public void showError(String errorMessage) {
        super.showError(errorMessage);
        hideLoading();
      }

      @Override
      public void onSuccess(BaseResponse<ResultBean> response) {
        hideLoading();
           onApproveSuccess();
      }

    },new d<Throwable>() {
      @Override
      public void a(Throwable throwable) throws Exception {
        hideLoading();
      }
    });
  }

  private void onApproveSuccess() {
    showToast("审核报告成功");
    setBottomActionVisible(false);
    eventBus.c(new ReviewReportEvent());
    // The status is updated locally to FINISHED and the buttons are set as loadTaskInfo sets them
    // for that status, so no reload follows approval.
    taskInfo.setStatus(TaskStatus.FINISHED.getCode());
    setLeftActionIcon(R.drawable.ic_boss_task_share);
    setLeftActionVisible(true);
    setRightActionIcon(R.drawable.ic_boss_task_reject);
    setRightActionVisible(true);
  }

  private void loadReportInfo() {
    // Failures are ignored here. The share fields simply stay null.
    subscribe(reportApi.getReportInfo(taskId),new BaseResponseObserver<ShareBean>(eventBus){

      @Override
      public void onSuccess(BaseResponse<ShareBean> response) {
        //加载报告信息
        reportName = response.getData().getReportName();
        reportNumber=response.getData().getReportNumber();
        reportLocation = response.getData().getReportLocation();

      }

    },new d<Throwable>() {
      @Override
      public void a(Throwable throwable) throws Exception {
        System.out.println();
      }
    });
  }

  public void loadTaskInfo() {
    subscribe(reportApi.getTaskInfo(taskId),new BaseResponseObserver<StepStatusBean>(eventBus){
      @Override
      public void showError(String errorMessage) {
        super.showError(errorMessage);
        // Both error paths, server error and thrown error, make the same loadService call.
        loadService.a();
      }

      @Override
      public void onSuccess(BaseResponse<StepStatusBean> response) {
        taskInfo= response.getData();
        // Tabs are rebuilt on every successful load, before the toolbar actions are set from the
        // status.
        setupTabs();
        if(taskInfo.getStatus() == TaskStatus.ARCHIVED.getCode()){
          setBottomActionVisible(false);
          setRightActionIcon(R.drawable.ic_boss_task_share);
          setRightActionVisible(true);
        }
        else if( taskInfo.getStatus() == TaskStatus.FINISHED.getCode()){
            setBottomActionVisible(false);
          setLeftActionIcon(R.drawable.ic_boss_task_share);
          setLeftActionVisible(true);
          setRightActionIcon(R.drawable.ic_boss_task_reject);
          setRightActionVisible(true);

        }else if(taskInfo.getStatus() == TaskStatus.REPORT_SUBMITTED.getCode()){
            setBottomActionVisible(false);
          setLeftActionIcon(R.drawable.ic_boss_task_review);
          setLeftActionVisible(true);
             setRightActionIcon(R.drawable.ic_boss_task_reject);
          setRightActionVisible(true);

        }
       else {
         setBottomActionVisible(false);
           setRightActionVisible(false);
           setLeftActionVisible(false);
        }

        loadService.d();
      }
    },new d<Throwable>() {
      @Override
      public void a(Throwable throwable) throws Exception {
        loadService.a();
      }
    });
  }

  private void setupTabs() {
    // Adapter data is set before attaching, so setupWithViewPager builds the tabs from the filled
    // adapter.
    reportPagerAdapter.setSignType(taskInfo.getStatus());
    reportPagerAdapter.setBaseInfo(taskInfo.getSteps());
    reportPagerAdapter.setTabs(taskInfo.getBase());
    viewPager.setAdapter(reportPagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
  }

}
