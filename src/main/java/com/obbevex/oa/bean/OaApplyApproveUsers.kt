/*
 * Mutable holder of approver settings for an apply; as a plain class, not a data class, it
 * compares by reference and has no generated copy.
 */
package com.obbevex.oa.bean

class OaApplyApproveUsers {
    var oaApproveUserType: String?=null

    var oaApplyId: String?=null
    var oaApproveId: String?=null
    var approveRank: String?=null
    var oaApproveUserIds: String?=null
    /**
     * The only non-nullable property here, so it starts as false rather than null.
     */
    var isDelete: Boolean=false
    var addId: String?=null
    var addTime: String?=null
    var approveUserType: String?=null
    var multipleApprovePattern: String?=null
    var id: Int? = 0

    var usersModelList: List<UsersModelList>?=null
}
