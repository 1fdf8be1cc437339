/*
 * Holds a mutable enabled flag and user info, both public fields.
 */
package com.bradenia.killdebug.operater.event;

import com.bradenia.killdebug.operater.bean.UserInfoBean;

public class OperateState {
    public boolean enabled;
    /** 用户信息 */
    public UserInfoBean userInfo;
}
