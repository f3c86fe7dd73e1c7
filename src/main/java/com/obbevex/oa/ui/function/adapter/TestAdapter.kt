/*
 * Binds a sectioned list of WorkSectionDto: header rows show headName and content rows show the
 * name of contentDto.
 */
package com.obbevex.oa.ui.function.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obbevex.oa.R
import com.obbevex.oa.bean.WorkSectionDto

class TestAdapter(headLayoutId: Int, layoutId: Int, mutableList: MutableList<WorkSectionDto>) :
    BaseSectionQuickAdapter<WorkSectionDto, BaseViewHolder>(headLayoutId, layoutId, mutableList) {
    override fun convertHeader(helper: BaseViewHolder, item: WorkSectionDto) {
        helper.setText(R.id.tv_head, item.headName)
    }

    override fun convert(holder: BaseViewHolder, item: WorkSectionDto) {
        // Passes null text when contentDto is null.
        holder.setText(R.id.tv_content, item.contentDto?.name)
    }
}
