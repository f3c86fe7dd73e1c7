// Stand-in for TitleBar (com.hjq.bar): a bar of three TextViews (children 0 left, 1 title, 2 right).
// Layout attributes (res-auto): title, leftTitle (default "返回"), rightTitle; the right text shows only when set.
// Does not do: icons, line, styles, other attributes.
package com.hjq.bar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {

    private static final String NS = "http://schemas.android.com/apk/res-auto";

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        // Labels come only from attributes written on the tag itself, so defStyleAttr and theme
        // styles never reach them, unlike TitleBar, which reads its attributes with those styles
        // applied.
        String left = text(attrs, "leftTitle");
        mLeftView = addText(left != null ? left : "返回", Gravity.START | Gravity.CENTER_VERTICAL, 15);
        mTitleView = addText(text(attrs, "title"), Gravity.CENTER, 17);
        mRightView = addText(text(attrs, "rightTitle"), Gravity.END | Gravity.CENTER_VERTICAL, 15);
        mTitleView.setTextColor(Color.BLACK);
        mLeftView.setOnClickListener(v -> {
            if (mListener != null) mListener.onLeftClick(v);
        });
        mTitleView.setOnClickListener(v -> {
            if (mListener != null) mListener.onTitleClick(v);
        });
        mRightView.setOnClickListener(v -> {
            if (mListener != null) mListener.onRightClick(v);
        });
    }

    private String text(AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        int res = attrs.getAttributeResourceValue(NS, name, 0);
        return res != 0 ? getResources().getString(res) : attrs.getAttributeValue(NS, name);
    }

    private TextView addText(CharSequence text, int gravity, int sp) {
        TextView view = new TextView(getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        view.setPadding(pad, 0, pad, 0);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.DKGRAY);
        view.setSingleLine();
        show(view, text);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void setTitle(CharSequence title) {
        show(mTitleView, title);
    }

    public CharSequence getRightTitle() {
        return mRightView.getText();
    }

    public void setRightTitle(CharSequence title) {
        show(mRightView, title);
    }
}
