/*
 * Mutable holder for one approval step's settings, kept as strings that default to empty, plus the
 * lists of users attached to that step.
 */
package com.obbevex.oa.bean

class OaApproveUsersListItem{
    var id = 0
    var oaApproveId = ""
    var multipleApprovePattern = ""
    var selfChoiceNumber = ""
    var selfChoiceOptionUsers = ""
    var selfChoiceType = ""
    var noSingleChargePattern = ""
    var singleChargeLevel = ""
    var oaApproveUserIds = ""
    var oaApproveUserType = ""
    var oaApproveType = ""
    var multipleChargeLevel = ""
    var copyUserSelfChoice = ""
    var selectShowUser: ArrayList<DepUserVos>? = null
    var selfChoiceUsers: ArrayList<DepUserVos>? = null // 可供自选的人
    var usersModelList: ArrayList<UsersModelListItem>? = null // 指定审批人
    /**
     * Unlike the three nullable lists above, this one starts empty, so callers can add to it
     * without a null check.
     */
    var allUserList: ArrayList<UsersModelListItem> = ArrayList()
}
