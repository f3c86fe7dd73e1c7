/*
 * Binds a list of LocalMedia items as thumbnails loaded through GlideEngine, preferring each
 * item's compressed path over its original path. Subclasses pass their own layout and image view
 * id, and the holder looks the image up by that id. A tap on an image reaches the listener with
 * the holder's position at tap time.
 */
package com.obbevex.oa.ui.function.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnItemClickListener
import com.obbevex.oa.R
import com.obbevex.oa.http.glide.GlideEngine

/**
 * 评论中已选图片的缩略图; also the base of other thumbnail lists, which give their own item layout.
 */
open class CommentImageAdapter(
        protected val context: Context,
        private val layoutId: Int = R.layout.item_show_image_view,
        private val imageId: Int = R.id.iv_show_image
) : RecyclerView.Adapter<CommentImageAdapter.ViewHolder>() {

    val data: MutableList<LocalMedia> = mutableListOf()
    private var itemClickListener: OnItemClickListener? = null

    /**
     * Replaces the content, and null clears it; nothing is notified here, so callers refresh the
     * RecyclerView themselves.
     */
    fun setList(list: List<LocalMedia>?) {
        data.clear()
        list?.let { data.addAll(it) }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false), imageId)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val media = data[position]
        // A null or empty compressPath falls back to the original path.
        val path = if (TextUtils.isEmpty(media.compressPath)) media.path else media.compressPath
        GlideEngine.createGlideEngine().loadGridImage(context, path, holder.image)
        // adapterPosition is read when the tap happens, so it follows rows that have moved since
        // binding.
        holder.image.setOnClickListener { itemClickListener?.onItemClick(it, holder.adapterPosition) }
    }

    class ViewHolder(view: View, imageId: Int) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(imageId)
    }
}
