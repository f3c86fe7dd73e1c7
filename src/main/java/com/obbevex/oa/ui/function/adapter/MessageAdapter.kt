/*
 * Binds each ListItem's message to a card showing sender, time, content, company, title and head
 * image. A status label, a type label and an urgency icon are chosen from the message's fields. A
 * top divider appears only on the first row. When the item has a non-empty form list, a details
 * block is shown and colored by msgSts, and dataConversion fills its two text views with matching
 * title and value columns. Otherwise the block is hidden.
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
import com.obbevex.oa.bean.ListItem
import com.obbevex.oa.bean.OaApplyForms
import com.obbevex.oa.http.glide.GlideUtils
import com.obbevex.oa.utils.AppUtils
import com.obbevex.oa.utils.CommonUtils

class MessageAdapter(layoutId: Int, mutableList: MutableList<ListItem>) :
    BaseQuickAdapter<ListItem, BaseViewHolder>(layoutId, mutableList) {
    override fun convert(holder: BaseViewHolder, item: ListItem) {
        val topDiv = holder.getView<View>(R.id.div_top)
        // The divider is hidden first and shown again only at position 0, so a recycled holder
        // never carries it into another row.
        CommonUtils.hideViews(topDiv)
        if (holder.adapterPosition == 0) {
            CommonUtils.showViews(topDiv)
        }

        // These four lines need message to be non-null, and the !! throws otherwise. The later
        // lines tolerate a null message through ?.
        holder.setText(R.id.tv_message_user_name, item.message!!.name)
        holder.setText(R.id.tv_product_time, item.message!!.msgProduceTime)
        holder.setText(R.id.tv_message_desc, item.message!!.msgContent)
        holder.setText(R.id.tv_message_company, item.message!!.companyName)
        val stsTv = holder.getView<TextView>(R.id.tv_message_status)
        // The status label is only filled for message type "2"; other rows clear it.
        if (item.message?.msgType == "2") {
            item.message?.msgSts?.let { AppUtils.setMessageSts(it, stsTv) }
        } else {
            stsTv.text = ""
        }
        val typeTv = holder.getView<TextView>(R.id.tv_message_leave_type)
        item.message?.msgType?.let { AppUtils.setMessageType(it, typeTv) }

        val urgencyImg = holder.getView<ImageView>(R.id.iv_message_urgency)
        // The same hide-then-show reset applies here: the icon shows only when applyUrgentLevel is
        // exactly "1".
        CommonUtils.hideViews(urgencyImg)
        if (item.message?.applyUrgentLevel == "1") {
            CommonUtils.showViews(urgencyImg)
        }

        val head = holder.getView<CircleImageView>(R.id.iv_message_head)
        GlideUtils.loadUserHead(holder.itemView.context, item.message?.headImg, head)

        holder.setText(R.id.tv_msg_title, item.message?.msgTitle)

        val detailsLl = holder.getView<LinearLayout>(R.id.ll_leave_desc)
        if (item.oaApplyFormList != null && item.oaApplyFormList!!.size > 0) {

            CommonUtils.showViews(detailsLl)
            val tv1: TextView = holder.getView(R.id.tv_leave_detail1)
            val tv2: TextView = holder.getView(R.id.tv_leave_detail2)

            // This default, with 98a text, stays when `msgSts` is null. "-1" keeps it, and any
            // other status switches to white with 666 text.
            detailsLl.setBackgroundResource(R.color.background_message_color)
            tv2.setTextColor(CommonUtils.getLocalColor(context, R.color.app_text_color_98a))
            item.message?.msgSts?.let { msgSts ->
                when (msgSts) {
                    "-1" -> {
                        detailsLl.setBackgroundResource(R.color.background_message_color)
                        tv2.setTextColor(CommonUtils.getLocalColor(context, R.color.app_text_color_98a))
                    }

                    else -> {
                        detailsLl.setBackgroundResource(R.color.background_color_white)
                        tv2.setTextColor(CommonUtils.getLocalColor(context, R.color.app_text_color_666))
                    }
                }
            }

            item.oaApplyFormList?.let { dataConversion(it, tv1, tv2) }
        } else {
            CommonUtils.hideViews(detailsLl)
        }
    }

    /**
     * Builds two newline-joined strings, one of titles and one of values, so tv1 and tv2 line up
     * row by row. A form with an empty title or an empty value is skipped in both strings. The
     * newline is left off only after the form at the last index. For example,
     * [(A,1),(B,empty),(C,3)] gives "A\nC" and "1\n3". [(A,1),(B,empty)] gives "A\n" and "1\n",
     * because A is not at the last index.
     */
    private fun dataConversion(
        data: List<OaApplyForms>,
        tv1: TextView,
        tv2: TextView
    ) {
        var dataTitle = ""
        var dataValue = ""
        data.forEachIndexed { index, oaApplyForms ->
            if (!TextUtils.isEmpty(oaApplyForms.formTitle) && !TextUtils.isEmpty(oaApplyForms.formValue)) {
                if (index == data.size - 1) {
                    dataTitle += oaApplyForms.formTitle!!
                    dataValue += oaApplyForms.formValue!!
                } else {
                    dataTitle += (oaApplyForms.formTitle!! + "\n")
                    dataValue += (oaApplyForms.formValue!! + "\n")
                }
            }
        }

        tv1.text = dataTitle
        tv2.text = dataValue

    }

}
