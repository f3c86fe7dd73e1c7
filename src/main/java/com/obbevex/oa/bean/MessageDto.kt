/*
 * Wraps a nullable list of ListItem entries, which is null until assigned.
 */
package com.obbevex.oa.bean

class MessageDto {
    var data: List<ListItem>? = null
}
