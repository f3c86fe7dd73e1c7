/*
 * Binds each UsersModelListItem to a row with the user's name and a head image loaded through
 * GlideUtils. Every row except the last also shows an add image.
 */
package com.obbevex.oa.ui.function.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obbevex.base.widget.CircleImageView
import com.obbevex.oa.R
import com.obbevex.oa.bean.UsersModelListItem
import com.obbevex.oa.http.glide.GlideUtils
import com.obbevex.oa.utils.CommonUtils

class LookUserAdapter(layoutId: Int, mutableList: MutableList<UsersModelListItem>) :
    BaseQuickAdapter<UsersModelListItem, BaseViewHolder>(layoutId, mutableList) {
    override fun convert(holder: BaseViewHolder, item: UsersModelListItem) {
        val userTv = holder.getView<TextView>(R.id.tv_flow_name)
        val addImg = holder.getView<ImageView>(R.id.tv_add)
        val userHead = holder.getView<CircleImageView>(R.id.iv_approval_head)

        userTv.text = item.name
        // Both views are made visible on every bind, so a recycled holder that was last before
        // does not keep the add image hidden. With a single user, that user is last and shows no
        // add image.
        CommonUtils.showViews(userTv, addImg)
        if (holder.adapterPosition == data.size - 1){
            CommonUtils.hideViews(addImg)
        }
        GlideUtils.loadUserHead(context,item.headImg,userHead)
    }

}
