/*
 * Pairs a presenter that submits comment text with image files and a view that receives either the
 * success text or an error text.
 */
package com.obbevex.oa.mvp.contract

import com.obbevex.oa.base.IBaseMvpView

import java.io.File
import java.util.ArrayList

interface AddCommentContract {
    interface View : IBaseMvpView {
        fun onSubmitResult(result: String)

        fun submitFail(error: String)
    }

    interface Presenter {
        fun submitCommentInfo(oaComment: String, images: ArrayList<File>)
    }
}
