/*
 * Loads departments with their workers through a GET to a fixed path and hands the unwrapped list
 * to the view, showing the loading dialog in onStart and dismissing it in onEnd. Failures pass the
 * exception message on as text, which reads "null" when there is no message.
 */
package com.obbevex.oa.mvp.presenter

import androidx.lifecycle.LifecycleOwner

import com.obbevex.oa.base.BaseMvpPresenter
import com.obbevex.oa.bean.DepWorkerParent
import com.obbevex.oa.http.AppHttpCallback
import com.obbevex.oa.http.HttpData
import com.obbevex.oa.mvp.contract.AllApprovalContract
import com.hjq.http.EasyHttp

import okhttp3.Call

class AllApprovalPresenter(private var lifecycleOwner: LifecycleOwner) :
    BaseMvpPresenter<AllApprovalContract.View>(), AllApprovalContract.Presenter {

    override fun getAllApprovalUser() {
        EasyHttp.get(lifecycleOwner).api("oa/base/getListDepAndPeo").request(object : AppHttpCallback<HttpData<List<DepWorkerParent>>>() {
            override fun onStart(call: Call?) {
                view?.loadDialog?.show()
            }

            override fun onSucceed(result: HttpData<List<DepWorkerParent>>) {
                // When the wrapper's data is null, neither getAllUserResult nor getAllUserFail is
                // called; only the dialog is dismissed.
                result.data?.let {
                    view?.getAllUserResult(it)
                }
            }

            override fun onFail(e: Exception?) {
                view?.getAllUserFail(e?.message.toString())
            }

            override fun onEnd(call: Call?) {
                view?.cancelLoadDialog()
            }
        })
    }

}
