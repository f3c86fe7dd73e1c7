/*
 * Inflates a layout with one text view and lets callers replace its text. Nothing is read back or
 * reported.
 */
package com.obbevex.oa.custom.view.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbevex.oa.R;

/**
 * 审核显示自定义View
 */
public class SelectApprovalView extends LinearLayout {
    // 要显示的TextView
    private TextView mTvContent;

    public SelectApprovalView(Context context) {
        super(context);
        initView(context);
    }

    public SelectApprovalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.approval_show_content_view
                , this, true);
        mTvContent = inflate.findViewById(R.id.tv_approval_text);
    }

    /**
     * 设置显示的内容
     *
     * @param value value
     */
    public void setViewText(String value) {
        // Unlike the other groups' setters, this one applies empty or null values too, so passing
        // "" clears the shown text.
        if (mTvContent != null) {
            mTvContent.setText(value);
        }
    }
}
