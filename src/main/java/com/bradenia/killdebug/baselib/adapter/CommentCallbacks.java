package com.bradenia.killdebug.baselib.adapter;

import com.bradenia.killdebug.baselib.bean.ReportItemBean;

/**
 * Callbacks of ReportGroupAdapter's comment row.
 */
public interface CommentCallbacks {

    /**
     * Hands the comment row its item once the comment is stored and read back.
     */
    interface CommentCallback {
        void onCommentReady(ReportItemBean item);
    }
}
