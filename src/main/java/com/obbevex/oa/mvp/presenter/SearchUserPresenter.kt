/*
 * Sends a user name search to the server through EasyHttp and reports the result to the attached
 * view. The request is bound to the lifecycle owner given to the constructor. The callback shows
 * the view's loading dialog on start and passes either a non-null data list or a failure message
 * to the view. It closes the dialog when the call ends, whether the call succeeded or failed.
 */
package com.obbevex.oa.mvp.presenter

import androidx.lifecycle.LifecycleOwner

import com.obbevex.oa.base.BaseMvpPresenter
import com.obbevex.oa.bean.SearchUserDto
import com.obbevex.oa.http.AppHttpCallback
import com.obbevex.oa.http.HttpData
import com.obbevex.oa.mvp.contract.SearchUserContract
import com.hjq.http.EasyHttp

import okhttp3.Call

class SearchUserPresenter(private val lifecycleOwner: LifecycleOwner) : BaseMvpPresenter<SearchUserContract.View>(), SearchUserContract.Presenter {
    override fun searchUser(string: String) {
        // The query text goes into the request body under the key name, and an empty string is
        // sent as is.
        val map: MutableMap<String, String> = HashMap()
        map["name"] = string
        EasyHttp.post(lifecycleOwner)
            .api("oa/base/getListData")
            .body(map)
            .request(object : AppHttpCallback<HttpData<List<SearchUserDto>>>() {
                public override fun onStart(call: Call?) {
                    view?.loadDialog?.show()
                }

                override fun onSucceed(userList: HttpData<List<SearchUserDto>>) {
                    // If a successful response has null data, the view gets no result callback,
                    // but onEnd still closes the dialog.
                    if (userList.data != null) {
                        view?.getSearchResult(userList.data)
                    }
                }

                public override fun onFail(e: Exception?) {
                    view?.getSearchFail(e?.message.toString())
                }

                public override fun onEnd(call: Call?) {
                    view?.cancelLoadDialog()
                }
            })
    }
}
