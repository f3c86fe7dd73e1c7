package com.obbevex.oa.bean

/**
 * @param type  条目类型 1 左边标题 右边 内容  ；  2 左边标题 右边头像当点击的时候就是显示用户信息
 * @param leftResult 标题
 * @param rightTextOrImageUrl 内容或者 内容是图片的时候 就放这里就行了
 *
 */
data class UserInfoDto(val leftResult: String, val rightTextOrImageUrl: String, val type: Int)
