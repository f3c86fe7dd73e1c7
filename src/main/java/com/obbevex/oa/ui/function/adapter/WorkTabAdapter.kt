/*
 * Binds a sectioned list of ApprovesSectionDto: header rows show the group name, and content rows
 * show the approve name of oaApproveChild.
 */
package com.obbevex.oa.ui.function.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obbevex.oa.R
import com.obbevex.oa.bean.ApprovesSectionDto

class WorkTabAdapter(headLayoutId: Int, layoutId: Int, mutableList: MutableList<ApprovesSectionDto>) :
    BaseSectionQuickAdapter<ApprovesSectionDto, BaseViewHolder>(headLayoutId, layoutId, mutableList) {
    override fun convertHeader(helper: BaseViewHolder, item: ApprovesSectionDto) {
        helper.setText(R.id.tv_head, item.oaApproveGroupName)
    }

    override fun convert(holder: BaseViewHolder, item: ApprovesSectionDto) {
        // Passes null text when oaApproveChild is null.
        holder.setText(R.id.tv_content, item.oaApproveChild?.oaApproveName)
    }
}
