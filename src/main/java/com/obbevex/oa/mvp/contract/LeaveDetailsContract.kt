/*
 * Covers loading one application's details plus four actions on it: agree, refuse, cancel and
 * adding an approver, where the last also takes an id and a position string. Each presenter method
 * has a matching success and failure callback on the view. The four action failures carry a
 * message and an integer code, while the detail failure carries only text.
 */
package com.obbevex.oa.mvp.contract

import com.obbevex.oa.base.IBaseMvpView
import com.obbevex.oa.bean.LeaveDetailsDto
import com.obbevex.oa.bean.OaApplyParam

interface LeaveDetailsContract {
    interface View : IBaseMvpView {
        fun getDetailSuccess(result: LeaveDetailsDto)

        fun getDetailFail(error: String)

        fun agreeApplySuccess()

        fun agreeApplyFail(message: String, code: Int)

        fun refuseApplySuccess()

        fun refuseApplyFail(message: String, code: Int)

        fun cancelApplySuccess()

        fun cancelApplyFail(message: String, code: Int)

        fun addApproveSuccess()

        fun addApproveFail(message: String, code: Int)
    }

    interface Presenter {
        fun obtainLeaveDetails(id: String)

        fun agreeApply(params: OaApplyParam)

        fun refuseApply(params: OaApplyParam)

        fun cancelApply(params: OaApplyParam)

        fun addApprovalUser(params: OaApplyParam, addId: String, postion: String)
    }
}
