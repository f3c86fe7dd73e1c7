/*
 * Immutable bundle of company, form and approver lists, each possibly null.
 */
package com.obbevex.oa.bean

data class ApproveDetailsDto(
        val companyModels: List<CompanyModels>?,
        val oaApproveFormList: List<OaApproveFormListItem>?,
        val oaApproveUsersList: List<OaApproveUsersListItem>?
)
