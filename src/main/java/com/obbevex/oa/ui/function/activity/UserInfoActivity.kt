/*
 * Shows the stored user's profile as a list and offers logout and password change. initData reads
 * one record from the GreenDao database and turns it into rows labelled avatar, name, position,
 * department and role, type 1 for the avatar and 2 for the text rows; with no stored record the
 * list stays empty. Logout goes through the presenter, which reports back through loginOutSuccess
 * or loginOutFail and uses getLoadDialog and cancelLoadDialog around the request. The activity
 * registers itself with AppManager in initView and is removed again in onDestroy.
 */
package com.obbevex.oa.ui.function.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpActivity
import com.obbevex.oa.base.aop.SingleClick
import com.obbevex.oa.bean.UserInfoDto
import com.obbevex.oa.db.GreenDaoManager
import com.obbevex.oa.mvp.contract.UserInfoContract
import com.obbevex.oa.mvp.presenter.UserInfoPresenter
import com.obbevex.oa.ui.function.adapter.UserInfoAdapter
import com.obbevex.oa.utils.AppManager
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.toast.ToastUtils

class UserInfoActivity : BaseMvpActivity<UserInfoContract.View, UserInfoPresenter>(),
    UserInfoContract.View {
    private lateinit var mTxtLoginOut: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTitleBar: TitleBar

    companion object {
        /**
         * The bundle is empty; this screen needs no extras.
         */
        fun startUserInfoActivity(activity: Activity) {
            val intent = Intent(activity, UserInfoActivity::class.java)
            val bundle = Bundle()
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_user_login_out -> {
                // The presenter gets this activity as the context for its confirmation dialog.
                mPresenter.loginOutDialog(this)
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.user_info_activity
    }

    override fun createPresenter(): UserInfoPresenter {
        return UserInfoPresenter(this)
    }

    override fun initView() {
        // Registering here lets AppManager close this screen from the title bar and through
        // finishAllActivity after logout.
        AppManager.getAppManager().addActivity(this)
        mRecyclerView = findViewById(R.id.rv_user_info)
        mTitleBar = findViewById(R.id.tb_user_info_title)
        mTxtLoginOut = findViewById(R.id.tv_user_login_out)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Routes taps on the logout text to onClick.
        setOnClickListener(mTxtLoginOut)
        val infoDtoList = ArrayList<UserInfoDto>()
        val userInfo = GreenDaoManager.getInstance(this).queryOneObj()
        if (userInfo != null) {
            val headImg = userInfo.headImg
            infoDtoList.add(UserInfoDto("头像", headImg, 1))
            val name = userInfo.name
            infoDtoList.add(UserInfoDto("姓名", name, 2))
            val duty = userInfo.duty
            infoDtoList.add(UserInfoDto("职位", duty, 2))
            val deptName = userInfo.deptName
            infoDtoList.add(UserInfoDto("部门", deptName, 2))
            val roleModels = userInfo.roleModels
            infoDtoList.add(UserInfoDto("角色", roleModels, 2))
        }
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = UserInfoAdapter(R.layout.item_user_info, infoDtoList)
    }

    override fun setListener() {
        mTitleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View) {
                AppManager.getAppManager().finishActivity(this@UserInfoActivity)
            }

            override fun onTitleClick(v: View) {
            }

            // The right side of the title bar opens the password change screen.
            override fun onRightClick(v: View) {
                EditPasswordActivity.startEditPasswordActivity(this@UserInfoActivity)
            }

        })
    }

    override fun getLoadDialog(): Dialog {
        return dialog
    }

    /**
     * The login screen is started first, then AppManager finishes every activity it tracks,
     * including this one.
     */
    override fun loginOutSuccess() {
        ToastUtils.show("退出成功")
        LoginActivity.startLoginActivity(this)
        AppManager.getAppManager().finishAllActivity()
    }

    override fun loginOutFail(error: String) {
        ToastUtils.show(error)
    }

    /**
     * The null and isShowing checks make this a no-op when no dialog is up.
     */
    override fun cancelLoadDialog() {
        if (null != dialog && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this activity from AppManager's tracking once it is destroyed.
        AppManager.getAppManager().finishActivity(this)
    }
}
