/*
 * Immutable user search result with avatar, name and id, all defaulted.
 */
package com.obbevex.oa.bean

data class SearchUserDto(val headImg: String = "", val name: String = "", val id: Int = 0)
