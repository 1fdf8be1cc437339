package com.bradenia.killdebug.operater.api;

import a.a.f_2;

import b.c.a_2;
import b.c.o;

import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.operater.bean.VersionInfoBean;

import okhttp3.RequestBody;

public interface VersionApi {
    /**
     * The path segment is used as written. The reply's forceUpdate flag and download URL arrive in
     * VersionInfoBean.
     */
    @o(a = "v_332/checkVersion")
    f_2<BaseResponse<VersionInfoBean>> checkVersion(@a_2 RequestBody body);
}
