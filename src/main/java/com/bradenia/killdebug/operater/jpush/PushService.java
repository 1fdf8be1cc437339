/*
 * Subclasses the JPush common service without overriding anything.
 */
package com.bradenia.killdebug.operater.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
