/*
 * Implementers have side-swipe enabled unless they override isSwipeEnable to return false.
 */
package com.obbevex.oa.base.action;

public interface SwipeAction {
    //是否开启侧滑功能
    default boolean isSwipeEnable(){
        return true;
    }
}
