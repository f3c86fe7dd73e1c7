package com.obbevex.oa.ui.filepicker.listener

/**
 * 刷新数据接口
 */
interface OnUpdateDataListener {
    /**
     * 刷新数据
     * @param size 大小
     */
    fun update(size: Long)
}
