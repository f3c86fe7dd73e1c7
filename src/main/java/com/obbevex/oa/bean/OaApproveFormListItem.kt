/*
 * Describes one form field of an approval flow as a plain mutable class, so instances compare by
 * reference rather than by field values.
 */
package com.obbevex.oa.bean

class OaApproveFormListItem {
    var addId:String? = null
    var addTime:String? = null
    /**
     * Null by default, so callers must check it before iterating.
     */
    var childForm:MutableList<ChildFormItem>? = null //子表单
    var delId:String? = null
    var delSts:String? = null
    var delTime:String? = null
    var formBtimeTitle:String? = null  //开始时间标题
    var formDurationPrompt:String? = null
    var formDurationTitle:String? = null   //时长标题
    var formEtimeTitle:String? = null    //结束时间标题
    var formGroupId:String? = null
    var formPrompt:String? = null
    var formTimeFormat:String? = null  //时间格式
    var formTitle:String? = null   //标题
    var formType:String? = null    //表单类型
    var formValue:String? = null
    var isAbstract:String? = null
    var isPrint:String? = null
    var oaApproveId:String? = null
    var options:String? = null
    /**
     * Defaults to an empty string rather than null, unlike the other string fields.
     */
    var isMust:String? = ""    //是否必填
    var id:Int? = 0             //表单主键
}
