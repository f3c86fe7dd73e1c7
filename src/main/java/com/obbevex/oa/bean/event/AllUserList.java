/*
 * Holds a list of UsersModelListItem in a public field set by the constructor.
 */
package com.obbevex.oa.bean.event;

import com.obbevex.oa.bean.UsersModelListItem;

import java.util.List;

public class AllUserList {

    public List<UsersModelListItem> allUserList;

    public AllUserList(List<UsersModelListItem> allUserList) {
        this.allUserList = allUserList;
    }
}
