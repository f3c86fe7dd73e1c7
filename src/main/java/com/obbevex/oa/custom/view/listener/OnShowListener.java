package com.obbevex.oa.custom.view.listener;

import android.view.View;

/**
 * Asks for the dropdown to be shown under the given header view.
 */
public interface OnShowListener {
    void onShow(View view);
}
