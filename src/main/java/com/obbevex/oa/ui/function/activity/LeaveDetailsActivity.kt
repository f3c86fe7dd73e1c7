/*
 * Shows one leave application and lets the user recall it, approve it, reject it, comment on it or
 * add an approver to it. The request parameters arrive in the launching Intent. Their apply id
 * drives the presenter's detail load, and the result is turned into the rows of a multi-type list.
 * The approver row at index 2 of that list is shared state: a pick received over EventBus inserts
 * a preview entry there, and deleting that entry undoes it. Every success callback ends in
 * success(), which moves the screen to detail type 2, reloads it and notifies other screens; the
 * EventBus registration made in initData is removed in onDestroy.
 */
package com.obbevex.oa.ui.function.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpActivity
import com.obbevex.oa.base.aop.SingleClick
import com.obbevex.oa.bean.DepUserVos
import com.obbevex.oa.bean.DetailsConversionDto
import com.obbevex.oa.bean.ImageOrFileList
import com.obbevex.oa.bean.LeaveDetailsDto
import com.obbevex.oa.bean.OaApplyApproveRecord
import com.obbevex.oa.bean.OaApplyApproveUsers
import com.obbevex.oa.bean.OaApplyParam
import com.obbevex.oa.bean.UsersModelList
import com.obbevex.oa.bean.event.EventDetails
import com.obbevex.oa.bean.event.EventMessageRefresh
import com.obbevex.oa.bean.event.EventRecordRefresh
import com.obbevex.oa.bean.event.UserAddDetails
import com.obbevex.oa.mvp.contract.LeaveDetailsContract
import com.obbevex.oa.mvp.presenter.LeaveDetailsPresenter
import com.obbevex.oa.ui.function.adapter.MultipleRvAdapter
import com.obbevex.oa.utils.CommonUtils
import com.obbevex.oa.utils.Logger
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
 * 通用请假详情
 * */
class LeaveDetailsActivity : BaseMvpActivity<LeaveDetailsContract.View, LeaveDetailsPresenter>(), LeaveDetailsContract.View {


    private lateinit var mTitleBar: TitleBar
    private lateinit var mParentRecyclerView: RecyclerView
    private var oneComment: LinearLayout? = null
    private var twoComment: LinearLayout? = null
    private var threeComment: LinearLayout? = null
    private var addApproveUserLayout: LinearLayout? = null
    /**
     * Latest loaded details; the title bar's right button reads its files to open the attachment
     * list.
     */
    private var detailsDto: LeaveDetailsDto? = null
    /**
     * Parameters from the Intent; each action rewrites approveSts before sending them, and
     * detailsType decides both the row conversion and which bottom buttons appear.
     */
    private var params: OaApplyParam? = null
    private lateinit var multipleRvAdapter: MultipleRvAdapter
    /**
     * The adapter holds this same list instance, so clear and addAll here change what it displays;
     * index 2 is read as the approver row.
     */
    private var conversionList = arrayListOf<DetailsConversionDto>()
    private var detailsId: String = "" //请假记录id
    /**
     * Approver picked through a UserAddDetails event; childDelete clears it so a later submit has
     * nothing to send.
     */
    var userVos: DepUserVos? = null
    private var operationId: String = ""  //-3：撤回，1：同意，-1：拒绝
    /**
     * Index, within the approver row, of the approver awaiting a decision; the new approver goes
     * right after it, so -1 means insertion at index 0.
     */
    var pendingApproverPosition = -1

