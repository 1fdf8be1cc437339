package com.bradenia.killdebug.baselib;

import a.a.i;
import a.a.j;

public class RxSchedulers {

    /**
     * 切换线程用 compose 和 transformer
     * <p>
     * Schedulers.io()  订阅的线程
     * AndroidSchedulers.mainThread() 响应的线程
     */
    public static <T> j<T, T> ioToMainTransformer() {
        return new j<T, T>() {
            @Override
            public i<T> a(a.a.f_2<T> s) {
                return s.b(a.a.h.a_2.b())
                        .a(a.a.a.b.a_2.a())
                        .c(a.a.h.a_2.b());
            }
        };
    }

    /**
     * Same as ioToMainTransformer without the middle .a(...) step. b and c both get a.a.h.a_2.b().
     */
    public static <T> j<T, T> ioTransformer() {
        return new j<T, T>() {
            @Override
            public i<T> a(a.a.f_2<T> s) {
                return s.b(a.a.h.a_2.b())
                        .c(a.a.h.a_2.b());
            }
        };
    }
}
