/*
 * A data class pairing a message with form fields and an undoCount string, with every field
 * optional.
 */
package com.obbevex.oa.bean

data class ListItem(
    var undoCount: String? = null,
    var message: MessageChild? = null,
    var oaApplyFormList: List<OaApplyForms>? = null
)
