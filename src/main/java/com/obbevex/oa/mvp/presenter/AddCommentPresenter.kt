/*
 * Submits a comment with attached image files as a POST through EasyHttp, passing the given
 * lifecycle owner, and relays each callback to the attached view. The loading dialog is shown in
 * onStart and dismissed in onEnd, which EasyHttp calls after either outcome. The view receives the
 * response body as plain text or the exception message; when view is null every callback does
 * nothing.
 */
package com.obbevex.oa.mvp.presenter

import androidx.lifecycle.LifecycleOwner

import com.obbevex.oa.base.BaseMvpPresenter
import com.obbevex.oa.http.AppHttpCallback
import com.obbevex.oa.http.api.SubmitCommentApi
import com.obbevex.oa.mvp.contract.AddCommentContract
import com.hjq.http.EasyHttp

import java.io.File
import java.util.ArrayList

import okhttp3.Call

class AddCommentPresenter(private var lifecycleOwner: LifecycleOwner) :
    BaseMvpPresenter<AddCommentContract.View>(), AddCommentContract.Presenter {

    override fun submitCommentInfo(oaComment: String, images: ArrayList<File>) {
        EasyHttp.post(lifecycleOwner)
            .api(SubmitCommentApi().setOaApplyComment(oaComment).setImages(images))
            .request(object : AppHttpCallback<String>() {
                override fun onStart(call: Call?) {
                    view?.loadDialog?.show()
                }

                override fun onSucceed(result: String) {
                    view?.onSubmitResult(result)
                }

                override fun onFail(e: Exception?) {
                    // A null exception or null message becomes the text "null" through toString,
                    // not an empty string.
                    view?.submitFail(e?.message.toString())
                }

                override fun onEnd(call: Call?) {
                    view?.cancelLoadDialog()
                }
            })
    }
}
