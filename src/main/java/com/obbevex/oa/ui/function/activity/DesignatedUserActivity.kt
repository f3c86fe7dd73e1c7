/*
 * Lets the user pick one person from a department tree and reports the pick through EventBus. The
 * list holds mixed items, DepWorkerParent groups and DepUserVos users, and starts with the users
 * passed in the SELF_CHOICE_USER extra. Tapping a group replaces the list with that group's
 * subgroups followed by its users. Tapping a user marks it selected, posts UserAdd with it and
 * closes the screen. The activity registers with AppManager in initView and is removed in
 * onDestroy.
 */
package com.obbevex.oa.ui.function.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpActivity
import com.obbevex.oa.bean.DepUserVos
import com.obbevex.oa.bean.DepWorkerParent
import com.obbevex.oa.bean.event.UserAdd
import com.obbevex.oa.mvp.contract.BaseContract
import com.obbevex.oa.mvp.presenter.BasePresenter
import com.obbevex.oa.ui.function.adapter.DepPersonnelAdapter
import com.obbevex.oa.utils.AppManager
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import org.greenrobot.eventbus.EventBus

class DesignatedUserActivity : BaseMvpActivity<BaseContract.View, BasePresenter>() {

    /**
     * Shared with DepPersonnelAdapter by reference, so it is changed in place and the adapter is
     * notified, never reassigned.
     */
    val list = ArrayList<Any>()
    private var selfChoiceUsers: ArrayList<DepUserVos>? = null
    private var depPersonnelAdapter: DepPersonnelAdapter? = null
    private lateinit var mTitleBar: TitleBar
    private lateinit var mRecyclerView: RecyclerView
    private var selectUsers: ArrayList<DepUserVos> = ArrayList()
    /**
     * Index in list of the user currently marked, or -1 while none is; it is used to clear the
     * previous mark.
     */
    private var oldPosition: Int = -1

    companion object {
        const val SELF_CHOICE_USER = "SELF_CHOICE_USER"
        fun startDesignatedActivity(activity: Activity, selfChoiceUsers: ArrayList<DepUserVos>) {
            val intent = Intent(activity, DesignatedUserActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelableArrayList(SELF_CHOICE_USER, selfChoiceUsers)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    override fun createPresenter(): BasePresenter? = BasePresenter()

    override fun initView() {
        AppManager.getAppManager().addActivity(this)
        mTitleBar = findViewById(R.id.tb_designated_title)
        mRecyclerView = findViewById(R.id.rv_level)
    }

    override fun initData(savedInstanceState: Bundle?) {
        selfChoiceUsers = intent.getParcelableArrayListExtra(SELF_CHOICE_USER)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        depPersonnelAdapter = DepPersonnelAdapter(this,list)
        mRecyclerView.adapter = depPersonnelAdapter

        // A missing or empty extra leaves the list empty.
        if (selfChoiceUsers != null && selfChoiceUsers!!.size > 0){
            list.addAll(selfChoiceUsers!!)
            depPersonnelAdapter?.notifyDataSetChanged()
        }
    }

    override fun setListener() {
        mTitleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {
            }

            override fun onRightClick(v: View?) {
            }
        })

        depPersonnelAdapter?.setOnItemClick(object : DepPersonnelAdapter.OnItemClickListener {
            override fun onItemGroupClick(view: View, position: Int) {
                formatData(position)
            }

            override fun onItemChildClick(view: View, position: Int) {
                formatChild(position)
            }
        })
    }

    override fun getLoadDialog(): Dialog = dialog

    override fun cancelLoadDialog() {
        if (dialog != null && dialog.isShowing) dialog.dismiss()
    }

    private fun formatChild(position: Int) {
        // Only one user is ever reported, so this list is rebuilt from scratch on each tap.
        selectUsers.clear()

        // Example: taps on 2 and then 5. The first tap only records 2; the second clears isSelect
        // on item 2, and then item 5 is marked.
        if (oldPosition == -1){
            oldPosition = position
        }else{
            (list[oldPosition] as DepUserVos).isSelect = false
            oldPosition = position
        }
        (list[oldPosition] as DepUserVos).isSelect = true
        selectUsers.add((list[oldPosition] as DepUserVos))
        depPersonnelAdapter?.notifyDataSetChanged()

        // Always true after the add above; the chosen user goes out as UserAdd, and this screen is
        // finished through AppManager.
        if (selectUsers.size > 0){
            EventBus.getDefault().post(UserAdd(selectUsers[0]))
            AppManager.getAppManager().finishActivity(this)
        }
    }

    private fun formatData(position: Int) {
        val departMentParent: DepWorkerParent?
        departMentParent = (list[position] as DepWorkerParent)
        // Subgroups are listed before users, so the adapter's positions follow that order.
        list.clear()
        list.addAll(departMentParent.children)
        list.addAll(departMentParent.userVos)
        depPersonnelAdapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this activity from AppManager, pairing with the addActivity call in initView.
        AppManager.getAppManager().finishActivity(this)
    }

    override fun getLayout(): Int = R.layout.activity_designated_user
}
