/*
 * Holds one form field's settings as text values plus an integer id. Every parameter has a
 * default, so Kotlin also generates a no-argument constructor.
 */
package com.obbevex.oa.bean

/**
 * Only formValue is a var, so it is the one property that can change after construction; equals,
 * hashCode and copy all include it.
 */
data class ChildFormItem(
        val oaApproveId: String = "",
        val delSts: String = "",
        val formType: String = "",
        val addTime: String = "",
        val formTitle: String = "",
        val isPrint: String = "",
        val isAbstract: String = "",
        val formGroupId: String = "",
        val formPrompt: String = "",
        val isMust: String = "",
        val delId: String = "",
        val options: String = "",
        val addId: String = "",
        val delTime: String = "",
        val id: Int = 0,
        val formDesc: String = "",
        val formDescHref: String = "",
        val formDescIsShow: String = "",
        val formBtimeTitle: String = "",
        val formEtimeTitle: String = "",
        val formDurationTitle: String = "",
        val formTimeFormat: String = "",
        val formDurationPrompt: String = "",
        var formValue: String = ""
)
