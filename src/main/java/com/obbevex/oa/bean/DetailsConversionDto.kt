/*
 * Wraps detail data as one row of a multi-type list, where the itemType fixed at construction
 * picks the row's layout; every data field may stay null.
 */
package com.obbevex.oa.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class DetailsConversionDto(override val itemType: Int) : MultiItemEntity {
    var commentList: List<CommentListData>? = null
    var imageUrlList: List<ImageOrFileList>? = null
    var infoList: List<OaApplyForms>? = null
    var oaApply: OaApply? = null
    var oaApplyApproveUsers: MutableList<OaApplyApproveUsers>? = null
    var title: String = ""
    var isShowAdd = false

    companion object {
        /**
         * The values are 1, 2 and 3, and any other itemType matches none of these layouts.
         */
        const val SINGLE_HEAD = 0x0001
        const val SINGLE_CONTENT = 0x0002
        const val SINGLE_FOOTER = 0x0003
    }
}
