/*
 * Pairs a request for the approvals list with view callbacks receiving a non-null list or an error
 * text.
 */
package com.obbevex.oa.mvp.contract

import com.obbevex.oa.base.IBaseMvpView
import com.obbevex.oa.bean.ApprovesDto

interface WorkContract {
    interface View : IBaseMvpView {
        fun getApprovesResult(result: List<ApprovesDto>)

        fun getApprovesFail(error: String)
    }

    interface Presenter {
        fun getApproves()
    }
}
