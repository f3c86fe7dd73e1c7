/*
 * Holds one approval entry of an apply as a data class, so equals, hashCode, copy and toString
 * come from all ten fields; id defaults to 0, the rest to null.
 */
package com.obbevex.oa.bean

data  class OaApplyApproveRecord(
    var id: Int? = 0,
    var oaApplyId: String?=null,
    var oaApproveId: String?=null,
    var approveUserId: String?=null,
    var approveSts: String?=null,
    var approveRemark: String?=null,
    var approveTime: String?=null,
    var approveUserType: String?=null,
    var isHistory: String?=null,
    var approveUserRankId: String?=null
)
