/*
 * Pairs a record-list query taking a parameter map with view callbacks in which the success list
 * may be null.
 */
package com.obbevex.oa.mvp.contract

import com.obbevex.oa.base.IBaseMvpView
import com.obbevex.oa.bean.ListItem

interface RecordContract {
    interface View : IBaseMvpView {
        fun getListSuccess(result: List<ListItem>?)

        fun getListFail(error: String)
    }

    interface Presenter {
        fun obtainRecordList(map: Map<String, Any?>)
    }
}
