// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a header or footer view told the state.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {
    int STATE_NONE = 0;
    int STATE_PULLING = 1;
    int STATE_RELEASE = 2;
    int STATE_WORKING = 3;
    int STATE_NO_MORE_DATA = 4;

    View getView();

    /** One of the STATE_ constants. */
    void onStateChanged(int state);
}
