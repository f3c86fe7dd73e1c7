/*
 * Loads approval message records that match a filter map, supplies the filter grid for a given
 * condition, and picks a detail-view mode for each message. obtainRecordList logs the map as JSON,
 * posts it, and collapses null or empty results to null before calling the view. returnData
 * chooses one of three private grid builders by condition code. detailsShowView checks a message's
 * type, status and sender against the current user.
 */
package com.obbevex.oa.mvp.presenter

import androidx.lifecycle.LifecycleOwner

import com.google.gson.Gson
import com.obbevex.oa.base.BaseMvpPresenter
import com.obbevex.oa.bean.GridItemBean
import com.obbevex.oa.bean.ListItem
import com.obbevex.oa.bean.MessageChild
import com.obbevex.oa.http.AppHttpCallback
import com.obbevex.oa.http.HttpData
import com.obbevex.oa.mvp.contract.RecordContract
import com.obbevex.oa.utils.Logger
import com.hjq.http.EasyHttp

import okhttp3.Call

/**
 *desc：历史记录-审批
 */
class RecordPresenter(lifecycleOwner: LifecycleOwner): BaseMvpPresenter<RecordContract.View>(), RecordContract.Presenter {

    private var lifecycleOwner: LifecycleOwner?= null

    init {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun obtainRecordList(map: Map<String, Any?>) {
        // The whole request map is logged at error level through Logger before it is sent.
        Logger.e(Gson().toJson(map))
        EasyHttp.post(lifecycleOwner)
            .api("oa/message/getMessageListByCondition")
            .body(map)
            .request(object : AppHttpCallback<HttpData<List<ListItem>>>(){
                override fun onStart(call: Call?) {}

                // As in the other list presenters, the view receives either a non-empty list or
                // null, never an empty list.
                override fun onSucceed(result: HttpData<List<ListItem>>) {
                    if (result.data != null) {
                        if (result.data != null && result.data.size>0) {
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

    private fun createUrgencyAndTypeData(): List<GridItemBean>? {
        val list = ArrayList<GridItemBean>()
        list.add(GridItemBean(1, "紧急程度"))
        list.add(GridItemBean("0", "正常"))
        list.add(GridItemBean("1", "紧急"))
        list.add(GridItemBean(2, "消息类型"))
        list.add(GridItemBean("1", "业务审批"))
        list.add(GridItemBean("2", "OA审批"))
        return list
    }

    /**
     * The largest grid has three headers and ten options, 13 entries in all.
     */
    private fun createUrgencyTypeAndStatusData(): List<GridItemBean>? {
        val list = ArrayList<GridItemBean>()
        list.add(GridItemBean(1, "紧急程度"))
        list.add(GridItemBean("0", "正常"))
        list.add(GridItemBean("1", "紧急"))
        list.add(GridItemBean(2, "消息类型"))
        list.add(GridItemBean("1", "业务审批"))
        list.add(GridItemBean("2", "OA审批"))
        list.add(GridItemBean(3, "消息状态"))
        list.add(GridItemBean("1", "同意"))
        list.add(GridItemBean("-1", "拒绝"))
        list.add(GridItemBean("-3", "撤销"))
        list.add(GridItemBean("-4", "移交上一级"))
        list.add(GridItemBean("2", "他人同意"))
        list.add(GridItemBean("-2", "他人拒绝"))

        return list
    }

    private fun createUrgencyData(): List<GridItemBean>? {
        val list = ArrayList<GridItemBean>()
        list.add(GridItemBean(1, "紧急程度"))
        list.add(GridItemBean("0", "正常"))
        list.add(GridItemBean("1", "紧急"))
        return list
    }

    /**
     * For example, "20" returns the 13-entry grid, "6" returns only the three urgency entries, and
     * an unknown code such as "5" returns an empty list rather than null.
     */
    fun returnData(condition: String): List<GridItemBean>? {
        return when (condition) {
            "0" -> {
                createUrgencyAndTypeData()
            }
            "20" -> {
                createUrgencyTypeAndStatusData()
            }
            "6" -> {
                createUrgencyData()
            }
            else -> arrayListOf()
        }
    }

    /**
     * The branches are checked in order, so the first match wins. With msgType "2", msgSts "0"
     * gives 1 even if the sender is the user. With msgType "1", msgSts "0", fromUserId "7" and
     * userId 7, the result is 3. userId is compared as text, so "007" would not match 7.
     */
    fun detailsShowView(message: MessageChild, userId: Int): Int {
        return when {
            (message.msgSts == "0" && message.msgType == "2") ->  // 审批按钮
                1

            (message.msgType == "2" && message.msgSts == "1") ->  // OA 审批 已通过
                2

            (message.fromUserId == userId.toString() && message.msgSts !="1") ->   // 自己
                3

            else -> 2
        }
    }

}
