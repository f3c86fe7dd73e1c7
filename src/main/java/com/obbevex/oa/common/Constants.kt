/*
 * Holds compile-time constants shared across the app: fixed page addresses, preference or bundle
 * key names, request path segments, a base address and small numeric values.
 */
package com.obbevex.oa.common

class Constants {
    companion object {

        const val HY_AGREEMENT: String = "https://erp.example/fixed/hy_agreement.html"
        const val HY_PRIVACY: String = "https://erp.example/fixed/hy_privacy.html"


        //常量
        const val constantsPDF = "PDF"
        const val constantsImg = "IMG"

        const val userId = "userId"

        const val userName = "userName"

        const val constantsInt = 24
        const val constantsInt_16 = 16
        const val constantsInt_3 = 3
        const val constantsInt_2 = 2

        const val BASE_URL: String = "https://erp.example/hyerp/"
        const val FIRST_OPEN_APP: String = "first_open_app"
        //同意审批   拒绝申请和撤销申请
        const val AGREE_APPLY: String = "oa/record/agreeApply"
        const val REFUSE_APPLY: String = "oa/record/refuseApply"
        const val CANCEL_APPLY: String = "oa/record/cancelApply"
        const val REGISTRATION_ID: String = "registrationID"
        const val isLogin: String = "isLogin"
        const val token: String = "token"
        const val account: String = "account"
        const val headUrl: String = "headUrl"
        const val isGuide: String = "isGuide" // 是否是第一次点击部门
        /**
         * Pattern for String.format with one %s slot; for example, the argument "X" produces
         * "X无效".
         */
        const val INVALID_TEMPLATE: String = "%s无效"
    }
}
