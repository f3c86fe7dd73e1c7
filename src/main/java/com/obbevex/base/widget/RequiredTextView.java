/*
 * Shows a form label whose leading marker is coloured. The two-string setText overload builds a
 * spannable string so that only the marker takes the colour.
 */
package com.obbevex.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Label of a form field; a required field shows its marker (e.g. "*") in red before the text.
 */
public class RequiredTextView extends AppCompatTextView {

    public RequiredTextView(Context context) {
        super(context);
    }

    public RequiredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text, String hitText) {
        SpannableStringBuilder builder = new SpannableStringBuilder(hitText).append(text);
        // The span runs from index 0 to hitText.length(). With hitText "*" and text "Name", only
        // the first character of "*Name" is red. hitText must be non-null.
        builder.setSpan(new ForegroundColorSpan(Color.RED), 0, hitText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }
}
