/*
 * Shows approval types in groups, with a leading group of the user's recently used types read from
 * the local database. loadWork asks the presenter for the groups and copies the recent entries
 * into commonEntityList. The presenter answers through getApprovesResult or getApprovesFail. A
 * non-empty answer replaces mDatas and, when commonEntityList has entries, adds the recent group
 * in front. initData only builds the adapter and shows the loading layout, so nothing is fetched
 * until loadWork is called.
 */
package com.obbevex.oa.ui.function.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpFragment
import com.obbevex.oa.bean.ApprovesDto
import com.obbevex.oa.bean.OaApproveListItem
import com.obbevex.oa.bean.UserCommonEntity
import com.obbevex.oa.custom.divider.DividerItemDecoration
import com.obbevex.oa.db.GreenDaoManager
import com.obbevex.oa.mvp.contract.WorkContract
import com.obbevex.oa.mvp.presenter.WorkPresenter
import com.obbevex.oa.ui.function.adapter.WorkParentAdapter

import java.util.ArrayList

class WorkFragment : BaseMvpFragment<WorkContract.View, WorkPresenter>(), WorkContract.View {

    private var parentAdapter: WorkParentAdapter? = null
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Backing list passed to WorkParentAdapter; it is changed in place and the adapter notified.
     */
    private var mDatas: ArrayList<ApprovesDto>? = null

    /**
     * Filled by getDbData and read when an answer arrives; it holds whatever getDbData last stored
     * at that moment.
     */
    private var commonEntityList: MutableList<UserCommonEntity>? = null

    private var isHide: Boolean = false

    companion object {
        fun newInstance(): WorkFragment {
            val fragment = WorkFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayout(): Int = R.layout.work_fragment

    override fun createPresenter(): WorkPresenter {
        return WorkPresenter(this)
    }

    override fun initView() {
        mRecyclerView = rootView.findViewById(R.id.rv_work)
    }

    override fun initData(savedInstanceState: Bundle?) {

        setupStatusLayoutManager(mRecyclerView, "暂无数据", attachActivity)

        mDatas = ArrayList()
        commonEntityList = ArrayList()
        mRecyclerView.layoutManager = LinearLayoutManager(attachActivity)
        parentAdapter = WorkParentAdapter(R.layout.item_work_parent, mDatas!!, attachActivity)
        mRecyclerView.addItemDecoration(DividerItemDecoration(attachActivity, LinearLayout.VERTICAL))
        mRecyclerView.adapter = parentAdapter

        //开始加载
        statusLayoutManager.showLoadingLayout()

    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_white)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.color_white)
                .navigationBarDarkIcon(true)
                .init()
    }

    /**
     * Copies the current user's 4 most-used stored entries into commonEntityList. It does nothing
     * without a stored user, and it keeps the previous contents when the query is null or empty.
     */
    private fun getDbData() {
        // A stored user is required, because its userId selects the entries below.
        if (GreenDaoManager.getInstance(attachActivity).queryOneObj() != null) {
            if (GreenDaoManager.getInstance(attachActivity).getCommonEntitys(
                            GreenDaoManager.getInstance(attachActivity).queryOneObj().userId, 4) != null) {

                val commonEntitys: MutableList<UserCommonEntity> = GreenDaoManager.getInstance(attachActivity).getCommonEntitys(
                        GreenDaoManager.getInstance(attachActivity).queryOneObj().userId,
                        4)
                if (commonEntitys.isNotEmpty()) {
                    commonEntityList?.clear()
                    commonEntityList?.addAll(
                            GreenDaoManager.getInstance(attachActivity).getCommonEntitys(
                                    GreenDaoManager.getInstance(attachActivity)
                                            .queryOneObj().userId,
                                    4))
                }
            }
        }
    }

    override fun getApprovesResult(result: List<ApprovesDto>) {
        // Example: 3 groups from the presenter and 2 stored entries give 4 groups, with "最近使用"
        // first holding 2 items.
        if ((result?.size ?: 0) > 0) {
            statusLayoutManager.showSuccessLayout()
            // Cleared first so each answer replaces the groups instead of appending to them.
            mDatas?.clear()

            if (result != null) {
                mDatas?.addAll(result)
            }


            // The recent group is added only when stored entries exist.
            if ((commonEntityList?.size ?: 0) > 0) {
                commonApprove()
            }

            parentAdapter?.notifyDataSetChanged()
        } else {
            // An empty answer leaves mDatas as it was and only switches to the empty layout.
            statusLayoutManager.showEmptyLayout()
        }
    }

    /**
     * 常用审批
     */
    private fun commonApprove() {
        // Each stored entry's fields are copied into a new OaApproveListItem, keeping the stored
        // order.
        val oaTypeListItemList: MutableList<OaApproveListItem> = ArrayList<OaApproveListItem>()

        commonEntityList?.forEach {
            oaTypeListItemList.add(
                    OaApproveListItem(it.isUse, it.oaApproveCompanys, it.oaApproveName,
                            it.remark, it.oaApproveImg, it.oaApproveGroupId, it.oaApproveId,
                            it.oaApproveExportUsers, it.oaApproveUsers))
        }

        val common = ApprovesDto(oaTypeListItemList, "最近使用", 0)


        // Index 0 puts the recent group above the presenter's groups, and the adapter is notified
        // afterwards in getApprovesResult.
        mDatas!!.add(0, common)
        isHide = false

    }

    override fun getApprovesFail(error: String) {
        statusLayoutManager.showErrorLayout()
    }

    override fun onErrorChildClick(view: View?) {
        // A retry requests the groups again but does not reread the database, so commonEntityList
        // keeps its earlier contents.
        statusLayoutManager.showLoadingLayout()
        mPresenter.getApproves()
    }

    /**
     * Both loads are started here; getDbData fills commonEntityList after the group request has
     * been sent.
     */
    fun loadWork() {
        mPresenter.getApproves()
        getDbData()
    }

}
