/*
 * Drives the approval details screen. It loads an application's details, sends agree, refuse,
 * recall and add-approver requests, and shapes the loaded details into list rows and bottom-bar
 * visibility. All four actions go through operate, which posts a parameter map with EasyHttp bound
 * to the lifecycle owner. operate shows the view's loading dialog for the length of the request
 * and reports the outcome as (message, code), where a null code means success. Each action builds
 * its map with applyParams from the same OaApplyParam. Results go through view?, so nothing is
 * delivered while the view is null.
 */
package com.obbevex.oa.mvp.presenter

import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner

import com.obbevex.oa.base.BaseMvpPresenter
import com.obbevex.oa.bean.DetailsConversionDto
import com.obbevex.oa.bean.LeaveDetailsDto
import com.obbevex.oa.bean.OaApplyForms
import com.obbevex.oa.bean.OaApplyParam
import com.obbevex.oa.common.Constants
import com.obbevex.oa.http.AppHttpCallback
import com.obbevex.oa.http.HttpCodeTable
import com.obbevex.oa.http.HttpData
import com.obbevex.oa.mvp.contract.LeaveDetailsContract
import com.obbevex.oa.utils.CommonUtils
import com.hjq.http.EasyHttp
import com.hjq.http.exception.ResultException

import okhttp3.Call

/**
 *desc：审批详情：详情、同意 / 拒绝 / 撤回、添加临时审批人
 */
