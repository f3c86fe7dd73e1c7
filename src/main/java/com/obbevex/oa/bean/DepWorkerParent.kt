/*
 * A recursive tree node: each entry in children is another DepWorkerParent, so the nesting can go
 * to any depth.
 */
package com.obbevex.oa.bean

import java.util.ArrayList

class DepWorkerParent {
    var children: ArrayList<DepWorkerParent> = arrayListOf()
    var id: Int = 0
    var manager: String = ""
    var parentId: String = ""
    var title: String = ""
    var userVos: ArrayList<DepUserVos> = arrayListOf()
}
