/*
 * Extends the thumbnail list with a trailing add cell that appears while fewer than
 * PictureSelectorUtils.MAX_IMAGE_COUNT images are chosen; tapping that cell calls the add
 * listener.
 */
package com.obbevex.oa.ui.function.adapter

import android.content.Context
import com.bumptech.glide.Glide
import com.obbevex.oa.R
import com.obbevex.oa.utils.PictureSelectorUtils

/**
 * 已选图片的缩略图，不足 MAX_IMAGE_COUNT 张时末尾多一个添加格
 */
class ImageGridAdapter(context: Context, private val onAddPicClickListener: OnAddPicClickListener) :
        CommentImageAdapter(context, R.layout.item_image_grid, R.id.iv_image) {

    interface OnAddPicClickListener {
        fun onAddPicClick()
    }

    /**
     * If the maximum were 9, then 3 images would give 4 cells and 9 images would give 9.
     */
    override fun getItemCount(): Int =
            if (data.size < PictureSelectorUtils.MAX_IMAGE_COUNT) data.size + 1 else data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position == data.size) {
            // The cell may be reused from a thumbnail, so its pending Glide load is cleared first;
            // otherwise a late image could replace the add icon.
            Glide.with(context).clear(holder.image)
            holder.image.setImageResource(R.mipmap.ic_add_circle_outline_24)
            holder.image.setOnClickListener { onAddPicClickListener.onAddPicClick() }
        } else {
            super.onBindViewHolder(holder, position)
        }
    }
}
