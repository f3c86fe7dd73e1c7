/*
 * Lets the user pick one person from a department tree and hands that person to other screens
 * through EventBus. The presenter's getAllApprovalUser result fills allData, and the mixed list of
 * groups and users shown by DepPersonnelAdapter is rebuilt from it. Tapping a group replaces the
 * list with that group's subgroups and users and appends a breadcrumb entry to headList, while
 * tapping a breadcrumb walks back up. The radio group sets selectPosition, which is stamped onto
 * the chosen user before it is posted. Picking a user or confirming posts the selection and closes
 * the activity, and the type extra decides which events are sent and whether the radio row is
 * shown.
 */
package com.obbevex.oa.ui.function.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpActivity
import com.obbevex.oa.base.aop.SingleClick
import com.obbevex.oa.bean.DepHeadModel
import com.obbevex.oa.bean.DepUserVos
import com.obbevex.oa.bean.DepWorkerParent
import com.obbevex.oa.bean.event.UserAdd
import com.obbevex.oa.bean.event.UserAddComment
import com.obbevex.oa.bean.event.UserAddDetails
import com.obbevex.oa.mvp.contract.AllApprovalContract
import com.obbevex.oa.mvp.presenter.AllApprovalPresenter
import com.obbevex.oa.ui.function.adapter.DepPersonnelAdapter
import com.obbevex.oa.ui.function.adapter.HeadAdapter
import com.obbevex.oa.utils.AppManager
import com.obbevex.oa.utils.CommonUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.toast.ToastUtils

import org.greenrobot.eventbus.EventBus

class AddApprovalActivity : BaseMvpActivity<AllApprovalContract.View, AllApprovalPresenter>(), AllApprovalContract.View {

