/*
 * Binds one list row per application record: a top divider on the first row only, the name and
 * head image read from the cached preferences (the same for every row), the record's time, status,
 * urgency mark and title, and a body built from its form entries. Each optional view is first
 * hidden and then shown only when its case holds, so a recycled row never keeps a view from the
 * record it showed before.
 */
package com.obbevex.oa.ui.function.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obbevex.base.widget.CircleImageView
import com.obbevex.oa.R
import com.obbevex.oa.bean.OaApplyForms
import com.obbevex.oa.bean.RecordListItem
import com.obbevex.oa.http.glide.GlideUtils
import com.obbevex.oa.utils.AppUtils
import com.obbevex.oa.utils.CommonUtils
import com.obbevex.oa.utils.SpCacheUtils

class RecordAdapter(layoutId: Int, mutableList: MutableList<RecordListItem>) : BaseQuickAdapter<RecordListItem, BaseViewHolder>(layoutId, mutableList) {

    override fun convert(holder: BaseViewHolder, item: RecordListItem) {

        // Hidden, then shown only at adapter position 0, so just the top row draws the divider.
        val divTopView = holder.getView<View>(R.id.div_mine_top)
        CommonUtils.hideViews(divTopView)
        if (holder.adapterPosition == 0) {
            CommonUtils.showViews(divTopView)
        }

        holder.setText(R.id.tv_message_user_name, SpCacheUtils.getStringValue("userName"))
        holder.setText(R.id.tv_product_time, item.oaApply?.applyTime)

        val tvMsgStatus = holder.getView<TextView>(R.id.tv_message_status)
        item.oaApply?.applySts?.let {
            AppUtils.setMessageSts(it, tvMsgStatus)
        }

        val urgencyView = holder.getView<ImageView>(R.id.iv_message_urgency)

        //隐藏紧急图标
        CommonUtils.hideViews(urgencyView)
        // A record whose oaApply is null throws here, after the name, time and status are already
        // set; the urgency icon is shown only for level "1".
        val oaApply = item.oaApply ?: throw NullPointerException()
        if (oaApply.applyUrgentLevel == "1") {
            CommonUtils.showViews(urgencyView)
        }

        val headImgView = holder.getView<CircleImageView>(R.id.iv_message_head)

        val context = holder.itemView.context
        GlideUtils.loadUserHead(context, SpCacheUtils.getStringValue("headUrl"), headImgView)

        holder.setText(R.id.tv_msg_title, item.oaApply?.applyTitle)

        //正文
        val llLeaveDesc = holder.getView<LinearLayout>(R.id.ll_leave_desc)
        // The body block appears only for a non-null, non-empty form list; both other cases hide
        // it.
        if (item.oaApplyFormList != null) {
            if ((item.oaApplyFormList?.size ?: 0) > 0) {
                CommonUtils.showViews(llLeaveDesc)
                val tvLeaveDetail1 = holder.getView<TextView>(R.id.tv_leave_detail1)
                val tvLeaveDetail2 = holder.getView<TextView>(R.id.tv_leave_detail2)
                item.oaApplyFormList?.let { dataConversion(it, tvLeaveDetail1, tvLeaveDetail2) }
            } else {
                CommonUtils.hideViews(llLeaveDesc)
            }
        } else {
            CommonUtils.hideViews(llLeaveDesc)
        }
    }

    /**
     * 业务数据转换
     *
     * @param oaApplyFormList
     * @param titleView
     * @param valueView
     */
    private fun dataConversion(oaApplyFormList: List<OaApplyForms>, titleView: TextView, valueView: TextView) {
        // Entries lacking a title or a value are skipped, and a newline follows each kept entry
        // except the one at the last index, so the two TextViews line up row by row. Forms (Days,
        // 2) and (Reason, ill) give "Days\nReason" and "2\nill".
        var titleText = ""
        var valueText = ""
        for ((count, oaApplyForms: OaApplyForms) in oaApplyFormList.withIndex()) {
            if (!TextUtils.isEmpty(oaApplyForms.formTitle) && !TextUtils.isEmpty(oaApplyForms.formValue)) {
                if (count == oaApplyFormList.size - 1) {
                    titleText = titleText + oaApplyForms.formTitle!!
                    valueText = valueText + oaApplyForms.formValue!!
                } else {
                    titleText = titleText + oaApplyForms.formTitle!! + "\n"
                    valueText = valueText + oaApplyForms.formValue!! + "\n"
                }
            }
        }
        titleView.text = titleText
        valueView.text = valueText
    }

}
