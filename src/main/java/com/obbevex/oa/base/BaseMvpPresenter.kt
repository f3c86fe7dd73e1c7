/*
 * Keeps the attached view only through a weak reference, so the presenter never keeps the view
 * from being garbage collected.
 */
package com.obbevex.oa.base

import java.lang.ref.WeakReference

open class BaseMvpPresenter<V : IBaseMvpView> : IPresenter<V> {
    /**
     * Lateinit, so calling any member before attachView throws.
     */
    private lateinit var viewReference: WeakReference<V>
    override fun attachView(view: V) {
        viewReference = WeakReference(view)
    }

    override fun detachView() {
        viewReference.clear()
    }

    override fun isViewAttached(): Boolean {
        return viewReference.get() != null
    }

    override val view: V
        get() = viewReference.get() as V
}
