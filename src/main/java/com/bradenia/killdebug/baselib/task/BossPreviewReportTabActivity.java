/*
 * Shows a task's report as tabs and lets a reviewer approve it, reject it with a reason, or share
 * it to WeChat, with the actions offered depending on the task status. initViews starts two
 * requests: loadReportInfo fills the share fields, and loadTaskInfo loads the step status, builds
 * the tabs and picks the title-bar icons. onRightClick and onSecondRightIconClick map the same
 * status codes to actions, so the icon set and the click routing must change together. taskInfo is
 * shared between them, and a successful approval rewrites its status locally to FINISHED. Shares
 * arrive as a ShareEvent through EventBus and go through a WeChat API object set up in initWeChat.
 */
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

import io.reactivex.functions.Consumer;
import butterknife.BindView;

import com.status.layout.callback.OnRefreshListener;
import com.status.layout.core.LoadService;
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

public class BossPreviewReportTabActivity extends BaseActivity {

   /**
    * Read from the "taskId" extra and passed to every repository call and to the pager adapter; it
    * is null if the extra is absent.
    */
   String taskId;
  TaskRepository reportApi;

   String title;
  ReportPagerAdapter reportPagerAdapter;
  /**
   * Overwritten in initWeChat with the WX_APP_ID meta-data value before any WeChat call uses it.
   */
  String wxAppId = "你自己的ID";
  IWXAPI wxApi;
  WeChatShare shareHelper;

  /**
   * Null until loadTaskInfo succeeds; onApproveSuccess later changes its status in place.
   */
  StepStatusBean taskInfo;

  @BindView(R.id.container_root)
  ViewGroup container_root;

  @BindView(R.id.tab_layout)
  TabLayout tabLayout;
  @BindView(R.id.view_pager)
  ViewPager viewPager;

  @BindView(R.id.fl_bottom)
  View fl_bottom;

