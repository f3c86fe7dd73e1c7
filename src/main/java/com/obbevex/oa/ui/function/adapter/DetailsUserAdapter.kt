/*
 * Binds each step of an approval flow's participant list into one row: a role label, a head image,
 * a name or count line, a status, and a trailing text. Each bind first resets the recycled row.
 * With fewer than two users, the row is filled from the first user and branches on
 * oaApproveUserType. With two or more users, it shows a count and an inner six-column grid of
 * heads, and allRecordsApproved or anyRecordApproved picks the border and line colour. A delete
 * tap on temporary-approver rows goes out through AdapterListener with the row's adapter position.
 */
package com.obbevex.oa.ui.function.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obbevex.base.widget.CircleImageView
import com.obbevex.oa.R
import com.obbevex.oa.bean.OaApplyApproveUsers
import com.obbevex.oa.bean.UsersModelList
import com.obbevex.oa.http.glide.GlideUtils
import com.obbevex.oa.utils.AppUtils
import com.obbevex.oa.utils.CommonUtils

class DetailsUserAdapter(layoutId: Int, userList: MutableList<OaApplyApproveUsers>) : BaseQuickAdapter<OaApplyApproveUsers, BaseViewHolder>(layoutId, userList) {

    /**
     * Callback the host implements to remove a row; childDelete receives the holder's adapter
     * position as it is when the delete text is tapped.
     */
    interface AdapterListener {
        fun childDelete(position: Int)
    }

    /**
     * Read inside the click lambda at tap time, not at bind time, so a listener set after rows are
     * shown still receives taps; while null, a tap does nothing.
     */
    var listener: AdapterListener? = null

    /**
     * Same effect as assigning listener directly, but only accepts a non-null value.
     */
    fun setDetailsUserListener(listener: AdapterListener) {
        this.listener = listener
    }

