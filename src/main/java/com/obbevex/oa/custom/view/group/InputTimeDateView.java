/*
 * Wraps one layout holding a required-style label, a numeric edit field and a divider line, and
 * reports typed text to one optional callback. initView inflates the layout into this view, finds
 * the three children by id, limits input to decimal numbers and attaches a text watcher. The
 * setters then configure the label, the hint and the line, and each one skips silently when its
 * argument is empty. The callback must be registered with setInputViewContent before the user
 * types, because earlier edits are not replayed.
 */
package com.obbevex.oa.custom.view.group;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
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
 * 输入专用
 */
public class InputTimeDateView extends LinearLayout {
    private RequiredTextView textView;
    private CursorEditText editText;
    private TextView lineView;
    /**
     * 接口回调
     */
    private InputViewContent inputViewContent;

    public void setInputViewContent(InputViewContent inputViewContent) {
        this.inputViewContent = inputViewContent;
    }

    /**
     * Exposes the inner field so callers can add their own watchers or read state that this class
     * does not wrap.
     */
    public CursorEditText getEditText() {
        return editText;
    }

    /**
     * 回调
     */
    public interface InputViewContent {
        void inputContent(String text);
    }

    public InputTimeDateView(Context context) {
        super(context);
        initView(context);
    }

    public InputTimeDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.group_input_time_data_view
                , this, true);

        textView = inflate.findViewById(R.id.tv_company);
        editText = inflate.findViewById(R.id.ed_input_content);
        lineView = inflate.findViewById(R.id.input_leave_line);

        // 输入类型
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text is forwarded. Typing "1.5" sends "1", "1." and "1.5".
                // Deleting back sends "1." and "1", but clearing the field sends nothing, so the
                // receiver keeps the last non-empty value.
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
     * 设置左方框内容
     *
     * @param text    title
     * @param hitText true,false
     */
    public void setViewText(String text, String hitText) {
        // An empty title leaves the label untouched. A non-empty hitText selects the label
        // widget's two-argument setText.
        if (textView != null && !TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(hitText)) {
                textView.setText(text, hitText);
            } else {
                textView.setText(text);
            }
        }
    }

    /**
     * 设置输入框内文字
     *
     * @param editContent text
     */
    public void setEditHint(String editContent) {
        // An empty hint is ignored, so the current hint stays.
        if (editText != null && !TextUtils.isEmpty(editContent)) {
            editText.setCustomHint(editContent);
        }
    }

    /**
     * 线条显隐
     *
     * @param visibility 0,8
     */
    public void setLineVisibility(int visibility) {
        if (lineView != null) {
            lineView.setVisibility(visibility);
        }
    }

    /**
     * 获取EditText输入内容
     *
     * @return 返回EditText输入的内容
     */
    public String getEditTextValue() {
        // Returns the raw field text, which may be empty; no trimming or number parsing happens
        // here.
        return editText.getText().toString();
    }
}
