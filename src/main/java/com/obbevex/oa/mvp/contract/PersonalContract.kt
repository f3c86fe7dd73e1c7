/*
 * Declares a presenter method for updating the version, while the view adds no callbacks.
 */
package com.obbevex.oa.mvp.contract

import com.obbevex.oa.base.IBaseMvpView

interface PersonalContract {
    interface View : IBaseMvpView {

    }

    interface Presenter {
        fun updateVersion()
    }
}
