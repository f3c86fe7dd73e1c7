/*
 * Holds one message as a mutable data class in which task-order and application-form fields share
 * a single type. Every field is nullable and has a zero or empty-string default, so a no-argument
 * instance is possible.
 */
package com.obbevex.oa.bean

data class MessageChild(
        var id: Int? = 0,

        var applyId: Int? = 0,
        var msgType: String? = "",

        /**-----------任务单------------- */
        var msgTypeId: String? = "",
        var fromUserId: String? = "",
        var toUserId: String? = "",
        var msgContent: String? = "",
        var msgProduceTime: String? = "",
        var msgSts: String? = "",
        var msgRecordId: String? = "",

        /**-----------申请单------------- */
        var approveName: String? = "",
        var name: String? = "",
        var rankId: String? = "",
        var headImg: String? = "",
        var companyId: String? = "",
        var companyName: String? = "",
        var applyUrgentLevel: String? = "",
        var msgTitle: String? = ""
)
