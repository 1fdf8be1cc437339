package com.bradenia.killdebug.baselib.adapter;

import com.bradenia.killdebug.baselib.bean.ReportItemBean;

/**
 * Callbacks of ReportGroupAdapter's rows.
 */
public interface ReportCallbacks {

    /**
     * Hands a row its reloaded item (the signature row after the customer has signed).
     */
    interface ItemCallback {
        void onItemReady(ReportItemBean item);
    }
}
