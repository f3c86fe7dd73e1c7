/*
 * Provides the change-password screen: three password fields and a confirm button, with the result
 * reported back by EditPsdPresenter. initView fills the lateinit view fields that initData,
 * setListener and the click handler all read, so it must run before them. A confirm click
 * validates the trimmed inputs, then hands the cached account name and both passwords to the
 * presenter. The presenter answers through changePsdSuccess or changePsdFail. On success the login
 * screen is opened and the activities tracked by AppManager are closed.
 */
package com.obbevex.oa.ui.function.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.obbevex.base.widget.CursorEditText
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpActivity
import com.obbevex.oa.base.aop.SingleClick
import com.obbevex.oa.mvp.contract.EditPsdContract
import com.obbevex.oa.mvp.presenter.EditPsdPresenter
import com.obbevex.oa.utils.AppManager
import com.obbevex.oa.utils.InputTextHelper
import com.obbevex.oa.utils.SpCacheUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.toast.ToastUtils

class EditPasswordActivity : BaseMvpActivity<EditPsdContract.View, EditPsdPresenter>(), EditPsdContract.View {

    private lateinit var mTitleBar : TitleBar
    private lateinit var mEditOldPsd : CursorEditText
    private lateinit var mEditNewsPsd : CursorEditText
    private lateinit var mEditConfirmPsd : CursorEditText
    private lateinit var mTxtConfirm : TextView

    companion object {
        /**
         * The bundle is empty, so this screen reads no extras.
         */
        fun startEditPasswordActivity(activity : Activity){
            val intent = Intent(activity, EditPasswordActivity::class.java)
            val bundle = Bundle()
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    override fun getLayout(): Int {
        return R.layout.edit_pass_word_activity
    }

    @SingleClick
    override fun onClick(view: View) {
        // Only the confirm button is handled; any other clicked id is ignored.
        when(view.id){
            R.id.tv_confirm_update_psd -> {
                changPassword()
            }
        }
    }

    override fun createPresenter(): EditPsdPresenter {
        return EditPsdPresenter(this)
    }

    override fun initView() {
        // Registering with AppManager lets the back arrow and the success path close this screen
        // through it.
        AppManager.getAppManager().addActivity(this)
        mTitleBar = findViewById(R.id.tb_edit_psd_title)
        mEditOldPsd = findViewById(R.id.et_old_password)
        mEditNewsPsd = findViewById(R.id.et_news_password)
        mEditConfirmPsd = findViewById(R.id.et_confirm_password)
        mTxtConfirm = findViewById(R.id.tv_confirm_update_psd)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Registers the three fields with InputTextHelper and makes the confirm view the main
        // view.
        InputTextHelper.with(this)
            .addView(mEditOldPsd)
            .addView(mEditNewsPsd)
            .addView(mEditConfirmPsd)
            .setMain(mTxtConfirm)
            .build()
        setOnClickListener(mTxtConfirm)
    }

    override fun setListener() {
        mTitleBar.setOnTitleBarListener(object : OnTitleBarListener{
            override fun onLeftClick(v : View) {
                // The back arrow closes the screen by class through AppManager.
                AppManager.getAppManager().finishActivity(EditPasswordActivity::class.java)
            }
            override fun onTitleClick(v : View) {
            }
            override fun onRightClick(v : View) {
            }
        })
    }

    private fun changPassword(){
        // All inputs are trimmed, so a field holding only spaces counts as empty, and " abc "
        // matches "abc".
        val oldPsd = mEditOldPsd.text.toString().trim()
        val newPsd = mEditNewsPsd.text.toString().trim()
        val confirmPsd = mEditConfirmPsd.text.toString().trim()
        if (TextUtils.isEmpty(oldPsd) || TextUtils.isEmpty(newPsd) || TextUtils.isEmpty(confirmPsd)){
            ToastUtils.show("输入框内容不可为空")
            return
        }
        // This check runs on the trimmed values and is case-sensitive, so "Abc" and "abc" are
        // rejected as different.
        if (newPsd != confirmPsd){
            ToastUtils.show("两次新密码不一致")
            return
        }
        // The user name comes from the cache value stored under "account", not from a field on
        // this screen.
        val userName = SpCacheUtils.getStringValue("account")
        // The outcome of the request arrives later through changePsdSuccess or changePsdFail.
        mPresenter.changPassword(userName!!, oldPsd, newPsd)
    }

    override fun changePsdSuccess(success: String) {
        ToastUtils.show(success)
        //密码修改成功后跳转登录页面
        LoginActivity.startLoginActivity(this)
        AppManager.getAppManager().finishAllActivity()
        AppManager.getAppManager().finishActivity(this)
    }

    override fun changePsdFail(error: String) {
        ToastUtils.show(error)
    }

    /**
     * Returns the dialog held by the base class.
     */
    override fun getLoadDialog(): Dialog {
        return this.dialog
    }

    override fun cancelLoadDialog() {
        // A dialog that is absent or already hidden is left alone.
        if (dialog != null){
            if (dialog.isShowing){
                dialog.dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this screen from AppManager's tracking when it is destroyed.
        AppManager.getAppManager().finishActivity(this)
    }
}