    companion object {
        /**
         * Extra key for the screen type; initData reads it back with -1 as the default when it is
         * absent.
         */
        const val ACTIVITY_TYPE = "ACTIVITY_TYPE"

        fun startAddActivity(activity: Activity, type: Int) {
            val intent = Intent(activity, AddApprovalActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(ACTIVITY_TYPE, type)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        // The search row passes the current type and selectPosition on to the search screen.
        // Confirm posts the bare DepUserVos only when a user has been picked, so with nothing
        // selected the tap does nothing.
        when (view.id) {
            R.id.ll_open_search ->{
                SearchUserActivity.startSearchActivity(this, type, selectPosition)
            }
            R.id.tv_common_confirm -> {
                if (selectUsers.size > 0) {
                    EventBus.getDefault().post(selectUsers[0])
                    AppManager.getAppManager().finishActivity(this)
                }
            }
        }
    }

    private lateinit var mTitleBar: TitleBar
    private lateinit var mLinearLayout: LinearLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRgGroup: RadioGroup
    private lateinit var mRbLeft: RadioButton
    private lateinit var mRbCenter: RadioButton
    private lateinit var mRbRight: RadioButton
    private lateinit var headRecyclerView: RecyclerView
    private lateinit var mHeadLinearLayout: LinearLayout
    private lateinit var mTvCommonConfirm: TextView

    private var depPersonnelAdapter: DepPersonnelAdapter? = null
    private val headList = ArrayList<DepHeadModel>()
    private var mHeadAdapter: HeadAdapter? = null

    /**
     * Rows currently shown by DepPersonnelAdapter, passed to it at creation. It holds
     * DepWorkerParent groups and DepUserVos users, with groups placed before users whenever a
     * level is opened, and every change here is followed by a notify call.
     */
    val list = arrayListOf<Any>()
    /**
     * Top-level groups from the last non-empty load, used to rebuild the root level.
     */
    private var allData = arrayListOf<DepWorkerParent>()

    /**
     * "0", "1" or "2" for the checked radio button; copied onto the chosen user before it is
     * posted.
     */
    private var selectPosition = ""
    private var selectUsers = arrayListOf<DepUserVos>()
    private var type = -1
    /**
     * Index in list of the user last marked selected, or -1 when none has been.
     */
    private var oldPosition = -1

    override fun createPresenter(): AllApprovalPresenter {
        return AllApprovalPresenter(this)
    }

    override fun getLayout(): Int {
        return R.layout.activity_add_approval
    }

    override fun initView() {
        AppManager.getAppManager().addActivity(this)
        mTitleBar = findViewById(R.id.title_other)
        mLinearLayout = findViewById(R.id.ll_open_search)
        mRecyclerView = findViewById(R.id.rv_level)
        mRgGroup = findViewById(R.id.rg_select)
        mRbLeft = findViewById(R.id.rb_mine_supervisor)
        mRbCenter = findViewById(R.id.rb_centre_supervisor)
        mRbRight = findViewById(R.id.rb_mine_subordinate)
        headRecyclerView = findViewById(R.id.head_recyclerView)
        mHeadLinearLayout = findViewById(R.id.head_radio_button)
        mTvCommonConfirm = findViewById(R.id.tv_common_confirm)
    }

    override fun initData(savedInstanceState: Bundle?) {
        type = intent.getIntExtra(ACTIVITY_TYPE, -1)
        setOnClickListener(mLinearLayout, mTvCommonConfirm)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        depPersonnelAdapter = DepPersonnelAdapter(this, list)
        mRecyclerView.adapter = depPersonnelAdapter
        // Starts with the first button checked and selectPosition "0", so a pick made without
        // touching the radio group still carries a value.
        mRbLeft.isChecked = true
        mRbCenter.isChecked = false
        mRbRight.isChecked = false
        selectPosition = "0"
        mPresenter?.getAllApprovalUser()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setListener() {
        mTitleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onRightClick(v: View?) {
            }

            override fun onTitleClick(v: View?) {
            }

        })
        // Each branch sets all three buttons explicitly and maps the checked id to its
        // selectPosition string.
        mRgGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_mine_supervisor -> {
                    mRbLeft.isChecked = true
                    mRbCenter.isChecked = false
                    mRbRight.isChecked = false
                    selectPosition = "0"
                }
                R.id.rb_centre_supervisor -> {
                    mRbLeft.isChecked = false
                    mRbCenter.isChecked = true
                    mRbRight.isChecked = false
                    selectPosition = "1"
                }
                R.id.rb_mine_subordinate -> {
                    mRbLeft.isChecked = false
                    mRbCenter.isChecked = false
                    mRbRight.isChecked = true
                    selectPosition = "2"
                }
            }
        }
        // The ?. call attaches item clicks only if initData has already created the adapter. On
        // the first group tap initHeader runs before formatData because addHead clears headList;
        // in the other order the tapped group's breadcrumb would be erased and no root entry would
        // sit at index 0, which the breadcrumb click treats as the top level.
        depPersonnelAdapter?.setOnItemClick(object : DepPersonnelAdapter.OnItemClickListener {
            override fun onItemGroupClick(itemView: View, position: Int) {
                if (!isShowHeadRv) {
                    initHeader()
                    isShowHeadRv = true
                }
                formatData(position)
            }

            override fun onItemChildClick(itemView: View, position: Int) {
                formatChild(position)
            }
        })
    }

    override fun getAllUserResult(result: List<DepWorkerParent>) {
        // Types 1 and 3 hide the supervisor/subordinate choice
        if (type != 1 && type != 3) {
            CommonUtils.showViews(mHeadLinearLayout)
        } else {
            CommonUtils.hideViews(mHeadLinearLayout)
        }
        // The breadcrumb starts hidden and appears only once a group is opened.
        CommonUtils.hideViews(headRecyclerView)
        // An empty result leaves allData and the shown rows as they were.
        if (result != null && result.isNotEmpty()) {
            allData.clear()
            allData.addAll(result)
            initWorker()
        }
    }

    override fun getAllUserFail(error: String) {
        ToastUtils.show(error)
    }

    override fun getLoadDialog(): Dialog {
        return dialog
    }

    /**
     * Dismisses the loading dialog only when it exists and is showing.
     */
    override fun cancelLoadDialog() {
        if (dialog != null) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    /**
     * True while the breadcrumb is on screen. The first group tap builds it, and tapping its root
     * entry clears this so the next group tap builds a fresh one.
     */
    private var isShowHeadRv = false

    @SuppressLint("NotifyDataSetChanged")
    private fun initWorker() {
        list.clear()
        for (all in allData) {
            list.add(all)
        }
        depPersonnelAdapter?.notifyDataSetChanged()
    }

    /**
     * Swaps the radio row for a horizontal breadcrumb, seeded with a single root entry and given a
     * new HeadAdapter each time it runs.
     */
    private fun initHeader() {
        CommonUtils.hideViews(mHeadLinearLayout)
        CommonUtils.showViews(headRecyclerView)
        addHead()
        headRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mHeadAdapter = HeadAdapter(R.layout.item_head_layout, headList)
        headRecyclerView.adapter = mHeadAdapter
        mHeadAdapter?.setOnItemClickListener { adapter, view, position ->
            when {
                // The root entry returns to the top level: it reloads the groups, trims the
                // breadcrumb back to the root, hides it and shows the radio row again unless the
                // type is 1 or 3.
                position == 0 -> {
                    if (isShowHeadRv) {
                        initWorker()
                        addHead()
                        depPersonnelAdapter?.notifyDataSetChanged()
                        mHeadAdapter?.notifyDataSetChanged()
                        CommonUtils.hideViews(headRecyclerView)
                        if (type != 1 && type != 3) {
                            CommonUtils.showViews(mHeadLinearLayout)
                        } else {
                            CommonUtils.hideViews(mHeadLinearLayout)
                        }
                        isShowHeadRv = false
                    }
                }
                else -> {
                    // Keeps entries 0 through position and reopens the tapped level from the
                    // snapshot it stored. Example: with [root, A, B, C], tapping index 1 leaves
                    // [root, A] and shows A's subgroups followed by A's users.
                    var i = 0
                    val model = headList[position]
                    val resultList = arrayListOf<DepHeadModel>()
                    for (headModel in headList) {
                        if (i <= position) {
                            resultList.add(headModel)
                        }
                        i += 1
                    }
                    headList.clear()
                    headList.addAll(resultList)
                    mHeadAdapter?.notifyDataSetChanged()
                    list.clear()
                    list.addAll(model.children)
                    list.addAll(model.userVos)
                    depPersonnelAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun formatChild(position: Int) {
        // Unmarks the user at the remembered index, marks the tapped one and keeps it as the only
        // entry in selectUsers. Each index is cast to DepUserVos, so this relies on both positions
        // pointing at user rows.
        selectUsers.clear()
        if (oldPosition == -1) {
            oldPosition = position
        } else {
            val vos = list[oldPosition] as DepUserVos
            vos.isSelect = false
            oldPosition = position
        }
        val child = list[oldPosition] as DepUserVos
        child.isSelect = true
        selectUsers.add(list[oldPosition] as DepUserVos)
        depPersonnelAdapter?.notifyDataSetChanged()
        // This is always true after the add above, so tapping a user ends the screen. Type 2 posts
        // UserAddDetails, type 3 posts UserAdd then UserAddComment, type 1 posts UserAdd, and any
        // other type posts nothing but still finishes.
        if (selectUsers.size > 0) {
            val vos = selectUsers[0]
            vos.position = selectPosition
            when (type) {
                2 -> {
                    EventBus.getDefault().post(UserAddDetails(vos))
                }
                3 -> {
                    EventBus.getDefault().post(UserAdd(vos))
                    EventBus.getDefault().post(UserAddComment(vos))
                }
                1 -> {
                    EventBus.getDefault().post(UserAdd(vos))
                }
            }
            AppManager.getAppManager().finishActivity(this)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun formatData(position: Int) {
        // Opens the tapped group: its subgroups and then its users replace list. A DepHeadModel
        // snapshot of the same children and users is appended to headList, so a breadcrumb tap can
        // reopen this level without the original item.
        val item = list[position] as DepWorkerParent
        list.clear()
        list.addAll(item.children)
        list.addAll(item.userVos)
        depPersonnelAdapter?.notifyDataSetChanged()
        val model = DepHeadModel()
        model.title = item.title
        model.children.addAll(item.children)
        model.userVos.addAll(item.userVos)
        headList.add(model)
        mHeadAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun addHead() {
        // Resets the breadcrumb to a single root entry with a fixed title and no children or
        // users; a tap on it is handled by its index 0, not by its contents.
        headList.clear()
        val model = DepHeadModel()
        model.title = "所有"
        headList.add(model)
    }

    override fun onDestroy() {
        super.onDestroy()
        // After the normal teardown, also asks AppManager to finish this activity, matching the
        // addActivity call in initView.
        AppManager.getAppManager().finishActivity(this)
    }
}
