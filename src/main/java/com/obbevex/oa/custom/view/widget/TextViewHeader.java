/*
 * Lets an existing TextView act as a dropdown header. A chosen string becomes its text, and the
 * right-hand arrow swaps between a blue up arrow while the list shows and a grey down arrow
 * otherwise. A click on the view reports the view itself to the show listener.
 */
package com.obbevex.oa.custom.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.obbevex.oa.R;
import com.obbevex.oa.custom.view.contract.DropdownHeader;
import com.obbevex.oa.custom.view.listener.OnShowListener;
import com.obbevex.oa.utils.CommonUtils;

public class TextViewHeader implements DropdownHeader<String> {

    private final TextView mTextView;

    public TextViewHeader(TextView textView) {
        mTextView = textView;
    }

    @Override
    public void onChoose(String selection) {
        mTextView.setText(selection);
    }

    @Override
    public void onChange(boolean isShowing) {
        // Both arrows are loaded on every call even though only one is used.
        Context mContext = mTextView.getContext();
        Drawable upD = CommonUtils.getLocalDrawable(mContext, R.drawable.ic_blue_arrow_drop_up);
        Drawable downD = CommonUtils.getLocalDrawable(mContext, R.drawable.ic_grey_arrow_drop_down);
        Drawable drawable = isShowing ? upD : downD;
        // Passing null for the other sides clears any left, top or bottom drawable on the view.
        this.mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    public void setupShowListener(OnShowListener listener) {
        // The view is passed as the anchor, and this replaces any click listener set on it
        // earlier.
        this.mTextView.setOnClickListener(v -> listener.onShow(this.mTextView));
    }
}
