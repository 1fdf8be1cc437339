// Stand-in for the WeChat OpenSDK's API object: WeChat is another program, so it reports itself
// installed, takes each request and returns true, and keeps the last request for inspection.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WXApiImplV10 implements IWXAPI {

    /** A WeChat version that supports timeline sharing (above 0x21020001). */
    private static final int SUPPORTED_API = 0x27000D00;

    private static volatile BaseReq lastReq;

    private final String appId;

    WXApiImplV10(String appId) {
        this.appId = appId;
    }

    /** The last request handed to sendReq by any API object, or null. */
    public static BaseReq getLastReq() {
        return lastReq;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    /**
     * WeChat answers by starting the app's activity with its reply in these extras; a reply is
     * passed on to handler.onResp.
     */
    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra("_wxapi_command_type")) {
            return false;
        }
        final int type = intent.getIntExtra("_wxapi_command_type", 0);
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return type;
            }
        };
        resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK);
        resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
        resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
        resp.openId = intent.getStringExtra("_wxapi_baseresp_openId");
        if (handler != null) {
            handler.onResp(resp);
        }
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return SUPPORTED_API;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        lastReq = req;
        return true;
    }

    @Override
    public void detach() {
    }
}
