package com.obbevex.oa.umeng;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Third-party sign-in platforms: the SDK's platform and the app that must be installed.
 */
public enum Platform {

    WECHAT(SHARE_MEDIA.WEIXIN, "com.tencent.mm");

    private final SHARE_MEDIA thirdParty;
    private final String packageName;

    Platform(SHARE_MEDIA thirdParty, String packageName) {
        this.thirdParty = thirdParty;
        this.packageName = packageName;
    }

    public SHARE_MEDIA getThirdParty() {
        return thirdParty;
    }

    public String getPackageName() {
        return packageName;
    }
}
