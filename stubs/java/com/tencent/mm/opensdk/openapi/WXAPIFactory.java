// Stand-in for the WeChat OpenSDK's factory (the WeChat app is another program).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiImplV10(appId);
    }
}
