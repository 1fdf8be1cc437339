/*
 * Retrofit declaration of the lesson endpoints. Each call POSTs to a path relative to the client's
 * base URL and emits one BaseResponse wrapping the parsed payload. Categories and top lessons need
 * no body, while index, detail and search take a caller-built request body. Index and search share
 * LessonListBean, which carries a page of lessons plus paging data.
 */
package com.bradenia.killdebug.operater.api;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.operater.bean.LessonCategoryBean;
import com.bradenia.killdebug.operater.bean.LessonDetailBean;
import com.bradenia.killdebug.operater.bean.LessonListBean;
import com.bradenia.killdebug.operater.bean.TopLessonBean;

import java.util.List;

import okhttp3.RequestBody;

public interface LessonApi {
    @POST("lessons/category")
    Observable<BaseResponse<List<LessonCategoryBean>>> getLessonCategories();

    @POST("lessons/getTopLessons")
    Observable<BaseResponse<List<TopLessonBean>>> getTopLessons();

    /**
     * The RequestBody is sent as given, so its encoding and fields are the caller's
     * responsibility.
     */
    @POST("lessons/index")
    Observable<BaseResponse<LessonListBean>> getLessonIndex(@Body RequestBody body);

    @POST("lessons/detail")
    Observable<BaseResponse<LessonDetailBean>> getLessonDetail(@Body RequestBody body);

    @POST("lessons/search")
    Observable<BaseResponse<LessonListBean>> searchLessons(@Body RequestBody body);
}
