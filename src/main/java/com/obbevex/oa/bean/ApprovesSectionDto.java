/*
 * Section entity for a grouped approval list. Each instance is either a group header carrying a
 * group id and name, or a content row wrapping an OaApproveChild. The adapter calls isHeader to
 * tell the two apart. The constructor chosen decides which fields are filled.
 */
package com.obbevex.oa.bean;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class ApprovesSectionDto extends JSectionEntity {

    /**
     * Public field read by isHeader, so writing it directly changes how the adapter lays out the
     * row.
     */
    public boolean header;
    /**
     * Defaults to 0 for content rows; only the header constructor or setId sets it.
     */
    private int id = 0;
    private OaApproveChild oaApproveChild ;
    public String oaApproveGroupName ;

    /**
     * No-arg form leaves header false and the child and group name null, until setters fill them.
     */
    public ApprovesSectionDto(){}

    /**
     * Content-row constructor: header stays false, id stays 0 and oaApproveGroupName stays null.
     */
    public ApprovesSectionDto(OaApproveChild oaApproveChild) {
        this.oaApproveChild = oaApproveChild;
    }

    /**
     * Header constructor: oaApproveChild stays null, so code showing a header row must not read
     * the child.
     */
    public ApprovesSectionDto(boolean header, int id , String oaApproveGroupName) {
        this.header = header;
        this.oaApproveGroupName = oaApproveGroupName;
        this.id = id ;
    }

    @Override
    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public String getOaApproveGroupName() {
        return oaApproveGroupName;
    }

    public void setOaApproveGroupName(String oaApproveGroupName) {
        this.oaApproveGroupName = oaApproveGroupName;
    }

    public OaApproveChild getOaApproveChild() {
        return oaApproveChild;
    }

    public void setOaApproveChild(OaApproveChild oaApproveChild) {
        this.oaApproveChild = oaApproveChild;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Detail of one approval item under a group. Its string fields start as "" but setters accept
     * null, so the default only holds until a null is assigned.
     */
    public static class OaApproveChild {
        private int id = 0;
//        防止null
        public String isUse = "";
        public String oaApproveCompanys = "";
        public String oaApproveName = "";
        public String remark = "";
        public String oaApproveImg = "";
        public String oaApproveExportUsers = "";
        public String oaApproveUsers = "";

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIsUse() {
            return isUse;
        }

        public void setIsUse(String isUse) {
            this.isUse = isUse;
        }

        public String getOaApproveCompanys() {
            return oaApproveCompanys;
        }

        public void setOaApproveCompanys(String oaApproveCompanys) {
            this.oaApproveCompanys = oaApproveCompanys;
        }

        public String getOaApproveName() {
            return oaApproveName;
        }

        public void setOaApproveName(String oaApproveName) {
            this.oaApproveName = oaApproveName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getOaApproveImg() {
            return oaApproveImg;
        }

        public void setOaApproveImg(String oaApproveImg) {
            this.oaApproveImg = oaApproveImg;
        }

        public String getOaApproveExportUsers() {
            return oaApproveExportUsers;
        }

        public void setOaApproveExportUsers(String oaApproveExportUsers) {
            this.oaApproveExportUsers = oaApproveExportUsers;
        }

        public String getOaApproveUsers() {
            return oaApproveUsers;
        }

        public void setOaApproveUsers(String oaApproveUsers) {
            this.oaApproveUsers = oaApproveUsers;
        }
    }

}
