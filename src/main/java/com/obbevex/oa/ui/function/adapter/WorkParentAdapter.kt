/*
 * Binds each approval group as a card with its name and a four-column grid of its approvals, built
 * with a new WorkChildAdapter on each bind. Tapping an approval first stores it as a common
 * function for the user read from GreenDaoManager, and then opens LeaveActivity with the
 * approval's id and name. The first card gets its own background style.
 */
package com.obbevex.oa.ui.function.adapter

import android.app.Activity
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obbevex.oa.R
import com.obbevex.oa.bean.ApprovesDto
import com.obbevex.oa.bean.OaApproveListItem
import com.obbevex.oa.bean.UserCommonEntity
import com.obbevex.oa.bean.UserInfoEntity
import com.obbevex.oa.db.GreenDaoManager
import com.obbevex.oa.ui.function.activity.LeaveActivity

class WorkParentAdapter(layoutId:Int,mutableList: ArrayList<ApprovesDto>,activity: Activity):BaseQuickAdapter<ApprovesDto,BaseViewHolder>(layoutId,mutableList){
    /**
     * Kept nullable; the click handler checks it before storing or navigating.
     */
    var activity: Activity? = activity

    override fun convert(holder: BaseViewHolder, item: ApprovesDto) {
        //根据位置 修改不同的背景图片
        val linearLayout = holder.getView<LinearLayout>(R.id.ll_work_item_parent)

        if (holder.adapterPosition == 0) {
            //第一项
            linearLayout.setBackgroundResource(R.drawable.work_item_first_style)
        } else {
            linearLayout.setBackgroundResource(R.drawable.work_item_other_style)
        }

        holder.setText(R.id.tv_work_type,item.oaApproveGroupName)
        val oaApproveList = item.oaApproveList
        // A group with no approvals keeps only its name, and no grid adapter is set.
        if(oaApproveList==null||oaApproveList.isEmpty()){
            return
        }
        val rvChildWork = holder.getView<RecyclerView>(R.id.rv_child_work)
        // The layout manager and child adapter are replaced on every bind, so the grid always
        // shows this group's list.
        rvChildWork.layoutManager = GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false)

        val adapter =WorkChildAdapter(R.layout.item_work_child,oaApproveList.toMutableList())
        rvChildWork.adapter = adapter

        // The entry is stored before navigation; LeaveActivity opens only when the clicked item
        // has a non-null id.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (activity != null) {
                //将常用功能入库
                insertCommonEntity(oaApproveList,position)
                //跳转Activtiy
                val oaApproveId = oaApproveList?.get(position)?.id
                if (oaApproveId != null) {
                    LeaveActivity.startLeaveActivity(activity as Activity, oaApproveId, oaApproveList.get(position)?.oaApproveName!!)
                }
            }
        }
    }


    /**
     * Copies the clicked approval's fields into a UserCommonEntity with count 1 and the userId of
     * the stored user, then passes it to insertApproveCount.
     */
    private fun insertCommonEntity(oaApproveList: List<OaApproveListItem>, position: Int) {
        //点击的时候，将常用功能按钮入库
        val entity: UserCommonEntity = UserCommonEntity()
        entity.oaApproveId = oaApproveList.get(position).id!!
        entity.oaApproveName = oaApproveList.get(position).oaApproveName
        entity.count = 1
        val userEntity: UserInfoEntity = GreenDaoManager.getInstance(activity).queryOneObj()
        entity.userId=userEntity.userId
            entity.isUse = oaApproveList.get(position).isUse
        entity.oaApproveCompanys = oaApproveList.get(position).oaApproveCompanys
        entity.oaApproveExportUsers = oaApproveList.get(position).oaApproveExportUsers
        entity.oaApproveGroupId = oaApproveList.get(position).oaApproveGroupId!!
        entity.oaApproveImg= oaApproveList.get(position).oaApproveImg
        entity.remark= oaApproveList.get(position).remark
        entity.oaApproveUsers= oaApproveList.get(position).oaApproveUsers
        GreenDaoManager.getInstance(activity).insertApproveCount(entity)
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
