/*
 * Shows the onboarding pages in a ViewPager fed by GuidePagerAdapter, with a page indicator bound
 * to the same pager. This activity listens to the pager's scroll callbacks and shows the complete
 * button only while the pager rests on the last page. Tapping that button stores the "isGuide"
 * flag, then opens the main screen if "isLogin" is set and the login screen otherwise. Afterwards
 * the guide closes itself through AppManager.
 */
package com.obbevex.oa.ui.function.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpActivity
import com.obbevex.oa.base.aop.SingleClick
import com.obbevex.oa.mvp.contract.BaseContract
import com.obbevex.oa.mvp.presenter.BasePresenter
import com.obbevex.oa.ui.function.adapter.GuidePagerAdapter
import com.obbevex.oa.utils.AppManager
import com.obbevex.oa.utils.SpCacheUtils
import com.rd.PageIndicatorView

/**
 * @desc  应用引导页
 */
class GuideActivity : BaseMvpActivity<BaseContract.View, BasePresenter>(), ViewPager.OnPageChangeListener {

    private lateinit var mViewPager: ViewPager
    private lateinit var mIndicatorView: PageIndicatorView
    private lateinit var mCompleteView: View
    /**
     * The adapter's count fixes the last index, count - 1, that the scroll callbacks test against.
     */
    private lateinit var mPagerAdapter: GuidePagerAdapter

    companion object {
        fun startGuideActivity(activity: Activity){
            val intent = Intent(activity, GuideActivity::class.java)
            val bundle = Bundle()
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }


    /**
     * The complete button is shown only once paging has settled on the last page, e.g. index 2
     * of 3 pages.
     */
    override fun onPageScrollStateChanged(state: Int) {
        if (ViewPager.SCROLL_STATE_IDLE == state) {
            // 结束滑动的时候
            val position = mViewPager.currentItem
            mCompleteView.visibility = if (position == mPagerAdapter.count - 1) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // 如果当前已经是最后一个的时候
        val position = mViewPager.currentItem
        // While the pager is still on the last page and a drag moves it, the button hides at once.
        // For example, with 3 pages, dragging back from index 2 gives positionOffsetPixels > 0. If
        // the page springs back to index 2, onPageScrollStateChanged makes the button visible
        // again when scrolling becomes idle.
        if (position == mPagerAdapter.count - 1 && positionOffsetPixels > 0) {
            mCompleteView.visibility = View.INVISIBLE
        }
    }

    /**
     * Left empty because visibility is handled by the scroll callbacks above.
     */
    override fun onPageSelected(position: Int) {
    }

    override fun getLayout(): Int = R.layout.activity_guide

    override fun isSwipeEnable(): Boolean = false

    @SingleClick // 表示该方法不会被重复点击
    override fun onClick(view: View) {
        // The tapped view is compared by reference with the complete button.
        if (view == mCompleteView) {
            startLoginOrMain()
        }
    }

    /**
     * A plain BasePresenter is used because this screen makes no requests.
     */
    override fun createPresenter(): BasePresenter = BasePresenter()

    override fun initView() {
        AppManager.getAppManager().addActivity(this)
        mViewPager = findViewById(R.id.vp_guide_pager)
        mIndicatorView = findViewById(R.id.pv_guide_indicator)
        mCompleteView = findViewById(R.id.btn_guide_complete)
        setOnClickListener(mCompleteView)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mPagerAdapter = GuidePagerAdapter(this)
        mViewPager.adapter = mPagerAdapter
        // 给引导页指示器绑定 ViewPager
        mIndicatorView.setViewPager(mViewPager)
        // The listener is added after mPagerAdapter is assigned, because the callbacks read its
        // count.
        mViewPager.addOnPageChangeListener(this)
    }

    /**
     * 跳转到登录页或者主页
     */
    private fun startLoginOrMain(){
        // The "isGuide" flag is stored before navigating, whichever screen comes next.
        SpCacheUtils.saveBooleanValue("isGuide", true)
        if (SpCacheUtils.getBooleanValue("isLogin")){
            MainActivity.startMainActivity(this, 0)
        }else{
            LoginActivity.startLoginActivity(this@GuideActivity)
        }
        // The guide closes itself through AppManager after starting the next screen.
        AppManager.getAppManager().finishActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getAppManager().finishActivity(this)
    }
}
