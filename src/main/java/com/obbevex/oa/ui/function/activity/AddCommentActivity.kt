/*
 * Lets the user write a comment on one approval/application pair, mention colleagues with @ and
 * attach images, then submits it through the presenter. The two ids arrive as intent extras. A
 * picked user comes back over EventBus into onCommentSelectUser, which inserts the name and
 * records the user in selectUserVos. Picked images come back through onActivityResult into
 * imageAdapter. On submit, createParams resets the reply fields, getInputContent strips the
 * mentioned names from the text, and getUserLists joins the matched users; the result goes out as
 * a JSON string plus compressed files. On success an EventDetails event is posted and the screen
 * closes.
 */
package com.obbevex.oa.ui.function.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.obbevex.oa.R
import com.obbevex.oa.base.BaseMvpActivity
import com.obbevex.oa.base.aop.SingleClick
import com.obbevex.oa.bean.DepUserVos
import com.obbevex.oa.bean.event.EventDetails
import com.obbevex.oa.bean.event.UserAddComment
import com.obbevex.oa.mvp.contract.AddCommentContract
import com.obbevex.oa.mvp.presenter.AddCommentPresenter
import com.obbevex.oa.ui.function.adapter.CommentImageAdapter
import com.obbevex.oa.utils.AtUtils
import com.obbevex.oa.utils.Logger
import com.obbevex.oa.utils.PictureSelectorUtils
import com.obbevex.oa.utils.SpCacheUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnItemClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

