package com.bradenia.killdebug.operater.api;

import a.a.f_2;

import b.c.a_2;
import b.c.o;

import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.operater.bean.MessageBean;
import com.bradenia.killdebug.operater.bean.TaskMessageDetailBean;
import com.bradenia.killdebug.operater.bean.TaskMessageListBean;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Task messages come in pages through TaskMessageListBean. Notices come as a plain list with no
 * pager.
 */
public interface MessageApi {

    @o(a = "user/taskMsgList")
    f_2<BaseResponse<TaskMessageListBean>> getTaskMessageList(@a_2 RequestBody body);

    @o(a = "user/taskMsgDetail")
    f_2<BaseResponse<TaskMessageDetailBean>> getTaskMessageDetail(@a_2 RequestBody body);

    /**
     * Takes no body and returns no paging info, so all notices arrive in one reply.
     */
    @o(a = "user/noticeList")
    f_2<BaseResponse<List<MessageBean>>> getNoticeList();

    @o(a = "user/readTaskMsg")
    f_2<BaseResponse<ResultBean>> markTaskMessageRead(@a_2 RequestBody body);

    /**
     * Task messages are marked read through readTaskMsg, and other messages through this separate
     * path.
     */
    @o(a = "user/readMsg")
    f_2<BaseResponse<ResultBean>> markMessageRead(@a_2 RequestBody body);
}
