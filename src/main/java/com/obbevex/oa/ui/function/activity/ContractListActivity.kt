/*
 * Lists a contract's attachments, received as a parcelable ImageOrFileList extra, and opens each
 * one when it is tapped. Image attachments go to the picture previewer by their server URL. Other
 * files are downloaded into filesDir/oacache under their attachment name and then handed to
 * BrowseFileActivity; the download is skipped when that file is already cached. setListener uses
 * the adapter built in initData, so initData has to run first.
 */
package com.obbevex.oa.ui.function.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpActivity
import com.obbevex.oa.bean.ImageOrFileList
import com.obbevex.oa.mvp.contract.BaseContract
import com.obbevex.oa.mvp.presenter.BasePresenter
import com.obbevex.oa.ui.function.adapter.FileListAdapter
import com.obbevex.oa.utils.Logger
import com.obbevex.oa.utils.PictureSelectorUtils
import com.obbevex.oa.utils.SpCacheUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

class ContractListActivity : BaseMvpActivity<BaseContract.View, BasePresenter>() {

    private lateinit var mTitleBar: TitleBar
    private lateinit var mRecyclerView: RecyclerView
    private var fileListAdapter: FileListAdapter? = null
    /**
     * Replaced by the intent's list in initData, and the adapter gets this same list object, so
     * adapter positions index directly into it.
     */
    private var fileList: MutableList<ImageOrFileList> = ArrayList()

    companion object {
        private const val FILE_LIST = "FILE_LIST"
        fun startContractActivity(activity: Activity, files: ArrayList<ImageOrFileList>) {
            val intent = Intent(activity, ContractListActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelableArrayList(FILE_LIST, files)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    override fun createPresenter(): BasePresenter? = BasePresenter()

    override fun initView() {
        mTitleBar = findViewById(R.id.tb_contract_title)
        mRecyclerView = findViewById(R.id.rv_file_list)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The non-null assertion throws when FILE_LIST is missing, so start this screen through
        // startContractActivity.
        fileList = intent.getParcelableArrayListExtra(FILE_LIST)!!
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        fileListAdapter = FileListAdapter(R.layout.item_show_file_list_view,fileList)
        mRecyclerView.adapter = fileListAdapter
    }

    override fun setListener() {
        mTitleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {
            }

            override fun onRightClick(v: View?) {
            }
        })
        // Relies on initData having created the adapter; otherwise the !! throws.
        fileListAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (PictureSelectorUtils.isImageFile(fileList[position])){
                    val mediaList: MutableList<LocalMedia> = ArrayList()
                    val localMedia = LocalMedia()
                    // The server-relative attachmentUrl is appended to the base URL, with each
                    // pair of backslashes turned into one forward slash; a null attachmentUrl
                    // throws.
                    localMedia.path = "https://erp.example/app/" + fileList[position].attachmentUrl!!.replace("\\\\", "/")
                    mediaList.add(localMedia)
                    // The preview starts at index 0 of a one-item list.
                    PictureSelectorUtils.openImagePreView(this@ContractListActivity,0,mediaList)
                }else{
                    // Non-image files build their URL the same way, and the attachment name
                    // becomes the cache file name, so two attachments with the same name map to
                    // one cached file.
                    downFile(
                        "https://erp.example/app/" + fileList[position].attachmentUrl!!.replace("\\\\", "/"),
                        fileList[position].attachmentName!!
                    )
                }
            }

        })
    }

    /**
     * Opens the cached copy when it is present; otherwise downloads the file with EasyHttp and
     * opens it when the download completes.
     */
    private fun downFile(downloadUrl: String, fileName: String){
        val directoryPath = filesDir.toString() + "/oacache";
        val filePath = directoryPath + "/" + fileName;
        // Rejects names whose resolved path leaves the cache folder. For example, "../x" resolves
        // to filesDir/x, which does not start with filesDir/oacache, so nothing is fetched or
        // written.
        if (!File(filePath).canonicalPath.startsWith(File(directoryPath).canonicalPath)) {
            Logger.i("invalid file name: " + fileName)
            return
        }
        //创建文件夹
        if (SpCacheUtils.checkCreateFile(directoryPath)) {
            // An existing file with this name is opened directly, with no network request.
            if (SpCacheUtils.fileIsExists(filePath)) {
                BrowseFileActivity.startBrowseActivity(this,filePath)
            } else {
                EasyHttp.download(this)
                        .method(HttpMethod.GET)
                        .file(filePath)
                        .url(downloadUrl)
                        .listener(object : OnDownloadListener {
                            override fun onStart(file: File?) {

                            }

                            override fun onProgress(file: File?, totalByte: Long, updateByte: Long, progress: Int) {
                                Logger.i("下载进度" + progress)
                            }

                            override fun onComplete(file: File?) {
                                // Opens the downloaded file in the browser screen only when the
                                // callback supplies one.
                                if (file != null) {
                                    file.path?.let {
                                        BrowseFileActivity.startBrowseActivity(this@ContractListActivity,it)
                                    }
                                }
                            }

                            override fun onEnd(file: File?) {

                            }

                            override fun onError(file: File?, e: Exception?) {
                                // Errors are only logged; the user sees no message and the list
                                // stays open.
                                Logger.i(e!!.message.toString())
                            }
                        }).start()
            }
        }
    }

    override fun getLayout(): Int = R.layout.activity_contract_list
}
