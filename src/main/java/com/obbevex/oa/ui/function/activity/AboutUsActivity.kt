/*
 * Shows the about screen, whose two rows each open AgreementActivity with a title and a fixed web
 * page address: one for the user agreement and one for the privacy policy. It uses a BasePresenter
 * with no screen-specific work. The activity registers itself with AppManager in initView, and
 * both the title bar back button and onDestroy close it through AppManager by class. Click
 * listeners for the two rows are set in initData, and onClick is marked SingleClick.
 */
package com.obbevex.oa.ui.function.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpActivity
import com.obbevex.oa.base.aop.SingleClick
import com.obbevex.oa.mvp.contract.BaseContract
import com.obbevex.oa.mvp.presenter.BasePresenter
import com.obbevex.oa.utils.AppManager
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

class AboutUsActivity : BaseMvpActivity<BaseContract.View, BasePresenter>() {
    private lateinit var mTitleBar: TitleBar
    override fun createPresenter(): BasePresenter {
        return BasePresenter()
    }

    override fun getLayout(): Int {
        return R.layout.about_us_activity
    }

    override fun initView() {
        AppManager.getAppManager().addActivity(this)
        mTitleBar = findViewById(R.id.tb_about_us_title)
    }

    override fun initData(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.sb_user_agreement, R.id.sb_privacy_policy)
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.sb_user_agreement ->                 //用户协议
                AgreementActivity.startAgreementActivity(this, "用户协议", "https://erp.example/fixed/user_agreement.html")
            R.id.sb_privacy_policy ->                 //隐私政策
                AgreementActivity.startAgreementActivity(this, "隐私政策", "https://erp.example/fixed/privacy.html")
            else -> {
            }
        }
    }

    override fun setListener() {
        mTitleBar.setOnTitleBarListener(object : OnTitleBarListener {
            // Only the left button does anything; title and right clicks are ignored.
            override fun onLeftClick(v: View) {
                AppManager.getAppManager().finishActivity(AboutUsActivity::class.java)
            }

            override fun onTitleClick(v: View) {}
            override fun onRightClick(v: View) {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getAppManager().finishActivity(AboutUsActivity::class.java)
    }

    companion object {
        fun startAboutActivity(activity: Activity) {
            // The attached bundle is empty, so the screen starts with no extras.
            val intent = Intent(activity, AboutUsActivity::class.java)
            val bundle = Bundle()
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }
}
