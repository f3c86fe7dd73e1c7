/*
 * User entry whose fields are all nullable; id defaults to zero, the rest to null.
 */
package com.obbevex.oa.bean

data class UsersModelList(
    var id: Int? = 0,
    var name: String? = null,
    var headImg: String? = null,
    var duty: String? = null,
    var oaApplyApproveRecord: OaApplyApproveRecord? = null
)
