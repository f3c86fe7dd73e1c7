/*
 * Holds one comment's details as nullable text properties, each starting as an empty string rather
 * than null.
 */
package com.obbevex.oa.bean

/**
 * As a plain class, instances compare by reference, not by field values.
 */
class CommentListData {
    var id: String? = ""
    var oaApproveId: String? = ""
    var oaApplyId: String? = ""
    var fromUserId: String? = ""
    var toUserId: String? = ""
    var commentText: String? = ""
    var commentTime: String? = ""
    var comentImgsUrl: String? = ""
    var commentTitle: String? = ""
    var toUserName: String? = ""
    var fromUserName: String? = ""
    var headImg: String? = ""
}
