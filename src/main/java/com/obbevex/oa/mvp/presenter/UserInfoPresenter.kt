/*
 * Handles logout for the user info screen. An optional confirmation dialog leads to a POST to the
 * logout endpoint, and on success the local session is wiped. The wipe deletes all rows through
 * GreenDaoManager and then resets the cached login flag, token, account, user name, head image URL
 * and user id. Only after that is the view told, so its success handler sees an already cleared
 * session. Requests are tied to the lifecycle owner, and the view's loading dialog stays up from
 * the start of the call to its end.
 */
package com.obbevex.oa.mvp.presenter

import android.content.Context
import androidx.lifecycle.LifecycleOwner

import com.obbevex.base.BaseDialog
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpPresenter
import com.obbevex.oa.common.HaoYaoApplication
import com.obbevex.oa.db.GreenDaoManager
import com.obbevex.oa.http.AppHttpCallback
import com.obbevex.oa.mvp.contract.UserInfoContract
import com.obbevex.oa.ui.function.dialog.MessageDialog
import com.obbevex.oa.utils.Logger
import com.obbevex.oa.utils.SpCacheUtils
import com.hjq.http.EasyHttp
import com.hjq.toast.ToastUtils

import okhttp3.Call

class UserInfoPresenter(private val lifecycleOwner: LifecycleOwner) : BaseMvpPresenter<UserInfoContract.View>(), UserInfoContract.Presenter {
    override fun loginOut() {
        EasyHttp.post(lifecycleOwner)
            .api("app/login/outLogin")
            .request(object : AppHttpCallback<String>() {
                override fun onStart(call: Call?) {
                    view?.loadDialog?.show()
                }

                override fun onSucceed(result: String) {
                    Logger.i("请求成功")
                    // The database is cleared only after the server accepts the logout, so a
                    // failed request leaves all local data in place.
                    GreenDaoManager.getInstance(HaoYaoApplication.mContext).deleteAll()
                    SpCacheUtils.saveBooleanValue("isLogin", false)
                    SpCacheUtils.saveStringValue("token", "")
                    SpCacheUtils.saveStringValue("account", "")
                    SpCacheUtils.saveStringValue("userName", "")
                    SpCacheUtils.saveStringValue("headUrl", "")
                    // The user id is written as -1 for the logged-out state.
                    SpCacheUtils.saveIntValue("userId", -1)
                    view?.loginOutSuccess()
                }

                override fun onFail(e: Exception?) {
                    view?.loginOutFail(e!!.message.toString())
                }

                override fun onEnd(call: Call?) {
                    view?.cancelLoadDialog()
                }
            })
    }

    /**
     * 退出登录二次确定
     */
    fun loginOutDialog(context: Context) {
        MessageDialog.Builder(context)
            .setTitle("")
            .setMessage("确定退出登录吗?")
            .setConfirm(R.string.common_confirm)
            .setCancel(R.string.common_cancel)
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // Confirming runs the same network logout as calling loginOut directly, while
                    // cancelling only shows a toast.
                    loginOut()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    ToastUtils.show("取消")
                }
            })
            .show()
    }
}
