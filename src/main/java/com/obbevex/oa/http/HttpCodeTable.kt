/*
 * Groups integer result codes as compile-time constants, reachable through the companion without
 * an instance.
 */
package com.obbevex.oa.http

class HttpCodeTable {
    companion object {
        //    请求接口成功
        const val httpCode_200 = 200

        //没有token，或者token超过有效期
        const val httpCode_1001 = 1001

        //自定义网络请求错误
        const val httpCode_9999 = 9999
    }
}
