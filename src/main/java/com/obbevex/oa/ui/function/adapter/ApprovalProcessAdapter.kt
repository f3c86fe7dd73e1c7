/*
 * Renders each approval step as a row with a title and a description derived from its type codes,
 * two connector lines and a nested four-column grid of the step's users driven by
 * ApprovalChildAdapter. Taps inside that grid are forwarded to ChildAdapterListener together with
 * this row's position, so one listener on the outer list can tell which step and which user were
 * touched. The nested grid gets a new layout manager and adapter on every bind.
 */
package com.obbevex.oa.ui.function.adapter

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obbevex.oa.R
import com.obbevex.oa.bean.OaApproveUsersListItem
import com.obbevex.oa.custom.divider.RtlGridLayoutManager
import com.obbevex.oa.utils.CommonUtils

class ApprovalProcessAdapter(layoutResId: Int, mData: MutableList<OaApproveUsersListItem>, var activity: Activity) :
    BaseQuickAdapter<OaApproveUsersListItem, BaseViewHolder>(layoutResId, mData) {

    /**
     * Each callback receives the row's position in this adapter first and the cell's position in
     * the nested grid second.
     */
    interface ChildAdapterListener {
        fun childDelete(parentPosition: Int, childPosition: Int)
        fun childLookAll(parentPosition: Int, childPosition: Int)
        fun childAddUser(parentPosition: Int, childPosition: Int)
    }

    var childAdapterListener: ChildAdapterListener? = null

    public fun setChildListener(listener: ChildAdapterListener) {
        this.childAdapterListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: OaApproveUsersListItem) { //  parent
        // Both labels stay empty when a code matches none of the branches below, so the row then
        // shows blank text.
        var approveName = ""
        var approveNorms = ""
        // 审批流程名称放到 approveName ，具体的审批方式放到 approveNorms
        // copyUserSelfChoice 0-固定
        when {
            "1" == item.oaApproveType -> {  // 审批人
                when {
                    "2" == item.oaApproveUserType -> {
                        approveName = "审批人"
                        approveNorms = "直接主管"
                    }
                    "1" == item.oaApproveUserType -> {
                        when {
                            "1" == item.multipleApprovePattern -> {
//                                    依次审核
                                approveName = "审批人(会签)"
                                // The count is the size of usersModelList; a step with three users
                                // reads 3人依次审批.
                                approveNorms = "${item.usersModelList?.size.toString()}人依次审批"
                            }
                            "2" == item.multipleApprovePattern -> {
//                                    任意审核
                                approveName = "审批人(或签)"
                                approveNorms = "${item.usersModelList?.size.toString()}人任意1人审批"
                            }
                            else -> {
//                                nothing
                            }
                        }
                    }
                    "3" == item.oaApproveUserType -> {
                        // Type 3 uses the same two patterns as type 1 but shows no user count.
                        when {
                            "1" == item.multipleApprovePattern -> {
//                                    依次审核
                                approveName = "审批人(会签)"
                                approveNorms = "依次审批"
                            }
                            "2" == item.multipleApprovePattern -> {
//                                  任意审核
                                approveName = "审批人(或签)"
                                approveNorms = "任意1人审批"
                            }
                            else -> {
//                                nothing
                            }
                        }
                    }
                    "4" == item.oaApproveUserType -> {
                        approveName = "审批人"
                        approveNorms = "多级主管"
                    }
                    else -> {
//                        nothing
                    }
                }
            }
            "2" == item.oaApproveType -> { //知会人  = 抄送人
                approveName = "抄送人"
                // Only the exact string 0 selects the fixed text; any other value, null included,
                // gives the selectable one.
                approveNorms = if ("0" == item.copyUserSelfChoice) //0-固定抄送人
                    "固定抄送人"
                else
                    "选择添加抄送人"
            }
            else -> {
//                nothing
            }
        }
        holder.setText(R.id.tv_approval_name, approveName)//审核流程
        holder.setText(R.id.tv_instructions, approveNorms)//类型  处理流程

        /**
         * 连接线 2个 第一个在首项隐藏 第二个在最后一项隐藏
         */
        val line1 = holder.getView<View>(R.id.view_line1)
        val line2 = holder.getView<View>(R.id.view_line2)
        // Both lines are shown first because a reused holder may carry one hidden from an earlier
        // position.
        CommonUtils.showViews(line1, line2)
        // Branch order matters: a single row hides both lines, otherwise the first row hides its
        // upper line and the last hides its lower one; with three rows, row 1 keeps both.
        // Invisible keeps the space so the layout does not shift.
        when {
            data.size==1 -> CommonUtils.invisibleViews(line1, line2)
            holder.adapterPosition == 0 -> CommonUtils.invisibleViews(line1)
            holder.adapterPosition == data.size - 1 -> CommonUtils.invisibleViews(line2)
            else -> {
//                nothing
            }
        }
        //设置Rv  还有item  及 其监听 查看所有事件
        val rvTest = holder.getView<RecyclerView>(R.id.rv_test)
        var adapter: ApprovalChildAdapter? = null
        rvTest.layoutManager =
            RtlGridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false)
        // Without a user list no child adapter is made, the grid is left without one and the
        // listener registration below is skipped by the safe call.
        if (item.usersModelList != null)
            adapter = ApprovalChildAdapter(R.layout.view_test_layout, item.usersModelList!!)
        rvTest.adapter = adapter
        // holder.adapterPosition is read when the tap happens, not at bind time, so the forwarded
        // parent position follows later moves of this row.
        adapter?.onAddListener(object : ApprovalChildAdapter.AddApproveUserListener {
            override fun onAddApproveUser(position: Int) {
                if (childAdapterListener != null)
                    childAdapterListener?.childAddUser(holder.adapterPosition, position)
            }

            override fun onDeleteUser(position: Int) {
                childAdapterListener?.childDelete(holder.adapterPosition, position)
            }

            override fun lookAllUser(position: Int) {
                childAdapterListener?.childLookAll(holder.adapterPosition, position)
            }
        })

    }
}
