/*
 * Header side of a dropdown: it receives chosen values and state changes as a listener, and
 * accepts a listener for showing.
 */
package com.obbevex.oa.custom.view.contract;

import com.obbevex.oa.custom.view.listener.OnChooseListener;
import com.obbevex.oa.custom.view.listener.OnShowListener;
import com.obbevex.oa.custom.view.listener.OnStateChangeListener;

public interface DropdownHeader<T> extends OnChooseListener<T>, OnStateChangeListener {

    void setupShowListener(OnShowListener listener);
}
