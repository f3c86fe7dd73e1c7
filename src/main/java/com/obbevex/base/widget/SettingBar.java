/*
 * Builds a settings row in code rather than from a layout file. The left label takes the spare
 * width by weight, and the right value wraps its text at the end of the row. Both texts start from
 * the XML attributes. The chained setters, which return the bar itself, can replace them later.
 */
package com.obbevex.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbevex.oa.R;

/**
 * A settings row: a label on the left, a value on the right (XML: settingBarLeftText, settingBarRightText).
 */
public class SettingBar extends LinearLayout {

    private final TextView leftView;
    private final TextView rightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // This is 15 dp converted to pixels, with the fraction dropped. At density 2.75 the value
        // is 41.25, so each side gets 41 px of padding.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        leftView = new TextView(context);
        rightView = new TextView(context);
        leftView.setTextColor(0xFF333333);
        rightView.setTextColor(0xFF999999);
        // Width 0 with weight 1 lets the left view fill whatever the right view leaves, which
        // pushes the value to the far edge.
        addView(leftView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // attrs is null when the bar is built from code. No text attribute is then defined, and
        // both views keep empty text.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        leftView.setText(array.getText(R.styleable.SettingBar_settingBarLeftText));
        rightView.setText(array.getText(R.styleable.SettingBar_settingBarRightText));
        // The array is recycled only after both texts have been read, because it must not be used
        // after recycle.
        array.recycle();
    }

    public SettingBar setLeftText(CharSequence text) {
        leftView.setText(text);
        return this;
    }

    public SettingBar setRightText(CharSequence text) {
        rightView.setText(text);
        return this;
    }
}
