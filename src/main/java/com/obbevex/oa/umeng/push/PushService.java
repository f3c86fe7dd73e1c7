/*
 * An empty JCommonService subclass, so the JPush SDK has an app-declared service.
 */
package com.obbevex.oa.umeng.push;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
