package com.bradenia.killdebug.operater.api;

import a.a.f_2;

import b.c.a_2;
import b.c.o;

import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.operater.bean.LessonCategoryBean;
import com.bradenia.killdebug.operater.bean.LessonDetailBean;
import com.bradenia.killdebug.operater.bean.LessonListBean;
import com.bradenia.killdebug.operater.bean.TopLessonBean;

import java.util.List;

import okhttp3.RequestBody;

public interface LessonApi {
    /**
     * Categories and top lessons take no body and return plain lists without paging.
     */
    @o(a = "lessons/category")
    f_2<BaseResponse<List<LessonCategoryBean>>> getLessonCategories();

    @o(a = "lessons/getTopLessons")
    f_2<BaseResponse<List<TopLessonBean>>> getTopLessons();

    /**
     * Index and search share LessonListBean, so both page through the same pager.
     */
    @o(a = "lessons/index")
    f_2<BaseResponse<LessonListBean>> getLessonIndex(@a_2 RequestBody body);

    @o(a = "lessons/detail")
    f_2<BaseResponse<LessonDetailBean>> getLessonDetail(@a_2 RequestBody body);

    @o(a = "lessons/search")
    f_2<BaseResponse<LessonListBean>> searchLessons(@a_2 RequestBody body);
}
