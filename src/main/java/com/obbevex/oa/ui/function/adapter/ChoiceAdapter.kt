/*
 * Shows a list of GridItemBean entries as two kinds of row: view type 0 as a selectable tab and
 * every other type as a plain title. Tapping a selected tab clears its isChoice flag and redraws
 * only that row. Tapping an unselected one hands the position to changeStatus from the base class.
 * initData swaps in a new list and redraws everything.
 */
package com.obbevex.oa.ui.function.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obbevex.oa.R
import com.obbevex.oa.bean.GridItemBean
import com.obbevex.oa.utils.CommonUtils

class ChoiceAdapter(context: Context) : ChoiceGridAdapter() {
    private lateinit var mItemClickListener: OnItemClickListener
    var mContext: Context = context;
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 0 为标签项，其余为标题项
        if (viewType == 0) {
            // View.inflate is given a null parent, so the layout params on the XML root are not
            // applied to the cell.
            return TabHolder(View.inflate(parent.context, R.layout.item_choice_tab, null))
        } else {
            return TitleHolder(View.inflate(parent.context, R.layout.item_choice_title, null))
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                (viewHolder as TabHolder).bindData(position)
            }
            else -> {
                (viewHolder as TitleHolder).bindData(position);
            }
        }
    }

    override fun initData(mData: List<GridItemBean>) {
        // Replaces the list reference rather than its contents, then redraws every row.
        this.mData = mData
        notifyDataSetChanged()
    }

    inner class TabHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(position: Int) {
            // The bean is looked up by the bound position, and the click handler below captures
            // that position and bean, so a tap acts on the entry the row showed when last bound.
            val data: GridItemBean = this@ChoiceAdapter.mData.get(position);
            this.itemView?.findViewById<TextView>(R.id.tv_item_tab)?.text = data.name;
            // Text colour and background are set in both branches, so a reused row never keeps the
            // previous entry's look.
            if (data.isChoice) {
                this.itemView?.findViewById<TextView>(R.id.tv_item_tab)?.setTextColor(CommonUtils.getLocalColor(mContext, R.color.color_white))
                this.itemView?.findViewById<TextView>(R.id.tv_item_tab)?.setBackgroundResource(R.drawable.search_label_select)
            } else {
                this.itemView?.findViewById<TextView>(R.id.tv_item_tab)?.setTextColor(CommonUtils.getLocalColor(mContext, R.color.app_text_color_666))
                this.itemView?.findViewById<TextView>(R.id.tv_item_tab)?.setBackgroundResource(R.drawable.search_label_bg_unselected)
            }
            this.itemView?.setOnClickListener({
                if (data.isChoice) {//取消
                    this@ChoiceAdapter.mData.get(position).isChoice = false;
                    this@ChoiceAdapter.notifyItemChanged(position);
                } else {
                    this@ChoiceAdapter.changeStatus(position);
                }
            })
        }
    }


    inner class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(position: Int) {
            this@TitleHolder.itemView.findViewById<TextView>(R.id.tv_item_title)?.text =
                this@ChoiceAdapter.mData.get(position)?.title;
        }
    }


    /**
     * The listener goes into a lateinit field, which throws if it is read before this is called.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int)
    }
}
