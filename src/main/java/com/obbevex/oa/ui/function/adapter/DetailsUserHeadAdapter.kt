/*
 * Binds one cell of the inner head grid that DetailsUserAdapter builds for rows with several
 * users. It sets the user's name and passes headImg to GlideUtils.loadUserHead, with no null check
 * here, unlike the outer adapter's single-user branch.
 */
package com.obbevex.oa.ui.function.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obbevex.base.widget.CircleImageView
import com.obbevex.oa.R
import com.obbevex.oa.bean.UsersModelList
import com.obbevex.oa.http.glide.GlideUtils

class DetailsUserHeadAdapter(layoutId: Int, userList: MutableList<UsersModelList>) : BaseQuickAdapter<UsersModelList, BaseViewHolder>(layoutId, userList) {

    override fun convert(holder: BaseViewHolder, item: UsersModelList) {
        val headView = holder.getView<CircleImageView>(R.id.iv_approval_head)
        holder.setText(R.id.tv_flow_name,item.name)
        GlideUtils.loadUserHead(context,item.headImg,headView)
    }
}
