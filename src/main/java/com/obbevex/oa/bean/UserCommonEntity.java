package com.obbevex.oa.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity()
public class UserCommonEntity {

    @Id(autoincrement = true)
    private  Long id;

    private int userId;

    private String oaApproveName;

    private int oaApproveId;

    private String isUse;

    private String oaApproveCompanys;

    private String remark;

    private String oaApproveImg;

    private int oaApproveGroupId;

    private String oaApproveExportUsers;

    private String oaApproveUsers;

    private int count;

    @Generated(hash = 1562730805)
    public UserCommonEntity(Long id, int userId, String oaApproveName,
            int oaApproveId, String isUse, String oaApproveCompanys,
            String remark, String oaApproveImg, int oaApproveGroupId,
            String oaApproveExportUsers, String oaApproveUsers, int count) {
        this.id = id;
        this.userId = userId;
        this.oaApproveName = oaApproveName;
        this.oaApproveId = oaApproveId;
        this.isUse = isUse;
        this.oaApproveCompanys = oaApproveCompanys;
        this.remark = remark;
        this.oaApproveImg = oaApproveImg;
        this.oaApproveGroupId = oaApproveGroupId;
        this.oaApproveExportUsers = oaApproveExportUsers;
        this.oaApproveUsers = oaApproveUsers;
        this.count = count;
    }

    @Generated(hash = 1761404455)
    public UserCommonEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getOaApproveName() {
        return this.oaApproveName;
    }

    public void setOaApproveName(String oaApproveName) {
        this.oaApproveName = oaApproveName;
    }

    public int getOaApproveId() {
        return this.oaApproveId;
    }

    public void setOaApproveId(int oaApproveId) {
        this.oaApproveId = oaApproveId;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIsUse() {
        return this.isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public String getOaApproveCompanys() {
        return this.oaApproveCompanys;
    }

    public void setOaApproveCompanys(String oaApproveCompanys) {
        this.oaApproveCompanys = oaApproveCompanys;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOaApproveImg() {
        return this.oaApproveImg;
    }

    public void setOaApproveImg(String oaApproveImg) {
        this.oaApproveImg = oaApproveImg;
    }

    public int getOaApproveGroupId() {
        return this.oaApproveGroupId;
    }

    public void setOaApproveGroupId(int oaApproveGroupId) {
        this.oaApproveGroupId = oaApproveGroupId;
    }

    public String getOaApproveExportUsers() {
        return this.oaApproveExportUsers;
    }

    public void setOaApproveExportUsers(String oaApproveExportUsers) {
        this.oaApproveExportUsers = oaApproveExportUsers;
    }

    public String getOaApproveUsers() {
        return this.oaApproveUsers;
    }

    public void setOaApproveUsers(String oaApproveUsers) {
        this.oaApproveUsers = oaApproveUsers;
    }


}
