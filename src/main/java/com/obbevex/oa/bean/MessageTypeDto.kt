/*
 * Pairs a message type name with its integer id; neither may be null.
 */
package com.obbevex.oa.bean

data class MessageTypeDto(
        val typeName: String,
        val typeId: Int
)
