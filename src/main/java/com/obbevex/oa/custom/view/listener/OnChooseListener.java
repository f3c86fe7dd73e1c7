package com.obbevex.oa.custom.view.listener;

/**
 * Reports the entry picked in a dropdown; null means it was closed without a choice.
 */
public interface OnChooseListener<T> {
    void onChoose(T selection);
}
