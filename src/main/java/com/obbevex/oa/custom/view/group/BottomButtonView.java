/*
 * LinearLayout subclass whose three constructors only call the superclass; initView is empty and
 * never called, so the view adds no children or behaviour of its own.
 */
package com.obbevex.oa.custom.view.group;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BottomButtonView extends LinearLayout {

    public BottomButtonView(Context context) {
        super(context);
    }

    public BottomButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context mContext){
    }
}
