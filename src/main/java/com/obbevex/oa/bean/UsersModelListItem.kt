/*
 * Parcelable bean for one entry in an approval flow: a user's identity and display fields, the
 * rules for approver and copy-recipient selection, and the users chosen for that step. The
 * secondary constructor reads the fields in exactly the order writeToParcel writes them. CREATOR
 * hands that constructor to Android so instances can travel inside Intents and Bundles.
 */
package com.obbevex.oa.bean

import android.os.Parcel
import android.os.Parcelable

class UsersModelListItem() : Parcelable {
    /**
     * id and type are written with writeValue, so null survives the round trip. On reading,
     * anything that is not an Int becomes null through as?.
     */
    var id: Int? = 0
    var name: String? = ""
    var headImg: String? = ""
    var isDelete: Boolean = false
    var oaApproveType: String? = ""
    /**
     * 自选审批人类型 fixed固定1人 minSelf最少1人 maxSelf最多1人 self任意多人
     */
    var approveUserType: String? = ""
    /**
     * 自选审批人数
     */
    var selfChoiceNumber: String? = ""
    /**
     * 抄送多少人
     */
    var copyUserSelfChoice: String? = ""
    /**
     * 审批人类型 fixed固定人minSelf最少人maxSelf最多人self任意人
     */
    var selfChoiceType: String? = ""

    /**
     * This nested list is written with writeTypedList and rebuilt with DepUserVos.CREATOR, so a
     * null list comes back as null.
     */
    var selfChoiceUsers: ArrayList<DepUserVos>? = arrayListOf()
    /**
     * 1审批人，2抄送人，3指定审批人，4自选审批人，5自选抄送人
     */
    var type: Int? = 0


    /**
     * Each read must match writeToParcel field by field. Adding, removing or reordering a field on
     * one side only shifts every later read.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        headImg = parcel.readString()
        // The boolean is stored as one byte (1 for true, 0 for false), and any nonzero byte reads
        // back as true.
        isDelete = parcel.readByte() != 0.toByte()
        oaApproveType = parcel.readString()
        approveUserType = parcel.readString()
        selfChoiceNumber = parcel.readString()
        copyUserSelfChoice = parcel.readString()
        selfChoiceType = parcel.readString()
        selfChoiceUsers = parcel.createTypedArrayList(DepUserVos.CREATOR)
        type = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(headImg)
        parcel.writeByte(if (isDelete) 1 else 0)
        parcel.writeString(oaApproveType)
        parcel.writeString(approveUserType)
        parcel.writeString(selfChoiceNumber)
        parcel.writeString(copyUserSelfChoice)
        parcel.writeString(selfChoiceType)
        parcel.writeTypedList(selfChoiceUsers)
        parcel.writeValue(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UsersModelListItem> {
        override fun createFromParcel(parcel: Parcel): UsersModelListItem {
            return UsersModelListItem(parcel)
        }

        override fun newArray(size: Int): Array<UsersModelListItem?> {
            return arrayOfNulls(size)
        }
    }
}