    /**
     * Called by BaseQuickAdapter for each row shown. It looks up the row's views once, resets
     * them, fills them according to the user count and role, and finally sets the connector
     * visibility from the row's position.
     */
    override fun convert(holder: BaseViewHolder, item: OaApplyApproveUsers) {
        val headView = holder.getView<CircleImageView>(R.id.iv_details_user_head)
        val lineView = holder.getView<View>(R.id.details_line_view)
        val bottomView = holder.getView<View>(R.id.view_bottom_view)
        val initiatorText = holder.getView<TextView>(R.id.tv_leave_initiator)
        val userListView = holder.getView<RecyclerView>(R.id.user_list_view)
        val userNamePositionText = holder.getView<TextView>(R.id.tv_user_name_position)
        // Rows are recycled, so what a bind below may change is put back first: the grid, the
        // border and line colours, the status, and the delete label with its listener.
        CommonUtils.hideViews(userListView)
        headView.borderColor = Color.TRANSPARENT
        lineView.setBackgroundColor(CommonUtils.getLocalColor(context, R.color.status_line_color))
        holder.setText(R.id.tv_user_approve_sts, "")
        holder.setText(R.id.tv_user_other, "").setTextColorRes(R.id.tv_user_other, R.color.app_text_color_999)
        holder.getView<View>(R.id.tv_user_other).setOnClickListener(null)
        // A null or empty user list counts as zero and takes the single-user branch, which reads
        // the first entry where there is one.
        val userCount =item.usersModelList?.size?:0
        if (userCount<2){
            // Example: a first user with name A and duty B gives "A | B"; with a null duty it
            // gives "A"; with no first user it gives an empty string.
            userNamePositionText.text=if (item.usersModelList?.getOrNull(0)?.duty!=null){
                "${item.usersModelList?.getOrNull(0)?.name} | ${item.usersModelList?.getOrNull(0)?.duty}"
            }else{
                item.usersModelList?.getOrNull(0)?.name?:""
            }
            val approveStsText = holder.getView<TextView>(R.id.tv_user_approve_sts)
            if ((item.usersModelList?.size?:0)<2){
                // The status view and line are passed on only when the first user has a record
                // with a non-null approveSts; otherwise the empty status and default line colour
                // from the reset stay in place.
                if ((item.usersModelList?.getOrNull(0)?.oaApplyApproveRecord)!=null){
                    if ((item.usersModelList?.getOrNull(0)?.oaApplyApproveRecord?.approveSts)!=null){
                        AppUtils.setDetailsLineSts(item.usersModelList?.getOrNull(0)?.oaApplyApproveRecord?.approveSts!!,approveStsText,lineView)
                    }
                }
            }
            if ((item.oaApproveUserType)!=null){
                // oaApproveUserType is a string, so each branch compares against "0" to "3"; a
                // value outside these sets neither the role label nor the head here.
                when (item.oaApproveUserType) {
                    0.toString() -> {
                        initiatorText.text= "发起人"
                        val approveSts = item.usersModelList?.getOrNull(0)?.oaApplyApproveRecord?.approveSts
                        if (item.usersModelList?.size?:0 >0){
                            // Requires a non-null headImg on the first user; a null value throws
                            // NullPointerException during the bind.
                            val headURL = item.usersModelList!![0].headImg!!
                            // The highlight border is applied only for status "1"; any other
                            // status keeps the transparent border set by the reset.
                            if (approveSts == 1.toString()){
                                headView.borderColor = CommonUtils.getLocalColor(context,R.color.app_text_color_ee9)
                            }
                            GlideUtils.loadUserHead(context,headURL,headView)
                        }
                    }
                    1.toString() -> {
                        // For patterns "1" and "2", a fixed icon replaces the user's photo; only
                        // other patterns load the first user's head image.
                        if (item.multipleApprovePattern == 1.toString()){
                            initiatorText.text= "审批人(会签)"
                            headView.setImageResource(R.mipmap.or_sign_ic)
                        }else if (item.multipleApprovePattern==2.toString()){
                            initiatorText.text= "审批人(或签)"
                            headView.setImageResource(R.mipmap.sign_ic)
                        }else{
                            initiatorText.text= "审批人"
                            if ((item.usersModelList?.size?:0) >0){
                                val approveSts =item.usersModelList?.get(0)?.oaApplyApproveRecord?.approveSts
                                val headURL = item.usersModelList?.get(0)?.headImg!!
                                if (approveSts==1.toString()){
                                    headView.borderColor = CommonUtils.getLocalColor(context,R.color.app_text_color_ee9)
                                }
                                GlideUtils.loadUserHead(context,headURL, headView)
                            }
                        }
                    }
                    2.toString() -> {
                        // Copy recipients always show the default head image and never a user
                        // photo.
                        initiatorText.text= "抄送人"
                        headView.setImageResource(R.mipmap.ic_default_head)
                    }
                    3.toString() -> {
                        initiatorText.text= "临时审批人"
                        if (item.usersModelList?.size?:0 >0){
                            val approveSts = item.usersModelList?.get(0)?.oaApplyApproveRecord?.approveSts
                            val headURL = item.usersModelList?.get(0)?.headImg!!
                            if (approveSts==1.toString()){
                                headView.borderColor = CommonUtils.getLocalColor(context,R.color.app_text_color_ee9)
                            }
                            GlideUtils.loadUserHead(context,headURL, headView)
                        }
                    }
                }
            }
            val otherText = holder.getView<TextView>(R.id.tv_user_other)
            // Rows of type other than "3" show the first user's approve time when it exists. Type
            // "3" shows either a red delete text wired to the listener or, when isDelete is false,
            // the approve time.
            if (item.oaApproveUserType!="3"){
                if ((item.usersModelList?.size?:0)<2){
                    if ((item.usersModelList?.getOrNull(0)?.oaApplyApproveRecord)!=null){
                        if ((item.usersModelList?.getOrNull(0)?.oaApplyApproveRecord?.approveTime)!=null){
                            otherText.text = item.usersModelList?.getOrNull(0)?.oaApplyApproveRecord?.approveTime
                        }
                    }
                }
            }else {
                if (item.isDelete){
                    otherText.setTextColor(CommonUtils.getLocalColor(context,R.color.app_red_color_838))
                    otherText.text = "删除"
                    otherText.setOnClickListener {
                        // adapterPosition is read when the tap happens, so it reflects rows
                        // removed earlier. It is RecyclerView.NO_POSITION (-1) if the holder is no
                        // longer bound.
                        listener?.childDelete(holder.adapterPosition)
                    }
                }else{
                    if ((item.usersModelList?.getOrNull(0)?.oaApplyApproveRecord)!=null){
                        if ((item.usersModelList?.getOrNull(0)?.oaApplyApproveRecord?.approveTime)!=null){
                            otherText.text = item.usersModelList?.getOrNull(0)?.oaApplyApproveRecord?.approveTime
                        }
                    }
                }
            }
        }else{
            // userCount is at least 2 here, so usersModelList cannot be null and the non-null
            // assertions hold.
            if ((item.usersModelList!!.size)>0){
                // The count text comes from the role and pattern. Example: type "1", pattern "1"
                // and 3 users gives "3人会签"; type "2" with 4 users gives "已抄送4人"; any other role
                // gives an empty string.
                val text:String? =if ("1"== item.oaApproveUserType){
                    if (item.multipleApprovePattern== 1.toString()){
                        initiatorText.text= "审批人(会签)"
                        val userStr = "${item.usersModelList!!.size}人会签"
                        // Under pattern "1", border and line take the highlight colour only when
                        // allRecordsApproved holds; otherwise both are set back to the status line
                        // colour.
                        val approval = allRecordsApproved(item.usersModelList!!)
                        if (approval){
                            headView.borderColor = CommonUtils.getLocalColor(context,R.color.app_text_color_ee9)
                            lineView.setBackgroundColor(CommonUtils.getLocalColor(context,R.color.app_text_color_ee9))
                        }else{
                            headView.borderColor = CommonUtils.getLocalColor(context,R.color.status_line_color)
                            lineView.setBackgroundColor(CommonUtils.getLocalColor(context,R.color.status_line_color))
                        }
                        headView.setImageResource(R.mipmap.or_sign_ic)
                        userStr
                    }else if (item.multipleApprovePattern== 2.toString()){
                        initiatorText.text= "审批人(或签)"
                        // Under pattern "2", one approved record is enough for the highlight
                        // colour.
                        val approval = anyRecordApproved(item.usersModelList!!)
                        if (approval){
                            headView.borderColor = CommonUtils.getLocalColor(context,R.color.app_text_color_ee9)
                            lineView.setBackgroundColor(CommonUtils.getLocalColor(context,R.color.app_text_color_ee9))
                        }else{
                            headView.borderColor = CommonUtils.getLocalColor(context,R.color.status_line_color)
                            lineView.setBackgroundColor(CommonUtils.getLocalColor(context,R.color.status_line_color))
                        }
                        val userStr = "${item.usersModelList!!.size}人或签"
                        headView.setImageResource(R.mipmap.or_sign_ic)
                        userStr
                    }else{
                        initiatorText.text= "审批人"
                        ""
                    }

                }else if ("2" ==item.oaApproveUserType){
                    initiatorText.text= "抄送人"
                    "已抄送${item.usersModelList!!.size}人"
                }else{
                    ""
                }
                userNamePositionText.text = text
                CommonUtils.showViews(userListView)
                // A new inner adapter is created on every bind over a new list copied from
                // usersModelList, so later changes to that list do not reach the grid until the
                // row is bound again.
                val userHeadAdapter = DetailsUserHeadAdapter(R.layout.item_details_user_head, item.usersModelList!!.toMutableList())
                // Six heads per grid row, laid out vertically; for example, 8 users fill one full
                // row and two cells of a second.
                val layoutManager =GridLayoutManager(context,6,GridLayoutManager.VERTICAL,false)
                userListView.layoutManager = layoutManager
                userListView.adapter =userHeadAdapter
            }
        }
        // The last row gets no connector below it. Example: with 4 rows, position 3 hides the line
        // and bottom view, and positions 0 to 2 show them.
        if (holder.adapterPosition==(data.size-1)){
            CommonUtils.hideViews(lineView,bottomView)
        } else {
            CommonUtils.showViews(lineView,bottomView)
        }
    }

    // True unless some user with an approve record has a status other than "1"
    private fun allRecordsApproved(users: List<UsersModelList>): Boolean {
        // Users without a record are skipped, so an empty list or a list where no user has a
        // record returns true. Example: statuses ["1", no record, "1"] give true, while ["1", "0"]
        // returns false at index 1.
        users.forEachIndexed {index, _ ->
            if ((users[index].oaApplyApproveRecord)!=null){
                if (users[index].oaApplyApproveRecord?.approveSts!="1"){
                    return false
                }
            }
        }
        return true
    }

    // True as soon as any user's approve record has status "1"
    private fun anyRecordApproved(users: List<UsersModelList>): Boolean {
        // Starts false, so an empty list or users without records give false. Example: [no record,
        // "0", "1"] returns true at index 2.
        var sts = false
        users.forEachIndexed {index, _ ->
            if ((users[index].oaApplyApproveRecord)!=null){
                if (users[index].oaApplyApproveRecord?.approveSts=="1"){
                    sts= true
                    return sts
                }
            }
        }
        return sts
    }

}
