/*
 * A presenter with no methods of its own, bound to the empty base view contract.
 */
package com.obbevex.oa.mvp.presenter

import com.obbevex.oa.base.BaseMvpPresenter
import com.obbevex.oa.mvp.contract.BaseContract

class BasePresenter : BaseMvpPresenter<BaseContract.View>()
