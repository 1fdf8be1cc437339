/*
 * Retrofit declaration of the message endpoints: paged task messages and their details, the notice
 * overview list, the work-order list, and two calls that mark a task message or a message as read.
 * Each call returns an Observable of a BaseResponse whose payload Gson fills from the reply.
 */
package com.bradenia.killdebug.operater.api;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.operater.bean.CustomerWorkOrderBean;
import com.bradenia.killdebug.operater.bean.MessageBean;
import com.bradenia.killdebug.operater.bean.TaskMessageDetailBean;
import com.bradenia.killdebug.operater.bean.TaskMessageListBean;

import java.util.List;

import okhttp3.RequestBody;

public interface MessageApi {

    /**
     * Returns a page holder with a list and pager data, unlike getNoticeList, which returns the
     * whole list at once.
     */
    @POST("user/taskMsgList")
    Observable<BaseResponse<TaskMessageListBean>> getTaskMessageList(@Body RequestBody body);

    @POST("user/taskMsgDetail")
    Observable<BaseResponse<TaskMessageDetailBean>> getTaskMessageDetail(@Body RequestBody body);

    @POST("user/noticeList")
    Observable<BaseResponse<List<MessageBean>>> getNoticeList();

    /**
     * Both read calls take a caller-built body, reply with a ResultBean, and differ only in path.
     */
    @POST("user/readTaskMsg")
    Observable<BaseResponse<ResultBean>> markTaskMessageRead(@Body RequestBody body);

    @POST("user/readMsg")
    Observable<BaseResponse<ResultBean>> markMessageRead(@Body RequestBody body);

    /**
     * Customer work orders; like noticeList it takes no body and returns the whole list.
     */
    @POST("user/workOrderList")
    Observable<BaseResponse<List<CustomerWorkOrderBean>>> getWorkOrderList();
}
