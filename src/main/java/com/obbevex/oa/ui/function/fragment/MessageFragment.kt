/*
 * Shows a paged list of messages loaded through the presenter, with pull-to-refresh, load-more, a
 * filter dialog and a banner that counts approvals still to be handled. initView binds the views,
 * and initData sets up the adapter and requests page 1, while setListener wires item taps and the
 * refresh and load-more gestures. Every request builds its map from the stored filter plus the
 * current page, and answers come back through getListSuccess or getListFail. Those callbacks clear
 * the isRefresh, isLoadMore and isPost flags and either replace the list for page 1 or append to
 * it.
 */
package com.obbevex.oa.ui.function.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.obbevex.base.BaseDialog
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpFragment
import com.obbevex.oa.base.aop.SingleClick
import com.obbevex.oa.bean.ListItem
import com.obbevex.oa.bean.OaApplyParam
import com.obbevex.oa.bean.event.EventMessageRefresh
import com.obbevex.oa.mvp.contract.MessageContract
import com.obbevex.oa.mvp.presenter.FtMessagePresenter
import com.obbevex.oa.ui.function.activity.LeaveDetailsActivity
import com.obbevex.oa.ui.function.adapter.MessageAdapter
import com.obbevex.oa.ui.function.dialog.BottomMenuDialog
import com.obbevex.oa.utils.CommonUtils
import com.obbevex.oa.utils.SpCacheUtils
import com.hjq.bar.TitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息页
 */
