/*
 * Shows a required-style label and a tappable value field that opens one of three pickers
 * according to selectType: 1 opens a date-and-time bottom dialog, 2 a single-choice list built
 * from typeSelectData, and 3 a date dialog. Each picker writes its result through setTextValue,
 * which also swaps the right icon to a delete drawable, and then notifies the single
 * SelectValueListener. Tapping that icon, while a listener is set, restores the hint through
 * setHintText and calls deleteValue. Each picker's last choice is kept in a field and passed to
 * the next dialog as its starting point.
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

import com.obbevex.base.BaseDialog;
import com.obbevex.base.widget.RequiredTextView;
import com.obbevex.oa.R;
import com.obbevex.oa.ui.function.dialog.DateDialog;
import com.obbevex.oa.ui.function.dialog.SelectDialog;
import com.obbevex.oa.ui.function.dialog.time.BottomDateDialog;
import com.obbevex.oa.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择时间专用自定义View
 */
public class SelectTimeView extends LinearLayout {
    private RequiredTextView textView;
    private ImageView mIvDelete;
    private TextView tvTimeLine;
    private TextView tvSelectTime;

    /**
     * Display-type codes handed to the time dialog. addData fills the list once during
     * construction.
     */
    private ArrayList<Integer> displayList = null;
    /**
     * Millisecond starting point of the time dialog. It is 0 until the first pick, then holds the
     * last picked instant.
     */
    private Long defaultStartDate = 0L;
    /**
     * Read on every tap, so changing it after construction affects the next click. Values other
     * than 1, 2 or 3 make a tap do nothing.
     */
    private int selectType = 1;
    /**
     * Remembered so the delete action can restore the hint. It stays empty until setHintText is
     * first called.
     */
    private String hintString = "";
    /**
     * Options for the list picker. The list stays null until setTypeSelectData receives a non-null
     * list.
     */
    private ArrayList<String> typeSelectData = null;
    private SelectValueListener selectValueListener;
    /**
     * Position last chosen in the list picker, passed back so the list reopens on it. It starts at
     * 0.
     */
    private int selectInt = 0;
    /**
     * Initial value of the date dialog, written as year-month-day without zero padding. Each date
     * pick replaces it.
     */
    private String selectDate = "";

    public SelectTimeView(Context context) {
        super(context);
        initView(context);
    }

    public SelectTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setSelectValueListener(SelectValueListener selectValueListener) {
        this.selectValueListener = selectValueListener;
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.group_select_time_view
                , this, true);
        textView = inflate.findViewById(R.id.tv_time_left_text);
        tvTimeLine = inflate.findViewById(R.id.tv_time_bottom_line);
        tvSelectTime = inflate.findViewById(R.id.tv_select_start_time);
        mIvDelete = inflate.findViewById(R.id.iv_select_start_right);
        displayList = new ArrayList<>();
        addData();
        // Field initialisers run before this body, so this reads the default value 1.
        selectType = getSelectType();

