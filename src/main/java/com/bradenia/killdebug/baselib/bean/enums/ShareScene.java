/*
 * Names the two WeChat share targets, the chat screen and Moments, each with a Chinese description
 * that has no getter.
 */
package com.bradenia.killdebug.baselib.bean.enums;

/**
 * 微信分享场景
 */

public enum ShareScene {

    Type_WXSceneSession("发送到聊天界面"),   /**< 聊天界面 */
    Type_WXSceneTimeline("发送到朋友圈");   /**< 朋友圈 */

    String description;

    ShareScene(String description){
        this.description = description;
    }
}
