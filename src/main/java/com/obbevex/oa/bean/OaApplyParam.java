/*
 * Parcelable bundle of ids, status, type and title passed when opening an approval detail.
 * writeToParcel and the Parcel constructor handle the seven fields in the same order, and CREATOR
 * rebuilds instances from a Parcel. The getters and setters give plain access between those steps.
 */
package com.obbevex.oa.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * describe: 查看审批详情需要携带的参数
 */
public class OaApplyParam implements Parcelable {
    /**
     * Only this field starts as ""; the other strings are null until set, and detailsType is 0.
     */
    private String oaApplyId = "";
    private String oaApproveId;
    private String approveUserId;
    private String approveSts;
    private String approveUserRankId;
    //    非枚举
    private int detailsType;
    private String msgTitle;

    /**
     * Leaves all fields at their defaults; callers fill them through setters before parcelling.
     */
    public OaApplyParam(){

    }

    /**
     * The read order mirrors writeToParcel field by field; changing one side without the other
     * shifts every later value.
     */
    protected OaApplyParam(Parcel in) {
        oaApplyId = in.readString();
        oaApproveId = in.readString();
        approveUserId = in.readString();
        approveSts = in.readString();
        approveUserRankId = in.readString();
        // The single int sits between the string reads, so moving it on only one side would
        // misalign readString and readInt.
        detailsType = in.readInt();
        msgTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(oaApplyId);
        dest.writeString(oaApproveId);
        dest.writeString(approveUserId);
        dest.writeString(approveSts);
        dest.writeString(approveUserRankId);
        dest.writeInt(detailsType);
        dest.writeString(msgTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the platform to rebuild an OaApplyParam from a Parcel or to allocate a typed array
     * of them.
     */
    public static final Creator<OaApplyParam> CREATOR = new Creator<OaApplyParam>() {
        @Override
        public OaApplyParam createFromParcel(Parcel in) {
            return new OaApplyParam(in);
        }

        @Override
        public OaApplyParam[] newArray(int size) {
            return new OaApplyParam[size];
        }
    };

    /**
     * Holds a plain int code; the shown code never checks its range.
     */
    public int getDetailsType() {
        return detailsType;
    }

    public void setDetailsType(int detailsType) {
        this.detailsType = detailsType;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getOaApplyId() {
        return oaApplyId;
    }

    public void setOaApplyId(String oaApplyId) {
        this.oaApplyId = oaApplyId;
    }

    public String getOaApproveId() {
        return oaApproveId;
    }

    public void setOaApproveId(String oaApproveId) {
        this.oaApproveId = oaApproveId;
    }

    public String getApproveUserId() {
        return approveUserId;
    }

    public void setApproveUserId(String approveUserId) {
        this.approveUserId = approveUserId;
    }

    public String getApproveSts() {
        return approveSts;
    }

    public void setApproveSts(String approveSts) {
        this.approveSts = approveSts;
    }

    public String getApproveUserRankId() {
        return approveUserRankId;
    }

    public void setApproveUserRankId(String approveUserRankId) {
        this.approveUserRankId = approveUserRankId;
    }
}
