/*
 * Activity that receives WeChat SDK callbacks and starts shares. onCreate reads the app id from
 * manifest meta-data, builds the IWXAPI with it, passes the launching intent to the SDK, registers
 * the app, and then wraps the API in a WeChatShare helper. The two public share methods check that
 * WeChat is installed and new enough before handing an ImageInfo to the helper. Replies come back
 * through onResp, which shows a result toast for non-auth replies and finishes the activity in
 * both branches.
 */
package com.bradenia.killdebug.operater.wxapi;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bradenia.killdebug.baselib.bean.ImageInfo;
import com.bradenia.killdebug.baselib.bean.ShareConstants;
import com.bradenia.killdebug.baselib.util.WeChatShare;
import com.bradenia.killdebug.operater.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity2 extends AppCompatActivity implements IWXAPIEventHandler {
    /** Lowest WeChat API level that supports sharing. */
    private static final int MIN_SUPPORTED_WX_API = 553713665;

    /**
     * Overwritten by loadAppId() during onCreate, before the IWXAPI is created with it.
     */
    private String appId = "你自己的ID";
    private WeChatShare shareHelper;
    private IWXAPI wxApi;

    /**
     * Reads the WX_APP_ID string from the application's manifest meta-data; a
     * NameNotFoundException is only printed, not rethrown.
     */
    private void loadAppId() {
        ApplicationInfo info = null;
        try {
            info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appId = info.metaData.getString("WX_APP_ID");
        Log.d("WXEntryActivity", "APP_ID==========" + appId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        // loadAppId must run before createWXAPI and registerApp, so that both use the meta-data id
        // rather than the field's initial value.
        loadAppId();
        wxApi = WXAPIFactory.createWXAPI(this, appId, true);
        // Lets the SDK route any request or response carried by the launching intent to onReq or
        // onResp; later intents arrive through onNewIntent.
        wxApi.handleIntent(getIntent(), this);
        // register the app with WeChat on start
        wxApi.registerApp(appId);
        // The helper is built from wxApi, so it can only be created after the API exists.
        shareHelper = new WeChatShare(wxApi);
    }

    public void shareWXSceneSession(View v) {
        share(ShareConstants.ShareScene.Type_WXSceneSession);
    }

    public void shareWXSceneTimeline(View v) {
        share(ShareConstants.ShareScene.Type_WXSceneTimeline);
    }

    /**
     * Each check returns early with a toast, so the helper runs only when WeChat is installed and
     * reports an API level of at least MIN_SUPPORTED_WX_API.
     */
    private void share(ShareConstants.ShareScene type) {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(getApplication(), "微信没有安装", Toast.LENGTH_SHORT).show();
            return;
        }
        if (wxApi.getWXAppSupportAPI() < MIN_SUPPORTED_WX_API) {
            Toast.makeText(getApplication(), "当前微信版本不支持,请先升级应用", Toast.LENGTH_SHORT).show();
            return;
        }
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.path = "微信没有1111";
        shareHelper.share(this, type, imageInfo);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent before the SDK handles it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the IWXAPI's hold on this activity once it is destroyed.
        wxApi.detach();
    }

    private void handleResp(BaseResp resp) {
        if (resp.errCode != BaseResp.ErrCode.ERR_AUTH_DENIED) {
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("WXEntryActivity", "resp.getType()==========" + baseResp.getType());
        // Auth replies (COMMAND_SENDAUTH) skip the toast; every other reply type is treated as a
        // share result.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            handleResp(baseResp);
            finish();
        } else {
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
                // ERR_SENT_FAILED and any unlisted code share the default message.
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                default:
                    result = "发送返回";
                    break;
            }
            Toast.makeText(getApplication(), result, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
