/*
 * Empty view and presenter pair for screens that need only the base MVP view.
 */
package com.obbevex.oa.mvp.contract

import com.obbevex.oa.base.IBaseMvpView

interface BaseContract {
    interface View : IBaseMvpView

    interface Presenter
}
