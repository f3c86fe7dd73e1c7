/*
 * Pairs a message-list query, whose parameters come as a map, with view callbacks in which the
 * success list may be null.
 */
package com.obbevex.oa.mvp.contract

import com.obbevex.oa.base.IBaseMvpView
import com.obbevex.oa.bean.ListItem

interface MessageContract {
    interface View : IBaseMvpView {
        fun getListSuccess(result: List<ListItem>?)

        fun getListFail(error: String)
    }

    interface Presenter {
        fun obtainMessageList(map: Map<String, Any?>)
    }
}
