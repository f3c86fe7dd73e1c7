/*
 * Searches users by name and hands the matching list to the view, showing the loading dialog in
 * onStart and closing it in onEnd. If the result data is null, neither getSearchResult nor
 * getSearchFail is called, so the view only sees the dialog close.
 */
package com.obbevex.oa.mvp.presenter

import androidx.lifecycle.LifecycleOwner

import com.obbevex.oa.base.BaseMvpPresenter
import com.obbevex.oa.bean.SearchUserDto
import com.obbevex.oa.http.AppHttpCallback
import com.obbevex.oa.http.HttpData
import com.obbevex.oa.mvp.contract.SearchRecordContract
import com.hjq.http.EasyHttp

import okhttp3.Call

/**
 *desc： 记录详情 - 搜索
 */
class SearchRecordPresenter(lifecycleOwner: LifecycleOwner) : BaseMvpPresenter<SearchRecordContract.View>(), SearchRecordContract.Presenter {

    private var lifecycleOwner: LifecycleOwner? = null

    init {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun searchUser(string: String) {
        val params = HashMap<String, Any>()
        // The search text is sent as is under "name", with no trimming or length check.
        params["name"] = string

        EasyHttp.post(lifecycleOwner)
            .api("oa/base/getListData")
            .body(params)
            .request(object : AppHttpCallback<HttpData<List<SearchUserDto>>>() {
                override fun onStart(call: Call?) {
                    view?.loadDialog?.show()
                }

                override fun onSucceed(result: HttpData<List<SearchUserDto>>) {
                    // An empty but non-null list is still passed to getSearchResult.
                    result.data?.also {
                        view?.getSearchResult(it)
                    }
                }

                override fun onFail(e: Exception?) {
                    // A null exception or null message reaches the view as the text "null".
                    view?.getSearchFail(e?.message.toString())
                }

                override fun onEnd(call: Call?) {
                    view?.cancelLoadDialog()
                }
            })
    }
}
