/*
 * Retrofit declaration of a single bodiless POST that fetches the user's base info, including the
 * notice count and two URLs.
 */
package com.bradenia.killdebug.operater.api;

import io.reactivex.Observable;

import retrofit2.http.POST;

import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.operater.bean.UserInfoBean;

public interface UserInfoApi {
    @POST("user/base")
    Observable<BaseResponse<UserInfoBean>> getBaseInfo();
}
