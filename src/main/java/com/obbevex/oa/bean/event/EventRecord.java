/*
 * Holds the count as a String, not a number.
 */
package com.obbevex.oa.bean.event;

/**
 * 本地记录的数量
 */
public class EventRecord {
    public String count;

    public EventRecord(String count) {
        this.count = count;
    }
}
