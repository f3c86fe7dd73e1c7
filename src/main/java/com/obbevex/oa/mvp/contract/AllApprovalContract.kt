/*
 * Pairs a presenter call that loads departments with their workers and view callbacks for that
 * list or an error text.
 */
package com.obbevex.oa.mvp.contract

import com.obbevex.oa.base.IBaseMvpView
import com.obbevex.oa.bean.DepWorkerParent

interface AllApprovalContract {
    interface View : IBaseMvpView {
        fun getAllUserResult(result: List<DepWorkerParent>)

        fun getAllUserFail(error: String)
    }

    interface Presenter {
        fun getAllApprovalUser()
    }
}
