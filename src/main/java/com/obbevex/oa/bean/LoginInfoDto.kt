package com.obbevex.oa.bean

/**
 * roleModels has no default, so every caller must pass it, even if only null.
 */
class LoginInfoDto(                       //部门名称
    val deptName: String = "",
    //头像路径
    val headImg: String = "",
    val roleModels: List<RoleModelsItem>?,
    //性别描述
    val sexDesc: String = "",
    //微信openid
    val wxOpenid: String = "",
    //性别
    val sex: String = "",
    //用户真实姓名
    val name: String = "",
    //手机号码
    val mobile: String = "",
    //职务描述
    val duty: String = "",
    //用户id
    val id: Int = 0,
    //工号
    val account: String = "",
    //登录token
    val token: String = ""
)
