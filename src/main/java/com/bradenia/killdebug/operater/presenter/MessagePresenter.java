package com.bradenia.killdebug.operater.presenter;

import io.reactivex.Observable;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.NetworkManager;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.operater.api.MessageApi;
import com.bradenia.killdebug.operater.bean.CustomerWorkOrderBean;
import com.bradenia.killdebug.operater.repository.MessageRepository;

import java.util.List;

/**
 * The message requests of the older list screens: the notices of MessageRepository plus the
 * customer work orders.
 */
public class MessagePresenter extends MessageRepository {

    public MessagePresenter(BaseActivityPre activity) {
        super(activity);
    }

    /**
     * No request body is sent; all work orders come back in one response.
     */
    public Observable<BaseResponse<List<CustomerWorkOrderBean>>> getCustomerWorkOrders() {
        return NetworkManager.INSTANCE.getRetrofit().create(MessageApi.class).getWorkOrderList();
    }
}
