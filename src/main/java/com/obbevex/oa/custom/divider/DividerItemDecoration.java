package com.obbevex.oa.custom.divider;

import android.content.Context;

/**
 * List divider drawn with the theme's listDivider, for the given orientation.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
