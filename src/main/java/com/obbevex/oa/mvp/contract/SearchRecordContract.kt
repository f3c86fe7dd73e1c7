/*
 * Pairs a user search by one string with view callbacks receiving a non-null list of results or an
 * error text.
 */
package com.obbevex.oa.mvp.contract

import com.obbevex.oa.base.IBaseMvpView
import com.obbevex.oa.bean.SearchUserDto

interface SearchRecordContract {
    interface View : IBaseMvpView {
        fun getSearchResult(result: List<SearchUserDto>)

        fun getSearchFail(error: String)
    }

    interface Presenter {
        fun searchUser(string: String)
    }
}
