/*
 * Pairs an application record with its form list; both default to null.
 */
package com.obbevex.oa.bean

data class RecordListItem(var oaApply: OaApplyItem? = null, var oaApplyFormList: List<OaApplyForms>? = null)
