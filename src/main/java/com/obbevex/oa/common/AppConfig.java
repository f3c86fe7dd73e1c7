/*
 * Returns fixed settings and response codes from static methods, with nothing read at run time.
 * Changing a value means editing its literal here.
 */
package com.obbevex.oa.common;

/**
 * @Description 应用参数
 */
public final class AppConfig {

    /**
     * 是否是 Debug 模式
     */
    public static boolean isDebug() {
        // Because this returns false, HaoYaoApplication.init picks ReleaseServer, never
        // TestServer.
        return false;
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        return "com.obbevex.oa";
    }

    /**
     * 获取版本名
     */
    public static String getVersionName() {
        return "1.0.0";
    }

    /**
     * 获得版本码
     */
    public static int getVersionCode() {
        return 100;
    }

    /**
     * 返回点
     */
    public static int backPoint() {
        return 100;
    }

    /**
     * 1001已经授权，无需重复授权
     */
    public static int backHttpCode6002() {
        return 6002;
    }

    /**
     * 没有访问权限
     */
    public static int backHttpCode6024() {
        return 6024;
    }

    /**
     * 1001本次授权的额度大于原额度
     */
    public static int backHttpCode6018() {
        return 6018;
    }

    /**
     * 1001本次授权额度大于提交给渠道的额度或单笔授权额度
     */
    public static int backHttpCode6014() {
        return 6014;
    }
}
