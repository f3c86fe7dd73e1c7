/*
 * Wraps one DepUserVos in a public field, as UserAdd does.
 */
package com.obbevex.oa.bean.event;

import com.obbevex.oa.bean.DepUserVos;

public class UserAddDetails {

    public DepUserVos depUserVos;

    public UserAddDetails(DepUserVos depUserVos) {
        this.depUserVos = depUserVos;
    }
}