class LeaveDetailsPresenter(private val lifecycleOwner: LifecycleOwner) :
    BaseMvpPresenter<LeaveDetailsContract.View>(), LeaveDetailsContract.Presenter {

    /**
     * Unlike operate, this shows no loading dialog. A successful envelope with no data is reported
     * as a failure carrying the server's message.
     */
    override fun obtainLeaveDetails(id: String) {
        val params = HashMap<String, Any>()
        params["id"] = id
        EasyHttp.post(lifecycleOwner)
            .api("oa/record/getApplyDetails")
            .body(params)
            .request(object : AppHttpCallback<HttpData<LeaveDetailsDto>>() {
                override fun onStart(call: Call?) {}

                override fun onSucceed(result: HttpData<LeaveDetailsDto>) {
                    if (result.data != null) {
                        view?.getDetailSuccess(result.data)
                    } else {
                        view?.getDetailFail(result.message)
                    }
                }

                override fun onFail(e: Exception?) {
                    // If there is no exception or no message, toString turns that null into the
                    // text "null".
                    view?.getDetailFail(e?.message.toString())
                }

                override fun onEnd(call: Call?) {}
            })
    }

    override fun agreeApply(params: OaApplyParam) {
        // The constant holds the API path. Agree, refuse and recall send identical parameters and
        // differ only in the path and the view methods they call.
        operate(Constants.AGREE_APPLY, applyParams(params)) { message, code ->
            if (code == null) view?.agreeApplySuccess() else view?.agreeApplyFail(message, code)
        }
    }

    override fun refuseApply(params: OaApplyParam) {
        operate(Constants.REFUSE_APPLY, applyParams(params)) { message, code ->
            if (code == null) view?.refuseApplySuccess() else view?.refuseApplyFail(message, code)
        }
    }

    override fun cancelApply(params: OaApplyParam) {
        operate(Constants.CANCEL_APPLY, applyParams(params)) { message, code ->
            if (code == null) view?.cancelApplySuccess() else view?.cancelApplyFail(message, code)
        }
    }

    /**
     * Starts from the approve parameters, drops approveSts, and adds addId and position. The map
     * sent is therefore oaApplyId, oaApproveId, approveUserId, approveUserRankId, addId and
     * position.
     */
    override fun addApprovalUser(params: OaApplyParam, addId: String, postion: String) {
        val map = applyParams(params)
        map.remove("approveSts")
        map["addId"] = addId
        map["position"] = postion
        operate("oa/record/addApproveUser", map) { message, code ->
            if (code == null) view?.addApproveSuccess() else view?.addApproveFail(message, code)
        }
    }

    /**
     * Values are copied as they are, so a null field stays in the map as a null entry.
     */
    private fun applyParams(params: OaApplyParam): HashMap<String, Any?> = hashMapOf(
        "oaApplyId" to params.oaApplyId,
        "oaApproveId" to params.oaApproveId,
        "approveUserId" to params.approveUserId,
        "approveSts" to params.approveSts,
        "approveUserRankId" to params.approveUserRankId
    )

    /**
     * done: code null = success; otherwise the server's code (9999 when no answer came) and message.
     */
    private fun operate(api: String, params: Map<String, Any?>, done: (String, Int?) -> Unit) {
        EasyHttp.post(lifecycleOwner)
            .api(api)
            .body(params)
            .request(object : AppHttpCallback<HttpData<Any>>() {
                override fun onStart(call: Call?) {
                    view?.loadDialog?.show()
                }

                // RequestHandler throws for any envelope code other than 200, so reaching here
                // means success; the payload is not needed.
                override fun onSucceed(result: HttpData<Any>) {
                    done("", null)
                }

                override fun onFail(e: Exception?) {
                    // A ResultException carries the HttpData it was thrown with, so its code is
                    // passed on. For example, an envelope with code 403 gives done(message, 403),
                    // and a non-2xx response gives its HTTP status. Timeouts, network errors and
                    // TokenException carry no data and become 9999.
                    val code = (e as? ResultException)?.getData<HttpData<*>>()?.code ?: HttpCodeTable.httpCode_9999
                    done(e?.message.toString(), code)
                }

                // Runs after both success and failure, so the dialog from onStart is always
                // dismissed.
                override fun onEnd(call: Call?) {
                    view?.cancelLoadDialog()
                }
            })
    }

    /**
     * The four rows MultipleRvAdapter and the details screen index: 0 header, 1 form (images as a
     * last "图片" row), 2 approval flow (its own mutable list: the screen inserts and removes a
     * temporary approver), 3 comments. Only the current approver (detailsType 1) may add one.
     */
    fun conversionData(result: LeaveDetailsDto, detailsType: Int): List<DetailsConversionDto> {
        // The header and the flow row each get their own copy of the approver list. With three
        // approvers, inserting a temporary one into the flow copy makes it four while the header
        // copy stays at three.
        val head = DetailsConversionDto(DetailsConversionDto.SINGLE_HEAD)
        head.oaApply = result.oaApply
        head.oaApplyApproveUsers = result.oaApplyApproveUsers?.toMutableList()

        val form = DetailsConversionDto(DetailsConversionDto.SINGLE_CONTENT)
        // orEmpty turns missing forms into an empty list, so the form row can hold only the image
        // marker row, or nothing at all.
        val forms = result.oaApplyForms.orEmpty().toMutableList()
        if (!result.images.isNullOrEmpty()) {
            // The marker row carries only a title; the image list itself stays in result.images.
            forms.add(OaApplyForms(formTitle = "图片"))
        }
        form.infoList = forms
        form.title = "申请内容"

        val flow = DetailsConversionDto(DetailsConversionDto.SINGLE_CONTENT)
        flow.oaApplyApproveUsers = result.oaApplyApproveUsers.orEmpty().toMutableList()
        flow.title = "审批流程"
        // Any detailsType other than 1 hides the add control.
        flow.isShowAdd = detailsType == 1

        val comment = DetailsConversionDto(DetailsConversionDto.SINGLE_FOOTER)
        comment.commentList = result.commentList
        comment.title = "评论"
        // The order is fixed because the adapter and the screen address the rows by position.
        return listOf(head, form, flow, comment)
    }

    /**
     * Bottom bar per detailsType: 1 comment / refuse / agree, 3 comment / recall, otherwise comment only.
     */
    fun showOrHideView(one: LinearLayout, two: LinearLayout, three: LinearLayout, detailsType: Int) {
        // Hiding all three bars first guarantees that exactly one is visible afterwards.
        CommonUtils.hideViews(one, two, three)
        when (detailsType) {
            1 -> CommonUtils.showViews(one)
            3 -> CommonUtils.showViews(three)
            else -> CommonUtils.showViews(two)
        }
    }
}
