/*
 * Holds one boolean flag in a public, mutable field.
 */
package com.obbevex.oa.bean.event;

public class EventMessageRefresh {
    public boolean refresh;

    public EventMessageRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
