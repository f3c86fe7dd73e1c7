/*
 * A greenDAO entity holding a user profile. The Long id is the database key, and userId is a
 * separate int holding the user's id. Both constructors only assign fields. The accessors read and
 * write fields with no checks, so any value, including null for the String fields, is stored as
 * given.
 */
package com.obbevex.oa.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The logged-in user, stored at login and cleared at logout.
 */
@Entity()
public class UserInfoEntity {

    /**
     * The id is a boxed Long so a new entity can carry null. greenDAO then assigns the next key on
     * insert.
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * A primitive int cannot be null and reads as 0 until it is set.
     */
    private int userId;

    private String name;

    private String headImg;

    private String deptName;

    private String duty;

    private String wxOpenid;

    private String roleModels;

    /**
     * Parameters follow the field order, with id first. Pass null as id to let the database assign
     * it.
     */
    public UserInfoEntity(Long id, int userId, String name, String headImg, String deptName,
            String duty, String wxOpenid, String roleModels) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.headImg = headImg;
        this.deptName = deptName;
        this.duty = duty;
        this.wxOpenid = wxOpenid;
        this.roleModels = roleModels;
    }

    public UserInfoEntity() {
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getDeptName() {
        return this.deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDuty() {
        return this.duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getWxOpenid() {
        return this.wxOpenid;
    }

    public void setWxOpenid(String wxOpenid) {
        this.wxOpenid = wxOpenid;
    }

    public String getRoleModels() {
        return this.roleModels;
    }

    public void setRoleModels(String roleModels) {
        this.roleModels = roleModels;
    }
}
