/*
 * Sets up process-wide services when the app starts. A static block installs the default refresh
 * header and footer factories before any instance exists. onCreate then stores the context in a
 * static field, opens both database masters, starts push and begins the X5 web kernel preload.
 * Last, it sets up toasts, analytics, the HTTP client and swipe-back. getContext returns null
 * until onCreate has stored the context.
 */
package com.obbevex.oa.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.billy.android.swipe.SmartSwipeBack;
import com.obbevex.oa.base.action.SwipeAction;
import com.obbevex.oa.db.GreenDaoManager;
import com.obbevex.oa.http.RequestHandler;
import com.obbevex.oa.http.ServerInterceptor;
import com.obbevex.oa.http.server.ReleaseServer;
import com.obbevex.oa.http.server.TestServer;
import com.obbevex.oa.utils.Logger;
import com.obbevex.oa.utils.SpCacheUtils;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import okhttp3.OkHttpClient;

@SuppressWarnings("all")
public class HaoYaoApplication extends Application {

    /**
     * Null until onCreate assigns it; read through getContext.
     */
    public static Context mContext;

    static {
        //全局初始化刷新控件样式
        //Header
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        //Footer
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context).setDrawableSize(20));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so any step below that calls getContext already gets a non-null context.
        mContext = this;
        //初始化数据库
        GreenDaoManager.getInstance(HaoYaoApplication.this).initUserDaoMaster();//初始化userdao
        GreenDaoManager.getInstance(HaoYaoApplication.this).initCommonDaoMaster();//初始化dao
        //初始化极光推送
        JPushInterface.setDebugMode(true);
        //初始化 JPush
        JPushInterface.init(this);
        //初始化X5
        initTbs();
        //初始化全局 SDK
        initSdk(this);

    }

    /**
     * 上下文
     */
    public static synchronized Context getContext() {
        return mContext;
    }

    /**
     * 初始化一些第三方框架
     */
    private void initSdk(Application application) {
        ToastUtils.init(application);
        //初始化网络请求框架
        init(application);
    }

    /**
     * 初始化网络请求框架
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    private void init(Application application) {

        // If the package lookup fails, the analytics and WeChat setup are skipped, but the server
        // and HTTP setup below still run.
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf turns a missing key into the text "null" rather than throwing.
            Bundle metaData = info.metaData;
            //初始化友盟
            UMConfigure.init(application,
                    String.valueOf(metaData.get("UMENG_APPKEY")),
                    "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
            PlatformConfig.setWeixin(String.valueOf(metaData.get("WX_APPID")), String.valueOf(metaData.get("WX_APPKEY")));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //根据环境选择服务器配置
        ReleaseServer server;
        // TestServer can be assigned here because it is a ReleaseServer subtype; with isDebug
        // returning false, the else branch always runs.
        if (AppConfig.isDebug()) {
            server = new TestServer();
        } else {
            server = new ReleaseServer();
        }

        // Every request passes through ServerInterceptor. The appToken header value is read from
        // the cache once, here at startup, so a token saved afterwards does not change it.
        EasyConfig.with(new OkHttpClient.Builder().addInterceptor(new ServerInterceptor()).build())
                // 是否打印日志
                .setLogEnabled(false)
                // 设置服务器配置
                .setServer(server)
                // 设置请求处理策略
                .setHandler(new RequestHandler(application))
                // 添加全局请求头
                .addHeader("appToken", SpCacheUtils.Companion.getStringValue("token"))
                .into();
        // Swipe-back is on only for activities that implement SwipeAction and whose isSwipeEnable
        // returns true; every other activity gets false.
        SmartSwipeBack.activitySlidingBack(application, activity -> {
            if (activity instanceof SwipeAction) {
                return ((SwipeAction) activity).isSwipeEnable();
            }
            return false;
        });
    }

    //腾讯TBS替代WebView
    private void initTbs() {
        //x5内核初始化接口
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            //x5内核初始化接口
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成回调接口，此接口回调并表示已经加载起来了x5，有可能特殊情况下x5内核加载失败，切换到系统内核。
                Logger.i(" onViewInitFinished is-----> " + isX5Core);
            }

            // Nothing is done when the core finishes; only the view result above is logged.
            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}
