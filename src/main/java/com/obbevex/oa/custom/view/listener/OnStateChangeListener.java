/*
 * Reports a show or hide change; the flag is true when now showing.
 */
package com.obbevex.oa.custom.view.listener;

public interface OnStateChangeListener {
    void onChange(boolean isShowing);
}
