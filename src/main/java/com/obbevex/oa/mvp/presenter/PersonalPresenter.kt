/*
 * Asks the server for the latest app version record and either shows an update dialog or a "no
 * update" toast. updateVersion sends the request; on success it compares the server's
 * versionNumber with the local version code. If the server's number is higher, showUpdateDialog
 * builds the dialog from the context kept at construction. A failure is shown as a toast only when
 * it is a ResultException. The loading dialog opens in onStart and closes in onEnd.
 */
package com.obbevex.oa.mvp.presenter

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpPresenter
import com.obbevex.oa.bean.UpdateVersionDto
import com.obbevex.oa.common.AppConfig
import com.obbevex.oa.http.AppHttpCallback
import com.obbevex.oa.http.HttpData
import com.obbevex.oa.mvp.contract.PersonalContract
import com.obbevex.oa.ui.function.dialog.UpdateDialog
import com.hjq.http.EasyHttp
import com.hjq.http.exception.ResultException
import com.hjq.toast.ToastUtils

import okhttp3.Call

class PersonalPresenter(context: Context, lifecycleOwner: LifecycleOwner) : BaseMvpPresenter<PersonalContract.View>(), PersonalContract.Presenter {

    private var context: Context? = null
    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * Only a force value of 1 makes the update mandatory; any other value leaves it optional. If
     * context is null, no dialog is shown.
     */
    private fun showUpdateDialog(updateContent: String, version: String, force: Int, downUrl: String) {
        context?.also {
            val build = UpdateDialog.Builder(it)
            val isForce = force == 1
            build
                .setVersionName(version)
                .setForceUpdate(isForce)
                .setUpdateLog(updateContent)
                .setDownloadUrl(downUrl)
                .show()
        }
    }

    init {
        this.context = context
        this.lifecycleOwner = lifecycleOwner
    }

    /**
     * 检查更新
     */
    override fun updateVersion() {
        val params = HashMap<String, Any>()
        params["osType"] = 1

        EasyHttp.post(lifecycleOwner)
            .api("oa/version/getRecord")
            .body(params)
            .request(object : AppHttpCallback<HttpData<UpdateVersionDto>>() {
                override fun onStart(call: Call?) {
                    view?.loadDialog?.show()
                }

                override fun onSucceed(result: HttpData<UpdateVersionDto>) {

                    // For example, a server versionNumber of 12 against a local code of 11 shows
                    // the dialog, while 11 against 11 shows the toast.
                    if (result.data.versionNumber > AppConfig.getVersionCode()) {
                        showUpdateDialog(result.data.versionDesc, result.data.version, result.data.isMust, result.data.packageUrl)
                    } else {
                        ToastUtils.show(R.string.update_no_update)
                    }

                }

                override fun onFail(e: Exception?) {
                    // Any other exception type, and a ResultException with a null message, fails
                    // silently; the dialog is still closed by onEnd.
                    if (e is ResultException) {
                        e.message?.also {
                            ToastUtils.show(it)
                        }
                    }
                }

                override fun onEnd(call: Call?) {
                    view?.cancelLoadDialog()
                }
            })

    }
}
