/*
 * Changes the password by posting account, old and new password as a map body, then on success
 * clears the locally stored login before reporting to the view. The clearing runs inside
 * onSucceed, so deleteAll on the GreenDao manager and the reset of isLogin, token, account,
 * userName, headUrl and userId happen only when the request succeeds. The view is told afterwards,
 * so it already sees the cleared state. A failure leaves all stored values untouched and passes
 * the exception message on.
 */
package com.obbevex.oa.mvp.presenter

import androidx.lifecycle.LifecycleOwner

import com.obbevex.oa.base.BaseMvpPresenter
import com.obbevex.oa.common.HaoYaoApplication
import com.obbevex.oa.db.GreenDaoManager
import com.obbevex.oa.http.AppHttpCallback
import com.obbevex.oa.http.HttpData
import com.obbevex.oa.mvp.contract.EditPsdContract
import com.obbevex.oa.utils.Logger
import com.obbevex.oa.utils.SpCacheUtils
import com.hjq.http.EasyHttp

import okhttp3.Call

class EditPsdPresenter(private var lifecycleOwner: LifecycleOwner) :
        BaseMvpPresenter<EditPsdContract.View>(), EditPsdContract.Presenter {
    override fun changPassword(account: String, oldPassword: String, password: String) {
        val map = HashMap<String, String>()
        map["account"] = account
        map["oldPassword"] = oldPassword
        map["password"] = password
        EasyHttp.post(lifecycleOwner)
            .api("app/login/changePassword")
            .body(map)
            .request(object : AppHttpCallback<HttpData<String>>() {
                override fun onStart(call: Call?) {
                    view?.loadDialog?.show()
                }

                override fun onSucceed(result: HttpData<String>) {
                    Logger.i("请求成功..." + result.message)
                    // The GreenDao manager is reached through the application context held by
                    // HaoYaoApplication, not through the lifecycle owner.
                    GreenDaoManager.getInstance(HaoYaoApplication.mContext).deleteAll()
                    SpCacheUtils.saveBooleanValue("isLogin", false)
                    SpCacheUtils.saveStringValue("token", "")
                    SpCacheUtils.saveStringValue("account", "")
                    SpCacheUtils.saveStringValue("userName", "")
                    SpCacheUtils.saveStringValue("headUrl", "")
                    // -1 stands for no user here, alongside the emptied strings and the false
                    // isLogin flag.
                    SpCacheUtils.saveIntValue("userId", -1)
                    // The success text is result.message; the data of the HttpData<String> body is
                    // not used.
                    view?.changePsdSuccess(result.message)
                }

                override fun onFail(e: Exception?) {
                    view?.changePsdFail(e?.message.toString())
                }

                override fun onEnd(call: Call?) {
                    view?.cancelLoadDialog()
                }
            })
    }

}
