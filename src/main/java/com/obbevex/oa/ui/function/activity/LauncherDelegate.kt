/*
 * Serves as the splash screen: it caches the push registration ID, waits two seconds, then routes
 * the user. If "first_open_app" is true it goes straight to openActivity; otherwise it shows the
 * agreement dialog, whose agree callback sets that flag and then routes the same way. openActivity
 * and startLoginOrMain read the "isGuide" and "isLogin" cache flags to pick the guide, main or
 * login screen, then finish this activity. The activity registers with AppManager in initView, and
 * every exit path goes back through AppManager.finishActivity.
 */
package com.obbevex.oa.ui.function.activity

import android.os.Bundle
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpActivity
import com.obbevex.oa.mvp.contract.BaseContract
import com.obbevex.oa.mvp.presenter.BasePresenter
import com.obbevex.oa.ui.function.dialog.AgreementDialog
import com.obbevex.oa.utils.AppManager
import com.obbevex.oa.utils.Logger
import com.obbevex.oa.utils.SpCacheUtils

/*
 *  启动 Delegate
 */
class LauncherDelegate : BaseMvpActivity<BaseContract.View, BasePresenter>() {
    /**
     * Empty until initData fills it from JPush.
     */
    private var registrationId = ""
    override fun createPresenter(): BasePresenter {
        return BasePresenter()
    }

    override fun initView() {
        AppManager.getAppManager()?.addActivity(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        registrationId = JPushInterface.getRegistrationID(this)
        Logger.i(registrationId)
        val id = SpCacheUtils.getStringValue("registrationID")!!
        // The cached value is overwritten only when both the fresh ID and the already cached one
        // are non-empty.
        if (!TextUtils.isEmpty(registrationId) && !TextUtils.isEmpty(id)) {
            SpCacheUtils.saveStringValue("registrationID", registrationId)
        }
        initHandler()
    }

    override fun getLayout(): Int {
        return R.layout.delegate_launcher
    }

    private fun initHandler() {
        // The routing decision runs DELEGATE_LAUNCHER milliseconds after initData, so the splash
        // layout stays visible for that time.
        postDelayed({
            // Only agree() in the dialog below writes true here, so until the user agrees, every
            // launch shows the dialog again.
            val isFirstOpen = SpCacheUtils.getBooleanValue("first_open_app")
            if (isFirstOpen){
                openActivity()
            }else{
                showAgreeDialog()
            }
        }, DELEGATE_LAUNCHER.toLong())
    }

    /**
     * 展示隐私协议弹框
     */
    private fun showAgreeDialog() {
        AgreementDialog.Builder(this)
                .setAgreementListener(object : AgreementDialog.AgreementClickListener{
                    override fun agree() {
                        SpCacheUtils.saveBooleanValue("first_open_app", true)
                        openActivity()
                    }

                    // Storing false keeps the dialog coming back on the next launch.
                    override fun exitApp() {
                        SpCacheUtils.saveBooleanValue("first_open_app", false)
                        AppManager.getAppManager()?.finishActivity(this@LauncherDelegate)
                    }

                    override fun lookProtocol() {
                        AgreementActivity.startAgreementActivity(this@LauncherDelegate, "隐私政策", "https://portal.example/fixed/privacy.html")
                    }
                })
                .show()
    }

    /**
     * 判断是否第一次进入App、登陆App
     */
    private fun openActivity() {
        // Nothing in this class writes "isGuide"; until it is true, the guide screen opens.
        val isGuide = SpCacheUtils.getBooleanValue("isGuide")
        if (isGuide) {
            startLoginOrMain()
        } else {
            //第一次
            GuideActivity.startGuideActivity(this@LauncherDelegate)
        }
        // Finishing here keeps the back button from returning to the splash screen.
        AppManager.getAppManager()!!.finishActivity(this)
    }

    private fun startLoginOrMain() {
        // A true "isLogin" skips the login screen and opens the main screen.
        val isLogin = SpCacheUtils.getBooleanValue("isLogin")
        if (isLogin) {
            //主界面
            MainActivity.startMainActivity(this, 0)
        } else {
            //登录界面
            LoginActivity.startLoginActivity(this)
        }
        AppManager.getAppManager()!!.finishActivity(this)
    }

    override fun createStatusBarConfig(): ImmersionBar {
        // BarHide.FLAG_HIDE_BAR hides both the status bar and the navigation bar for the
        // full-screen splash.
        return super.createStatusBarConfig().hideBar(BarHide.FLAG_HIDE_BAR)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also removes the activity from AppManager when the system destroys it by another route.
        AppManager.getAppManager()?.finishActivity(this)
    }

    override fun isSwipeEnable(): Boolean {
        return false
    }

    companion object {
        /**
         * 延迟进入时间
         */
        private const val DELEGATE_LAUNCHER = 2000
    }
}
