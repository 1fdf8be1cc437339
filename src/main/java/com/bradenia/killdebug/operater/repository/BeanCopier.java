/*
 * Builds a new UserInfoBean by copying eight fields from a source bean through plain getter and
 * setter calls. Any field not listed stays at the new bean's default, and a null source throws
 * NullPointerException.
 */
package com.bradenia.killdebug.operater.repository;

import com.bradenia.killdebug.operater.bean.UserInfoBean;

/**
 * 对象复制工具类
 * 用于复制配置对象
 */
public class BeanCopier {
    public static UserInfoBean copyUserInfo(UserInfoBean source) {
        UserInfoBean target = new UserInfoBean();
        target.setHelpUrl(source.getHelpUrl());
        target.setJob(source.getJob());
        target.setLogo(source.getLogo());
        target.setMobile(source.getMobile());
        target.setNoticeNum(source.getNoticeNum());
        target.setRuleUrl(source.getRuleUrl());
        target.setUsername(source.getUsername());
        target.setShowVideo(source.getShowVideo());
        return target;
    }
}
