/*
 * Live user search: typing in the clearable input sends each non-empty query to the presenter, and
 * getSearchResult receives the matches back. The activity and SearchUserAdapter share one list,
 * mData. Each result refills that list in place and then switches between the result list and an
 * empty-result message. Clearing the input empties the list locally without a presenter call.
 * initData and setListener use views that initView must have found first.
 */
package com.obbevex.oa.ui.function.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obbevex.base.widget.ClearEditText
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpActivity
import com.obbevex.oa.base.aop.SingleClick
import com.obbevex.oa.bean.SearchUserDto
import com.obbevex.oa.mvp.contract.SearchRecordContract
import com.obbevex.oa.mvp.presenter.SearchRecordPresenter
import com.obbevex.oa.ui.function.adapter.SearchUserAdapter
import com.obbevex.oa.utils.CommonUtils
import com.obbevex.oa.utils.WordUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

class SearchRecordActivity : BaseMvpActivity<SearchRecordContract.View, SearchRecordPresenter>(), SearchRecordContract.View {

    private lateinit var mTitleBar: TitleBar
    private lateinit var mClearEditText: ClearEditText
    private var mRecyclerView : RecyclerView? = null
    /**
     * This is the same list object handed to the adapter in initData, so clear/addAll followed by
     * notifyDataSetChanged changes the rows without building a new adapter.
     */
    private var mData : MutableList<SearchUserDto>? = null
    private var searchUserAdapter: SearchUserAdapter? = null
    private var tvEmpty: TextView? = null

    companion object {
        fun startSearchRecordActivity(activity: Activity) {
            val intent = Intent(activity, SearchRecordActivity::class.java)
            intent.putExtras(Bundle())
            activity.startActivity(intent)
        }
    }

    @SingleClick
    override fun onClick(view: View) {
    }


    override fun createPresenter(): SearchRecordPresenter {
        return SearchRecordPresenter(this)
    }

    override fun initView() {
        mTitleBar = findViewById(R.id.title_other)
        mClearEditText = findViewById(R.id.ed_input_approval_user)
        mRecyclerView = findViewById(R.id.rv_search_user)
        tvEmpty = findViewById(R.id.tv_empty_content)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mData = ArrayList<SearchUserDto>()
        // The non-null assertion relies on initView having assigned mRecyclerView before this
        // runs.
        mRecyclerView!!.layoutManager = LinearLayoutManager(this)
        searchUserAdapter = SearchUserAdapter(R.layout.item_search_user_view, mData!!)
        mRecyclerView!!.adapter = searchUserAdapter
    }

    override fun setListener() {
        mTitleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View) {
                finish()
            }

            override fun onRightClick(v: View) {

            }

            override fun onTitleClick(v: View) {

            }
        })

        mClearEditText.addTextChangedListener(CustomTextWatcher())
    }

    /**
     * Holds the last non-empty query; clearing the field resets only the adapter's copy, not this
     * value.
     */
    var inputString = ""

    inner class CustomTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        /**
         * Every change that leaves text starts a new search, so typing "ab" sends "a" and then
         * "ab".
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (!TextUtils.isEmpty(s)){
                inputString = s.toString()
                mPresenter.searchUser(inputString)
            } else {
                // 隐藏无内容时的提示信息
                CommonUtils.hideViews(tvEmpty)
                // With no query, old results are dropped here and the adapter's inputString is
                // blanked, so no stale rows remain.
                mData!!.clear()
                searchUserAdapter!!.inputString = ""
                searchUserAdapter!!.notifyDataSetChanged()
            }

        }
    }



    /**
     * On each ACTION_DOWN, WordUtils checks the focused view against the touch to decide whether
     * to hide the keyboard. The event is still passed to super either way, so the touch is not
     * consumed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev!!.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (WordUtils.isShouldHideKeyboard(v, ev)) {
                WordUtils.hideKeyboard(this, v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Any earlier rows are cleared first. A non-empty result shows the list, while an empty one
     * hides it and shows the message naming inputString; for example, "li" with no matches puts
     * "li" inside the message.
     */
    override fun getSearchResult(result: List<SearchUserDto>) {
        result?.run {
            mData!!.clear()
            if (result.size > 0){
                // 隐藏无内容时的提示信息
                CommonUtils.hideViews(tvEmpty!!)
                // 显示搜索结果
                CommonUtils.showViews(mRecyclerView)

                mData!!.addAll(result)
                searchUserAdapter!!.inputString = inputString
                searchUserAdapter!!.notifyDataSetChanged()
            } else {
                // 显示无内容时的提示信息
                CommonUtils.showViews(tvEmpty!!)
                // 隐藏搜索的结果
                CommonUtils.hideViews(mRecyclerView)
                tvEmpty!!.text = "找不到关于“${inputString}”的联系人"
            }
        }
    }

    override fun getSearchFail(error: String) {

    }

    override fun getLayout(): Int {
        return R.layout.activity_search_record
    }

}
