/*
 * Mutable holder for approver ids, approval pattern and approver type, all nullable.
 */
package com.obbevex.oa.bean

class ApplyApproveUserDto {
    var oaApproveUserIds: String? = null
    var multipleApprovePattern: String? = null
    var oaApproveUserType: String? = null
}
