/*
 * Top level of a department tree: a title, child DepWorkerParent nodes and DepUserVos entries,
 * with lists starting empty.
 */
package com.obbevex.oa.bean

import java.util.ArrayList

class DepHeadModel {
    var children: ArrayList<DepWorkerParent> = arrayListOf()
    var title: String = ""
    var userVos: ArrayList<DepUserVos> = arrayListOf()
}