    companion object {
        const val DETAILS_PARAMS = "DETAILS_PARAMS"

        /**
         * Packs the parameters as a Parcelable under DETAILS_PARAMS, the key initData reads back.
         */
        fun startDetailsActivity(context: Context, param: OaApplyParam) {
            val intent = Intent(context, LeaveDetailsActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(DETAILS_PARAMS, param)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_one_add_comment, R.id.tv_two_add_comment, R.id.tv_three_add_comment -> { //添加留言
                // The three comment buttons share one handler and pass the approve and apply ids
                // from params.
                params?.run {
                    AddCommentActivity.startComActivity(this@LeaveDetailsActivity, oaApproveId, oaApplyId)
                }
            }
            R.id.tv_recall -> { //撤回
                // Each action stamps approveSts on params and hands it to the presenter; the
                // outcome returns through the matching Success or Fail callback.
                operationId = "-3"
                params?.approveSts = "-3"
                params?.run {
                    mPresenter.cancelApply(this)
                }
            }
            R.id.tv_pass -> { //同意
                operationId = "1"
                params?.approveSts = "1"
                params?.run {
                    mPresenter.agreeApply(this)
                }
            }
            R.id.tv_no_pass -> { //拒绝

                operationId = "-1"
                params?.approveSts = "-1"
                params?.run {
                    mPresenter.refuseApply(this)
                }
            }

            R.id.tv_add_approve -> //提交
                params?.run {
                    // Submits only when params, the picked user, its id and its position are all
                    // non-null; otherwise the tap does nothing.
                    userVos?.run {
                        id?.run {
                            userVos?.position?.run {
                                mPresenter.addApprovalUser(params!!, id!!, userVos!!.position!!)
                            }

                        }
                    }

                }
        }
    }

    override fun createPresenter(): LeaveDetailsPresenter {
        return LeaveDetailsPresenter(this)
    }


    override fun initView() {
        mTitleBar = findViewById(R.id.tb_leave_details_title)
        mParentRecyclerView = findViewById(R.id.rv_parent)
        oneComment = findViewById(R.id.ll_one_comment)
        twoComment = findViewById(R.id.ll_two_comment)
        threeComment = findViewById(R.id.ll_three_comment)
        addApproveUserLayout = findViewById(R.id.ll_add_approve)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Registered before anything loads so that selection and refresh events are received for
        // the whole life of the screen.
        EventBus.getDefault().register(this)
        params = intent.getParcelableExtra(DETAILS_PARAMS)
        // Read before initRecyclerView, which issues the first detail request with this id.
        detailsId = params?.oaApplyId ?: ""
        mTitleBar.setTitle(params?.msgTitle)
        //列表的数据
        setupStatusLayoutManager(mParentRecyclerView)
        // initRecyclerView shows the loading layout through statusLayoutManager, so that manager
        // is set up on the line before.
        initRecyclerView()
        //底部按钮点击
        setOnClickListener(R.id.tv_one_add_comment, R.id.tv_two_add_comment, R.id.tv_recall, R.id.tv_three_add_comment, R.id.tv_pass, R.id.tv_no_pass, R.id.tv_add_approve)
        //底部按钮展示与隐藏
        refreshBottomView()


    }

    private fun initRecyclerView() {
        multipleRvAdapter = MultipleRvAdapter(conversionList, this)
        mParentRecyclerView.layoutManager = LinearLayoutManager(this)
        mParentRecyclerView.adapter = multipleRvAdapter
        statusLayoutManager.showLoadingLayout()
        // First load; its result lands in getDetailSuccess or getDetailFail.
        mPresenter.obtainLeaveDetails(detailsId)
    }

    /*Title bar 点击*/
    override fun setListener() {
        mTitleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View) {
                finish()
            }

            override fun onTitleClick(v: View) {

            }

            override fun onRightClick(v: View) {
                // Opens the attachment list only when details and their files are present; the
                // right title is set only when files is non-empty.
                detailsDto?.run {
                    files?.run {
                        ContractListActivity.startContractActivity(this@LeaveDetailsActivity, files!!)
                    }

                }

            }

        })
        //添加或删除审批人
        multipleRvAdapter.setParentListener(object : MultipleRvAdapter.ParentAdapterListener {
            override fun parentAddUser(position: Int) {
                // The chosen user comes back as a UserAddDetails event handled by
                // onSaveSelectUser.
                AddApprovalActivity.startAddActivity(this@LeaveDetailsActivity, 2)
            }

            // Undoes createUser: drops the pick, hides the submit layout, shows the add button
            // again and removes the entry at position from the approver row.
            override fun childDelete(position: Int) {
                userVos = null
                pendingApproverPosition = -1
                CommonUtils.hideViews(this@LeaveDetailsActivity.addApproveUserLayout)
                conversionList[2].isShowAdd = true
                conversionList[2].oaApplyApproveUsers?.removeAt(position)
                multipleRvAdapter.notifyItemChanged(2)
                refreshBottomView()
            }

        })

    }

    override fun getDetailSuccess(result: LeaveDetailsDto) {
        statusLayoutManager.showSuccessLayout()
        detailsDto = result
        detailsDto?.run {
            if (files != null && detailsDto!!.files!!.size > 0) {
                mTitleBar.rightTitle = "查看附件"
            }
        }
        conversionList.clear()
        // The conversion depends on detailsType, so after success() sets it to 2 the reload builds
        // the rows for that type.
        conversionList.addAll(mPresenter.conversionData(result, params?.detailsType!!))
        result.run {
            if (images != null && images!!.size > 0) {
                // Images are handed to the adapter only when the list is non-empty.
                multipleRvAdapter.setImageList(images!!)
            }
        }
        multipleRvAdapter.notifyDataSetChanged()
    }

    override fun getDetailFail(error: String) {
        statusLayoutManager.showErrorLayout()
    }

    /**
     * Empty and error layouts both retry the same load behind a loading layout.
     */
    override fun onEmptyChildClick(view: View) {
        statusLayoutManager.showLoadingLayout()
        mPresenter.obtainLeaveDetails(detailsId)
    }

    override fun onErrorChildClick(view: View) {
        statusLayoutManager.showLoadingLayout()
        mPresenter.obtainLeaveDetails(detailsId)
    }

    //刷新底部的按钮显示与隐藏
    private fun refreshBottomView() {
        // Skipped while any comment bar or params is missing; otherwise the presenter picks the
        // visible bars from detailsType.
        if (oneComment != null && twoComment != null && threeComment != null && params != null) {
            mPresenter.showOrHideView(oneComment!!, twoComment!!, threeComment!!, params!!.detailsType)
        }

    }

    //追加人成功
    override fun addApproveSuccess() {
        success()

    }

    override fun addApproveFail(message: String, code: Int) {
        againLoad(code, message)
    }

    //再次刷新
    private fun againLoad(code: Int, message: String) {
        // Only code 0 counts as a completed action: its message is shown and the screen refreshes
        // as on success; any other code changes nothing here.
        if (code == 0) {
            ToastUtils.show(message)
            success()
        }
    }

    private fun success() {
        // Type 2 switches the screen out of its action state before the reload and the button
        // refresh.
        params?.detailsType = 2
        CommonUtils.hideViews(addApproveUserLayout)
        mPresenter.obtainLeaveDetails(detailsId)
        refreshBottomView()
        // Tells other screens that messages and records have changed.
        EventBus.getDefault().post(EventMessageRefresh(true))
        EventBus.getDefault().post(EventRecordRefresh(true))
    }

    override fun agreeApplySuccess() {
        success()
    }

    override fun agreeApplyFail(message: String, code: Int) {

        againLoad(code, message)
    }

    override fun refuseApplySuccess() {
        success()
    }

    override fun refuseApplyFail(message: String, code: Int) {
        againLoad(code, message)
    }

    override fun cancelApplySuccess() {
        success()
    }

    override fun cancelApplyFail(message: String, code: Int) {
        againLoad(code, message)
    }

    /*添加 选中审批人的回调*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveSelectUser(userAddDetails: UserAddDetails) {
        userVos = userAddDetails.depUserVos
        // While a pick is pending, the comment bars give way to the submit layout.
        CommonUtils.hideViews(oneComment, twoComment, threeComment)
        CommonUtils.showViews(addApproveUserLayout)
        // The insertion point must be known before createUser adds the preview entry.
        findPendingApproverPosition()
        createUser()
    }

    /*详情数据刷新*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDetailsData(eventDetails: EventDetails) {
        // Reloads only when the event asks for a refresh.
        if (eventDetails.refresh) {
            mPresenter.obtainLeaveDetails(detailsId)
        }
    }

    /**
     * Picks the first type "1" approver with fewer than two user models whose first record has
     * approveSts "0". For example, with entries [type "1" status "1", type "1" status "0"] it
     * stores 1, and the new approver goes to index 2. When nothing matches, the previous value
     * stays.
     */
    private fun findPendingApproverPosition() {
        val dto = conversionList[2] //审批人集合
        dto.run {
            if (oaApplyApproveUsers != null) {
                for ((position, users) in oaApplyApproveUsers!!.withIndex()) {
                    if (users.oaApproveUserType == "1") {
                        if ((users.usersModelList?.size ?: 0) < 2) {
                            if (users.usersModelList?.get(0)?.oaApplyApproveRecord != null) {
                                if (users.usersModelList?.get(0)?.oaApplyApproveRecord?.approveSts == "0") {
                                    pendingApproverPosition = position
                                    return
                                }
                            }

                        }

                    }
                }
            }
        }
    }

    /**
     * Builds a local, deletable approver entry of type "3" with a pending record (status "0"); the
     * id parses the picked user's id to Int.
     */
    private fun createUser() {
        val id = userVos?.id

        val users = OaApplyApproveUsers()
        val record = OaApplyApproveRecord()
        record.approveSts = "0"
        users.oaApproveUserType = "3"
        users.isDelete = true
        users.oaApproveUserIds = userVos?.id
        val userModel = UsersModelList()
        userModel.id = userVos?.id?.toInt()
        userModel.name = userVos?.name
        userModel.headImg = userVos?.headImg
        userModel.duty = ""
        userModel.oaApplyApproveRecord = record
        users.usersModelList = arrayListOf(userModel)
        users.id = id?.toInt()
        Logger.i((pendingApproverPosition + 1).toString())
        // Inserted after the pending approver; pendingApproverPosition -1 inserts at the start of
        // the row.
        conversionList[2].oaApplyApproveUsers?.add(pendingApproverPosition + 1, users)
        // Hiding the add button allows one pick at a time; childDelete turns it back on.
        conversionList[2].isShowAdd = false
        multipleRvAdapter.notifyItemChanged(2)

    }

    override fun getLoadDialog(): Dialog {
        // Hands the presenter the base class dialog.
        return dialog
    }

    override fun cancelLoadDialog() {
        // Dismisses only a dialog that exists and is showing.
        if (dialog != null) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_leave_details
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this)
    }

}
