/*
 * Shows one paged list of message records fetched through RecordPresenter, with pull-to-refresh,
 * load-more, a filter dialog and tap-through to a details screen. loadMessage builds the request
 * map, and the presenter answers through getListSuccess or getListFail. Those two update
 * recordDtoList, which MessageAdapter shares, and reset the flags that gate the refresh and
 * load-more listeners. EventBus is registered in initData and unregistered in onDestroyView. While
 * registered, an EventMessageRefresh reloads page 1, and on the condition "0" list the pending
 * count is posted as EventRecord.
 */
package com.obbevex.oa.ui.function.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbevex.base.BaseDialog
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpFragment
import com.obbevex.oa.bean.ListItem
import com.obbevex.oa.bean.MessageChild
import com.obbevex.oa.bean.OaApplyParam
import com.obbevex.oa.bean.event.EventMessageRefresh
import com.obbevex.oa.bean.event.EventRecord
import com.obbevex.oa.mvp.contract.RecordContract
import com.obbevex.oa.mvp.presenter.RecordPresenter
import com.obbevex.oa.ui.function.activity.LeaveDetailsActivity
import com.obbevex.oa.ui.function.adapter.MessageAdapter
import com.obbevex.oa.ui.function.dialog.BottomMenuDialog
import com.obbevex.oa.utils.SpCacheUtils
import com.hjq.toast.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.ArrayList
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecordChildFragment : BaseMvpFragment<RecordContract.View, RecordPresenter>(), RecordContract.View {
    /**
     * Sent as msgSts when msgType is "2". The value "0" also marks the list whose pending count is
     * published through EventRecord.
     */
    private var condition = ""
    /**
     * Only "6" and "2" add keys to the query; any other value sends just the page number plus any
     * stored filter.
     */
    private var msgType = ""
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var refreshView: SmartRefreshLayout

    private lateinit var recordDtoList: MutableList<ListItem>
    private lateinit var msgAdapter: MessageAdapter
    /**
     * One-based. Page 1 replaces the list contents, and higher pages are appended.
     */
    private var page: Int = 1
    /**
     * Set once the refresh listener has issued its request, and cleared by either response, so
     * repeated pulls start no second request.
     */
    private var isRefresh = false
    /**
     * True after a non-empty page arrives and false after an empty later page or a failure;
     * load-more only advances while it is true.
     */
    private var isLoadMore = false
    /**
     * True from each request until its response; load-more is refused while a request is
     * outstanding.
     */
    private var isPost = false
    // The filter dialog's last query; later pages repeat it, and a reload from page 1 drops it.
    private var filtrate: Map<String, Any> = HashMap()

    override fun initView() {
        refreshView = rootView.findViewById(R.id.srf_record_refresh)
        mRecyclerView = rootView.findViewById(R.id.rv_record)
    }

    override fun createPresenter(): RecordPresenter {
        return RecordPresenter(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The fallback keeps the field value when the argument key is absent.
        condition = requireArguments().getString(CONDITION, condition)
        msgType = requireArguments().getString(MSG_TYPE, msgType)
        EventBus.getDefault().register(this)
        setupStatusLayoutManager(refreshView, "暂无数据", this.attachActivity)
        recordDtoList = ArrayList()
        mRecyclerView.layoutManager = LinearLayoutManager(attachActivity)
        msgAdapter = MessageAdapter(R.layout.item_message_child, recordDtoList)
        mRecyclerView.adapter = msgAdapter
        refreshView.setEnableLoadMore(false)//初始状态不可加载更多
        refreshView.finishRefresh()
        // The loading layout stays up until the first response swaps it for success, empty or
        // error.
        statusLayoutManager.showLoadingLayout()
        loadMessage()
    }

    override fun getListSuccess(result: List<ListItem>?) {
        statusLayoutManager.showSuccessLayout()
        if (isRefresh) {
            refreshView.finishRefresh()
        }
        if (isLoadMore) {
            refreshView.finishLoadMore()
        }
        isRefresh = false
        isLoadMore = false
        // Elvis binds tighter than the comparison, so a null result counts as size 0 and takes the
        // empty branch.
        if (result?.size ?: 0 > 0) {
            if (page == 1) {
                recordDtoList.clear()
            }
            recordDtoList.addAll(result!!)
            // Index 0 is the first row of page 1 even after later pages are appended, so every
            // non-empty page re-posts that row's count.
            if (recordDtoList[0].undoCount != null && condition == "0") {
                val undoCount = recordDtoList[0].undoCount
                EventBus.getDefault().post(EventRecord(undoCount))
            }
            // There is no page-size check, so the end of the list is only found when a request
            // returns an empty page.
            isLoadMore = true
            refreshView.setEnableLoadMore(true)
            isPost = false
            msgAdapter.notifyDataSetChanged()
        } else {
            isPost = false
            if (page == 1) {
                // No pending rows left, so the pending badge is told the count is zero; a filtered
                // page says nothing about the pending count.
                if (condition == "0" && filtrate.isEmpty()) {
                    EventBus.getDefault().post(EventRecord("0"))
                }
                recordDtoList.clear()
                msgAdapter.notifyDataSetChanged()
                statusLayoutManager.showEmptyLayout()
                statusLayoutManager.showEmptyLayout()
            } else {
                // After an empty later page, load-more stays off until a success clears the way
                // again. page keeps its incremented value until the next reload sets it to 1.
                isLoadMore = false
                refreshView.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * Every flag is cleared, so a refresh can start again. Load-more stays off until a later page
     * arrives.
     */
    override fun getListFail(error: String) {
        isRefresh = false
        isLoadMore = false
        isPost = false
        refreshView.finishRefresh()
        refreshView.finishLoadMore()
        statusLayoutManager.showErrorLayout()
    }

    override fun setListener() {
        refreshView.setOnRefreshListener {
            // The guard is checked before page is reset, so a pull during an open refresh leaves
            // page and the request untouched.
            if (!isRefresh) {
                page = 1
                loadMessage()
                isRefresh = true
            }
        }
        refreshView.setOnLoadMoreListener {
            // With isPost true, for example while a filtered request is open, the load-more
            // gesture does nothing.
            if (isLoadMore && !isPost) {
                isLoadMore = true
                page++
                loadMessage()
            }
        }
        msgAdapter.setOnItemClickListener { _, _, position ->
            val message: MessageChild? = recordDtoList[position].message
            val userId = SpCacheUtils.getIntValue("userId")
            if (message != null) {
                // -1 is the presenter's answer for a message with no details view; any other value
                // is passed on as detailsType.
                if (mPresenter.detailsShowView(message, userId) != -1) {
                    val detailsType: Int = mPresenter.detailsShowView(message, userId)
                    val param = OaApplyParam()
                    param.approveUserRankId = message.rankId
                    param.oaApplyId = message.msgRecordId
                    param.approveUserId = message.toUserId
                    param.detailsType = detailsType
                    param.msgTitle = message.msgTitle
                    param.oaApproveId = message.msgTypeId
                    LeaveDetailsActivity.startDetailsActivity(attachActivity, param)
                }
            }
        }

    }

    override fun initImmersionBar() {
    }

    /**
     * @param eventMessageRefresh 消息刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshMessageData(eventMessageRefresh: EventMessageRefresh) {
        // Reloads without setting isRefresh, so the refresh animation is not involved.
        if (eventMessageRefresh.refresh) {
            page = 1
            loadMessage()
        }
    }

    fun showFiltrateDialog(cond: String) {
        // The menu is built from returnData for this list's condition; a null or empty menu only
        // shows a toast.
        if ((mPresenter.returnData(condition)?.size ?: 0) <= 0) {
            ToastUtils.show("数据源错误")
        } else {
            BottomMenuDialog.Builder(attachActivity)
                    .setList(mPresenter.returnData(condition))
                    .setListener(object : BottomMenuDialog.OnListener {
                        // Builds the same base query as loadMessage, and non-empty dialog choices
                        // overwrite it. For example, msgType "2", condition "1" and status "3"
                        // send msgSts "3" with msgType "2".
                        override fun onSelect(dialog: BaseDialog?, urgentLevel: String, type: String, status: String) {
                            page = 1
                            val map = HashMap<String, Any>()
                            map["page"] = page
                            when {
                                msgType == "6" -> {
                                    map["msgType"] = msgType
                                }
                                msgType == "2" -> {
                                    map["msgSts"] = condition
                                    map["msgType"] = msgType
                                }
                            }
                            if (!TextUtils.isEmpty(urgentLevel)) {
                                map["applyUrgentLevel"] = urgentLevel
                            }
                            if (!TextUtils.isEmpty(type)) {
                                map["msgType"] = type
                            }
                            if (!TextUtils.isEmpty(status)) {
                                map["msgSts"] = status
                            }
                            // Stored so that loadMessage merges it into pages 2 and up.
                            filtrate = map
                            mPresenter.obtainRecordList(map)
                            // Set after the request goes out. Load-more stays blocked until the
                            // filtered page arrives.
                            isPost = true
                        }

                        override fun onConfirm(dialog: BaseDialog?, choices: MutableMap<String, String>?) {
                        }
                    }).show()
        }
    }

    private fun loadMessage() {
        val map = HashMap<String, Any>()
        when {
            msgType == "6" -> {
                map["msgType"] = msgType
            }
            msgType == "2" -> {
                map["msgSts"] = condition
                map["msgType"] = msgType
            }
        }
        // The stored filter also holds page = 1. The next line overwrites it, so for page 2 the
        // merged map carries page 2 with the filter's other keys.
        if (page == 1) filtrate = HashMap() else map.putAll(filtrate)
        map["page"] = page
        mPresenter.obtainRecordList(map)
        isPost = true
    }

    companion object {
        private const val CONDITION = "condition"
        private const val MSG_TYPE = "msgType"

        /**
         * Sets the fields directly as well, so the values are present before initData reads them
         * back from the arguments.
         */
        fun newInstance(condition: String, msgType: String): RecordChildFragment {
            val fragment = RecordChildFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            // Kept in the arguments too, so a fragment the system recreates gets them back in
            // initData.
            bundle.putString(CONDITION, condition)
            bundle.putString(MSG_TYPE, msgType)
            fragment.condition = condition
            fragment.msgType = msgType
            return fragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_record
    }
}
