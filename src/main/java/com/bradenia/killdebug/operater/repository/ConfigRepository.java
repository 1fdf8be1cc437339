/*
 * Fetches the base configuration: getConfig builds a UserInfoApi proxy from the Retrofit held by
 * NetworkManager.INSTANCE and returns its getBaseInfo observable, with no request body.
 */
package com.bradenia.killdebug.operater.repository;

import io.reactivex.Observable;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.NetworkManager;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.operater.api.UserInfoApi;
import com.bradenia.killdebug.operater.bean.UserInfoBean;

/**
 * 系统配置数据仓库
 * 负责获取基础信息
 */
public class ConfigRepository extends BaseRepository {

    public ConfigRepository(BaseActivityPre activity) {
        super(activity);
    }

    private UserInfoApi getConfigService() {
        // A new proxy is created on each call, so the repository keeps no service instance between
        // requests.
        return NetworkManager.INSTANCE.getRetrofit().create(UserInfoApi.class);
    }

    public Observable<BaseResponse<UserInfoBean>> getConfig() {
        return getConfigService().getBaseInfo();
    }
}
