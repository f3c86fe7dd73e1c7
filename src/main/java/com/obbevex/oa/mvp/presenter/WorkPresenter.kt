/*
 * Loads the approval list from the server and flattens it into section rows for a grouped list.
 * getApproves posts with no body and passes the response data or the failure message straight to
 * the view, without showing a loading dialog. conversionData is a separate step that the caller
 * runs on that data. Each group becomes one header entry followed by one child entry per approval
 * item, in input order.
 */
package com.obbevex.oa.mvp.presenter

import androidx.lifecycle.LifecycleOwner

import com.obbevex.oa.base.BaseMvpPresenter
import com.obbevex.oa.bean.ApprovesDto
import com.obbevex.oa.bean.ApprovesSectionDto
import com.obbevex.oa.http.AppHttpCallback
import com.obbevex.oa.http.HttpData
import com.obbevex.oa.mvp.contract.WorkContract
import com.hjq.http.EasyHttp

import okhttp3.Call

class WorkPresenter(private val lifecycleOwner: LifecycleOwner) : BaseMvpPresenter<WorkContract.View>(), WorkContract.Presenter {
    override fun getApproves() {
        EasyHttp.post(lifecycleOwner)
            .api("oa/work/getAppApproves")
            .request(object : AppHttpCallback<HttpData<List<ApprovesDto>>>() {
                override fun onSucceed(approves: HttpData<List<ApprovesDto>>) {
                    view?.getApprovesResult(approves.data)
                }

                public override fun onFail(e: Exception?) {
                    view?.getApprovesFail(e?.message.toString())
                }

                override fun onEnd(call: Call?) {}
                override fun onStart(call: Call?) {}
            })
    }

    /**
     * For example, two groups holding two items and zero items yield four entries: header, child,
     * child, header. An empty input returns an empty list.
     */
    fun conversionData(approves: List<ApprovesDto>):List<ApprovesSectionDto>{
        val list: MutableList<ApprovesSectionDto> = ArrayList()
        if (approves.size>0){
            for (i in approves.indices){
                val section = ApprovesSectionDto()
                // Header entries get only the group name and group id here; the per-item fields
                // are left unset.
                section.header = true
                section.oaApproveGroupName = approves[i].oaApproveGroupName
                section.id = approves[i].id
                list.add(section)
                // A null item list counts as size zero, so that group still gets its header but no
                // children.
                if (approves[i].oaApproveList?.size?:0>0){
                    approves[i].oaApproveList?.let {
                        for (oaApproveListItem in it) {
                            val oaApproveChild = ApprovesSectionDto.OaApproveChild()
                            oaApproveChild.isUse = oaApproveListItem.isUse
                            oaApproveChild.oaApproveCompanys = oaApproveListItem.oaApproveCompanys
                            oaApproveChild.oaApproveExportUsers = oaApproveListItem.oaApproveExportUsers
                            oaApproveChild.oaApproveImg = oaApproveListItem.oaApproveImg
                            oaApproveChild.oaApproveName = oaApproveListItem.oaApproveName
                            oaApproveChild.oaApproveUsers = oaApproveListItem.oaApproveUsers
                            oaApproveChild.remark = oaApproveListItem.remark
                            // If an item's id is null, the !! throws and the exception is printed
                            // and swallowed. The child is still added, keeping whatever id it
                            // already had.
                            try {
                                oaApproveChild.id = oaApproveListItem.id!!
                            }catch (e:Exception){
                                e.printStackTrace()
                            }
                            list.add(ApprovesSectionDto(oaApproveChild))
                        }
                    }
                }
            }
        }
        return list
    }

}
