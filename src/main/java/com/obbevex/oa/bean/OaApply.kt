/*
 * Holds one record as a mutable data class whose fields are all nullable. Each defaults to null,
 * except id (zero) and applySts (empty string).
 */
package com.obbevex.oa.bean

data class OaApply(
        var id: Int? = 0,
        var applyNum: String? = null,
        var applyTitle: String? = null,
        var applyUserId: String? = null,
        var oaApproveId: String? = null,
        var applyTime: String? = null,
        var applyUrgentLevel: String? = null,
        var applyBelongCompanyId: String? = null,
        var applySts: String? = "",
        var applyEndTime: String? = null
)
