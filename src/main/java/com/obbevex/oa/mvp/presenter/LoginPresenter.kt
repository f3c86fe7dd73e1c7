/*
 * Logs in with an account, password and alias, and on success turns the returned login info into
 * the app's session state. The success callback first adds the token as a global appToken header,
 * then saves a user row to the local database, then caches the token and profile fields through
 * SpCacheUtils. If a push registration ID is cached, it is set as the push alias, and only then is
 * the view told that login succeeded. The loading dialog is shown in onStart and closed in onEnd.
 */
package com.obbevex.oa.mvp.presenter

import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner

import com.obbevex.oa.base.BaseMvpPresenter
import com.obbevex.oa.bean.LoginInfoDto
import com.obbevex.oa.bean.UserInfoEntity
import com.obbevex.oa.common.HaoYaoApplication
import com.obbevex.oa.db.GreenDaoManager
import com.obbevex.oa.http.AppHttpCallback
import com.obbevex.oa.http.HttpData
import com.obbevex.oa.mvp.contract.LoginContract
import com.obbevex.oa.umeng.push.TagAliasOperatorHelper
import com.obbevex.oa.utils.SpCacheUtils
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp

import okhttp3.Call

/**
 *desc： 登录
 */
class LoginPresenter(lifecycleOwner: LifecycleOwner) : BaseMvpPresenter<LoginContract.View>(), LoginContract.Presenter {

    /**
     * Passed to EasyHttp.post so each request made here is bound to this owner's lifecycle.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    init {
        this.lifecycleOwner = lifecycleOwner
    }

    /**
     * The body keys are what the login endpoint reads; note that the password is sent under
     * "oldPassword".
     */
    override fun login(userName: String, password: String, userAlias: String) {
        val map = HashMap<String, Any>()
        map["account"] = userName
        map["oldPassword"] = password
        map["userAlias"] = userAlias
        EasyHttp.post(lifecycleOwner)
            .api("app/login/toLogin")
            .body(map)
            .request(object : AppHttpCallback<HttpData<LoginInfoDto>>() {
                override fun onStart(call: Call?) {
                    view?.loadDialog?.show()
                }

                override fun onSucceed(result: HttpData<LoginInfoDto>) {
                    // The header is set first so that any EasyHttp request started after this
                    // point carries the new token.
                    EasyConfig.getInstance().addHeader("appToken", result.data.token)
                    insertUserDb(result.data)
                    SpCacheUtils.saveBooleanValue("isLogin", true)
                    SpCacheUtils.saveStringValue("token", result.data.token)
                    SpCacheUtils.saveStringValue("account", result.data.account)
                    SpCacheUtils.saveStringValue("userName", result.data.name)
                    SpCacheUtils.saveStringValue("headUrl", result.data.headImg)
                    SpCacheUtils.saveIntValue("userId", result.data.id)
                    // TextUtils.isEmpty is true for both null and "", so a missing registration ID
                    // skips alias setup without failing the login.
                    val registrationId = SpCacheUtils.getStringValue("registrationID")
                    if (!TextUtils.isEmpty(registrationId)) {
                        // 以推送注册 ID 作为别名
                        val bean = TagAliasOperatorHelper.TagAliasBean()
                        bean.action = TagAliasOperatorHelper.ACTION_SET
                        bean.alias = registrationId
                        bean.isAliasAction = true
                        // The alias action goes through TagAliasOperatorHelper with the
                        // application context, not with the view's context.
                        TagAliasOperatorHelper.getInstance().handleAction(HaoYaoApplication.mContext, 100, bean)
                    }
                    // The view gets an empty string here; the login data itself is read later from
                    // the cache and the database.
                    view?.onLoginResult("")
                }

                override fun onFail(e: Exception?) {
                    // If the exception or its message is null, toString() produces the text
                    // "null", and that text is what the view receives.
                    view?.loginFail(e?.message.toString())
                }

                override fun onEnd(call: Call?) {
                    view?.cancelLoadDialog()
                }
            })
    }

    /**
     * Copies the login info into a new UserInfoEntity: empty optional strings become "", name is
     * copied only when non-empty, and userId only when id is above zero.
     */
    private fun insertUserDb(loginInfo: LoginInfoDto) {
        val userInfoEntity = UserInfoEntity()
        if (!TextUtils.isEmpty(loginInfo.name)) userInfoEntity.name = loginInfo.name
        if (!TextUtils.isEmpty(loginInfo.headImg)) userInfoEntity.headImg = loginInfo.headImg else userInfoEntity.headImg = ""
        if (!TextUtils.isEmpty(loginInfo.deptName)) userInfoEntity.deptName = loginInfo.deptName else userInfoEntity.deptName = ""
        if (!TextUtils.isEmpty(loginInfo.duty)) userInfoEntity.duty = loginInfo.duty else userInfoEntity.duty = ""
        if (!TextUtils.isEmpty(loginInfo.wxOpenid)) userInfoEntity.wxOpenid = loginInfo.wxOpenid else userInfoEntity.wxOpenid = ""
        if (loginInfo.id > 0) userInfoEntity.userId = loginInfo.id

        // 角色
        val roleModelsSb = StringBuilder()
        // Role names are joined with "/", with no trailing slash: roles A, B, C give "A/B/C" and a
        // single role A gives "A". A null or empty list is stored as "".
        loginInfo.roleModels?.also {
            if (it.isNotEmpty()) {
                it.forEachIndexed { index, item ->
                    if (index < it.size - 1) {
                        roleModelsSb.append(item.roleName).append("/")
                    } else {
                        roleModelsSb.append(item.roleName)
                    }
                }
                userInfoEntity.roleModels = roleModelsSb.toString()
            } else {
                userInfoEntity.roleModels = ""
            }
        } ?: run {
            userInfoEntity.roleModels = ""
        }

        // Each login inserts a new entity through GreenDaoManager.
        GreenDaoManager.getInstance(HaoYaoApplication.mContext).insert(userInfoEntity)
    }

}
