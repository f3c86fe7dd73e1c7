/*
 * Shows a list of users, passed in as a Parcelable extra, in a six-column grid with a
 * caller-supplied label. startLookActivity packs the list and the label under the companion keys.
 * initData unpacks them and initRecyclerView binds them to a LookUserAdapter and the label
 * TextView. The title bar's left button closes the screen, and the other two title bar callbacks
 * do nothing.
 */
package com.obbevex.oa.ui.function.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpActivity
import com.obbevex.oa.bean.UsersModelListItem
import com.obbevex.oa.mvp.contract.BaseContract
import com.obbevex.oa.mvp.presenter.BasePresenter
import com.obbevex.oa.ui.function.adapter.LookUserAdapter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

/**
 * 查看全部人员界面
 */
class LookAllUserActivity : BaseMvpActivity<BaseContract.View, BasePresenter>() {
    private lateinit var mTitleBar: TitleBar
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTvUserNumber: TextView
    /**
     * Defaults to an empty list, so the grid shows nothing when the list extra is missing.
     */
    private var userList: MutableList<UsersModelListItem> = mutableListOf()

    /**
     * Text shown as-is in mTvUserNumber.
     */
    private var userType = ""
    override fun createPresenter(): BasePresenter {
        return BasePresenter()
    }

    override fun initView() {
        mTitleBar = findViewById(R.id.tb_look_title)
        mRecyclerView = findViewById(R.id.rv_add_user)
        mTvUserNumber = findViewById(R.id.tv_user_number)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Precondition: ALL_USER_TYPE must be present, since `!!` throws if it is absent;
        // startLookActivity always sets it.
        userType = intent.getStringExtra(ALL_USER_TYPE)!!
        val list = intent.getParcelableArrayListExtra<UsersModelListItem>(ALL_USER)
        // A missing list extra leaves the empty default in place.
        if (list != null) {
            userList = list
        }
        initRecyclerView()
    }

    override fun getLayout(): Int {
        return R.layout.activity_look_all_user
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
    }

    private fun initRecyclerView() {
        // With 6 columns, 14 users fill rows of 6, 6 and 2.
        val gridLayoutManager = GridLayoutManager(this, 6)
        mRecyclerView.layoutManager = gridLayoutManager
        // The adapter takes the list held in userList at this moment.
        val lookUserAdapter = LookUserAdapter(R.layout.item_view_look_layout, userList)
        mRecyclerView.adapter = lookUserAdapter
        mTvUserNumber.text = userType
    }

    companion object {
        /**
         * startLookActivity writes these keys and initData reads them.
         */
        const val ALL_USER = "ALL_USER"
        const val ALL_USER_TYPE = "ALL_USER_TYPE"

        fun startLookActivity(activity: Activity, allUser: ArrayList<UsersModelListItem>, userType: String) {
            val intent = Intent(activity, LookAllUserActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelableArrayList(ALL_USER, allUser)
            bundle.putString(ALL_USER_TYPE, userType)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }
}
