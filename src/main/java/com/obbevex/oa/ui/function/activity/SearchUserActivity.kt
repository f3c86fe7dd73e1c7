/*
 * Lets the user type a name, asks the presenter to search on every non-empty text change, and
 * shows the matches in a list or an empty-result message. When a row is picked, the chosen user is
 * wrapped in a DepUserVos carrying the position string received at launch. It is posted on
 * EventBus as one of three event types chosen by the channel extra, and both AddApprovalActivity
 * and this screen are closed. Launch should go through startSearchActivity, since initData reads
 * both extras and throws if the position is null. The list mData backs the adapter and is cleared
 * or refilled in place before each notifyDataSetChanged.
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
import com.obbevex.oa.bean.DepUserVos
import com.obbevex.oa.bean.SearchUserDto
import com.obbevex.oa.bean.event.UserAdd
import com.obbevex.oa.bean.event.UserAddComment
import com.obbevex.oa.bean.event.UserAddDetails
import com.obbevex.oa.mvp.contract.SearchUserContract
import com.obbevex.oa.mvp.presenter.SearchUserPresenter
import com.obbevex.oa.ui.function.adapter.SearchUserAdapter
import com.obbevex.oa.utils.AppManager
import com.obbevex.oa.utils.CommonUtils
import com.obbevex.oa.utils.WordUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

import org.greenrobot.eventbus.EventBus

/**
 * @ Description：选择人员
 */
class SearchUserActivity : BaseMvpActivity<SearchUserContract.View, SearchUserPresenter>(), SearchUserContract.View {
    private  lateinit var  mTitleBar :TitleBar
    private  lateinit var  mClearEditText:ClearEditText
    private  var  mRecyclerView:RecyclerView? = null
    private  var tvEmpty :TextView? =null

    private  var  searchUserAdapter:SearchUserAdapter? =null
    private var mData:MutableList<SearchUserDto>? =null
    companion object {
        const val CHANNEL  ="channel_ACTIVITY"
        const val SELECT_POSITION  ="SELECT_POSITION"
        /**
         * Packs the channel number and position string into the extras that initData reads back;
         * an intent without SELECT_POSITION makes initData throw on the non-null assertion.
         */
        fun startSearchActivity(activity: Activity,channel:Int,position:String) {
            val intent = Intent(activity, SearchUserActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(CHANNEL,channel)
            bundle.putString(SELECT_POSITION,position)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }
    override fun getLayout(): Int {
        return R.layout.activity_search_user
    }

    override fun createPresenter(): SearchUserPresenter {
      return  SearchUserPresenter(this)
    }

    override fun initView() {
        mTitleBar = findViewById(R.id.title_other)
        mClearEditText = findViewById(R.id.ed_input_approval_user)
        mRecyclerView = findViewById(R.id.rv_search_user)
        tvEmpty = findViewById(R.id.tv_empty_content)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing channel becomes -1, which matches none of the branches in the select listener,
        // so picking a user then only closes this screen and posts nothing.
        channel = intent.getIntExtra(CHANNEL,-1)
        selectPosition = intent.getStringExtra(SELECT_POSITION)!!
        // mData is created before the adapter because the adapter is built from it; the text
        // watcher and getSearchResult later clear or refill this list and then notify the adapter.
        mData = ArrayList()
        mRecyclerView!!.layoutManager = LinearLayoutManager(this)
        searchUserAdapter =  SearchUserAdapter(R.layout.item_search_user_view,mData!!)
        mRecyclerView!!.adapter = searchUserAdapter

    }

    override fun setListener() {
        mTitleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View) {
                finish()
            }

            override fun onTitleClick(v: View) {
            }

            override fun onRightClick(v: View) {
            }

        })
        mClearEditText.addTextChangedListener(CustomTextWatcher())
        // For example channel 1 posts UserAdd, channel 2 posts UserAddDetails and channel 3 posts
        // UserAddComment, each also closing AddApprovalActivity through AppManager.
        searchUserAdapter?.setSelectListener(object: SearchUserAdapter.SelectUserListener{
            override fun selected(userDto: SearchUserDto) {
                val  userDepartment =  DepUserVos()
                userDepartment.id = userDto.id.toString()
                userDepartment.name = userDto.name
                userDepartment.headImg = userDto.headImg
                // The position comes from the launch extra, not from the search result, so every
                // user picked in one session carries the same position.
                userDepartment.position = selectPosition
                // the channel decides which event carries the picked user
                if (channel ==2){
                  EventBus.getDefault().post(UserAddDetails(userDepartment))
                    AppManager.getAppManager().finishActivity(AddApprovalActivity::class.java)
                }else  if( channel ==1){
                    EventBus.getDefault().post(UserAdd(userDepartment))
                    AppManager.getAppManager().finishActivity(AddApprovalActivity::class.java)
                }else if(channel == 3){
                    EventBus.getDefault().post(UserAddComment(userDepartment))
                    AppManager.getAppManager().finishActivity(AddApprovalActivity::class.java)
                }
                // Runs whatever the channel value, including unknown ones.
                finish()
            }
        })
    }
  inner class CustomTextWatcher  :TextWatcher{
      override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

      }

      /**
       * Each non-empty change stores the text in inputString before searching, so getSearchResult
       * can pass it to the adapter and show it in the empty message; clearing the field empties
       * the list and hides the message without calling the presenter.
       */
      override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

          if (!TextUtils.isEmpty(charSequence)){
              inputString = charSequence.toString()
              mPresenter.searchUser(charSequence.toString())
          }else{
              CommonUtils.hideViews(tvEmpty)
              mData!!.clear()
              searchUserAdapter!!.inputString = ""
              searchUserAdapter!!.notifyDataSetChanged()

          }
      }

      override fun afterTextChanged(editable: Editable?) {

      }

  }

    /**
     * Clears the old rows on every call; with matches it shows the list and hands inputString to
     * the adapter, and with none it hides the list and shows a message naming inputString.
     */
    override fun getSearchResult(result: List<SearchUserDto>) {
        if (result != null){
            mData!!.clear()
            if (result.size>0){
                CommonUtils.hideViews(tvEmpty!!)
                CommonUtils.showViews(mRecyclerView)
                mData!!.addAll(result)
                searchUserAdapter!!.inputString = inputString
                searchUserAdapter!!.notifyDataSetChanged()
            }else{
                CommonUtils.showViews(tvEmpty!!)
                CommonUtils.hideViews(mRecyclerView)
                tvEmpty!!.text = "找不到关于“$inputString”的联系人"
            }
        }
    }

    /**
     * Failures leave the previous list and message on screen unchanged.
     */
    override fun getSearchFail(error: String) {

    }
    /**
     * Filled in initData from the launch extras; these defaults hold only until then.
     */
    private var  channel = 0
    private var selectPosition =""
    var  inputString ="";
    /**
     * On each ACTION_DOWN the soft keyboard is hidden when WordUtils judges the touch to be
     * outside the focused view; the event is still passed to super so the touch acts normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev!!.action == MotionEvent.ACTION_DOWN) {
            val v: View? = currentFocus
            if (WordUtils.isShouldHideKeyboard(v, ev)) {
                WordUtils.hideKeyboard(this, v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
