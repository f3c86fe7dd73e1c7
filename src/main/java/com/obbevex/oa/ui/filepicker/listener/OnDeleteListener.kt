package com.obbevex.oa.ui.filepicker.listener

/**
 * 删除数据接口
 */
interface OnDeleteListener {
    /**
     * 删除数据
     * @param position 条目位置
     */
    fun delete(position: Int)
}
