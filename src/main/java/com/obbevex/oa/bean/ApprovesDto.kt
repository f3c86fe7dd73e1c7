/*
 * Approval group holding a nullable list of items, with a name defaulting to empty and an id
 * defaulting to zero.
 */
package com.obbevex.oa.bean

data class ApprovesDto(
        val oaApproveList: List<OaApproveListItem>?,
        val oaApproveGroupName: String = "",
        val id: Int = 0
)
