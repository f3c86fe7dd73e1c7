/*
 * Fills each cell of the grid that WorkParentAdapter builds for an approval group, setting the
 * approval's name and loading its icon into the cell's image view through GlideUtils.loadWorkIcon.
 */
package com.obbevex.oa.ui.function.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obbevex.oa.R
import com.obbevex.oa.bean.OaApproveListItem
import com.obbevex.oa.http.glide.GlideUtils

class WorkChildAdapter(layoutId:Int, mutableList: MutableList<OaApproveListItem>):BaseQuickAdapter<OaApproveListItem,BaseViewHolder>(layoutId,mutableList){
    override fun convert(holder: BaseViewHolder, item: OaApproveListItem) {
        holder.setText(R.id.tv_child_work_desc,item.oaApproveName)

        var ivPictureImage = holder.getView<ImageView>(R.id.iv_approve_img)
        GlideUtils.loadWorkIcon(context, item.oaApproveImg, ivPictureImage)
    }

}
