package com.obbevex.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input field of the form views; the hint is set from the form template.
 */
public class CursorEditText extends AppCompatEditText {

    public CursorEditText(Context context) {
        super(context);
    }

    public CursorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomHint(String hint) {
        setHint(hint);
    }
}