//评论页面
class AddCommentActivity : BaseMvpActivity<AddCommentContract.View, AddCommentPresenter>(),
    AddCommentContract.View {
    companion object {
        const val OAAPPROVE_ID = "OAAPPROVE_ID"//审批ID
        const val OAAPPLY_ID = "OAAPPLY_ID"//申请ID

        /**
         * Both ids are put as string extras under the companion keys; initData reads them with !!,
         * so leaving either extra out crashes the screen on start.
         */
        fun startComActivity(activity: Activity, approveId: String, applyId: String) {
            val intent = Intent(activity, AddCommentActivity::class.java).apply {
                putExtras(
                    Bundle().apply {
                        putString(AddCommentActivity.OAAPPROVE_ID, approveId)
                        putString(AddCommentActivity.OAAPPLY_ID, applyId)
                    }
                )
            }
            activity.startActivity(intent)
        }
    }

    private lateinit var mTitleBar: TitleBar
    private lateinit var mEditText: EditText
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mIvAitUser: ImageView
    private lateinit var mIvAddImage: ImageView
    private lateinit var mTvCommitComment: TextView//提交

    private var selImageList = ArrayList<LocalMedia>()//选择的图片集合
    private var imageAdapter: CommentImageAdapter? = null//图片适配器

    private var oaApproveId: String = ""
    private var oaApplyId: String = ""
    /**
     * Every user picked through @, in pick order; picking the same user twice adds them twice.
     * getInputContent matches text segments against this list.
     */
    private val selectUserVos = mutableListOf<DepUserVos>()

    private var commentText = ""//评论内容
    private var toUserId = ""//被回复人
    private var toUserName = ""//回复用户昵称
    /**
     * Users whose names were actually found after an '@' in the text on the latest submit; it is
     * rebuilt each time getInputContent runs.
     */
    private val userResultList = mutableListOf<DepUserVos>()


    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_ait_user -> {//点击@
                // The picked user does not come back through onActivityResult but as a
                // UserAddComment event handled by onCommentSelectUser.
                AddApprovalActivity.startAddActivity(this, 3)
            }
            R.id.iv_comment_add_image -> {//添加图片
                // The current adapter images are passed along with the cap; the selection is
                // handled in onActivityResult under PictureConfig.CHOOSE_REQUEST.
                PictureSelectorUtils.openPicture(this, PictureSelectorUtils.MAX_IMAGE_COUNT, imageAdapter?.data)
            }
            R.id.tv_commit_comment -> {//提交评论
                createParams()
            }


        }
    }

    override fun createPresenter(): AddCommentPresenter? {
        return AddCommentPresenter(this)
    }

    override fun initView() {
        mTitleBar = findViewById(R.id.tb_comment_title)
        mEditText = findViewById(R.id.edit_comment_content)
        mRecyclerView = findViewById(R.id.rv_comment_image)
        mIvAitUser = findViewById(R.id.iv_ait_user)
        mIvAddImage = findViewById(R.id.iv_comment_add_image)
        mTvCommitComment = findViewById(R.id.tv_commit_comment)
    }

    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // The !! throws NullPointerException when the activity is started without these extras,
        // for example not through startComActivity.
        oaApproveId = intent.getStringExtra(OAAPPROVE_ID)!!
        oaApplyId = intent.getStringExtra(OAAPPLY_ID)!!
        setOnClickListener(mIvAitUser, mIvAddImage, mTvCommitComment)
        initSelectImageRecyclerView()

        // Needed so that clickable spans in the text, such as inserted @ names, can react to taps.
        mEditText.movementMethod= LinkMovementMethod.getInstance()

    }

    override fun getLayout(): Int {
        return R.layout.activity_add_comment
    }

    //创建参数
    private fun createParams() {
        // Reset on every tap because getUserLists appends with +=; without it a second submit
        // attempt would carry over the ids and names of the first.
        commentText = ""
        toUserId = ""
        toUserName = ""
        val fileList = ArrayList<File>()
        val dataList: List<LocalMedia>? = imageAdapter?.data
        if (dataList != null) {
            for (localMedia in dataList) {     //上传压缩文件
                // Only images with a non-empty compressPath are uploaded; others are skipped
                // without notice.
                if (!TextUtils.isEmpty(localMedia.compressPath)) {
                    fileList.add(File(localMedia.compressPath))
                }
            }
        }

        val params: MutableMap<String, String> = HashMap()

        params["oaApproveId"] = oaApproveId
        params["oaApplyId"] = oaApplyId
        params["fromUserId"] = SpCacheUtils.getIntValue("userId").toString()
        // fromUserName is sent only when a cached name exists.
        SpCacheUtils.getStringValue("userName")?.let { params.put("fromUserName", it) }
        // Fills commentText, toUserId and toUserName from the current text.
        getInputContent()//再次获取文本

        // Also stops text that holds nothing but mentions: "@Tom" with Tom picked splits into ""
        // and "Tom", leaving an empty commentText, so nothing is sent.
        if (TextUtils.isEmpty(commentText)) {
            ToastUtils.show("请输入评论内容")
            return
        }


            params["commentText"] = commentText

            if (!TextUtils.isEmpty(toUserId))
                params["toUserId"] = toUserId
            if (!TextUtils.isEmpty(toUserName))
                params["toUserName"] = toUserName

            // Gson turns the map into a flat JSON object of string fields; the presenter sends it
            // together with the image files.
            val json = Gson().toJson(params)
            mPresenter.submitCommentInfo(json, fileList)

    }

    //要获取@ 人的id 获取文本内容
    private fun getInputContent() {
        val inputContent: CharSequence = mEditText.text.toString()

        if (TextUtils.isEmpty(inputContent)) {
            ToastUtils.show("editText 不能为空")
            return
        } else {
            // Example with Tom picked: "hi @Tom thanks" splits into "hi " and "Tom thanks". The
            // first segment is kept as is, the second loses "Tom" and adds Tom to userResultList.
            // The result is "hi  thanks". Every '@' is dropped from the sent text.
            val split: Array<String> = inputContent.split("@").toTypedArray()
            userResultList.clear()

            val sb = StringBuilder()
            if (split.size > 1) {

                for (i in split.indices) {
                    if (selectUserVos.size > 0) {
                        // 段落开头匹配到已选用户时去掉用户名，否则原样保留一次
                        var matched = false
                        // The first picked user whose name starts the segment wins. If "Li" was
                        // picked before "Lisa", "@Lisa" is matched as Li and leaves "sa" in the
                        // text. The first segment is checked too, even though no '@' precedes it.
                        for (depUserVos in selectUserVos) {
                            if (split[i].startsWith(depUserVos.name)) {
                                sb.append(split[i].substring(depUserVos.name.length))
                                userResultList.add(depUserVos)
                                matched = true
                                break
                            }
                        }
                        if (!matched) {
                            sb.append(split[i])
                        }
                    } else {
                        // With no user picked, every segment is kept as it is.
                        sb.append(split[i])
                    }
                }
            } else {
                //没有@人
                commentText = split[0]
            }

            // commentText was reset to "" in createParams, so this is either the plain text or the
            // rebuilt text, never both.
            commentText = commentText + sb.toString()

            getUserLists()
        }
    }

    private fun getUserLists() {


        if (userResultList.size>0)
          for ((index, depUser) in userResultList.withIndex()) {
                if (index == userResultList.size - 1) {//最后一个
                    toUserId += depUser.id
                    toUserName += "@"+depUser.name
                } else {
                    toUserId += depUser.id + ","
                    toUserName += "@"+depUser.name
                }
            }
        else
        {
            toUserId = ""
            toUserName = ""
        }
    }

    /**
     * EventDetails(true) asks subscribers to reload the record before this screen closes.
     */
    override fun onSubmitResult(result: String) {
        //通知刷新
        EventBus.getDefault().post(EventDetails(true))

        finish()
    }

    /**
     * On failure nothing happens here, so the typed text and the images stay on screen.
     */
    override fun submitFail(error: String) {
    }

    //初始化上传的图片
    @SuppressLint("NewApi")
    private fun initSelectImageRecyclerView() {
        selImageList = ArrayList()
        imageAdapter = CommentImageAdapter(this)
        // Images are laid out four per row.
        mRecyclerView.layoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = imageAdapter
        imageAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                // Tapping an image opens a preview of the whole list, starting at the tapped
                // position.
                val selectList = imageAdapter!!.data
                if (selectList.isNotEmpty()) {
                    PictureMimeType.getMimeType(selectList[position].mimeType)
                    PictureSelectorUtils.openImagePreView(
                        this@AddCommentActivity,
                        position,
                        selectList
                    )

                }
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            // Only results for PictureConfig.CHOOSE_REQUEST are treated as picture selections.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {   //图片选择
                selectPicResult(data)
            }
        }
    }

    //图片选择回调
    private fun selectPicResult(data: Intent?) {
        val selectList = PictureSelector.obtainMultipleResult(data)
        // The returned selection replaces the adapter list rather than being added to it.
        imageAdapter?.setList(selectList)
        imageAdapter?.notifyDataSetChanged()

    }

    override fun setListener() {
        mTitleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View) {
                finish()
            }

            override fun onTitleClick(v: View) {
            }

            override fun onRightClick(v: View) {
            }
        })

        // The watcher only logs at present; mentions are started only by the @ button.
        textChanged()
    }


    private fun textChanged() {
        //监听文本框里的内容
        mEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Logger.i("start=$start before=$before count=$count")
                if (start == s.length - 1) {
                    if (s.toString().endsWith("@")) {


                    }
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }


    //选择评论人 回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentSelectUser(userAddComment: UserAddComment) {

        val depUserVos = userAddComment.depUserVos
        // Makes sure the text ends with exactly one '@' before appendAt runs: "hello" becomes
        // "hello@", and "hi@" stays as it is. Runs on the main thread because it edits the view.
        if (mEditText.text.isNotEmpty()) {
            if (!mEditText.text.toString().endsWith("@")) mEditText.setText(mEditText.text.toString() + "@")
        } else   mEditText.setText("@")

        appendAt(depUserVos)

        // Recorded so that getInputContent can later spot this name after an '@'; a repeat pick is
        // added again.
        selectUserVos.add(depUserVos)

    }


    //添加@
    private fun appendAt(user: DepUserVos) {
        // Removes the trailing '@' that onCommentSelectUser guaranteed is there.
        mEditText.text.delete(mEditText.getText().length - 1, mEditText.getText().length)
        // getInputContent only links the user if the resulting text has '@' directly followed by
        // user.name.
        mEditText.append(AtUtils.getSpan(mEditText, user.name))
        Logger.i("appendAt: " + mEditText.text.toString())

    }


    override fun getLoadDialog(): Dialog {
        return dialog
    }

    override fun cancelLoadDialog() {
        // Dismisses the base class dialog only when it exists and is showing.
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData; without it EventBus would keep delivering
        // events to the destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
