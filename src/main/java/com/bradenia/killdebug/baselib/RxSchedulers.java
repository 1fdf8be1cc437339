package com.bradenia.killdebug.baselib;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class RxSchedulers {

    /**
     * 切换线程用 compose 和 transformer
     * <p>
     * Schedulers.io()  订阅的线程
     * AndroidSchedulers.mainThread() 响应的线程
     */
    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(io.reactivex.Observable<T> s) {
                return s.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .unsubscribeOn(io.reactivex.schedulers.Schedulers.io());
            }
        };
    }

    /**
     * Same as ioToMainTransformer without the observeOn step. Both the subscribe and the
     * unsubscribe side run on Schedulers.io().
     */
    public static <T> ObservableTransformer<T, T> ioTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(io.reactivex.Observable<T> s) {
                return s.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .unsubscribeOn(io.reactivex.schedulers.Schedulers.io());
            }
        };
    }
}
