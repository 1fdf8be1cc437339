/*
 * Wraps the lesson endpoints of LessonApi for categories, top lessons, paged listing by category,
 * detail and search. Each method takes a fresh proxy from NetworkManager.INSTANCE's Retrofit. The
 * paged and detail calls first pack their arguments into a JSONObject and send it serialized as a
 * UTF-8 JSON request body. Categories and top lessons take no body.
 */
package com.bradenia.killdebug.operater.repository;

import io.reactivex.Observable;

import android.text.TextUtils;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.NetworkManager;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.operater.api.LessonApi;
import com.bradenia.killdebug.operater.bean.LessonCategoryBean;
import com.bradenia.killdebug.operater.bean.LessonDetailBean;
import com.bradenia.killdebug.operater.bean.LessonListBean;
import com.bradenia.killdebug.operater.bean.TopLessonBean;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程仓库
 * 负责处理课程相关的网络请求和数据获取
 */
public class ProductRepository extends BaseRepository {

  
    public ProductRepository(BaseActivityPre activity) {
        super(activity);
    }

    private LessonApi getProductService() {
        // The proxy is created anew on each call; none is held in a field.
        return NetworkManager.INSTANCE.getRetrofit().create(LessonApi.class);
    }

    public Observable<BaseResponse<List<LessonCategoryBean>>> getCategories() {
        return getProductService().getLessonCategories();
    }

    public Observable<BaseResponse<List<TopLessonBean>>> getTopLessons() {
        return getProductService().getTopLessons();
    }

    public Observable<BaseResponse<LessonListBean>> getProductsByCategory(String categoryId, int pageNum, int pageSize) {
        JSONObject json = new JSONObject();
        try {
            // TextUtils.isEmpty covers both null and "", so the categoryId key is always sent, as
            // "" when no category is given. For example, getProductsByCategory(null, 1, 10) sends
            // categoryId "", pageNum 1 and pageSize 10.
            json.put("categoryId", TextUtils.isEmpty(categoryId) ? "": categoryId);
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);
        } catch (JSONException e) {
        }
        String jsonStr = json.toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonStr
        );
        // The category listing goes to getLessonIndex and returns the same LessonListBean page
        // type as search.
        return getProductService().getLessonIndex(requestBody);
    }

    public Observable<BaseResponse<LessonDetailBean>> getProductDetail(String id) {
        JSONObject json = new JSONObject();
        try {
            // Unlike categoryId and keyword, id gets no default: a null id is dropped by put and
            // the body is {}.
            json.put("id", id);
        } catch (JSONException e) {
        }
        String jsonStr = json.toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonStr
        );
        return getProductService().getLessonDetail(requestBody);
    }

    public Observable<BaseResponse<LessonListBean>> searchProducts(String keyword, int pageNum, int pageSize) {
        JSONObject json = new JSONObject();
        try {
            // Uses the same empty-string default as categoryId, so an empty search still sends
            // keyword "" along with the paging values.
            json.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);
        } catch (JSONException e) {
        }
        String jsonStr = json.toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonStr
        );
        return getProductService().searchLessons(requestBody);
    }
}
