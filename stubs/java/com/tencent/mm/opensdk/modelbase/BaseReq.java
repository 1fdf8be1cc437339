// Stand-in for the WeChat OpenSDK's request base (the WeChat app is another program).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public String transaction;
    public String openId;

    public abstract int getType();

    public abstract boolean checkArgs();
}
