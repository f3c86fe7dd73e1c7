/*
 * Data class for one titled form value of an apply; id defaults to 0 and every other field to
 * null.
 */
package com.obbevex.oa.bean

data class OaApplyForms(
    var id: Int? = 0,
    var oaApplyId: String?=null,
    var oaApproveId: String?=null,
    var formTitle: String?=null,
    var formValue: String?=null,
    var isAbstract: String?=null,
    var addId: String?=null,
    var isPrint: String?=null,
    var addTime: String?=null
)
