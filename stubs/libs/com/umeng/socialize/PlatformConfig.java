// Stand-in for Umeng share (com.umeng.socialize): keeps the platform keys; nothing here uses them.
package com.umeng.socialize;

public final class PlatformConfig {

    private static String sWeixinId;
    private static String sWeixinSecret;

    private PlatformConfig() {
    }

    public static void setWeixin(String id, String secret) {
        sWeixinId = id;
        sWeixinSecret = secret;
    }
}
