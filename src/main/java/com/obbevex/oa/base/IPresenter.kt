/*
 * Contract for presenters that attach, detach and check a typed view.
 */
package com.obbevex.oa.base

interface IPresenter<V : IBaseMvpView> {
    fun attachView(view: V)
    fun detachView()
    fun isViewAttached(): Boolean
    val view: V
}
