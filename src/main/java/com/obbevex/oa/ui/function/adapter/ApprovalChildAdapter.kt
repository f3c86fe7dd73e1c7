/*
 * Binds each approver entry of one approval step into a grid cell and reports taps back through
 * AddApproveUserListener. Each bind first re-shows the name and tv_add. It then hides or swaps
 * views according to the item's isDelete flag, its position and its type code, so a recycled cell
 * does not keep the previous entry's state. Every callback passes holder.adapterPosition read at
 * tap time, so the receiver gets the cell's current position.
 */
package com.obbevex.oa.ui.function.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obbevex.base.widget.CircleImageView
import com.obbevex.oa.R
import com.obbevex.oa.bean.UsersModelListItem
import com.obbevex.oa.http.glide.GlideUtils
import com.obbevex.oa.utils.CommonUtils

class ApprovalChildAdapter(layoutId: Int, mutableList: MutableList<UsersModelListItem>) :

    BaseQuickAdapter<UsersModelListItem, BaseViewHolder>(layoutId, mutableList) {
    /**
     * Holds the callback target; every tap handler reaches it through a safe call, so with none
     * set taps do nothing.
     */
    var listener: AddApproveUserListener? = null;

    public interface AddApproveUserListener {
        //未添加人或者占位布局时
        fun onAddApproveUser(position: Int)

        //删除人
        fun onDeleteUser(position: Int)

        //查看所有人
        fun lookAllUser(position: Int)
    }


    public fun onAddListener(listener: AddApproveUserListener?) {
        this.listener = listener;
    }

    override fun convert(holder: BaseViewHolder, item: UsersModelListItem) {
        val tv_flow_name: TextView = holder.getView(R.id.tv_flow_name)
        val tv_add: ImageView = holder.getView(R.id.tv_add)
        val iv_approval_head: CircleImageView = holder.getView(R.id.iv_approval_head)
        val ll_tests: LinearLayout = holder.getView(R.id.ll_tests)
        // Visibility is reset here because holders are reused and the branches below only ever
        // hide these two views.
        CommonUtils.showViews(tv_flow_name, tv_add)
        tv_flow_name.text = (item.name)
        // type 类型填充 1 查看所有人 2 未添加 +
        val ivDeleteUser = holder.getView<ImageView>(R.id.iv_delete_user)
        if (item.isDelete) {
            CommonUtils.showViews(ivDeleteUser)
            ivDeleteUser.setOnClickListener {
                if (listener != null)
                    listener?.onDeleteUser(holder.adapterPosition)
            }
        } else
            CommonUtils.hideViews(ivDeleteUser)

        // tv_add is hidden on the last entry and on position 3; with six entries, positions 3 and
        // 5 lose it.
        if (holder.adapterPosition == data.size - 1 || holder.adapterPosition == 3) {
            CommonUtils.hideViews(tv_add)
        }
        // Type 2 shows an add icon above a blank name, and the head then requests an added user.
        // Type 1 shows a look-all icon, with the tap taken on ll_tests. Any other type loads the
        // user's avatar from headImg.
        when (item.type) {
            2 -> { // 添加人
                CommonUtils.invisibleViews(tv_flow_name)
                iv_approval_head.setImageResource(R.mipmap.ic_add_circle_outline_24)
                iv_approval_head.setOnClickListener {
                    if (listener != null) {
                        listener?.onAddApproveUser(holder.adapterPosition)
                    }
                }
            }
            1 -> { // 查看全部
                iv_approval_head.setImageResource(R.mipmap.ic_look_all)
                ll_tests.setOnClickListener {
                    listener?.lookAllUser(holder.adapterPosition)
                }
            }
            else -> { // 足额人
                GlideUtils.loadUserHead(context, item.headImg, iv_approval_head)
            }
        }
    }
}
