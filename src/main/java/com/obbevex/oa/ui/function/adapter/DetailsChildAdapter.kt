/*
 * Renders each OaApplyForms entry as a title and value row. Only the last row can swap its value
 * text for a five-column image grid, and it does so when its title equals the fixed picture
 * literal. The images come from childImageList, which setImageList fills. Tapping a thumbnail
 * turns the whole list into LocalMedia paths and opens a preview at the tapped index.
 */
package com.obbevex.oa.ui.function.adapter

import android.app.Activity
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obbevex.oa.R
import com.obbevex.oa.bean.ImageOrFileList
import com.obbevex.oa.bean.OaApplyForms
import com.obbevex.oa.utils.CommonUtils
import com.obbevex.oa.utils.PictureSelectorUtils
import com.luck.picture.lib.entity.LocalMedia

import java.util.ArrayList

class DetailsChildAdapter(layoutId: Int, list: List<OaApplyForms>, activity: Activity) :
    BaseQuickAdapter<OaApplyForms, BaseViewHolder>(layoutId, list.toMutableList()) {

    private var childImageList: MutableList<ImageOrFileList>
    var activity: Activity? = activity

    init {
        this.childImageList = ArrayList()
    }

    /**
     * Replaces the contents in place and keeps the same list object, and the argument must not be
     * null. convert reads this list only when the last row binds, so call this first or rebind
     * that row afterwards.
     */
    fun setImageList(imageList: List<ImageOrFileList>?) {
        this.childImageList.clear()
        this.childImageList.addAll(imageList!!)
    }

    override fun convert(holder: BaseViewHolder, item: OaApplyForms) {
        holder.setText(R.id.tv_form_title, item.formTitle)
        val tvFormValue = holder.getView<TextView>(R.id.tv_form_value)
        val showImageList = holder.getView<RecyclerView>(R.id.rv_show_image)
        // Every bind first resets the row to text shown and grid hidden, because a recycled holder
        // may still show a grid from an earlier last row.
        CommonUtils.hideViews(showImageList)
        CommonUtils.showViews(tvFormValue)
        //判断如果是最后一条则显示图片列表
        if (holder.adapterPosition == data.size - 1) { //如果是图片，则显示图片列表
            if (item.formTitle == "图片") {
                CommonUtils.hideViews(tvFormValue)
                CommonUtils.showViews(showImageList)
                showImageList.layoutManager = GridLayoutManager(activity, 5, GridLayoutManager.VERTICAL, false)
                val childAdapter = ShowImageAdapter(R.layout.item_show_image_view, this.childImageList)
                showImageList.adapter = childAdapter
                // The preview list is rebuilt at click time, so it reflects whatever setImageList
                // stored last. The index i is the tapped thumbnail's position in that list.
                childAdapter.setOnItemClickListener { _, _, i ->
                    val previewList = preViewImages(childImageList)
                    if (previewList.size > 0) {
                        activity?.let {
                            PictureSelectorUtils.openImagePreView(it, i, preViewImages(childImageList))
                        }
                    }
                }
            } else {
                tvFormValue.text = item.formValue
            }
        } else {
            tvFormValue.text = item.formValue
        }

    }

    /**
     * Puts the server base in front of each attachmentUrl and turns every pair of backslashes into
     * one slash, so a path stored with two backslashes between folders gets a single slash there.
     * A null attachmentUrl throws.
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
