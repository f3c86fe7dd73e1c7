/*
 * Pairs a password change from account, old and new password with view callbacks that carry
 * success or error text.
 */
package com.obbevex.oa.mvp.contract

import com.obbevex.oa.base.IBaseMvpView

interface EditPsdContract {
    interface View : IBaseMvpView {
        fun changePsdSuccess(success: String)

        fun changePsdFail(error: String)
    }

    interface Presenter {
        fun changPassword(account: String, oldPassword: String, password: String)
    }
}
