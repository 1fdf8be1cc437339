package com.bradenia.killdebug.operater.api;

import a.a.f_2;

import b.c.a_2;
import b.c.o;

import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.operater.bean.SuccessBean;
import com.bradenia.killdebug.operater.bean.TokenBean;
import com.bradenia.killdebug.operater.bean.UserProfileBean;

import okhttp3.RequestBody;

/**
 * Methods with a RequestBody parameter leave the body format to the caller. The rest send no
 * arguments.
 */
public interface UserApi {
    @o(a = "user/index")
    f_2<BaseResponse<UserProfileBean>> getUserIndex();

    @o(a = "user/logout")
    f_2<BaseResponse<SuccessBean>> logout();

    /**
     * The reply carries the login token in TokenBean.
     */
    @o(a = "user/login")
    f_2<BaseResponse<TokenBean>> login(@a_2 RequestBody body);

    @o(a = "user/updatePwd")
    f_2<BaseResponse<SuccessBean>> updatePassword(@a_2 RequestBody body);

    @o(a = "user/feedback")
    f_2<BaseResponse<SuccessBean>> submitFeedback(@a_2 RequestBody body);
}
