/*
 * Wraps one DepUserVos in a public field, as UserAdd does.
 */
package com.obbevex.oa.bean.event;

import com.obbevex.oa.bean.DepUserVos;

public class UserAddComment {

    public DepUserVos depUserVos;

    public UserAddComment(DepUserVos depUserVos) {
        this.depUserVos = depUserVos;
    }
}
