/*
 * Each constructor sets one pair of fields and leaves the rest at their defaults. A heading has an
 * empty id and a null name, an option has group 0 and a null title, and isChoice starts false.
 */
package com.obbevex.oa.bean

/**
 * 筛选项：GridItemBean(group, title) 是第 group 组的标题，GridItemBean(id, name) 是前一个标题下的选项
 */
class GridItemBean {
    var group: Int = 0
    var title: String? = null
    var id: String = ""
    var name: String? = null
    var isChoice: Boolean = false

    constructor(group: Int, title: String) {
        this.group = group
        this.title = title
    }

    constructor(id: String, name: String) {
        this.id = id
        this.name = name
    }
}
