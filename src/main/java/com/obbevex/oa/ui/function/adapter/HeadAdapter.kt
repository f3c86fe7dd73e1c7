/*
 * Binds each DepHeadModel to a row showing its title and a right-side image, styled by the row's
 * position. The first row hides the image and uses cdb text. The last row, when it is not also the
 * first, uses 999 text with personal_center_right_ic. Every row in between uses cdb text with
 * personal_center_right_blue_ic. With three rows, row 0 has no image, row 1 has the blue one and
 * row 2 has the plain one.
 */
package com.obbevex.oa.ui.function.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obbevex.oa.R
import com.obbevex.oa.bean.DepHeadModel
import com.obbevex.oa.utils.CommonUtils

class HeadAdapter(layoutId: Int, mutableList: MutableList<DepHeadModel>) :
    BaseQuickAdapter<DepHeadModel, BaseViewHolder>(layoutId, mutableList) {
    override fun convert(holder: BaseViewHolder, item: DepHeadModel) {
        val tv: TextView = holder.getView(R.id.tv)
        val rightImg: ImageView = holder.getView(R.id.iv_right)


        tv.text = item.title
        // The image is made visible on every bind before the position checks, because a recycled
        // holder may still have it hidden from position 0.
        CommonUtils.showViews(rightImg)

        when {
            holder.adapterPosition == 0 -> {
                CommonUtils.hideViews(rightImg)
                tv.setTextColor(CommonUtils.getLocalColor(context, R.color.app_text_color_cdb))
            }

            holder.adapterPosition == data.size - 1 && holder.adapterPosition != 0 -> {
                tv.setTextColor(CommonUtils.getLocalColor(context, R.color.app_text_color_999))
                rightImg.setImageDrawable(
                    CommonUtils.getLocalDrawable(
                        context,
                        R.drawable.personal_center_right_ic
                    )
                )
            }

            else -> {
                tv.setTextColor(CommonUtils.getLocalColor(context, R.color.app_text_color_cdb))
                rightImg.setImageDrawable(
                    CommonUtils.getLocalDrawable(
                        context,
                        R.drawable.personal_center_right_blue_ic
                    )
                )
            }
        }

    }

}
