/*
 * Shows the stored user's profile on a personal center screen and routes taps to the profile,
 * about and version-update actions. initView binds the views and registers the three clickable
 * ids, and initData then fills those views from one locally stored user record, so initView has to
 * run first or the lateinit views would throw when read. onClick dispatches on the view id: the
 * first two open activities and the third hands the update check to the presenter.
 */
package com.obbevex.oa.ui.function.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.obbevex.base.widget.CircleImageView
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpFragment
import com.obbevex.oa.base.aop.SingleClick
import com.obbevex.oa.db.GreenDaoManager
import com.obbevex.oa.http.glide.GlideUtils
import com.obbevex.oa.mvp.contract.PersonalContract
import com.obbevex.oa.mvp.presenter.PersonalPresenter
import com.obbevex.oa.ui.function.activity.AboutUsActivity
import com.obbevex.oa.ui.function.activity.UserInfoActivity

class PersonalFragment : BaseMvpFragment<PersonalContract.View, PersonalPresenter>(),
    PersonalContract.View {
    private lateinit var circleImage: CircleImageView
    private lateinit var tvName: TextView
    private lateinit var tvDuty: TextView
    private lateinit var tvJob: TextView

    override fun getLayout(): Int {
        return R.layout.personal_center_fragment
    }

    override fun initView() {
        circleImage = findViewById(R.id.iv_user_head)
        tvName = findViewById(R.id.tv_user_name)
        tvDuty = findViewById(R.id.tv_duty)
        tvJob = findViewById(R.id.tv_user_job)
        setOnClickListener(R.id.ic_user_info, R.id.sb_about_us, R.id.sb_update_version)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Reads one user record from the local GreenDao store; when it is null the views keep
        // whatever the layout defines.
        val userBean = GreenDaoManager.getInstance(attachActivity).queryOneObj()
        if (userBean != null) {
            tvName.text = userBean.name
            tvDuty.text = userBean.duty
            // Joins department and role with a hyphen, e.g. deptName "Sales" and roleModels
            // "Manager" give "Sales-Manager".
            tvJob.text = userBean.deptName + "-" + userBean.roleModels
            GlideUtils.loadUserHeadImage(this, userBean.headImg, circleImage)
        }
    }

    override fun createPresenter(): PersonalPresenter {
        return PersonalPresenter(attachActivity, this)
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ic_user_info -> {
                UserInfoActivity.startUserInfoActivity(attachActivity)
            }
            R.id.sb_about_us -> {
                AboutUsActivity.startAboutActivity(attachActivity)
            }
            R.id.sb_update_version -> {
                // The version check is left to the presenter.
                mPresenter.updateVersion()
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .navigationBarColor(R.color.color_white)
            .navigationBarDarkIcon(true)
            .init()
    }

    override fun getLoadDialog(): Dialog {
        return dialog
    }

    override fun cancelLoadDialog() {
        // Dismisses only when a dialog exists and is currently showing.
        if (dialog != null) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    companion object {
        fun newInstance(): PersonalFragment {
            val fragment =
                PersonalFragment()
            // The bundle is empty, so the fragment gets no arguments.
            val args = Bundle()
            fragment.arguments = args

            return fragment
        }
    }
}
