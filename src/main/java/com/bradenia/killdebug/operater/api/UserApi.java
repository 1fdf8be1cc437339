/*
 * Retrofit declaration of the account endpoints. Login returns a token and the index call returns
 * the profile, while logout, password change and feedback each return a success flag. Calls that
 * need input take a prebuilt RequestBody.
 */
package com.bradenia.killdebug.operater.api;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.operater.bean.SuccessBean;
import com.bradenia.killdebug.operater.bean.TokenBean;
import com.bradenia.killdebug.operater.bean.UserProfileBean;

import okhttp3.RequestBody;

public interface UserApi {
    @POST("user/index")
    Observable<BaseResponse<UserProfileBean>> getUserIndex();

    @POST("user/logout")
    Observable<BaseResponse<SuccessBean>> logout();

    /**
     * Credentials travel in the caller's body; the returned TokenBean holds only the token string.
     */
    @POST("user/login")
    Observable<BaseResponse<TokenBean>> login(@Body RequestBody body);

    @POST("user/updatePwd")
    Observable<BaseResponse<SuccessBean>> updatePassword(@Body RequestBody body);

    @POST("user/feedback")
    Observable<BaseResponse<SuccessBean>> submitFeedback(@Body RequestBody body);
}
