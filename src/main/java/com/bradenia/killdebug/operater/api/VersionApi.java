/*
 * Retrofit declaration of the version check. The caller posts a request body and receives the
 * latest version's code, name, forced-update flag, description and download address.
 */
package com.bradenia.killdebug.operater.api;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.operater.bean.VersionInfoBean;

import okhttp3.RequestBody;

public interface VersionApi {
    @POST("v_332/checkVersion")
    Observable<BaseResponse<VersionInfoBean>> checkVersion(@Body RequestBody body);
}
