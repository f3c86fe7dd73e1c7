/*
 * Turns backend status and type codes, passed as strings, into what a list or detail screen shows.
 * Each method picks a text and a colour resource, or an icon, in a when block and writes the
 * result straight into the given view. The methods share one application Context held by the
 * companion, and use it to resolve colours through CommonUtils.getLocalColor. Codes are compared
 * as exact strings, so "1" and "01" are different codes, and any code that is not listed falls to
 * an else branch.
 */
package com.obbevex.oa.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.obbevex.oa.R
import com.obbevex.oa.common.HaoYaoApplication

class AppUtils {

    /**
     * The companion's context is read from HaoYaoApplication.mContext once, when the companion is
     * first touched. If mContext is still null at that moment, the !! throws and none of these
     * helpers can run, so they must only be called after the application has set it.
     */
    companion object {
        // 应用全局 context
        val context: Context = HaoYaoApplication.mContext!!

        // 消息台账状态
        fun setMessageSts(sts: String, stsView: TextView) {
            // Unknown codes reach the else branch with colour int 0 and empty text, so for "5" the
            // view is blanked rather than left showing an earlier status. "-99", "0" and "-4"
            // share the app_text_color_71a resource and differ only in text.
            val colorAndText = when (sts) {
                "-99" -> Pair(CommonUtils.getLocalColor(context, R.color.app_text_color_71a), "未读")
                "99" -> Pair(CommonUtils.getLocalColor(context, R.color.app_text_color_41a), "已读")
                "0" -> Pair(CommonUtils.getLocalColor(context, R.color.app_text_color_71a), "未处理")
                "1" -> Pair(CommonUtils.getLocalColor(context, R.color.app_text_color_41a), "已同意")
                "2" -> Pair(CommonUtils.getLocalColor(context, R.color.app_text_color_41a), "他人同意")
                "-1" -> Pair(CommonUtils.getLocalColor(context, R.color.app_red_color_656), "已拒绝")
                "-2" -> Pair(CommonUtils.getLocalColor(context, R.color.app_red_color_656), "他人拒绝")
                "-3" -> Pair(CommonUtils.getLocalColor(context, R.color.app_text_color_666), "已撤销")
                "-4" -> Pair(CommonUtils.getLocalColor(context, R.color.app_text_color_71a), "移交上一级")
                else -> Pair(0, "")
            }
            stsView.setTextColor(colorAndText.first)
            stsView.text = colorAndText.second
        }

        // 消息类型 1-业务审批。2-OA审批。3-业务通知。4-业务抄送。5-OA通知。6-OA抄送
        fun setMessageType(msgType: String, textView: TextView) {
            // An unlisted type, including an empty string, sets empty text and so clears any text
            // the view held before.
            val msgTypeText = when (msgType) {
                "1" -> "业务审批"
                "2" -> "OA审批"
                "3" -> "业务通知"
                "4" -> "业务抄送"
                "5" -> "OA通知"
                "6" -> "OA抄送"
                else -> ""
            }
            textView.text = msgTypeText
        }

        // OA审批与业务审批节点
        fun setApproveSts(sts: String, stsView: TextView) {
            // This method handles only four node codes. Message-only codes such as "-99" or "2"
            // fall to else and blank the view.
            val colorAndText = when (sts) {
                "0" -> Pair(CommonUtils.getLocalColor(context, R.color.app_text_color_71a), "未审批")
                "1" -> Pair(CommonUtils.getLocalColor(context, R.color.app_text_color_41a), "已通过")
                "-1" -> Pair(CommonUtils.getLocalColor(context, R.color.app_red_color_656), "已拒绝")
                "-3" -> Pair(CommonUtils.getLocalColor(context, R.color.app_text_color_666), "已撤销")
                else -> Pair(0, "")
            }
            stsView.setTextColor(colorAndText.first)
            stsView.text = colorAndText.second
        }

        // 详情节点上方动态线
        fun setDetailsLineSts(sts: String, stsView: TextView, viewLine: View) {
            // The line colour starts at status_line_color, and only code "1" switches it to
            // app_text_color_ee9. Because setBackgroundColor always runs, every other code,
            // unknown ones included, resets the line to the default.
            var viewLineColor = CommonUtils.getLocalColor(context, R.color.status_line_color)
            val colorAndText = when (sts) {
                "0" -> Pair(CommonUtils.getLocalColor(context, R.color.app_text_color_71a), "未审批")
                "1" -> {
                    viewLineColor = CommonUtils.getLocalColor(context, R.color.app_text_color_ee9)
                    Pair(CommonUtils.getLocalColor(context, R.color.app_text_color_41a), "已通过")
                }
                "-1" -> Pair(CommonUtils.getLocalColor(context, R.color.app_red_color_656), "已拒绝")
                "-3" -> Pair(CommonUtils.getLocalColor(context, R.color.app_text_color_666), "已撤销")
                else -> Pair(0, "")
            }
            stsView.setTextColor(colorAndText.first)
            stsView.text = colorAndText.second
            viewLine.setBackgroundColor(viewLineColor)
        }

        // 申请审批详情 标题审批状态
        fun setDetailsSts(sts: String, stsView: TextView) {
            // It uses the same codes as setApproveSts but with different texts, and "-3" uses
            // app_text_color_999 instead of 666.
            val colorAndText = when (sts) {
                "0" -> Pair(CommonUtils.getLocalColor(context, R.color.app_text_color_71a), "审批中")
                "1" -> Pair(CommonUtils.getLocalColor(context, R.color.app_text_color_41a), "审批通过")
                "-1" -> Pair(CommonUtils.getLocalColor(context, R.color.app_red_color_656), "不通过")
                "-3" -> Pair(CommonUtils.getLocalColor(context, R.color.app_text_color_999), "已撤销")
                else -> Pair(0, "")
            }
            stsView.setTextColor(colorAndText.first)
            stsView.text = colorAndText.second
        }

        // 申请审批详情 标题审批状态
        fun setDetailsSts(sts: String, stsView: ImageView) {
            // This overload is chosen when the caller passes an ImageView. It maps the same four
            // codes to icons, and any other code passes resource id 0.
            val imageRes = when (sts) {
                "0" -> R.mipmap.ic_approve_ing
                "1" -> R.mipmap.ic_approved
                "-1" -> R.mipmap.ic_not_through
                "-3" -> R.mipmap.ic_repeal
                else -> 0
            }
            stsView.setImageResource(imageRes)
        }

    }
}
