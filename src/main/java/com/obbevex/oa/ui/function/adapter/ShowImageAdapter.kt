/*
 * Shows each attachment as an image that GlideUtils loads from a fixed server base address
 * followed by its attachmentUrl.
 */
package com.obbevex.oa.ui.function.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obbevex.oa.R
import com.obbevex.oa.bean.ImageOrFileList
import com.obbevex.oa.http.glide.GlideUtils

class ShowImageAdapter(layoutId:Int, imageList: MutableList<ImageOrFileList>):
        BaseQuickAdapter<ImageOrFileList,BaseViewHolder>(layoutId,imageList){
    override fun convert(holder: BaseViewHolder, item: ImageOrFileList) {
        val imageView = holder.getView<ImageView>(R.id.iv_show_image)

        // The literal replace turns each pair of backslashes into "/"; a null attachmentUrl
        // throws.
        GlideUtils.loadDetailsImage(context,"https://files.example/erp/"+item.attachmentUrl!!.replace("\\\\","/"),imageView)
    }
}
