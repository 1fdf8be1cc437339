/*
 * Wraps the account endpoints of UserApi: profile fetch, login, password change, feedback and
 * logout. Each method takes a fresh proxy from NetworkManager.INSTANCE's Retrofit. The three calls
 * that carry data put their arguments in a JSONObject and send it serialized as a UTF-8 JSON body.
 * getUserInfo and logout send no body.
 */
package com.bradenia.killdebug.operater.repository;

import io.reactivex.Observable;

import android.os.Build;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.NetworkManager;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.operater.api.UserApi;
import com.bradenia.killdebug.operater.bean.SuccessBean;
import com.bradenia.killdebug.operater.bean.TokenBean;
import com.bradenia.killdebug.operater.bean.UserProfileBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户数据仓库
 * 负责用户认证和个人信息管理相关的API调用
 */
public class UserRepository extends BaseRepository {

    public UserRepository(BaseActivityPre activity) {
        super(activity);
    }

    private UserApi getUserService() {
        return NetworkManager.INSTANCE.getRetrofit().create(UserApi.class);
    }

    public Observable<BaseResponse<UserProfileBean>> getUserInfo() {
        return getUserService().getUserIndex();
    }

    public Observable<BaseResponse<TokenBean>> login(String pushId, String username, String password) {
        JSONObject json = new JSONObject();
        try {
            // Arguments are passed through unchanged; a null one is dropped from the object by put
            // rather than sent as null.
            json.put("pushId", pushId);
            json.put("username", username);
            json.put("password", password);
            // Build.MODEL adds the device model reported by Android, and appId is a fixed literal,
            // so callers supply only the three credentials.
            json.put("mobileModel", Build.MODEL);
            json.put("appId", "000");
        } catch (JSONException e) {
        }
        String jsonStr = json.toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonStr
        );
        return getUserService().login(requestBody);
    }

    public Observable<BaseResponse<SuccessBean>> changePassword(String oldPwd, String newPwd) {
        JSONObject json = new JSONObject();
        try {
            // Both passwords go into the body as plain strings, with no local check that they are
            // non-empty or that they differ.
            json.put("oldPwd", oldPwd);
            json.put("newPwd", newPwd);
        } catch (JSONException e) {
        }
        String jsonStr = json.toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonStr
        );
        return getUserService().updatePassword(requestBody);
    }

    public Observable<BaseResponse<SuccessBean>> submitFeedback(String question) {
        JSONObject json = new JSONObject();
        try {
            // The question text is sent as given: an empty string is sent as "", while a null one
            // leaves the body {}.
            json.put("question", question);
        } catch (JSONException e) {
        }
        String jsonStr = json.toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonStr
        );
        return getUserService().submitFeedback(requestBody);
    }

    public Observable<BaseResponse<SuccessBean>> logout() {
        return getUserService().logout();
    }
}
