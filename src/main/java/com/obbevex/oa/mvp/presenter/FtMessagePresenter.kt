/*
 * Fetches the message list by POSTing a caller-built parameter map, and also supplies the filter
 * grid entries and the rule that picks which detail view a message gets. The list request shows no
 * loading dialog, since onStart and onEnd are empty. An empty or null list is reported to the view
 * as null rather than as an empty list.
 */
package com.obbevex.oa.mvp.presenter

import androidx.lifecycle.LifecycleOwner

import com.obbevex.oa.base.BaseMvpPresenter
import com.obbevex.oa.bean.GridItemBean
import com.obbevex.oa.bean.ListItem
import com.obbevex.oa.bean.MessageChild
import com.obbevex.oa.http.AppHttpCallback
import com.obbevex.oa.http.HttpData
import com.obbevex.oa.mvp.contract.MessageContract
import com.hjq.http.EasyHttp

import okhttp3.Call

class FtMessagePresenter(private var lifecycleOwner: LifecycleOwner) :
    BaseMvpPresenter<MessageContract.View>(), MessageContract.Presenter {
    override fun obtainMessageList(map: Map<String, Any?>) {
        EasyHttp.post(lifecycleOwner).api("oa/message/getMessageList")
            .body(map)
            .request(object : AppHttpCallback<HttpData<List<ListItem>>>() {
                override fun onStart(call: Call?) {
                }

                override fun onSucceed(result: HttpData<List<ListItem>>) {
                    // Both null data and a list of size 0 end in getListSuccess(null); the inner
                    // null check repeats the outer one.
                    if (result.data != null) {
                        if (result.data != null && result.data.size > 0) {
                            //说明集合里面是有数据的
                            view?.getListSuccess(result.data)
                        } else {
                            //集合里面没有数据
                            view?.getListSuccess(null)
                        }
                    } else {
                        view?.getListSuccess(null)
                    }
                }

                override fun onFail(e: Exception?) {
                    view?.getListFail(e?.message.toString())
                }

                override fun onEnd(call: Call?) {
                }

            })
    }

    /**
     * 创建消息的复合查询数据
     */
    fun createData(): List<GridItemBean> {
        // Builds three groups in one flat list: urgency, message type and message status. Each
        // group opens with an entry built from an Int 1, 2 or 3 and is followed by entries built
        // from a String code and a label, so grouping is carried only by order.
        val list = ArrayList<GridItemBean>()
        list.add(GridItemBean(1, "紧急程度"))
        list.add(GridItemBean("0", "正常"))
        list.add(GridItemBean("1", "紧急"))
        list.add(GridItemBean(2, "消息类型"))
        list.add(GridItemBean("1", "业务审批"))
        list.add(GridItemBean("2", "OA审批"))
        list.add(GridItemBean("3", "业务通知"))
        list.add(GridItemBean("4", "业务抄送"))
        list.add(GridItemBean("5", "OA通知"))
        list.add(GridItemBean("6", "OA抄送"))
        list.add(GridItemBean(3, "消息状态"))
        list.add(GridItemBean("0", "未处理"))
        list.add(GridItemBean("1", "同意"))
        // Status codes take negative values from -1 to -4 as well as 0 to 2.
        list.add(GridItemBean("-1", "拒绝"))
        list.add(GridItemBean("-3", "申请人撤销"))
        list.add(GridItemBean("-4", "移交上一级"))
        list.add(GridItemBean("2", "他人同意"))
        list.add(GridItemBean("-2", "他人拒绝"))
        return list
    }

    /**
     * 用来判断消息详情里面显示什么View
     * @param message MessageChild
     * @param userId Int
     * @return Int    显示类型：1、2 或 3
     */
    fun detailsShowView(message: MessageChild, userId: Int): Int {
        // Branches are tried in order, so a message of type "2" with status "0" or "1" is settled
        // before the sender is checked. Example: type "3", status "0", fromUserId "7" and userId 7
        // pass every test and return 3; the same message with userId 8 returns 2 at the sender
        // test.
        val msgStatus: String? = message.msgSts
        val msgType: String? = message.msgType
        val fromUserId: String? = message.fromUserId
        return when {
            msgType == "2" && msgStatus == "0" -> {
                1
            }
            msgType == "2" && msgStatus == "1" -> {
                2
            }
            // A null fromUserId never equals userId.toString(), so a message with no sender id
            // gets 2 here.
            fromUserId != userId.toString() -> {
                2
            }
            msgStatus == "1" -> {
                2
            }
            else -> {
                // Reached only for a message whose fromUserId matches the current user and whose
                // status is not "1", outside the type "2" cases with status "0" or "1".
                3
            }
        }
    }
}
