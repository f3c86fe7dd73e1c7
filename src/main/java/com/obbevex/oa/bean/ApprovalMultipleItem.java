/*
 * Row entity for a multi-layout approval form list, where getItemType tells the adapter which
 * layout to use. The int constants are the type codes, running from -1 to 8 with no repeats. The
 * public list and object fields carry the data for a row of each kind.
 */
package com.obbevex.oa.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ApprovalMultipleItem  implements MultiItemEntity {


    /**
     * Returned by getItemType; no shown method assigns it, so it keeps the int default of 0
     * (GROUP_TABLE) unless it is set elsewhere.
     */
    private int itemType ;
    /**
     * Public as well as exposed through getters and setters, so callers may read or replace it
     * either way.
     */
    public List<CompanyModel> companyModelList;
    public ChildFormItem childFormItem;
    public List<OaApproveUsersListItem> oaApproveUsersList;
    /**
     * 表格型
     */
    public static final int TABLE = -1;
    /**
     * 集团表格型
     */
    public static final int GROUP_TABLE = 0;
    /**
     * 单行输入框
     */
    public static final int SINGLE_INPUT = 1;
    /**
     * 多行输入框
     */
    public static final int MULTIPLE_INPUT = 2;
    /**
     * 单日期选择器
     */
    public static final int SINGLE_SELECT_DATE = 3;
    /**
     * 间隔日期
     */
    public static final int DATE_INTERVAL = 4;
    /**
     * 金额输入框
     */
    public static final int AMOUNT_INPUT = 5;
    /**
     * 下拉选择框
     */
    public static final int DROP_DOWN_SELECT = 6;
    /**
     * 单日期时间
     */
    public static final int SINGLE_DATE_TIME= 7;

    /**
     * 间隔日期时间
     */
    public static final int DATE_TIME_INTERVAL= 8;

    public List<CompanyModel> getCompanyModelList() {
        return companyModelList;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setCompanyModelList(List<CompanyModel> companyModelList) {
        this.companyModelList = companyModelList;
    }

    public ChildFormItem getChildFormItem() {
        return childFormItem;
    }

    public void setChildFormItem(ChildFormItem childFormItem) {
        this.childFormItem = childFormItem;
    }

    public List<OaApproveUsersListItem> getOaApproveUsersList() {
        return oaApproveUsersList;
    }

    public void setOaApproveUsersList(List<OaApproveUsersListItem> oaApproveUsersList) {
        this.oaApproveUsersList = oaApproveUsersList;
    }

    /**
     * Holds a company name and id that only the constructor sets; its fields are package-private
     * and have no accessors.
     */
    public static class CompanyModel{
        String companyName ;
        int id ;

        public CompanyModel(String companyName, int id) {
            this.companyName = companyName;
            this.id = id;
        }
    }

}
