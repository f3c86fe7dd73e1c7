/*
 * Loads the list of records the current user started, and supplies the filter grid entries and a
 * detail-view code for such records. obtainMineRecordList posts the caller's condition map
 * unchanged. It passes a non-empty result to the view and collapses both null and empty results to
 * null. createData and detailsMine are plain helpers with no network or shared state.
 */
package com.obbevex.oa.mvp.presenter

import androidx.lifecycle.LifecycleOwner

import com.obbevex.oa.base.BaseMvpPresenter
import com.obbevex.oa.bean.GridItemBean
import com.obbevex.oa.bean.OaApplyItem
import com.obbevex.oa.bean.RecordListItem
import com.obbevex.oa.http.AppHttpCallback
import com.obbevex.oa.http.HttpData
import com.obbevex.oa.mvp.contract.RecordMineContract
import com.hjq.http.EasyHttp

import okhttp3.Call

/**
 *desc： 记录 - 自己发起的
 */
class RecordMinePresenter(lifecycleOwner: LifecycleOwner) : BaseMvpPresenter<RecordMineContract.View>(), RecordMineContract.Presenter {

    private var lifecycleOwner: LifecycleOwner? = null

    init {
        this.lifecycleOwner = lifecycleOwner
    }

    /**
     * The map is sent as the request body exactly as the caller built it.
     */
    override fun obtainMineRecordList(map: Map<String, Any?>) {
        EasyHttp.post(lifecycleOwner)
            .api("oa/record/getMyApplyList")
            .body(map)
            .request(object : AppHttpCallback<HttpData<List<RecordListItem>>>() {
                override fun onStart(call: Call?) {}

                override fun onSucceed(result: HttpData<List<RecordListItem>>) {
                    // Null and empty lists both become getListSuccess(null), so the view only has
                    // to handle one no-data case.
                    if (result.data != null) {
                        if (result.data != null && result.data.size > 0) {
                            view?.getListSuccess(result.data)
                        } else {
                            view?.getListSuccess(null)
                        }
                    } else {
                        view?.getListSuccess(null)
                    }
                }

                override fun onFail(e: Exception?) {
                    view?.getListFail(e?.message.toString())
                }

                override fun onEnd(call: Call?) {}
            })
    }

    /**
     * Group headers use the Int constructor (1, 2, 3) and options use String codes. Each header is
     * followed directly by its options, giving 10 entries in three groups.
     */
    fun createData(): List<GridItemBean>? {
        val list = ArrayList<GridItemBean>()
        list.add(GridItemBean(1, "紧急程度"))
        list.add(GridItemBean("0", "正常"))
        list.add(GridItemBean("1", "紧急"))
        list.add(GridItemBean(2, "消息类型"))
        list.add(GridItemBean("1", "业务审批"))
        list.add(GridItemBean("2", "OA审批"))
        list.add(GridItemBean(3, "消息状态"))
        list.add(GridItemBean("1", "审批通过"))
        list.add(GridItemBean("0", "审批中"))
        list.add(GridItemBean("-1", "审批拒绝"))
        list.add(GridItemBean("-3", "审批撤销"))
        return list
    }

    /**
     * The status codes "1", "-1" and "-3" map to 2; any other value, including "0" or an unknown
     * code, maps to 3.
     */
    fun detailsMine(oaApply: OaApplyItem): Int {
        return when (oaApply.applySts) {
            "1" -> 2
            "-1" -> 2
            "-3" -> 2
            else -> 3
        }
    }

}
