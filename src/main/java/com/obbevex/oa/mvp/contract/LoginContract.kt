/*
 * Pairs a login request taking user name, password and alias with view callbacks for result text
 * or error text.
 */
package com.obbevex.oa.mvp.contract

import com.obbevex.oa.base.IBaseMvpView

interface LoginContract {
    interface View : IBaseMvpView {
        fun onLoginResult(result: String)

        fun loginFail(error: String)
    }

    interface Presenter {
        fun login(userName: String, password: String, userAlias: String)
    }
}
