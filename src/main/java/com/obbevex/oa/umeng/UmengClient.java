/*
 * Starts a third-party login through UMShareAPI, but only after checking that the platform's app
 * is installed. If the app is missing, the listener gets a NameNotFoundException and the SDK is
 * never called. Otherwise any earlier authorization is removed before profile info is requested.
 * The SDK's authorization result comes back through onActivityResult.
 */
package com.obbevex.oa.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.UMShareAPI;

/**
 * desc   : 第三方客户端
 */
public final class UmengClient {

    /**
     * 登录
     */
    public static void login(Activity activity, Platform platform, UmengLogin.OnLoginListener listener) {
        if (!isAppInstalled(activity, platform)) {
            /*
              未安装第三方应用
             */
            if (listener != null) {
                // 进行登录失败的回调
                listener.onError(platform, new PackageManager.NameNotFoundException("Is not installed"));
            }
            return;
        }

        try {
            UMShareAPI umShareAPI = UMShareAPI.get(activity);
            // Drops any stored authorization for this platform, so the request below authorizes
            // again.
            umShareAPI.deleteOauth(activity, platform.getThirdParty(), null);
            // Blocks the calling thread for 200 ms between the two SDK calls. If interrupted,
            // getPlatformInfo is skipped and no callback fires.
            Thread.sleep(200);
            umShareAPI.getPlatformInfo(activity, platform.getThirdParty(),
                    listener != null ? new UmengLogin.LoginListenerWrapper(platform.getThirdParty(), listener) : null);
        }catch (InterruptedException ignored){
        }
    }

    /**
     * 授权回调
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        // Passes the activity result to the SDK so it can finish an authorization started in
        // login.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }


    public static boolean isAppInstalled(Context context, Platform platform){
        return isAppInstalled(context, platform.getPackageName());
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // Throws NameNotFoundException when no package of that name is installed, which yields
            // false.
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
