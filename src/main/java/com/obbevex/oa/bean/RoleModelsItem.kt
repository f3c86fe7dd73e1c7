/*
 * Immutable role entry with name and id; defaults allow no-argument construction.
 */
package com.obbevex.oa.bean

data class RoleModelsItem(
    val roleName: String = "", val id: Int = 0
)