        //显示当前日期,月用的下标，记得要+1
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so MONTH 2 becomes 3. No padding is added, so a
        // single-digit month or day appears as one digit.
        selectDate = calendar.get(Calendar.YEAR) + "-" +
                (calendar.get(Calendar.MONTH) + 1) + "-" +
                calendar.get(Calendar.DAY_OF_MONTH);
        tvSelectTime.setOnClickListener(v -> {

            if (selectType == 1) {
                // 时间戳
                timeDialog(context);
            } else if (selectType == 2) {
                conditionDialog(context);
            } else if (selectType == 3) {
                dateDialog(context);
            }
        });
        // 删除内容
        mIvDelete.setOnClickListener(v -> {
            // The reset happens only when a listener exists; without one, the icon does nothing.
            // defaultStartDate, selectInt and selectDate keep their values, so they seed the next
            // dialog.
            if (selectValueListener != null) {
                setHintText(hintString);
                selectValueListener.deleteValue();
            }
        });

    }


    /**
     * 设置选择数据
     *
     * @param typeSelectData “”
     */
    public void setTypeSelectData(ArrayList<String> typeSelectData) {
        // The incoming items are copied into a list owned by this view, so later changes to the
        // caller's list do not reach the picker. A null argument is ignored and the current
        // options stay.
        if (typeSelectData != null) {
            if (this.typeSelectData == null) {
                this.typeSelectData = new ArrayList<>();
            }
            this.typeSelectData.clear();
            this.typeSelectData.addAll(typeSelectData);
        }
    }

    /**
     * 返回数据
     *
     * @return ArrayList “”
     */
    public ArrayList<String> getTypeSelectData() {
        // Returns the internal list itself, so editing it changes the options of the next list
        // dialog.
        return typeSelectData;
    }


    /**
     * 获取TextView的文字内容
     * @return 文字内容
     */
    public String getSelectText() {
        // Returns the shown value, not the hint, so the result is empty after setHintText or a
        // delete.
        return tvSelectTime.getText().toString();
    }

    /**
     * 设置文字内容
     *
     * @param text    title
     * @param hitText true,false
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


    public int getSelectType() {
        return selectType;
    }

    /**
     * 设置选择内容类型
     *
     * @param selectType 1,2,3
     */
    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    /**
     * 设置输入框内文字
     *
     * @param editContent text
     */
    public void setHintText(String editContent) {
        if (tvSelectTime != null) {
            // Stores the hint for the delete action and clears any value, so the field shows only
            // the hint. The drawable swap marks this empty state.
            hintString = editContent;
            tvSelectTime.setText("");
            tvSelectTime.setHint(editContent);
            mIvDelete.setImageDrawable(CommonUtils.getLocalDrawable(getContext(), R.drawable.personal_center_right_ic));
        }
    }

    /**
     * 设置输入框内文字
     *
     * @param value text
     */
    public void setTextValue(String value) {
        if (tvSelectTime != null) {
            tvSelectTime.setText(value);
            // A shown value gets the delete drawable, so the same icon view signals whether a
            // value is present.
            mIvDelete.setImageDrawable(CommonUtils.getLocalDrawable(getContext(), R.mipmap.ic_delete));
        }
    }

    /**
     * 线条显隐
     *
     * @param visibility 0,8
     */
    public void setLineVisibility(int visibility) {
        if (tvTimeLine != null) {
            tvTimeLine.setVisibility(visibility);
        }
    }

    /**
     * 数据
     */
    private void addData() {
        // Clearing first keeps the list at exactly five entries if this runs again.
        if (displayList != null) {
            if (displayList.size() > 0) {
                displayList.clear();
            }
            displayList.add(0);
            displayList.add(1);
            displayList.add(2);
            displayList.add(3);
            displayList.add(4);
        }
    }

    /**
     * 时间对话框
     *
     * @param context 上下文
     */
    private void timeDialog(Context context) {
        BottomDateDialog.Builder builder = new BottomDateDialog.Builder(context)
                // 设置显示类型
                .setDisplayType(displayList)
                // 默认显示的毫秒数
                .setDefaultMillisecond(defaultStartDate);
        builder
                // 设置最大日期和最小日期
                .setMaxTime(0L).setMinTime(0L)
                // 标题
                .setTitle("选择日期及时间").setListener(new BottomDateDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, long millisecond) {
                        // Storing the pick makes the next opening start there. The text is set
                        // before the listener runs, so a listener calling getSelectText sees the
                        // new minute-precision string.
                        defaultStartDate = millisecond;
                        setTextValue(conversionTime(millisecond, "yyyy-MM-dd HH:mm"));
                        if (selectValueListener != null) {
                            selectValueListener.valueListener(conversionTime(millisecond
                                    , "yyyy-MM-dd HH:mm"));
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();

    }

    /**
     * 条件选择对话框
     *
     * @param context 上下文
     */
    private void conditionDialog(Context context) {
        new SelectDialog.Builder(context)
                // 数据
                .setList(getTypeSelectData())
                // 单选
                .setSingleSelect()
                .setSelect(selectInt)
                // 设置监听
                .setListener((dialog, position, data) -> {
                    // Remembering the position makes the list reopen on it. As in the time picker,
                    // the text is set before the listener is told.
                    selectInt = position;
                    setTextValue(data);
                    if (selectValueListener != null) {
                        selectValueListener.valueListener(data);
                    }
                }).show();
    }

    /**
     * 日期选择弹框
     *
     * @param context 上下文
     */
    private void dateDialog(Context context) {
        new DateDialog.Builder(context)
                // 标题
                .setTitle(R.string.date_title)
                // 确定按钮文本
                .setConfirm(R.string.common_confirm)
                // 取消按钮文本
                .setCancel(R.string.common_cancel)
                //设置初始日期
                .setDate(selectDate)
                // 设置日期监听
                .setListener(new DateDialog.OnListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, int year, int month, int day) {
                        // Year, month and day are joined as the dialog delivers them, with no
                        // padding, and stored as the next initial date. Here the listener runs
                        // before setTextValue, so a listener reading getSelectText still gets the
                        // previous value.
                        selectDate = year + "-" + month + "-" + day;
                        if (selectValueListener != null) {
                            selectValueListener.valueListener(selectDate);
                        }
                        setTextValue(selectDate);
                    }
                })
                .show();
    }

    private String conversionTime(Long time, String format) {
        // A null or empty format falls back to a pattern with seconds. A new SimpleDateFormat is
        // built on each call and uses the device's default locale and time zone.
        String timeSelect = TextUtils.isEmpty(format) ? "yyyy-MM-dd HH:mm:ss" : format;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeSelect);//用于格式化日期,作为日期格式
        return simpleDateFormat.format(new Date(time));
    }


    /**
     * 获取TextView的文本内容
     *
     * @return TextView的文本内容
     */
    public String getTextViewValue() {
        // Null-guarded form of getSelectText that returns "" when the field was not found.
        if (tvSelectTime != null) {
            return tvSelectTime.getText().toString();
        }
        return "";
    }


    /**
     * Single receiver, told the formatted string after each pick and told deleteValue after the
     * delete icon resets the field.
     */
    public interface SelectValueListener {
        /**
         * 添加内容完成后传回
         *
         * @param value 时间内容
         */
        void valueListener(String value);

        /**
         * 删除内容
         */
        void deleteValue();
    }
}
