// Small replacement for the load-state layout library (not served): the retry listener.
package com.status.layout.callback;

public interface OnRefreshListener {
    void onRefresh();
}
