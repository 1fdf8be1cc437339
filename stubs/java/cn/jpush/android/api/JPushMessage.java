// Stand-in for JPush's tag/alias/mobile-number operation result (the SDK's server can't be had).
package cn.jpush.android.api;

public class JPushMessage {

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
