/*
 * Shows a shareable card with a customer's comment on one task, posts a snapshot of it to the
 * WeChat timeline, and handles WeChat SDK callbacks as well. initViews loads the card through
 * TaskRepository behind a LoadService view that switches between loading, error and content. It
 * then reads the app id from manifest meta-data and registers the IWXAPI. Tapping share checks
 * that WeChat is installed and new enough and requests storage permission. It then renders the
 * card area to a bitmap, writes it as a JPEG and passes both to WeChatShare, and WeChat's replies
 * come back through onResp as toasts.
 */
package com.bradenia.killdebug.operater.wxapi;

import io.reactivex.functions.Consumer;

import android.Manifest;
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
import com.status.layout.core.LoadService;
import com.suke.widget.SwitchButton;
import com.bradenia.killdebug.baselib.BaseActivityPre;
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
import com.bradenia.killdebug.operater.R;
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

public class WXEntryActivity extends BaseActivityPre implements IWXAPIEventHandler {

    @BindView(R.id.container_root)
    View container_root;
    @BindView(R.id.fl_share)
    FrameLayout fl_share;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.tv_comment_content)
    TextView tv_comment_content;
    @BindView(R.id.rv_comment_label)
    RecyclerView rv_comment_label;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.sb_hide_name)
    SwitchButton sb_hide_name;

    /**
     * Taken from the intent extra; initViews closes the activity at once when it is null.
     */
    String taskId;
    /**
     * Null until the first successful load, and the hide-name switch ignores changes until then.
     */
    CommentDetailBean shareInfo;
    IWXAPI wxApi;
    WeChatShare shareHelper;
    TaskRepository presenter = new TaskRepository(this);
    List<String> labelList = new ArrayList<>();
    CommonAdapter<String> labelAdapter;
    /**
     * Labels are laid out two per row in the grid.
     */
    int spanCount = 2;

    /**
     * Overwritten by loadAppId from the manifest meta-data before the WeChat API is created.
     */
    String appId = "你自己的ID";

    @Override
    protected void handleIntent(Intent intent) {
        taskId = intent.getStringExtra("taskId");
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
    }

    @OnClick(R.id.iv_back)
    public void clickBack(){
        finish();
    }

    @Override
    protected void initViews() {
        if(taskId == null){
            finish();
            return;
        }
        loadService = new LoadService(container_root);
        loadService.showLoading();
        // The loadService callback reloads the share info, which lets the loader view retry after
        // a failure.
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadShareInfo();
            }
        });
        loadShareInfo();

        loadAppId();
        wxApi = WXAPIFactory.createWXAPI(this,appId,true);
        wxApi.handleIntent(getIntent(),this);
        wxApi.registerApp(appId);

        shareHelper = new WeChatShare(wxApi);

        // Switches the heading between the real company name and a masked "****客户" customer label;
        // the rest of the card stays the same.
        sb_hide_name.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(shareInfo == null){
                    return;
                }
                if(isChecked){
                    tv_comment.setText(shareInfo.getCommentTime()+"  "+"****客户"+" "+"对我的服务评价");
                }else{
                    tv_comment.setText(shareInfo.getCommentTime()+"  "+shareInfo.getCommentCompany() +"对我的服务评价");
                }
            }
        });
    }

    /**
     * Reads WX_APP_ID from this application's manifest meta-data and logs it.
     */
    private void loadAppId(){
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appId = appInfo.metaData.getString("WX_APP_ID");
        Log.d(logTag,"APP_ID=========="+appId);
    }

    /**
     * There are two checks, each with its own toast: WeChat must be installed, and its supported
     * API level must be at least the fixed threshold. Returns true only when both pass.
     */
    private boolean checkWxInstalled(){
        if(!wxApi.isWXAppInstalled()) {
            showToast("微信没有安装");
            return false;
        }
        if(wxApi.getWXAppSupportAPI() < 553713665) {
            showToast("当前微信版本不支持,请先升级应用");
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_content;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if(wxApi!=null){
            wxApi.handleIntent(intent,this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(wxApi!=null){
            wxApi.detach();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    private void handleRespError(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(logTag,"resp.getType()=========="+baseResp.getType());
        if(baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
            handleRespError(baseResp);
            finish();
            return;
        }
        String result;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "分享成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "取消分享";
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "分享被拒绝";
                break;

            default:
                result = "发送返回";
                break;
        }
        showToast(result);
    }

    /**
     * Also called by the LoadService refresh listener, so each retry fetches again for the same
     * taskId; on success the data is stored before bindShareInfo reads it.
     */
    private void loadShareInfo(){
        // Both failure routes, a server error and a thrown exception, end in the same loadService
        // call, so either leaves the view in the same state.
        subscribeWithErrorCallback(presenter.getShareContent(taskId),
                new BaseResponseObserver<CommentDetailBean>(app){
                    @Override
                    public void showError(String msg) {
                        super.showError(msg);
                        loadService.showError();
                    }

                    @Override
                    public void onSuccess(BaseResponse<CommentDetailBean> baseResponse) {
                        shareInfo = baseResponse.getData();
                        loadService.showContent();
                        bindShareInfo();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadService.showError();
                    }
                });
    }

    /**
     * Labels come from a comma-separated string with empty pieces skipped; for example,
     * "fast,,polite," gives two labels. The list is cleared first so a reload does not repeat
     * labels, and the adapter and grid manager are built again on each call.
     */
    private void bindShareInfo(){
        app.getImageLoader().load(activity,shareInfo.getStaffHead(),iv_avatar);
        tv_title.setText(shareInfo.getTitle());
        tv_name.setText(shareInfo.getStaffName());
        tv_comment.setText(shareInfo.getCommentTime()+"  "+shareInfo.getCommentCompany() +"对我的服务评价");
        tv_comment_content.setText(shareInfo.getCommentContent());
        tv_company.setText(shareInfo.getCompanyName());
        tv_mobile.setText("联系电话:"+shareInfo.getCompanyPhone());
        tv_address.setText("联系地址:"+shareInfo.getCompanyAddress());
        labelList.clear();
        String[] labels = shareInfo.getCommentLabel().split(",");
        for (String label:labels){
            if(TextUtils.isEmpty(label)){
                continue;
            }
            labelList.add(label);
        }
        GridDividerDecoration divider = new GridDividerDecoration(activity,R.drawable.shape_bg_item_share_label_divider);
        divider.setIncludeEdge(true);
        rv_comment_label.addItemDecoration(divider);
        labelAdapter = new CommonAdapter<String>(activity,R.layout.item_share_content_label,labelList) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv_item,s);
            }
        };
        rv_comment_label.setLayoutManager(new GridLayoutManager(activity,spanCount));
        rv_comment_label.setAdapter(labelAdapter);
    }

    @OnClick(R.id.tv_share)
    public void clickShare(){
        if(!checkWxInstalled()){
            return;
        }
        requestStoragePermission();
    }

    /**
     * Captures the card, writes it to a timestamped file and shares it to the timeline scene. If
     * creating or writing the file fails, the same save-failed toast appears and nothing is
     * shared.
     */
    private void saveAndShare(){
        Bitmap bitmap = captureView(fl_share);
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            // Error occurred while creating the File
        }
        if(photoFile == null){
            showToast("保存图片失败");
            return;
        }
        String path = saveBitmap(bitmap, photoFile);
        if(path == null){
            showToast("保存图片失败");
            return;
        }
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.bitmap = bitmap;
        imageInfo.imagePath = path;
        shareHelper.share(ShareScene.Type_WXSceneTimeline,imageInfo);
    }

    /**
     * Destroying the cache first forces a new render of the view's current state instead of
     * returning an old cached bitmap.
     */
    private Bitmap captureView(View view){
        view.destroyDrawingCache();
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Returns the absolute path, or null only when the file cannot be opened. The JPEG is written
     * at quality 100, and the stream is flushed and closed in finally.
     */
    private String saveBitmap(Bitmap bitmap, File photoFile) {
        FileOutputStream fileOutputStream = null;
        String path = null;
        try {
            path = photoFile.getAbsolutePath();
            fileOutputStream = new FileOutputStream(photoFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            path = null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     * Names the file from the local time to the second in yyyy_MM_dd_HH_mm_ss form plus ".jpg", so
     * two shares within the same second map to one file name. The folder is created when needed,
     * and an IOException is thrown if that fails.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date());
        String imageFileName = timeStamp + ".jpg";
        File file = new File(StorageUtil.getRootPath() + "AA_OperateApp/Camera/");
        if (!file.exists() && !file.mkdirs()) {
            Log.e(logTag, "Throwing Errors....");
            throw new IOException();
        }
        return new File(file, imageFileName);
    }

    /**
     * Asks for external storage write and read with a rationale dialog; both outcomes pass the
     * full requested array to onPermissionResult.
     */
    private void requestStoragePermission() {
        final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        AndPermission.with(activity).runtime().permission(permissions)
                .rationale(new RationaleDialog())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Log.d(logTag, "获取权限成功");
                        onPermissionResult(true, permissions);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Log.d(logTag, "获取权限失败");
                        onPermissionResult(false, permissions);
                    }
                }).start();
    }

    /**
     * A grant is checked again with hasPermissions, and saving runs only if every requested
     * permission is held; otherwise the settings dialog appears. After a denial the dialog appears
     * only for permissions that are always denied, and an ordinary denial does nothing.
     */
    public void onPermissionResult(boolean isSuccess, String[] permissions) {
        if (isSuccess) {
            if (AndPermission.hasPermissions(activity, permissions)) {
                saveAndShare();
            } else {
                showPermissionDialog(activity, permissions);
            }
        } else {
            if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                showPermissionDialog(activity, permissions);
            }
        }
    }

    /**
     * A dialog that cannot be cancelled lists the readable permission names one per line; the
     * positive button opens the app's settings page and the negative button only closes the
     * dialog.
     */
    public void showPermissionDialog(final Context context, final String[] permissions) {
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", Permission.transformText(context, permissions)));
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Opens the system settings screen for this app through AndPermission.
     */
    public void openAppSettings(){
        AndPermission.with(activity).runtime().setting().start();
    }
}