class MessageFragment : BaseMvpFragment<MessageContract.View, FtMessagePresenter>(),
    MessageContract.View {

    private lateinit var srfRefresh: SmartRefreshLayout
    private lateinit var rvMessage: RecyclerView
    /**
     * True while a pull-to-refresh request is pending; it blocks a second refresh and tells
     * getListSuccess to stop the refresh animation.
     */
    private var isRefresh: Boolean = false
    /**
     * Becomes true only after a non-empty page arrives, so load-more needs data already on screen;
     * failure or an empty later page clears it.
     */
    private var isLoadMore: Boolean = false
    /**
     * True from sending a request until either list callback runs; load-more is ignored in
     * between.
     */
    private var isPost = false
    /**
     * The page number sent as "page"; value 1 makes the result replace the list instead of
     * appending to it.
     */
    private var page: Int = 1
    // The filter dialog's last query; every later page and refresh repeats its keys.
    private var filtrate: Map<String, Any> = HashMap()
    private lateinit var messageAdapter: MessageAdapter
    /**
     * The adapter receives this same list object, so changing it and then calling
     * notifyDataSetChanged redraws the rows.
     */
    private lateinit var messageDtoList: MutableList<ListItem>
    private lateinit var mTitleBar: TitleBar
    private lateinit var llUntreated: LinearLayout
    private lateinit var mTvCount: TextView
    private lateinit var mIvFiltrate: ImageView

    companion object {
        fun newInstance(): MessageFragment {
            val args: Bundle = Bundle()
            val fragment = MessageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        srfRefresh = rootView.findViewById(R.id.srf_message_refresh)
        rvMessage = rootView.findViewById(R.id.rv_message)
        mTitleBar = rootView.findViewById(R.id.tb_message_title)
        llUntreated = rootView.findViewById(R.id.ll_untreated)
        mTvCount = rootView.findViewById(R.id.message_number)
        mIvFiltrate = rootView.findViewById(R.id.iv_message_filtrate)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // This registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        setupStatusLayoutManager(srfRefresh, "暂无数据", attachActivity)
        messageDtoList = arrayListOf()
        rvMessage.layoutManager = LinearLayoutManager(attachActivity)
        messageAdapter = MessageAdapter(R.layout.item_message, messageDtoList)
        rvMessage.adapter = messageAdapter
        // Load-more stays off until getListSuccess receives the first non-empty page.
        srfRefresh.setEnableLoadMore(false)
        srfRefresh.finishRefresh()
        statusLayoutManager.showLoadingLayout()
        // The first request asks for page 1 with no filter keys, because filtrate starts empty.
        loadMessageData()
        mIvFiltrate.setOnClickListener(this)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.color_white)
            .statusBarDarkFont(
                true,
                0.2f
            )
            .navigationBarColor(R.color.color_white)
            .navigationBarDarkIcon(true)
            .init()
    }

    override fun setListener() {
        messageAdapter.setOnItemClickListener { _, _, position ->
            val message = messageDtoList[position].message
            val userId = SpCacheUtils.getIntValue("userId")
            // -1 means the current user has no details view for this message
            if (message != null && mPresenter.detailsShowView(message, userId) != -1) {
                val detailsType = mPresenter.detailsShowView(message, userId)
                val param: OaApplyParam = OaApplyParam()
                param.approveUserRankId = message.rankId
                param.oaApplyId = message.msgRecordId
                param.approveUserId = message.toUserId
                // A message of type "5" always opens with details type 2, replacing the
                // presenter's value.
                param.detailsType = if (message.msgType == "5") 2 else detailsType
                param.msgTitle = message.msgTitle
                param.oaApproveId = message.msgTypeId
                LeaveDetailsActivity.startDetailsActivity(attachActivity, param)
            }
        }
        handleLoadData()
    }

    override fun createPresenter(): FtMessagePresenter {
        return FtMessagePresenter(this)
    }

    override fun getListSuccess(result: List<ListItem>?) {
        statusLayoutManager.showSuccessLayout()
        if (isRefresh) {
            srfRefresh.finishRefresh()
        }
        if (isLoadMore) {
            srfRefresh.finishLoadMore()
        }
        isRefresh = false
        isLoadMore = false
        // A null result is handled like an empty one.
        if ((result?.size ?: 0) > 0) {
            if (page == 1) {
                messageDtoList.clear()
            }
            messageDtoList.addAll(result!!)
            // The banner count comes from the first row only; a null or "0" undoCount hides it,
            // and "3", for example, shows the sentence with 3.
            if (messageDtoList[0].undoCount!=null){
                if (messageDtoList[0].undoCount !="0"){
                    CommonUtils.showViews(llUntreated)
                    mTvCount.text = "您有"+messageDtoList[0].undoCount+"个审批未处理，请尽快处理。"
                }else{
                    CommonUtils.hideViews(llUntreated)
                }
            }else{
                CommonUtils.hideViews(llUntreated)
            }
            // After any non-empty page, a pull-up may ask for the next page.
            isLoadMore = true
            srfRefresh.setEnableLoadMore(true)
            isPost = false
            messageAdapter.notifyDataSetChanged()
        } else {
            isPost = false
            if (page == 1) {
                messageDtoList.clear()
                messageAdapter.notifyDataSetChanged()
                statusLayoutManager.showEmptyLayout()
                CommonUtils.hideViews(llUntreated)
                statusLayoutManager.showEmptyLayout()
            } else {
                // An empty later page ends paging; for example, if page 3 returns nothing, the
                // footer shows no more data and further pulls are ignored.
                isLoadMore = false
                srfRefresh.finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun getListFail(error: String) {
        isRefresh = false
        isLoadMore = false
        isPost = false
        // Both animations are stopped and all flags cleared, so the next pull or retry is not
        // blocked; page keeps its failed value.
        srfRefresh.finishRefresh()
        srfRefresh.finishLoadMore()
        CommonUtils.hideViews(llUntreated)
        statusLayoutManager.showErrorLayout()
    }

    private fun handleLoadData() {
        srfRefresh.setOnRefreshListener {
            // The guard drops repeated pulls until the pending refresh is answered; isRefresh is
            // set after the request goes out.
            if (!isRefresh) {
                page = 1
                loadMessageData()
                isRefresh = true
            }
        }
        srfRefresh.setOnLoadMoreListener {
            // The page number goes up before the request; for example, after page 1 loads, a
            // pull-up sends page 2.
            if (isLoadMore && !isPost) {
                isLoadMore = true
                page += 1
                loadMessageData()
            }
        }
    }

    private fun loadMessageData() {
        // The filter is copied so that adding "page" leaves the stored filter unchanged; with
        // filtrate {msgType=1} and page 3, the request is {msgType=1, page=3}.
        val param = HashMap<String, Any>(filtrate)
        param["page"] = page
        mPresenter.obtainMessageList(param)
        // The flag is set after the call returns, and getListSuccess or getListFail clears it.
        isPost = true
    }

    override fun onErrorChildClick(view: View?) {
        statusLayoutManager.showLoadingLayout()
        // The retry asks again for the page that failed, with the filter keys.
        loadMessageData()
    }

    override fun onEmptyChildClick(view: View?) {
        statusLayoutManager.showLoadingLayout()
        loadMessageData()
    }

    override fun getLayout(): Int = R.layout.message_fragment

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_message_filtrate -> showFiltrateDialog();
        }
    }



    /**
     * 刷新数据
     *
     * @param eventMessageRefresh
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshData(eventMessageRefresh: EventMessageRefresh) {
        // An event with refresh false is ignored; otherwise page 1 is reloaded with the current
        // filter, and isRefresh is not set.
        if (eventMessageRefresh.refresh) {
            page = 1
            loadMessageData()
        }
    }

    /**
     * 显示筛选列表
     */
    private fun showFiltrateDialog() {
        BottomMenuDialog.Builder(attachActivity)
            .setList(mPresenter.createData())
            .setListener(object : BottomMenuDialog.OnListener {
                override fun onSelect(dialog: BaseDialog?, urgentLevel: String, msgType: String, msgSts: String) {
                    page = 1
                    val param = hashMapOf<String, Any>()
                    param["page"] = page
                    // Empty selections are left out of the request, so that filter is not applied.
                    // For example, if only msgType is "1", the request carries just page and msgType.
                    if (!TextUtils.isEmpty(urgentLevel)){
                        param["applyUrgentLevel"] = urgentLevel
                    }
                    if (!TextUtils.isEmpty(msgType)){
                        param["msgType"] = msgType
                    }
                    if (!TextUtils.isEmpty(msgSts)){
                        param["msgSts"] = msgSts
                    }

                    // The stored map also holds "page" set to 1; loadMessageData later overwrites
                    // that key with the current page.
                    filtrate = param
                    // This sends the request directly instead of through loadMessageData; page was
                    // reset to 1, so the result replaces the list.
                    mPresenter.obtainMessageList(param)
                    isPost = true
                }

                override fun onConfirm(dialog: BaseDialog?, choices: MutableMap<String, String>?) {
                }

            }).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering stops refresh events from reaching this fragment once its view is gone.
        EventBus.getDefault().unregister(this)
    }
}
