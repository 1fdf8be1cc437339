/*
 * Loads a comment detail for the task id passed in the launching intent, shows it, and lets the
 * user share a snapshot of it to WeChat. initViews fetches the detail through TaskRepository
 * behind a LoadService loading, error and content state. It also reads the WeChat app id from
 * manifest metadata and registers the WeChat API with that id. Tapping share checks WeChat,
 * requests storage permissions, and on grant captures the share frame, saves it as a JPEG and
 * hands both to WeChatShare. WeChat's reply comes back through the launching or new intent into
 * onResp, which toasts the outcome and closes the screen on success.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.functions.Consumer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.status.layout.callback.OnRefreshListener;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.CommentDetailBean;
import com.bradenia.killdebug.baselib.bean.ImageInfo;
import com.bradenia.killdebug.baselib.bean.enums.ShareScene;
import com.bradenia.killdebug.baselib.decoration.GridDividerDecoration;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.permission.RationaleDialog;
import com.bradenia.killdebug.baselib.util.StorageUtil;
import com.bradenia.killdebug.baselib.util.WeChatShare;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.status.layout.core.LoadService;

/**
 * Implements IWXAPIEventHandler so that wxApi.handleIntent can deliver WeChat requests and
 * responses to onReq and onResp.
 */
public class ShareContentActivity extends BaseActivity implements IWXAPIEventHandler{
    @BindView(R2.id.container_root)
    View container_root;
    @BindView(R2.id.fl_share)
    FrameLayout fl_share;
    @BindView(R2.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R2.id.tv_title)
    TextView tv_title;
    @BindView(R2.id.tv_name)
    TextView tv_name;
    @BindView(R2.id.tv_comment)
    TextView tv_comment;
    @BindView(R2.id.tv_comment_content)
    TextView tv_comment_content;
    @BindView(R2.id.rv_comment_label)
    RecyclerView rv_comment_label;
    @BindView(R2.id.tv_company)
    TextView tv_company;
    @BindView(R2.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R2.id.tv_address)
    TextView tv_address;
    /**
     * Holds the "taskId" extra from the launching intent, sent as-is to getShareContent on every
     * load and every refresh.
     */
    String taskId;
    TaskRepository taskApi = new TaskRepository(this);
    /**
     * Set only by a successful load, and bindTaskDetail dereferences it for every view.
     */
    CommentDetailBean taskComment;
    /**
     * Backing list for labelAdapter, cleared and refilled from the comma-separated label string on
     * every bind.
     */
    List<String> labels=new ArrayList<>();
    CommonAdapter<String> labelAdapter;
    int spanCount=2;//标签展示列数
    /**
     * Overwritten by loadAppId with the WX_APP_ID metadata value before wxApi is created.
     */
    String appId = "你自己的ID";
    IWXAPI wxApi;
    WeChatShare wxShareHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_content;
    }

    @Override
    protected void handleIntent(Intent intent) {
        taskId=intent.getStringExtra("taskId");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleText("分享点评");

        // LoadService wraps container_root and starts in the loading state, and its refresh
        // listener reruns the same load.
        loadService=new LoadService(container_root);
        loadService.showLoading();
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTaskDetail();
            }
        });
        loadTaskDetail();
        // Must run before createWXAPI below, because the app id given to WeChat is the one read
        // from manifest metadata.
        loadAppId();

        //region 注册微信分享
        wxApi=WXAPIFactory.createWXAPI(this,appId,true);
        // Passing the launching intent lets a WeChat callback that started this activity reach
        // onResp.
        wxApi.handleIntent(getIntent(),this);
        wxApi.registerApp(appId);
        wxShareHelper=new WeChatShare(wxApi);
        //endregion 注册微信分享
    }


    private void loadAppId() {
        ApplicationInfo appInfo=null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appId=appInfo.metaData.getString("WX_APP_ID");
        Log.d("ShareContentActivity","APP_ID=========="+appId);
    }
    /**
     * Gate for clickShare: it returns false with a toast when WeChat is missing or its supported
     * API level is below the threshold, so no permission prompt or capture happens.
     */
    private boolean checkWeChatAvailable() {
        if (!wxApi.isWXAppInstalled()) {
            showToast("微信没有安装");
            return false;
        }
        // minimum WeChat API version required for sharing
        if (wxApi.getWXAppSupportAPI() < 553713665) {
            showToast("当前微信版本不支持,请先升级应用");
            return false;
        }
        return true;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, and handleIntent lets a WeChat
        // reply delivered to the running activity reach onResp.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches wxApi once the activity is destroyed.
        wxApi.detach();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("WXEntryActivity","resp.getType()=========="+baseResp.getType());
        // Auth responses are not share results, so they go to checkResult and the screen closes
        // without a toast.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            //check auth result
            checkResult(baseResp);
            finish();
            return;
        }
        String text = "发送返回";
        boolean exitFlag=false;
        // errCode picks the toast: 0 shows success and is the only case that closes the screen, -2
        // shows cancelled, -4 shows refused, and any other code keeps the generic sent-back text.
        switch (baseResp.errCode) {
            case 0:
                text = "分享成功";
                exitFlag=true;
                break;
            case -2:
                text = "取消分享";
                break;
            case -4:
                text = "分享被拒绝";
                break;
            default:
                break;
        }
        showToast(text);
        if(exitFlag){
            finish();
        }
    }
    private void checkResult(BaseResp baseResp) {
        if (baseResp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            //取消授权

        } else {

        }
    }

    /**
     * Runs once from initViews and again whenever the OnRefreshListener callback registered there fires. Both
     * the error override and the Throwable consumer end in loadService.showError().
     */
    private void loadTaskDetail() {
        subscribeWithErrorCallback(taskApi.getShareContent(taskId), new BaseResponseObserver<CommentDetailBean>(app) {
            @Override
            public void showError(String msg) {
                super.showError(msg);
                loadService.showError();
            }

            @Override
            public void onSuccess(BaseResponse<CommentDetailBean> response) {
                // taskComment must be assigned before bindTaskDetail runs, since binding reads
                // every field from it.
                taskComment = response.getData();
                loadService.showContent();
                bindTaskDetail();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                loadService.showError();
            }
        });
    }

    private void bindTaskDetail() {
        // The avatar goes through the app's image loader, and every other field is plain text
        // taken from taskComment.
        app.getImageLoader().load(activity, taskComment.getStaffHead(), iv_avatar);
        tv_title.setText(taskComment.getTitle());
        tv_name.setText(taskComment.getStaffName());
        // The heading joins the comment time and the commenting company with two spaces, so time T
        // and company C give "T  C对我服务人员的评价".
        tv_comment.setText(taskComment.getCommentTime()+"  "+taskComment.getCommentCompany()+"对我服务人员的评价");
        tv_comment_content.setText(taskComment.getCommentContent());
        tv_company.setText(taskComment.getCompanyName());
        tv_mobile.setText("联系电话:"+taskComment.getCompanyPhone());
        tv_address.setText("联系地址:"+taskComment.getCompanyAddress());

        labels.clear();
        // Labels are split on commas, so "fast,polite,tidy" gives three entries, which the
        // two-column grid lays out as two rows.
        String[] labelContents=taskComment.getCommentLabel().split(",");
        for (String label:labelContents){
            labels.add(label);
        }

        GridDividerDecoration dividerDecoration = new GridDividerDecoration(activity,R.drawable.shape_bg_item_share_label_divider);
        rv_comment_label.addItemDecoration(dividerDecoration);
        labelAdapter = new CommonAdapter<String>(activity,R.layout.item_share_content_label,labels) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.tv_item,item);
            }
        };
        // spanCount sets the number of grid columns, and labels fill the rows left to right.
        rv_comment_label.setLayoutManager(new GridLayoutManager(activity,spanCount));
        rv_comment_label.setAdapter(labelAdapter);
    }
    @OnClick(R2.id.tv_share)
    public void clickShare(){
        // Stops before any permission prompt when WeChat cannot take the share.
        if(!checkWeChatAvailable()){
            return;
        }
        // The share itself continues in onPermissionResult once the permission request settles.
        requestStoragePermission();
    }
    /**
     * The captured bitmap goes to WeChat as the thumbnail, and the saved JPEG's absolute path goes
     * as the description. If the file cannot be created or written, this shows a toast and sends nothing.
     */
    private void shareToWeChat(){
        // The capture comes first, and the same bitmap is both written to disk and passed on as
        // the thumbnail.
        Bitmap bitmap = captureView(fl_share);
        File imageFile=null ;
        try {
            // An IOException here, such as the storage directory not being creatable, leaves
            // imageFile null, and the check below reports it.
            imageFile=createImageFile();
        } catch (IOException e) {
        }
        if(imageFile==null){
            showToast("保存图片失败");
            return;
        }
        // A null path means the file could not be opened for writing.
        String path=saveBitmapToFile(bitmap,imageFile);
        if(path==null){
            showToast("保存图片失败");
            return;
        }
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.bitmap = bitmap;
        imageInfo.imagePath = path;
        // Targets ShareScene.Type_WXSceneSession, and the outcome arrives later through onResp.
        wxShareHelper.share(ShareScene.Type_WXSceneSession, imageInfo);
    }
    /**
     * Builds the drawing cache first so that getDrawingCache returns fl_share as it is currently
     * drawn.
     */
    private Bitmap captureView(View v) {
        v.buildDrawingCache();
        return v.getDrawingCache();
    }
    /**
     * Writes the bitmap as a quality-100 JPEG and returns the file's absolute path, or null if the
     * file cannot be opened. The stream is flushed and closed in finally either way, and close
     * errors are only logged.
     */
    private String saveBitmapToFile(Bitmap bitmap,File file){
        String path=null;
        FileOutputStream fOut = null;
        try {
            path=file.getAbsolutePath();
            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            path=null;
        } finally {
            if (fOut != null) {
                try {
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }
    /**
     * Names follow yyyy_MM_dd_HH_mm_ss.jpg. HH is the 24-hour clock, and Locale.ENGLISH keeps the
     * digits ASCII. Two captures in the same second map to the same File.
     */
    private File createImageFile() throws IOException {
        String imageFileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date());
        imageFileName += ".jpg";
        String storageDir = StorageUtil.getStoragePath()+"AA_OperateApp/Camera/";
        File dir = new File(storageDir);
        // A failed mkdirs throws IOException, which shareToWeChat turns into the save-failed
        // toast.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.e("TAG", "Throwing Errors....");
                throw new IOException();
            }
        }
        return new File(dir, imageFileName);
    }
    //region 申请权限
    private void requestStoragePermission() {
        // Both storage permissions go in one request, and both callbacks pass this full array, not
        // the granted or denied list, to onPermissionResult.
        String[] permissions = new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
        };
        AndPermission.with(activity)
                .runtime()
                .permission(permissions)
                .rationale(new RationaleDialog())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Log.d("checkPermissions", "获取权限成功");
                        onPermissionResult(true, permissions);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Log.d("checkPermissions", "获取权限失败");
                        onPermissionResult(false, permissions);
                    }
                }).start();
    }

    /**
     * Sharing starts only when the request was granted and AndPermission.hasPermissions also holds for every
     * permission. A denial where AndPermission.hasAlwaysDeniedPermission is false shows nothing.
     */
    public void onPermissionResult(boolean granted, String[] permissions) {
        if (granted) {
            if (AndPermission.hasPermissions(activity, permissions)) {
                shareToWeChat();
            } else {
                //不全部可用
                showPermissionDialog(activity, permissions);
            }
        } else {
            if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                //总是拒绝,引导至权限设置界面
                showPermissionDialog(activity, permissions);
            }
        }
    }

    /**
     * Lists the permissions by readable name, one per line, inside the always-failed message.
     * setCancelable(false) means the user must pick settings or cancel.
     */
    public void showPermissionDialog(final Context context, String[] permissions) {
        String deniedTips;
        List<String> deniedPermission = Permission.transformText(context, permissions);
        deniedTips = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", deniedPermission));
        new AlertDialog.Builder(activity).setCancelable(false)
                .setTitle(R.string.title_dialog).setMessage(deniedTips)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog, and the share is not retried.
                        return;
                    }
                })
                .show();
    }

    //打开应用权限设置
    public void openAppSettings() {
        // Opens this app's permission settings through AndPermission, and nothing here reruns the
        // share when the user returns.
        AndPermission.with(activity)
                .runtime()
                .setting()
                .start();
    }
    //endregion 申请权限
}
