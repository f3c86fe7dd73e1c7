/*
 * Feeds a RecyclerView one mixed list of department rows and user rows, choosing each row's layout
 * from the element's runtime type. getItemViewType tags DepUserVos elements as 999,
 * onCreateViewHolder turns that tag into a ChildHolder or a GroupHolder, and onBindViewHolder
 * fills the holder and sends taps to the registered OnItemClickListener as group or child
 * callbacks. The list may hold only DepUserVos and DepWorkerParent elements, because every
 * non-user element is cast to DepWorkerParent.
 */
package com.obbevex.oa.ui.function.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obbevex.base.widget.SettingBar
import com.obbevex.oa.R
import com.obbevex.oa.bean.DepUserVos
import com.obbevex.oa.bean.DepWorkerParent

class DepPersonnelAdapter(context: Context, list: List<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the single click receiver, and setOnItemClick writes to this same field. It must be
     * set before any row is tapped, because the click lambdas dereference it with !!.
     */
    var onItemClickListener: OnItemClickListener? = null
    var mContext: Context = context
    var dataList: List<Any> = list


    interface OnItemClickListener {

        fun onItemGroupClick(itemView: View, position: Int)

        fun onItemChildClick(itemView: View, position: Int)
    }

    fun setOnItemClick(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        // view type 999 marks a user row, everything else is a department row
        if (viewType == 999) {
            val childView =
                LayoutInflater.from(mContext).inflate(R.layout.item_search_user_view, parent, false)
            holder = ChildHolder(childView)
        } else {
            val view =
                LayoutInflater.from(mContext).inflate(R.layout.item_organization_view, parent, false)
            holder = GroupHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GroupHolder) {
            val depWorkerParent = dataList[position] as DepWorkerParent
            holder.settingBar.setLeftText(depWorkerParent.title)
            // The position is captured when the row is bound and is reported back with the clicked
            // view, so the receiver looks the element up in dataList itself.
            holder.settingBar.setOnClickListener { view -> onItemClickListener!!.onItemGroupClick(view, position) }
        } else if (holder is ChildHolder) {
            val userItem = dataList[position] as DepUserVos
            val select = userItem.isSelect
            // The check state is read from isSelect on every bind, so a recycled holder never
            // keeps the previous user's mark.
            holder.selectUser.isChecked = select
            holder.tvName.text = userItem.name
            holder.selectUser.setOnClickListener { view -> onItemClickListener!!.onItemChildClick(view, position) }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val any = dataList[position]
        return if (any is DepUserVos) {
            // For example, the list [DepWorkerParent, DepUserVos] gives the types 0 and 999,
            // because the base adapter returns 0 by default. This produces a GroupHolder followed
            // by a ChildHolder.
            999
        } else {
            super.getItemViewType(position)
        }
    }

    inner class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var settingBar: SettingBar = itemView.findViewById(R.id.sb_organization)

    }

    inner class ChildHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.tv_search_user_name)
        var selectUser: RadioButton = itemView.findViewById(R.id.iv_select_user)

    }
}
