/*
 * Labelled input field with an underline. The caller sets the label, hint and line visibility.
 * After every change, a text watcher forwards any non-empty text to the registered
 * InputViewContent. Callers can read the text with getEditTextValue or reach the field through
 * getEditText.
 */
package com.obbevex.oa.custom.view.group;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbevex.base.widget.CursorEditText;
import com.obbevex.base.widget.RequiredTextView;
import com.obbevex.oa.R;

/**
 * 输入内容+横线
 */
public class InputLeaveView extends LinearLayout {
    private RequiredTextView textView;
    private CursorEditText editText;
    private TextView lineView;
    private InputViewContent inputViewContent;

    public void setInputViewContent(InputViewContent inputViewContent) {
        this.inputViewContent = inputViewContent;
    }

    public interface InputViewContent {
        void inputContent(String content);
    }

    /**
     * Returns the inner field itself, so changes made through it affect this view.
     */
    public CursorEditText getEditText() {
        return editText;
    }

    public InputLeaveView(Context context) {
        super(context);
        initView(context);
    }

    public InputLeaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context mContext) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.group_input_leave_view, this, true);
        textView = convertView.findViewById(R.id.tv_company);
        editText = convertView.findViewById(R.id.ed_input_content);
        lineView = convertView.findViewById(R.id.input_leave_line);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text is reported. Deleting all characters sends no callback, so
                // an empty value never follows the last reported one.
                if (inputViewContent != null) {
                    if (editText.getText() != null) {
                        if (!TextUtils.isEmpty(editText.getText().toString())) {
                            inputViewContent.inputContent(editText.getText().toString());
                        }
                    }
                }
            }
        });
    }

    /**
     * An empty text leaves the label unchanged; a non-empty hitText goes to RequiredTextView's
     * two-argument setText.
     */
    public void setViewText(String text, String hitText) {
        if (textView != null && !TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(hitText)) {
                textView.setText(text, hitText);
            } else {
                textView.setText(text);
            }
        }
    }

    /**
     * Empty hints are ignored, so the field keeps whatever hint it already has.
     */
    public void setEditHint(String hintStr) {
        if (editText != null && !TextUtils.isEmpty(hintStr)) {
            editText.setCustomHint(hintStr);
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setLineVisibility(int state) {
        if (lineView != null) {
            lineView.setVisibility(state);
        }
    }

    /**
     * Unlike the callback, this returns the text even when it is empty.
     */
    public String getEditTextValue() {
        return editText.getText().toString();
    }
}
