/*
 * Pairs a query for the user's own records, taking a parameter map, with view callbacks in which
 * the list may be null.
 */
package com.obbevex.oa.mvp.contract

import com.obbevex.oa.base.IBaseMvpView
import com.obbevex.oa.bean.RecordListItem

interface RecordMineContract {
    interface View : IBaseMvpView {
        fun getListSuccess(result: List<RecordListItem>?)

        fun getListFail(error: String)
    }

    interface Presenter {
        fun obtainMineRecordList(map: Map<String, Any?>)
    }
}
