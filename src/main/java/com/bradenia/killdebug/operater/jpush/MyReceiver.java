/*
 * Handles JPush broadcasts by first logging every intent with its extras and then branching on the
 * action. Registration, received notifications, rich-push callbacks and connection changes are
 * only logged, and custom messages are passed to handleCustomMessage. An opened notification reads
 * a numeric type from the extra JSON and starts MessageAnnouncementActivity with it. Any Exception
 * thrown in onReceive is logged instead of propagating.
 */
package com.bradenia.killdebug.operater.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.MApplication;
import com.bradenia.killdebug.baselib.util.Logger;
import com.bradenia.killdebug.baselib.util.StorageFiles;
import com.bradenia.killdebug.operater.MineTaskActivity;
import com.bradenia.killdebug.operater.message.MessageAnnouncementActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Builds a log string with one line per extra. The notification id and the connection flag are
     * read with their typed getters, and the extra JSON is expanded to one line per key. For
     * example, {"type":"2"} gives "key:cn.jpush.android.EXTRA, value: [type - 2]". Invalid JSON is
     * logged and skipped.
     */
    private static String dumpExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")){
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }else if(key.equals("cn.jpush.android.EXTRA")){
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i("JIGUANG-Operater", "This message has no Extra data");
                    // continue skips the JSON parse when the extra is empty or missing.
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e("JIGUANG-Operater", "Get message extra JSON error!");
                }
            } else {
                // Other keys use the untyped get, so each value is logged through its string form.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // dumpExtras runs for every action. A null bundle fails inside it, and the error lands
            // in the catch below.
            Logger.d("JIGUANG-Operater", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + dumpExtras(bundle));

            // Each action is compared with the constant on the left, so a null action falls
            // through to the unhandled branch.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d("JIGUANG-Operater", "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d("JIGUANG-Operater", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                handleCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d("JIGUANG-Operater", "[MyReceiver] 接收到推送下来的通知");
                // getInt returns 0 if the notification id extra is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d("JIGUANG-Operater", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d("JIGUANG-Operater", "[MyReceiver] 用户点击打开了通知");
                openTargetActivity(context, bundle);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d("JIGUANG-Operater", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The flag is read from the intent and defaults to false if the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w("JIGUANG-Operater", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                Logger.d("JIGUANG-Operater", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){
            Logger.e("JIGUANG-Operater", "[MyReceiver] onReceive error: " + e);
        }

    }

    private void handleCustomMessage(Context context, Bundle bundle) {
    }

    /**
     * Finds the JSON extra and takes its "type" value as msgType, which defaults to 1. For
     * example, {"type":"3"} gives 3, while {"type":"x"} fails parseInt and leaves 1. Nothing is
     * started when no token is saved. While MineTaskActivity is alive, the intent is started from
     * the top activity; otherwise it is started from the receiver's context.
     */
    private void openTargetActivity(Context context, Bundle bundle) {
        String myKey;
        int msgType = 1;
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.EXTRA")) {
                // Unlike in dumpExtras, an empty extra does not skip parsing. An empty string then
                // fails in the JSON constructor, and the catch logs it.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i("JIGUANG-Operater", "This message has no Extra data");
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        myKey = it.next();
                        Logger.d("JIGUANG-Operater","myKey===" + myKey);
                        Logger.d("JIGUANG-Operater","json.optString(myKey)===" + json.optString(myKey));
                        if (myKey.equals("type")) {
                            // Only a non-empty type is parsed; a non-numeric value leaves msgType
                            // unchanged.
                            if (!TextUtils.isEmpty(json.optString(myKey))) {
                                try {
                                    msgType = Integer.parseInt(json.optString(myKey));
                                } catch (Exception e) {}
                            }
                        }
                    }

                } catch (JSONException e) {
                    Logger.e("JIGUANG-Operater", "Get message extra JSON error!");
                }
            }
        }
        Logger.d("JIGUANG-Operater","context=====" + context);
        Logger.d("JIGUANG-Operater","msgType=====" + msgType);
        Intent i = new Intent(context, MessageAnnouncementActivity.class);
        i.putExtra("msgType", msgType);
        // putExtras also copies every push extra into the intent, alongside msgType.
        i.putExtras(bundle);
        BaseActivityPre topActivity = null;
        BaseActivityPre activity = null;
        // The lookup works only when the application object is an MApplication; otherwise activity
        // stays null.
        if (context.getApplicationContext() instanceof MApplication) {
            activity = ((MApplication) context.getApplicationContext()).getActivity(MineTaskActivity.class);
        }
        Logger.d("JIGUANG-Operater","MineTaskActivity=====" + activity);
        if (activity == null) {
            Logger.d("JIGUANG-Operater","App not open=====");
        } else {
            // topActivity is looked up only when MineTaskActivity exists, so it stays null
            // whenever that activity is not open.
            topActivity = ((MApplication) context.getApplicationContext()).getTopActivity();
            Logger.d("JIGUANG-Operater","topActivity=====" + topActivity);
        }
        // The token itself is masked in the log; only whether it is present is shown.
        Logger.d("JIGUANG-Operater","ConstUtils.TOKEN=====" + (StorageFiles.savedToken == null ? null : "******"));
        // Without a saved token the method returns, even though the intent has already been built.
        if (StorageFiles.savedToken == null) {
            return;
        }
        Logger.d("JIGUANG-Operater","topActivity=====" + topActivity);
        if (topActivity != null) {
            Logger.d("JIGUANG-Operater","topActivity.startActivity=====");
            // Starting from an existing activity needs only CLEAR_TOP, which brings back an
            // existing instance and finishes the activities above it.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            topActivity.startActivity(i);
        } else {
            Logger.d("JIGUANG-Operater","context.startActivity=====");
            // A receiver context is not an activity, so NEW_TASK is required to start an activity
            // from it.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

}
