/*
 * Shows one local file inside a FileBrowserView, taking its path from the FILE_PATH intent extra
 * that startBrowseActivity puts in. initData reads the path and hooks up the view, whose path
 * callback hands it File(filePath). The title bar's left button closes the screen, and onDestroy
 * tells the view to stop displaying.
 */
package com.obbevex.oa.ui.function.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpActivity
import com.obbevex.oa.custom.view.FileBrowserView
import com.obbevex.oa.mvp.contract.BaseContract
import com.obbevex.oa.mvp.presenter.BasePresenter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import java.io.File

class BrowseFileActivity : BaseMvpActivity<BaseContract.View, BasePresenter>() {

    companion object {
        const val FILE_PATH = "FILE_PATH"
        /**
         * Callers pass a full path; ContractListActivity sends paths under its oacache folder,
         * whether the file was already there or was just downloaded.
         */
        fun startBrowseActivity(activity: Activity, filePath: String) {
            val intent = Intent(activity, BrowseFileActivity::class.java)
            val bundle = Bundle()
            bundle.putString(FILE_PATH, filePath)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    private lateinit var mTitleBar : TitleBar
    private var mFileBrowserView: FileBrowserView? = null
    /**
     * Stays empty until initData copies the extra in; the path callback reads it later, so it has
     * to be set before show() runs.
     */
    private var filePath = ""

    override fun createPresenter(): BasePresenter? {
        return BasePresenter()
    }

    override fun initView() {
        mTitleBar = findViewById(R.id.tb_file_title)
        mFileBrowserView = findViewById(R.id.file_browser_view)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The non-null assertion throws if the activity was started without the FILE_PATH extra,
        // so launch it only through startBrowseActivity.
        filePath = intent.getStringExtra(FILE_PATH)!!
        initFileBrowser()
    }

    override fun setListener() {
        mTitleBar.setOnTitleBarListener(object : OnTitleBarListener{
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {
            }

            override fun onRightClick(v: View?) {
            }
        })
    }

    private fun initFileBrowser(){
        // The listener is set before show() so the view finds it in place when it asks which file
        // to display.
        mFileBrowserView!!.setOnGetFilePathListener(object : FileBrowserView.OnGetFilePathListener{
            override fun onGetFilePath(fileBrowserView: FileBrowserView) {
                fileBrowserView.displayFile(File(filePath))
            }

        })
        mFileBrowserView!!.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe call, because the reference stays null if initView never ran or the layout lacked
        // the view.
        mFileBrowserView?.onStopDisplay()
    }

    override fun getLayout(): Int = R.layout.activity_browse_file

}
