/*
 * Shows a list of comments, each with an avatar, a name, a time, text and an optional five-column
 * grid of thumbnails parsed from a comma-separated URL string. convert splits that string, and
 * createData wraps each non-empty piece in an ImageOrFileList for a ShowImageAdapter. A tap builds
 * LocalMedia paths through preViewImages and opens the preview at the tapped index.
 */
package com.obbevex.oa.ui.function.adapter

import android.app.Activity
import android.text.TextUtils
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obbevex.base.widget.CircleImageView
import com.obbevex.oa.R
import com.obbevex.oa.bean.CommentListData
import com.obbevex.oa.bean.ImageOrFileList
import com.obbevex.oa.http.glide.GlideUtils
import com.obbevex.oa.utils.CommonUtils
import com.obbevex.oa.utils.PictureSelectorUtils
import com.luck.picture.lib.entity.LocalMedia

import java.util.ArrayList

class DetailsFooterAdapter(layoutId: Int, data: List<CommentListData>, activity: Activity) :
    BaseQuickAdapter<CommentListData, BaseViewHolder>(layoutId, data.toMutableList()) {

    var activity: Activity? = activity

    override fun convert(holder: BaseViewHolder, data: CommentListData) {
        val iv_header = holder.getView<CircleImageView>(R.id.iv_footer_head)
        val tvName = holder.getView<TextView>(R.id.tv_footer_user_name)
        val tvTime = holder.getView<TextView>(R.id.tv_footer_time)
        val tvContent = holder.getView<TextView>(R.id.tv_comment_content)
        GlideUtils.loadUserHead(context, data.headImg, iv_header)
        tvName.text = data.commentTitle
        tvTime.text = data.commentTime
        try {
            tvContent.text = data.commentText
        } catch (e: Exception) {
            e.printStackTrace()
            tvContent.text = data.commentText
        }

        val rvImagePic = holder.getView<RecyclerView>(R.id.rv_comment_pic)

        // The grid is hidden on every bind, so a recycled holder from a comment with pictures does
        // not keep its grid when this comment has none.
        CommonUtils.hideViews(rvImagePic)
        //获取评论图片地址
        if (!TextUtils.isEmpty(data.comentImgsUrl)) {
            // "a.png,,b.png" splits into three pieces, and createData keeps two of them. A string
            // holding only "," splits into two empty pieces, so the grid is shown but stays empty.
            val pics = data.comentImgsUrl?.split(",".toRegex())?.toTypedArray()
            if (pics!=null){
                if (pics.isNotEmpty()) {
                    CommonUtils.showViews(rvImagePic)
                    rvImagePic.layoutManager = GridLayoutManager(activity, 5, GridLayoutManager.VERTICAL, false)
                    val imageList = createData(pics)
                    val imageAdapter = ShowImageAdapter(R.layout.item_show_image_view, imageList)
                    rvImagePic.adapter = imageAdapter
                    // The tapped index i goes straight to the preview as its start index, because
                    // imageList and the preview list have the same order and length.
                    imageAdapter.setOnItemClickListener { _, _, i ->
                        val previewList = preViewImages(imageList)
                        if (previewList.size > 0) {
                            activity?.let {
                                PictureSelectorUtils.openImagePreView(it, i, preViewImages(imageList))
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Empty pieces are dropped here, so a grid position always matches the index in the returned
     * list that preview uses.
     */
    private fun createData(imgUrls: Array<String>): MutableList<ImageOrFileList> {
        val images = ArrayList<ImageOrFileList>()
        imgUrls.forEach {
            if (!TextUtils.isEmpty(it)) {
                val image = ImageOrFileList()
                image.run {
                    attachmentUrl = it
                }
                images.add(image)
            }
        }
        return images
    }

    /**
     * Builds each path by putting the server base in front of the stored path and turning every
     * pair of backslashes into one slash. A null attachmentUrl throws.
     */
    private fun preViewImages(childImages: List<ImageOrFileList>): MutableList<LocalMedia> {
        val previewList: MutableList<LocalMedia> = java.util.ArrayList<LocalMedia>()
        childImages.forEach {
            val localMedia = LocalMedia()
            localMedia.path = "https://erp.example/erp/" + it.attachmentUrl!!.replace("\\\\", "/")
            previewList.add(localMedia)
        }
        return previewList
    }
}
