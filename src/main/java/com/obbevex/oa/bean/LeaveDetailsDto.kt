/*
 * Bundles one application's detail data, and every list and the main record are nullable, so
 * readers must handle null as well as empty.
 */
package com.obbevex.oa.bean

import java.util.ArrayList

class LeaveDetailsDto {
    //<!--审批记录 -->
    var commentList: List<CommentListData>? = null

    //<!--附件 -->
    var files: ArrayList<ImageOrFileList>? = null

    //<!--图片 -->
    var images: List<ImageOrFileList>? = null

    //<!--信息主表 -->
    var oaApply: OaApply? = null

    //<!--抄送人 -->
    var oaApplyApproveUsers: List<OaApplyApproveUsers>? = null

    //<!--详细信息 -->
    var oaApplyForms: List<OaApplyForms>? = null
}
