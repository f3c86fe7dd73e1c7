/*
 * Holds one boolean flag passed in at construction.
 */
package com.obbevex.oa.bean.event;

public class EventRecordRefresh {
    public boolean refresh;

    public EventRecordRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
