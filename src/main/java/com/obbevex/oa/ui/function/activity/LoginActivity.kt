/*
 * Handles the username/password login screen. initView binds the views that initData and login()
 * later use, and onClick sends each tapped view to login or to an agreement page. login()
 * validates the trimmed fields, adds the registration ID that the splash screen cached as the
 * device ID, and passes all three to LoginPresenter. The presenter answers through the
 * LoginContract.View callbacks: onLoginResult opens the main screen and closes this one, and
 * loginFail shows a toast.
 */
package com.obbevex.oa.ui.function.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.obbevex.base.widget.ClearEditText
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpActivity
import com.obbevex.oa.base.aop.SingleClick
import com.obbevex.oa.mvp.contract.LoginContract
import com.obbevex.oa.mvp.presenter.LoginPresenter
import com.obbevex.oa.umeng.UmengClient
import com.obbevex.oa.utils.AppManager
import com.obbevex.oa.utils.CommonUtils
import com.obbevex.oa.utils.InputTextHelper
import com.obbevex.oa.utils.SpCacheUtils
import com.hjq.toast.ToastUtils

/*
 *  登录界面
 */
class LoginActivity : BaseMvpActivity<LoginContract.View, LoginPresenter>(), LoginContract.View {

    /**
     * These lateinit views are assigned in initView, and reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvLogin: TextView
    private lateinit var userAgreement: TextView
    private lateinit var privacyPolicy: TextView
    private lateinit var llWeChatLogin: LinearLayout
    private lateinit var etUsername: ClearEditText
    private lateinit var etPassword: ClearEditText
    override fun createPresenter(): LoginPresenter {
        // The presenter gets this activity as its view so it can call onLoginResult, loginFail and
        // the dialog methods.
        return LoginPresenter(this)
    }

    override fun initView() {
        // Registering with AppManager lets onLoginResult and onDestroy close this screen through
        // finishActivity.
        AppManager.getAppManager()!!.addActivity(this)
        tvLogin = findViewById(R.id.tv_user_login)
        userAgreement = findViewById(R.id.tv_user_agreement)
        privacyPolicy = findViewById(R.id.tv_privacy_policy)
        llWeChatLogin = findViewById(R.id.ll_wechat_login)
        etUsername = findViewById(R.id.et_username)
        etPassword = findViewById(R.id.et_password)
    }

    override fun initData(savedInstanceState: Bundle?) {
        //禁止前后输入空格
        CommonUtils.setEditTextInhibitInputSpace(etUsername)
        CommonUtils.setEditTextInhibitInputSpace(etPassword)
        // Registers both input fields with InputTextHelper, with tvLogin as the main view.
        InputTextHelper.with(this)
                .addView(etUsername)
                .addView(etPassword)
                .setMain(tvLogin).build()
        setOnClickListener(tvLogin, userAgreement, privacyPolicy, llWeChatLogin)

    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_user_login -> login()
            R.id.tv_user_agreement -> AgreementActivity.startAgreementActivity(this, "用户协议", "https://portal.example/fixed/agreement.html")
            R.id.tv_privacy_policy -> AgreementActivity.startAgreementActivity(this, "隐私政策", "https://portal.example/fixed/privacy.html")
            else -> {
            }
        }
    }

    /**
     * 登录请求
     */
    private fun login() {

        // Trimming turns "  bob " into "bob", and input of only whitespace becomes empty and is
        // rejected below.
        val userName = etUsername.text.toString().trim()

        val password = etPassword.text.toString().trim()

        // Each failed check shows a toast and returns before the presenter is called.
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.show("请输入用户名")
            return
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码")
            return
        }

        // This reads the key that LauncherDelegate writes.
        val deviceId = SpCacheUtils.getStringValue("registrationID")

        // Precondition: the cache must hold "registrationID", because `!!` throws
        // NullPointerException if it returns null.
        mPresenter.login(userName, password, deviceId!!)
    }

    /**
     * This is the presenter's success callback; the result string is not read here.
     */
    override fun onLoginResult( result: String) {
        //主界面
        MainActivity.startMainActivity(this, 0)
        AppManager.getAppManager()?.finishActivity(this)
    }

    /**
     * The presenter's error text is shown as given.
     */
    override fun loginFail(error: String) {
        ToastUtils.show(error)
    }

    override fun getLayout(): Int {
        return R.layout.login_activity
    }

    override fun isSwipeEnable(): Boolean {
        return false
    }

    /**
     * Returns the dialog provided by the base class, which the presenter uses as its loading
     * indicator.
     */
    override fun getLoadDialog(): Dialog {
        return dialog
    }

    override fun cancelLoadDialog() {
        // The null and isShowing checks mean dismiss is called only on a dialog that is currently
        // shown.
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    // 友盟回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super runs first, then UmengClient receives the same request code, result code and data.
        UmengClient.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getAppManager()?.finishActivity(this)
    }

    companion object {
        /**
         * This overload starts the screen in the calling activity's task.
         */
        @JvmStatic
        fun startLoginActivity(activity: Activity) {
            val intent = Intent(activity, LoginActivity::class.java)
            // The bundle is empty, so the screen receives no extras.
            val bundle = Bundle()
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun startLoginActivity(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            val bundle = Bundle()
            intent.putExtras(bundle)
            // Android needs FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context
            // that is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
