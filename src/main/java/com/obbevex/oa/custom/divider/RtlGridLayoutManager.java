/*
 * A GridLayoutManager whose isLayoutRTL returns true, so cells are placed from right to left
 * whatever the device's layout direction. Each constructor only passes its arguments to the
 * matching superclass one.
 */
package com.obbevex.oa.custom.divider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class RtlGridLayoutManager extends GridLayoutManager {

    /**
     * Always lays out right-to-left
     */
    @Override
    protected boolean isLayoutRTL() {
        return true;
    }

    public RtlGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public RtlGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * RecyclerView uses this signature when the manager is named in XML, so layouts declared there
     * get right-to-left order too.
     */
    public RtlGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
