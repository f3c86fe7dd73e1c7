/*
 * Holds one application record as a data class whose equals, hashCode, copy and toString cover all
 * twelve properties; each is mutable, nullable and defaults to zero or an empty string.
 */
package com.obbevex.oa.bean

data class OaApplyItem(
    var id:Int? = 0,                    //流程事项主键
    var applyId:Int? = 0,               //申请记录主键
    var applyNum:String? = "",          //申请流程编号
    var applyTitle:String? = "",        //申请标题
    var applyUserId:String? = "",       //申请人id
    var oaApproveId:String? = "",       //流程id
    var applyTime:String? = "",         //流程申请时间
    var applyUrgentLevel:String? = "",  //紧急程度
    var applyBelongCompanyId:String? = "",
    var applySts:String? = "",          //申请状态
    var name:String? = "",              //申请人
    var headImg:String? = ""            //申请人头像
)
