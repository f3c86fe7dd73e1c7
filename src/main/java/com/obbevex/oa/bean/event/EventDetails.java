/*
 * Holds one boolean flag, set once by the constructor.
 */
package com.obbevex.oa.bean.event;

public class EventDetails {
    public boolean refresh;

    public EventDetails(boolean refresh) {
        this.refresh = refresh;
    }
}
