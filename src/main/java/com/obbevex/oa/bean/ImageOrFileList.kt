/*
 * An attachment record that Android can flatten into a Parcel and rebuild. writeToParcel writes
 * the fields in one fixed order, the Parcel constructor reads them back in that same order, and
 * CREATOR lets the platform call that constructor.
 */
package com.obbevex.oa.bean

import android.os.Parcel
import android.os.Parcelable

class ImageOrFileList() : Parcelable {
    var id: Int? = 0//id
    var oaApplyId: String? = null//OA申请id
    var attachmentName: String? = null//附件名称
    var attachmentUrl: String? = null//附件地址
    var fileType: String? = null//文件类型
    var attachmentType: String? = null//文件分类
    var oaApproveId: String? = null//审批处理记录id
    var addId: String? = null//添加人
    var addTime: String? = null//添加时间
    var remark: String? = null//备注

    /**
     * The reads must mirror writeToParcel exactly, and this order differs from the declaration
     * order, so moving a single read would shift every later string into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        // readValue can restore a null id, and the safe cast also leaves id null if the stored
        // value is not an Int.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        attachmentName = parcel.readString()
        attachmentUrl = parcel.readString()
        oaApplyId = parcel.readString()
        fileType = parcel.readString()
        remark = parcel.readString()
        oaApproveId = parcel.readString()
        addId = parcel.readString()
        addTime = parcel.readString()
        attachmentType = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue is used because id is nullable, and writeInt cannot record null.
        parcel.writeValue(id)
        parcel.writeString(attachmentName)
        parcel.writeString(attachmentUrl)
        parcel.writeString(oaApplyId)
        parcel.writeString(fileType)
        parcel.writeString(remark)
        parcel.writeString(oaApproveId)
        parcel.writeString(addId)
        parcel.writeString(addTime)
        parcel.writeString(attachmentType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageOrFileList> {
        override fun createFromParcel(parcel: Parcel): ImageOrFileList {
            return ImageOrFileList(parcel)
        }

        override fun newArray(size: Int): Array<ImageOrFileList?> {
            return arrayOfNulls(size)
        }
    }
}
