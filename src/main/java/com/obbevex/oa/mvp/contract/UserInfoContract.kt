/*
 * Pairs a loginOut request with view callbacks for success, which carries nothing, or failure
 * text.
 */
package com.obbevex.oa.mvp.contract

import com.obbevex.oa.base.IBaseMvpView

interface UserInfoContract {
    interface View : IBaseMvpView {
        fun loginOutSuccess()

        fun loginOutFail(error: String)
    }

    interface Presenter {
        fun loginOut()
    }
}
