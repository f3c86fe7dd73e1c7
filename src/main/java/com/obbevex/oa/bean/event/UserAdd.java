/*
 * Wraps one DepUserVos in a public field set at construction.
 */
package com.obbevex.oa.bean.event;

import com.obbevex.oa.bean.DepUserVos;

public class UserAdd {

    public DepUserVos depUserVos;

    public UserAdd(DepUserVos depUserVos) {
        this.depUserVos = depUserVos;
    }
}
