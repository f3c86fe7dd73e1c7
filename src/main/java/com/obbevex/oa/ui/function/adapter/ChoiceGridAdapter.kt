package com.obbevex.oa.ui.function.adapter

import androidx.recyclerview.widget.RecyclerView

import com.obbevex.oa.bean.GridItemBean

/**
 * Grid of group titles and their tabs; one tab per group can be chosen.
 */
abstract class ChoiceGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mData: List<GridItemBean> = ArrayList()

    abstract fun initData(mData: List<GridItemBean>)

    // 0 为标签项，其余为标题项（组号）
    override fun getItemViewType(position: Int): Int = mData[position].group

    /**
     * Chooses the tab at position and clears the other tabs of its group.
     */
    fun changeStatus(position: Int) {
        var start = position
        while (start > 0 && mData[start - 1].group == 0) start--
        var end = position
        while (end < mData.size - 1 && mData[end + 1].group == 0) end++
        for (i in start..end) mData[i].isChoice = i == position
        notifyItemRangeChanged(start, end - start + 1)
    }
}
