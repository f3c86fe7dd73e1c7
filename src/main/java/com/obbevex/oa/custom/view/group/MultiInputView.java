/*
 * Pairs a required-style label with a multi-line edit field inflated from one layout, and offers
 * setters for the label and hint plus a getter for the typed text. Unlike the numeric input group,
 * it sets no input type and reports nothing while the user types. Callers read the value when they
 * need it through getEditTextValue.
 */
package com.obbevex.oa.custom.view.group;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obbevex.base.widget.RequiredTextView;
import com.obbevex.oa.R;

/**
 * 多行专用View
 * 多行输入EditText
 *
 */
public class MultiInputView extends LinearLayout {
    private RequiredTextView leftTextView;
    private EditText multiEditText;

    public MultiInputView(Context context) {
        super(context);
        initView(context);
    }

    public MultiInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with this view as parent and attached, so both children are
        // looked up inside this group.
        View inflate = LayoutInflater.from(context).inflate(R.layout.group_multi_input_view
                , this, true);
        leftTextView = inflate.findViewById(R.id.tv_multi_input);
        multiEditText = inflate.findViewById(R.id.et_multi_input);
    }

    /**
     * 设置左侧文字
     *
     * @param text    标题
     * @param hitText true,false
     */
    public void setViewText(String text, String hitText) {
        // A null or empty title leaves the label as it was; a non-empty hitText selects the
        // two-argument setText.
        if (leftTextView != null && !TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(hitText)) {
                leftTextView.setText(text, hitText);
            } else {
                leftTextView.setText(text);
            }
        }
    }

    /**
     * 设置输入框内容
     *
     * @param editContent 要显示的文字
     */
    public void setEditHint(String editContent) {
        // An empty hint is skipped, and the current hint stays in place.
        if (multiEditText != null && !TextUtils.isEmpty(editContent)) {
            multiEditText.setHint(editContent);
        }
    }

    /**
     * 获取EditText输入内容
     *
     * @return 返回EditText输入的内容
     */
    public String getEditTextValue() {
        // Returns whatever the field holds, including empty text and line breaks, with no
        // trimming.
        return multiEditText.getText().toString();
    }
}
