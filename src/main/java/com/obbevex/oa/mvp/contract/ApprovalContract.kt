/*
 * Pairs a view with a presenter for two separate requests: submitting a form string with image and
 * attachment file lists, and loading approval details by an integer id. Each request has its own
 * success and failure callback on the view.
 */
package com.obbevex.oa.mvp.contract

import com.obbevex.oa.base.IBaseMvpView
import com.obbevex.oa.bean.ApproveDetailsDto

import java.io.File
import java.util.ArrayList

interface ApprovalContract {
    interface View : IBaseMvpView {
        fun onSubmitLeaveResult(result: String)

        fun submitLeaveFail(error: String)

        fun approveDataSuccess(approveDetailsDto: ApproveDetailsDto)

        fun approveDataSuccessFail(error: String)
    }

    interface Presenter {
        fun submitLeaveInfo(oaRecordForm: String, images: ArrayList<File>, files: ArrayList<File>)

        fun getApproveData(id: Int)
    }
}
