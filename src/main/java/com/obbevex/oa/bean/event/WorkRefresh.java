/*
 * Holds one boolean flag, set once by the constructor.
 */
package com.obbevex.oa.bean.event;

/**
 * DESC:工作项消息刷新
 */
public class WorkRefresh {
    public boolean refresh;

    public WorkRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
