/*
 * Pairs a user search by one string with view callbacks receiving a non-null result list or error
 * text.
 */
package com.obbevex.oa.mvp.contract

import com.obbevex.oa.base.IBaseMvpView
import com.obbevex.oa.bean.SearchUserDto

interface SearchUserContract {
    interface View : IBaseMvpView {
        fun getSearchResult(result: List<SearchUserDto>)

        fun getSearchFail(error: String)
    }

    interface Presenter {
        fun searchUser(string: String)
    }
}
