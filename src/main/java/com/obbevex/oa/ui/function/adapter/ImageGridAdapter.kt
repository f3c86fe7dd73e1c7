package com.obbevex.oa.ui.function.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnItemClickListener
import com.obbevex.oa.R
import com.obbevex.oa.http.glide.GlideEngine
import com.obbevex.oa.utils.PictureSelectorUtils

/**
 * 已选图片的缩略图，不足 MAX_IMAGE_COUNT 张时末尾多一个添加格
 */
class ImageGridAdapter(private val context: Context, private val onAddPicClickListener: OnAddPicClickListener) :
        RecyclerView.Adapter<ImageGridAdapter.ViewHolder>() {

    interface OnAddPicClickListener {
        fun onAddPicClick()
    }

    val data: MutableList<LocalMedia> = mutableListOf()
    private var itemClickListener: OnItemClickListener? = null

    fun setList(list: List<LocalMedia>?) {
        data.clear()
        list?.let { data.addAll(it) }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int =
            if (data.size < PictureSelectorUtils.MAX_IMAGE_COUNT) data.size + 1 else data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position == data.size) {
            Glide.with(context).clear(holder.image)
            holder.image.setImageResource(R.mipmap.ic_add_circle_outline_24)
            holder.image.setOnClickListener { onAddPicClickListener.onAddPicClick() }
        } else {
            val media = data[position]
            val path = if (TextUtils.isEmpty(media.compressPath)) media.path else media.compressPath
            GlideEngine.createGlideEngine().loadGridImage(context, path, holder.image)
            holder.image.setOnClickListener { itemClickListener?.onItemClick(it, holder.adapterPosition) }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_image)
    }
}
