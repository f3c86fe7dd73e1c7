/*
 * Holds one approval flow definition as a data class whose nine nullable, mutable properties drive
 * equals, hashCode and copy; company and user id fields are stored as plain strings.
 */
package com.obbevex.oa.bean

data class OaApproveListItem(
    var isUse: String? = "",
    var oaApproveCompanys: String? = "",    //公司
    var oaApproveName: String? = "",        // 流程名称
    var remark: String? = "",
    var oaApproveImg: String? = "",         //流程icon
    var oaApproveGroupId: Int? = 0,         //流程组id,对应流程分类
    var id: Int? = 0,                       //流程id
    var oaApproveExportUsers: String? = "", //抄送用户id
    var oaApproveUsers: String? = ""        //审批用户id

)
