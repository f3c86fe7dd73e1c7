/*
 * Shows a web page under a title bar, taking both the title and the address from the intent extras
 * that startAgreementActivity writes. The activity registers itself with AppManager in initView,
 * and in onDestroy it destroys the WebView, runs the base teardown and then asks AppManager to
 * finish it. Only the left title-bar button acts, by closing the page.
 */
package com.obbevex.oa.ui.function.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpActivity
import com.obbevex.oa.mvp.contract.BaseContract
import com.obbevex.oa.mvp.presenter.BasePresenter
import com.obbevex.oa.utils.AppManager

/*
 *  用户协议 / 隐私政策: the given title and web page
 */
class AgreementActivity : BaseMvpActivity<BaseContract.View, BasePresenter>() {
    private lateinit var mTitleBar: TitleBar
    private lateinit var mWebView: WebView

    override fun createPresenter(): BasePresenter = BasePresenter()

    override fun getLayout(): Int = R.layout.agreement_activity

    override fun initView() {
        AppManager.getAppManager().addActivity(this)
        mTitleBar = findViewById(R.id.tb_agreement_title)
        mWebView = findViewById(R.id.wv_agreement)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mTitleBar.setTitle(intent.getStringExtra(TITLE))
        // Links stay inside this page instead of opening a browser.
        mWebView.webViewClient = WebViewClient()
        // A missing URL extra is passed on as an empty string rather than null.
        mWebView.loadUrl(intent.getStringExtra(URL) ?: "")
    }

    override fun setListener() {
        mTitleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View) {
                finish()
            }

            override fun onTitleClick(v: View) {}
            override fun onRightClick(v: View) {}
        })
    }

    override fun onDestroy() {
        mWebView.destroy()
        super.onDestroy()
        AppManager.getAppManager().finishActivity(this)
    }

    companion object {
        /**
         * These keys are private, so outside callers go through startAgreementActivity to set what
         * initData reads.
         */
        private const val TITLE = "title"
        private const val URL = "url"

        /**
         * Starts the page from the given activity; title and url reach initData through the
         * intent.
         */
        fun startAgreementActivity(activity: Activity, title: String, url: String) {
            val intent = Intent(activity, AgreementActivity::class.java)
            intent.putExtra(TITLE, title)
            intent.putExtra(URL, url)
            activity.startActivity(intent)
        }
    }
}
