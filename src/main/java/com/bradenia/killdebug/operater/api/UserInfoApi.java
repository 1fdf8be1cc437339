package com.bradenia.killdebug.operater.api;

import a.a.f_2;

import b.c.o;

import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.operater.bean.UserInfoBean;

public interface UserInfoApi {
    /**
     * Takes no body and returns the smaller UserInfoBean, not UserProfileBean.
     */
    @o(a = "user/base")
    f_2<BaseResponse<UserInfoBean>> getBaseInfo();
}
