/*
 * Wraps the message endpoints of MessageApi. Each method gets a fresh proxy from the Retrofit held
 * by NetworkManager.INSTANCE and returns the API's observable unchanged. Where a call needs
 * arguments, they are first put into a JSON object and serialized into a UTF-8 JSON request body.
 * The notice list takes no body; paging, detail and the two mark-read calls do.
 */
package com.bradenia.killdebug.operater.repository;

import io.reactivex.Observable;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.NetworkManager;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.operater.api.MessageApi;
import com.bradenia.killdebug.operater.bean.MessageBean;
import com.bradenia.killdebug.operater.bean.TaskMessageDetailBean;
import com.bradenia.killdebug.operater.bean.TaskMessageListBean;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息数据仓库
 * 负责通知消息相关的API调用
 */
public class MessageRepository extends BaseRepository {

    public MessageRepository(BaseActivityPre activity) {
        super(activity);
    }

    private MessageApi getMessageService() {
        // Retrofit.create returns a new proxy per call; nothing is cached between requests.
        return NetworkManager.INSTANCE.getRetrofit().create(MessageApi.class);
    }

    public Observable<BaseResponse<List<MessageBean>>> getMessages() {
        return getMessageService().getNoticeList();
    }

    public Observable<BaseResponse<TaskMessageListBean>> getPagedMessages(int pageNum, int pageSize) {
        JSONObject json = new JSONObject();
        try {
            // Values are sent as given, with no range check, so getPagedMessages(1, 20) sends
            // pageNum 1 and pageSize 20.
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);
        } catch (JSONException e) {
        }
        String jsonStr = json.toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonStr
        );
        return getMessageService().getTaskMessageList(requestBody);
    }

    public Observable<BaseResponse<TaskMessageDetailBean>> getMessageDetail(String id) {
        JSONObject json = new JSONObject();
        try {
            // A null id is dropped by JSONObject.put, so the body becomes an empty object {}.
            json.put("id", id);
        } catch (JSONException e) {
        }
        String jsonStr = json.toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonStr
        );
        return getMessageService().getTaskMessageDetail(requestBody);
    }

    public Observable<BaseResponse<ResultBean>> markMessageRead(String id) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
        }
        String jsonStr = json.toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonStr
        );
        // markMessageRead marks a task message by calling markTaskMessageRead; the similarly named
        // markNoticeRead below is the one that calls the API's markMessageRead.
        return getMessageService().markTaskMessageRead(requestBody);
    }

    public Observable<BaseResponse<ResultBean>> markNoticeRead(String id) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
        }
        String jsonStr = json.toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonStr
        );
        // Notice ids go to the API's markMessageRead, not to the markTaskMessageRead used above.
        return getMessageService().markMessageRead(requestBody);
    }
}
