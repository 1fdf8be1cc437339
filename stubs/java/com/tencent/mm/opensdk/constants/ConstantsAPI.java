// Stand-in for the WeChat OpenSDK's command types (the WeChat app is another program).
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_UNKNOWN = 0;
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;
}
