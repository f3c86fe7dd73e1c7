/*
 * Binds each attachment row by setting its attachmentName and showing an icon. The icon's resource
 * is chosen by PictureSelectorUtils.fileTypeImage from the whole item and then turned into a
 * drawable by CommonUtils.getLocalDrawable. No click listeners are set in this adapter.
 */
package com.obbevex.oa.ui.function.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obbevex.oa.R
import com.obbevex.oa.bean.ImageOrFileList
import com.obbevex.oa.utils.CommonUtils
import com.obbevex.oa.utils.PictureSelectorUtils

class FileListAdapter(layoutId: Int, fileList: MutableList<ImageOrFileList>) : BaseQuickAdapter<ImageOrFileList, BaseViewHolder>(layoutId, fileList) {

    override fun convert(holder: BaseViewHolder, item: ImageOrFileList) {
            holder.setText(R.id.tv_file_name,item.attachmentName)
            val fileTypeView = holder.getView<ImageView>(R.id.iv_file_type)
            fileTypeView.setImageDrawable(CommonUtils.getLocalDrawable(context, PictureSelectorUtils.fileTypeImage(item)))
    }
}
