/*
 * Hosts four record lists behind a row of tab texts and shows one at a time in fl_record_content.
 * initData builds the children and shows the first. Tab clicks go through showChild, which hides
 * the old child, adds or shows the new one and recolours the tabs. The filter button uses
 * showIndex to ask the visible child to open its own filter. An EventBus subscription keeps the
 * count badge in step with EventRecord posts between initData and onDestroyView.
 */
package com.obbevex.oa.ui.function.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpFragment
import com.obbevex.oa.base.aop.SingleClick
import com.obbevex.oa.bean.event.EventRecord
import com.obbevex.oa.mvp.contract.BaseContract
import com.obbevex.oa.mvp.presenter.BasePresenter
import com.obbevex.oa.ui.function.activity.SearchRecordActivity
import com.obbevex.oa.utils.CommonUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 记录页：待我审批、我已审批、抄送我的、我发起的
 */
class RecordFragment : BaseMvpFragment<BaseContract.View, BasePresenter>(), BaseContract.View {

    /**
     * Filter condition per tab, matching the first argument of the first three children; index 3
     * is RecordMineFragment, which filters without one.
     */
    private val conditions = arrayOf("0", "20", "6")
    private lateinit var childList: List<Fragment>
    private lateinit var tabViews: List<TextView>
    private lateinit var tvCount: TextView
    /**
     * Stays -1 until the first showChild, so nothing is hidden on that first call.
     */
    private var showIndex = -1

    companion object {
        fun newInstance(): RecordFragment = RecordFragment()
    }

    override fun getLayout(): Int = R.layout.record_fragment

    override fun createPresenter(): BasePresenter = BasePresenter()

    override fun initView() {
        tabViews = listOf(R.id.tv_record_pending, R.id.tv_record_processed, R.id.tv_record_copy, R.id.tv_record_mine)
            .map { rootView.findViewById<TextView>(it) }
        tvCount = rootView.findViewById(R.id.tv_record_count)
        // The fragment itself is the click listener, so tab taps reach onClick's else branch.
        tabViews.forEach { it.setOnClickListener(this) }
        setOnClickListener(R.id.tv_record_search, R.id.tv_record_filtrate)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        childList = listOf(
            RecordChildFragment.newInstance("0", "2"), RecordChildFragment.newInstance("20", "2"),
            RecordChildFragment.newInstance("6", "6"), RecordMineFragment.newInstance()
        )
        showChild(0)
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

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_record_search -> SearchRecordActivity.startSearchRecordActivity(attachActivity)
            // conditions[showIndex] is read only for RecordChildFragment, which sits at indexes 0
            // to 2, so it stays within the three entries.
            R.id.tv_record_filtrate -> when (val child = childList[showIndex]) {
                is RecordChildFragment -> child.showFiltrateDialog(conditions[showIndex])
                is RecordMineFragment -> child.showMineFiltrate()
            }
            else -> showChild(tabViews.indexOf(view))
        }
    }

    /**
     * Children are added on first show and then hidden and shown, as MainActivity does with the tabs.
     */
    private fun showChild(index: Int) {
        // Tapping the current tab does nothing.
        if (index == showIndex) {
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        if (showIndex >= 0) {
            transaction.hide(childList[showIndex])
        }
        val fragment = childList[index]
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.fl_record_content, fragment)
        // Committing now makes isAdded true by the next call, and allowing state loss avoids an
        // exception when this runs after state is saved.
        transaction.commitNowAllowingStateLoss()
        showIndex = index
        // A tab's position in tabViews is its child's index in childList, so both lists must keep
        // the same order.
        tabViews.forEachIndexed { i, tv ->
            tv.setTextColor(CommonUtils.getLocalColor(attachActivity, if (i == index) R.color.txt_select else R.color.app_text_color_666))
        }
    }

    /**
     * 待我审批的数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordCount(eventRecord: EventRecord) {
        // Null, empty or "0" hides the badge; any other text is shown as it is.
        if (TextUtils.isEmpty(eventRecord.count) || eventRecord.count == "0") {
            CommonUtils.hideViews(tvCount)
        } else {
            tvCount.text = eventRecord.count
            CommonUtils.showViews(tvCount)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
