/*
 * Shows the current user's own application records in a paged list with pull-to-refresh and
 * load-more, and opens a details screen for a tapped record. Each load builds a parameter map and
 * hands it to the presenter, which answers through getListSuccess or getListFail. Those callbacks
 * fill the shared list the adapter shows and reset the isRefresh, isLoadMore and isPost flags that
 * gate new requests. Pull-to-refresh, the filter dialog and the EventBus event all restart from
 * page 1, while load-more advances page. setListener reads recordAdapter, which initData creates,
 * so initData must run first.
 */
package com.obbevex.oa.ui.function.fragment

import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obbevex.base.BaseDialog
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpFragment
import com.obbevex.oa.bean.OaApplyItem
import com.obbevex.oa.bean.OaApplyParam
import com.obbevex.oa.bean.RecordListItem
import com.obbevex.oa.bean.event.EventRecordRefresh
import com.obbevex.oa.mvp.contract.RecordMineContract
import com.obbevex.oa.mvp.presenter.RecordMinePresenter
import com.obbevex.oa.ui.function.activity.LeaveDetailsActivity
import com.obbevex.oa.ui.function.adapter.RecordAdapter
import com.obbevex.oa.ui.function.dialog.BottomMenuDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecordMineFragment : BaseMvpFragment<RecordMineContract.View, RecordMinePresenter>(), RecordMineContract.View {

    /**
     * Backing list shared with recordAdapter; it is created once in initData, then changed in
     * place and the adapter notified.
     */
    private var recordDtoList: MutableList<RecordListItem>? = null

    /**
     * Page of the most recent request; load-more increments it and every reload sets it back to 1.
     */
    private var page = 1//默认一页
    /**
     * True from a pull-to-refresh until its answer arrives, so a second pull while one is pending
     * sends nothing.
     */
    private var isRefresh: Boolean = false
    /**
     * Set after a non-empty page to allow load-more, and cleared by an empty later page or a
     * failure; getListSuccess also reads it to decide whether to close the load-more footer.
     */
    private var isLoadMore: Boolean = false
    /**
     * True while a request is pending; onLoadMore ignores swipes until a response clears it.
     */
    private var isPost: Boolean = false
    /**
     * The filter dialog's last query; later pages repeat it, and a reload from page 1 drops it.
     */
    private var filtrate: Map<String, Any> = HashMap()

    private lateinit var refreshView: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var recordAdapter: RecordAdapter

    companion object {
        fun newInstance(): RecordMineFragment {
            val fragment = RecordMineFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayout(): Int = R.layout.fragment_record_mine

    override fun initImmersionBar() {

    }

    override fun initView() {
        refreshView = rootView.findViewById(R.id.srf_record_mine_refresh)
        mRecyclerView = rootView.findViewById(R.id.rv_record_mine)
    }


    override fun createPresenter(): RecordMinePresenter {
        return RecordMinePresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroyView; onRefreshRecord receives events only in
        // between.
        EventBus.getDefault().register(this)
        setupStatusLayoutManager(refreshView, "暂无数据", attachActivity)

        recordDtoList = ArrayList()
        mRecyclerView.layoutManager = LinearLayoutManager(attachActivity)
        recordAdapter = RecordAdapter(R.layout.item_mine_record, recordDtoList!!)
        mRecyclerView.adapter = recordAdapter

        // Load-more stays off until getListSuccess receives a first non-empty page.
        refreshView.setEnableLoadMore(false)
        refreshView.finishRefresh()
        statusLayoutManager.showLoadingLayout()
        loadMineRecordData()

    }

    override fun getListSuccess(result: List<RecordListItem>?) {
        statusLayoutManager.showSuccessLayout()
        if (isRefresh) {
            refreshView.finishRefresh()
        }
        if (isLoadMore) {
            refreshView.finishLoadMore()
        }
        isRefresh = false
        isLoadMore = false
        // Example: page 1 with 10 items clears and refills the list and enables load-more; page 3
        // with 0 items shows "no more data" and clears isLoadMore, so swipes are ignored until a
        // page-1 reload returns data.
        if ((result?.size ?: 0) > 0) {
            // A page-1 answer replaces the list, while later pages append to it.
            if (page == 1) {
                recordDtoList?.clear()
            }
            if (result != null) {
                recordDtoList?.addAll(result)
            }
            isLoadMore = true
            refreshView.setEnableLoadMore(true)
            isPost = false
            recordAdapter.notifyDataSetChanged()
        } else {
            //没数据了
            isPost = false
            // An empty first page also clears old rows so they are not kept behind the empty
            // layout.
            if (page == 1) {
                recordDtoList?.clear()
                recordAdapter.notifyDataSetChanged()
                statusLayoutManager.showEmptyLayout()
                statusLayoutManager.showEmptyLayout()
            } else {
                //加载完成 没有更多
                isLoadMore = false
                refreshView.finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun setListener() {
        refreshView.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (!isRefresh) {
                    // Reset before loading, because loadMineRecordData reads page to decide
                    // whether to keep the filter.
                    page = 1
                    loadMineRecordData()
                    isRefresh = true
                }
            }
        })
        refreshView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Both checks are needed: no load-more after the last page, and none while a
                // request is still pending.
                if (isLoadMore && !isPost) {
                    isLoadMore = true
                    page++
                    loadMineRecordData()
                }
            }
        })
        recordAdapter.setOnItemClickListener { _, _, position ->
            val item: RecordListItem? = recordDtoList?.get(position)
            val oaApply: OaApplyItem? = item?.oaApply
            // A -1 from detailsMine marks a record with no details screen, and the tap is ignored.
            if (oaApply == null || mPresenter.detailsMine(oaApply) == -1) {
                return@setOnItemClickListener
            }
            val detailsType: Int = mPresenter.detailsMine(oaApply)
            val oaApplyParam = OaApplyParam()
            oaApplyParam.approveUserRankId = "0"//我自己
            oaApplyParam.oaApplyId = oaApply.id.toString()//审批ID
            oaApplyParam.approveUserId = oaApply.applyUserId//自己的ID
            oaApplyParam.detailsType = detailsType//审批详情类型【各自不同】
            oaApplyParam.msgTitle = oaApply.applyTitle
            oaApplyParam.oaApproveId = oaApply.oaApproveId//审批类型ID
            LeaveDetailsActivity.startDetailsActivity(attachActivity, oaApplyParam)
        }
    }

    override fun getListFail(error: String) {
        isRefresh = false
        isLoadMore = false
        isPost = false
        // Both indicators are closed because the failed request may have come from either gesture.
        refreshView.finishRefresh()
        refreshView.finishLoadMore()
        statusLayoutManager.showErrorLayout()
    }

    /**
     * Sends the page number; a later page also repeats the filter keys that showMineFiltrate added.
     */
    private fun loadMineRecordData() {
        val params: MutableMap<String, Any> = HashMap()
        // Example: with filter {page=1, applySts=X}, load-more at page 2 sends {applySts=X,
        // page=2}, the copied page key being overwritten below; a reload at page 1 sends only
        // {page=1} and clears the filter.
        if (page == 1) filtrate = HashMap() else params.putAll(filtrate)
        params["page"] = page
        mPresenter.obtainMineRecordList(params)
        isPost = true
    }


    /**
     * 我的记录[筛选]
     */
    fun showMineFiltrate() {
        BottomMenuDialog.Builder(attachActivity).setList(mPresenter.createData()).setListener(object : BottomMenuDialog.OnListener {

            override fun onSelect(dialog: BaseDialog?, urgentLevel: String, msgType: String, applyStatus: String) {
                // Starting at page 1 makes the filtered answer replace the list; later load-more
                // pages carry this filter.
                page = 1
                val params: MutableMap<String, Any> = HashMap()
                params["page"] = page
                // Empty selections are left out, so only chosen criteria are sent.
                if (!TextUtils.isEmpty(urgentLevel)) {
                    params["applyUrgentLevel"] = urgentLevel
                }
                if (!TextUtils.isEmpty(applyStatus)) {
                    params["applySts"] = applyStatus
                }
                if (!TextUtils.isEmpty(msgType)) {
                    params["msgType"] = msgType
                }
                filtrate = params
                // Calls the presenter directly, because loadMineRecordData clears filtrate
                // whenever page is 1 and would drop this selection.
                mPresenter.obtainMineRecordList(params)
                isPost = true
            }

            override fun onConfirm(dialog: BaseDialog?, choices: MutableMap<String, String>?) {
            }
        }).show()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshRecord(eventRecordRefresh: EventRecordRefresh) {
        // Only events with refresh true reload; the reload starts at page 1 and so drops any
        // active filter.
        if (eventRecordRefresh.refresh) {
            page = 1
            loadMineRecordData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

}
