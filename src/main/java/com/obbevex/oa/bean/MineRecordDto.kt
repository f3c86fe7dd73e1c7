/*
 * Wraps a nullable list of RecordListItem entries, which is null until assigned.
 */
package com.obbevex.oa.bean

class MineRecordDto {
    var list: List<RecordListItem>? = null
}