   /**
    * Filled by loadReportInfo with the share URL, title and description in that order, and handed
    * to the share popup unchanged; they stay null until that request succeeds.
    */
   String reportName;
   String reportNumber;
   String reportLocation;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_preview_report_tab;
  }

  @Override
  public boolean isBackEnabled() {
    return true;
  }

  @Override
  protected void handleIntent(Intent intent) {
    taskId = intent.getStringExtra("taskId");
    // The title comes from a string resource, not from the intent.
    title = getResources().getString(R.string.str_title_of_report);
  }

  @Override
  protected void initViews() {
    initTitleBar();
    initBackButton();
    if (!TextUtils.isEmpty(title)) {
      setTitleText(title);

    }
    // Every status branch in loadTaskInfo also keeps the bottom action hidden; the review actions
    // live in the title-bar icons instead.
    setBottomActionVisible(false);
    reportApi = new TaskRepository(this);
    reportPagerAdapter = new ReportPagerAdapter(getSupportFragmentManager());
    reportPagerAdapter.setTaskId(taskId);
    // The retry callback reloads only the task info; the share info from loadReportInfo is not
    // requested again.
    loadService = new LoadService(container_root);
    loadService.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadTaskInfo();
      }
    });
    // The loading state ends only through loadTaskInfo's callbacks, whether it succeeds or fails,
    // so a failed share-info request leaves the page state unchanged.
    loadService.showLoading();
    loadReportInfo();
    loadTaskInfo();
    tabLayout.setSelectedTabIndicatorColor(getColorCompat(R.color.color_008ffe));
    tabLayout.setTabTextColors(getColorCompat(R.color.color_848484), getColorCompat(R.color.color_008ffe));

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

    initWeChat();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the WeChat API object that initWeChat created.
    wxApi.detach();
  }

  @Override
  public void onBottomActionClick() {
    showReviewPassDialog();
  }


  /**
   * The right icon means share when the task is ARCHIVED and reject when it is FINISHED or
   * REPORT_SUBMITTED, which matches the icons loadTaskInfo sets; any other status does nothing.
   */
  @Override
  public void onRightClick() {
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
        rejectReport(content);
      }
    });
  }

  /**
   * The second icon shares when the task is FINISHED and opens the approve dialog when it is
   * REPORT_SUBMITTED, matching the icons set for those states.
   */
  @Override
  public void onSecondRightIconClick() {
       if(taskInfo.getStatus() == TaskStatus.FINISHED.getCode()){
           showShareDialog();
       }else if(taskInfo.getStatus() == TaskStatus.REPORT_SUBMITTED.getCode()){
         showReviewPassDialog();
       }
  }
  /**
   * The share URL goes in as the report id, the share title as the title, and the description as
   * the content.
   */
  private void showShareDialog() {
    new ShareReportPopup.ShareReportPopupBuilder(activity).setReportId(reportName).setTitle(reportNumber).setContent(reportLocation).build().showPopupWindow();

  }

  /**
   * Reads one string from the application's manifest meta-data, which is loaded only because of
   * the GET_META_DATA flag.
   */
  private String getMetaDataValue(String name) {
    ApplicationInfo appInfo;
    try {
      appInfo = getPackageManager()
                                    .getApplicationInfo(getPackageName(),
                                                        PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      appInfo = null;
    }
    String value = appInfo.metaData.getString(name);
    Log.d(logTag,"meta==="+name+"&&value==="+value);
    return value;
  }


  /**
   * Both checks must pass before sharing: WeChat must be installed, and the API level it reports
   * must be at least the threshold below; each failure shows a toast and returns false.
   */
  private boolean checkWeChatAvailable() {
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
  /**
   * Invoked through EventBus for each ShareEvent that is posted while this activity is registered.
   */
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
    // A scene of 0 shares to a chat session, and any other value goes to the timeline; for
    // example, scene 1 posts to the timeline.
    if(event.scene==0){
       shareHelper.share(ShareScene.Type_WXSceneSession,imageInfo);

    }else {
       shareHelper.share(ShareScene.Type_WXSceneTimeline,imageInfo);

    }
  }

  /**
   * The app id must be read before createWXAPI and registerApp use it; shareHelper wraps the same
   * API object, so sharing works only after this has run.
   */
  private void initWeChat() {
    wxAppId= getMetaDataValue("WX_APP_ID");
    wxApi = WXAPIFactory.createWXAPI(this, wxAppId,true);
    wxApi.handleIntent(getIntent(),null);
    wxApi.registerApp(wxAppId);

     shareHelper = new WeChatShare(wxApi);
  }


  /**
   * Confirming runs approveReport; there is no cancel callback here.
   */
  private void showReviewPassDialog() {

      DialogUtils.showReminderDialog(activity, "审核报告", "报告审核通过?", new ReminderDialog.ConfirmListener() {
        @Override
        public void onConfirm() {
          approveReport();
        }
      });

  }

  /**
   * A successful reject shows a toast, posts a RejectTaskEvent and closes the screen. Both the
   * server-error path and the Throwable path close the progress dialog.
   */
  private void rejectReport(String content) {
    showCommitDialog();
    subscribeWithErrorCallback(reportApi.rejectTaskWithRemarks(taskId,content),new BaseResponseObserver<ResultBean>(app){
      @Override
      public void showError(String errorMessage) {
        super.showError(errorMessage);
        dismissLoadingDialog();
      }

      @Override
      public void onSuccess(BaseResponse<ResultBean> response) {
        dismissLoadingDialog();
        showToast("驳回任务成功");
        app.postEvent(new RejectTaskEvent());
        finish();
      }
    },new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        dismissLoadingDialog();
      }
    });
  }

  /**
   * Sends the approval for taskId; on success the screen stays open and onApproveSuccess updates
   * it in place.
   */
  private void approveReport() {
    showCommitDialog();
    subscribeWithErrorCallback(reportApi.checkReport(taskId),new BaseResponseObserver<ResultBean>(app){
      @Override
      public void showError(String errorMessage) {
        super.showError(errorMessage);
        dismissLoadingDialog();
      }

      @Override
      public void onSuccess(BaseResponse<ResultBean> response) {
        dismissLoadingDialog();
           onApproveSuccess();
      }

    },new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        dismissLoadingDialog();
      }
    });
  }

  /**
   * Sets the local status to FINISHED and applies the same icons as loadTaskInfo's FINISHED branch
   * without a reload, so the second icon now shares and the right icon still rejects.
   */
  private void onApproveSuccess() {
    showToast("审核报告成功");
    setBottomActionVisible(false);
    app.postEvent(new ReviewReportEvent());
    taskInfo.setStatus(TaskStatus.FINISHED.getCode());
    setSecondRightIcon(R.drawable.ic_boss_task_share);
    showSecondRightIcon(true);
    setRightIcon(R.drawable.ic_boss_task_reject);
    setRightVisible(true);
  }

  /**
   * Success only stores the three share fields; the error consumer leaves them null, and the share
   * popup then receives nulls.
   */
  private void loadReportInfo() {
    subscribeWithErrorCallback(reportApi.getReportShareUrl(taskId),new BaseResponseObserver<ShareBean>(app){

      @Override
      public void onSuccess(BaseResponse<ShareBean> response) {
        //加载报告信息
        reportName = response.getData().getShareUrl();
        reportNumber=response.getData().getShareTitle();
        reportLocation = response.getData().getShareDesc();

      }

    },new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        System.out.println();
      }
    });
  }

  /**
   * The status decides the icons: ARCHIVED shows share on the right; FINISHED shows share second
   * and reject on the right; REPORT_SUBMITTED shows review second and reject on the right; any
   * other status hides both icons.
   */
  public void loadTaskInfo() {
    subscribeWithErrorCallback(reportApi.getReportTab(taskId),new BaseResponseObserver<StepStatusBean>(app){
      @Override
      public void showError(String errorMessage) {
        super.showError(errorMessage);
        loadService.showError();
      }

      @Override
      public void onSuccess(BaseResponse<StepStatusBean> response) {
        taskInfo= response.getData();
        // Tabs are built before the icons and before showContent, so the pager is ready when the
        // content becomes visible.
        setupTabs();
        if(taskInfo.getStatus() == TaskStatus.ARCHIVED.getCode()){
          setBottomActionVisible(false);
          setRightIcon(R.drawable.ic_boss_task_share);
          setRightVisible(true);
        }
        else if( taskInfo.getStatus() == TaskStatus.FINISHED.getCode()){
            setBottomActionVisible(false);
          setSecondRightIcon(R.drawable.ic_boss_task_share);
          showSecondRightIcon(true);
          setRightIcon(R.drawable.ic_boss_task_reject);
          setRightVisible(true);

        }else if(taskInfo.getStatus() == TaskStatus.REPORT_SUBMITTED.getCode()){
            setBottomActionVisible(false);
          setSecondRightIcon(R.drawable.ic_boss_task_review);
          showSecondRightIcon(true);
             setRightIcon(R.drawable.ic_boss_task_reject);
          setRightVisible(true);

        }
       else {
         setBottomActionVisible(false);
           setRightVisible(false);
           showSecondRightIcon(false);
        }

        loadService.showContent();
      }
    },new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        loadService.showError();
      }
    });
  }

  /**
   * The adapter is configured before it is attached, and setupWithViewPager comes last because the
   * tab layout builds its tabs from the attached adapter's pages; a refresh repeats this with the
   * same adapter.
   */
  private void setupTabs() {
    reportPagerAdapter.setSignType(taskInfo.getStatus());
    reportPagerAdapter.setTabs(taskInfo.getSteps());
    reportPagerAdapter.setBaseInfo(taskInfo.getBase());
    viewPager.setAdapter(reportPagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
  }

}
