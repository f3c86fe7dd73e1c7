/*
 * Supplies the view shown inside a dropdown, which reports choices to the given listener.
 */
package com.obbevex.oa.custom.view.contract;

import android.view.View;

import com.obbevex.oa.custom.view.listener.OnChooseListener;

public interface DropdownContent<T> {

    View onCreateDropdownView(OnChooseListener<T> listener);
}
