/*
 * Supplies the staff API base URL to the shared base-URL adapter. The value comes from the system
 * property staff.api.url, with a built-in fallback when the property is unset.
 */
package com.bradenia.killdebug.operater;

import com.bradenia.killdebug.baselib.BaseUrlAdapter;

/**
 * Description:
 * 配置stafApi的baseUrl
 */
public class StaffApiConfig extends BaseUrlAdapter {
    private String baseUrl = System.getProperty("staff.api.url", "https://api.example/staff/");

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }
}
