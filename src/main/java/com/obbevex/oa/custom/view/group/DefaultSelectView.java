/*
 * Single-choice selector row. Tapping the value text opens a DefaultSelectDialog built from the
 * list given to setTypeSelectData, with the last chosen position preselected. A pick stores that
 * position, shows the company name, switches the right icon to a delete icon and notifies the
 * SelectValueListener. Tapping that icon calls setHintText with the last hint, which clears the
 * text and restores the arrow icon.
 */
package com.obbevex.oa.custom.view.group;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbevex.base.widget.RequiredTextView;
import com.obbevex.oa.R;
import com.obbevex.oa.bean.CompanyModels;
import com.obbevex.oa.ui.function.dialog.DefaultSelectDialog;
import com.obbevex.oa.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 默认选择控件
 */
public class DefaultSelectView extends LinearLayout {
    private RequiredTextView textView;
    private TextView tvTimeLine, tvSelectTime;
    /**
     * Last hint passed to setHintText; the delete icon reuses it when it clears the value.
     */
    private String hintString = "";
    private ImageView mIvDelete;
    /**
     * Stays null until setTypeSelectData receives a non-null list, so a dialog opened before then
     * is given null.
     */
    private ArrayList<CompanyModels> typeSelectData = null;
    /**
     * Position of the last pick. Clearing the value does not reset it, so the dialog preselects it
     * again.
     */
    private int selectInt = 0;

    private SelectValueListener selectValueListener;

    public interface SelectValueListener {
        void valueListener(CompanyModels obj);
    }

    public void setSelectValueListener(SelectValueListener valueListener) {
        this.selectValueListener = valueListener;
    }

    public DefaultSelectView(Context context) {
        super(context);
        initView(context);
    }

    public DefaultSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context mContext) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.group_select_time_view, this, true);
        textView = convertView.findViewById(R.id.tv_time_left_text);
        tvTimeLine = convertView.findViewById(R.id.tv_time_bottom_line);
        tvSelectTime = convertView.findViewById(R.id.tv_select_start_time);
        mIvDelete = convertView.findViewById(R.id.iv_select_start_right);
        tvSelectTime.setOnClickListener(v -> conditionDialog(mContext));
        // Clearing the value this way sends no callback to selectValueListener.
        mIvDelete.setOnClickListener(v -> setHintText(hintString));
    }

    public void setTypeSelectData(ArrayList<CompanyModels> selectData) {
        // A null argument is ignored; otherwise the contents are copied into this view's own list,
        // replacing any earlier data.
        if (selectData != null) {
            if (typeSelectData == null) {
                typeSelectData = new ArrayList<>();
            }
            typeSelectData.clear();
            typeSelectData.addAll(selectData);
        }
    }

    /**
     * Returns the internal list itself, so changes made by the caller affect later dialogs.
     */
    public ArrayList<CompanyModels> getTypeSelectData() {
        return typeSelectData;
    }

    public String getSelectText() {
        return tvSelectTime.getText().toString();
    }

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
     * 设置提示文字
     *
     * @param hintText 文本
     */
    public void setHintText(String hintText) {
        if (tvSelectTime != null) {
            hintString = hintText;
            // hintString is set before the text is cleared, so any later delete tap restores this
            // same hint.
            tvSelectTime.setText("");
            tvSelectTime.setHint(hintText);
            mIvDelete.setImageDrawable(CommonUtils.getLocalDrawable(getContext(), R.drawable.personal_center_right_ic));
        }
    }

    /**
     * 设置文字
     *
     * @param text 默认文字
     */
    public void setTextValue(String text) {
        if (tvSelectTime != null) {
            tvSelectTime.setText(text);
            // The delete icon marks that a value is present; setHintText swaps it back to the
            // arrow.
            mIvDelete.setImageDrawable(CommonUtils.getLocalDrawable(getContext(), R.mipmap.ic_delete));
        }
    }

    /**
     * 设置线显示
     *
     * @param state 状态
     */
    public void setLineVisibility(int state) {
        if (tvTimeLine != null) {
            tvTimeLine.setVisibility(state);
        }
    }

    /*弹出对话框*/
    private void conditionDialog(Context mContext) {
        new DefaultSelectDialog.Builder(mContext)
                .setList(getTypeSelectData())  //设置 List 数据
                .setSingleSelect()  //单一选择
                .setSelect(selectInt)  //设置单一选择的位置
                .setListener((dialog, position, models) -> {
                    // The dialog's position is saved here and fed back through setSelect the next
                    // time the dialog opens.
                    selectInt = position;
                    setTextValue(models.getCompanyName());
                    if (selectValueListener != null) {
                        selectValueListener.valueListener(models);
                    }
                }).show();

    }

    /**
     * Same as getSelectText, except that it returns "" when the text view is missing.
     */
    public String getTextViewValue() {
        if (tvSelectTime != null) {
            return tvSelectTime.getText().toString();
        }
        return "";
    }
}
