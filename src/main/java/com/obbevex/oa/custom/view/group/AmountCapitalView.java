/*
 * Shows a labelled amount field and, as the user types, writes the number out as an uppercase
 * Chinese currency string in a text view below it. A text watcher on the field calls toChinese on
 * each change. toChinese splits the integer and decimal parts, turns each into a digit array with
 * toArray, and joins getChineseInteger with getChineseDecimal. After every change, a registered
 * InputValueListener receives the converted text. Input longer than 16 characters is cut back to
 * 16 before conversion.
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
import com.hjq.toast.ToastUtils;

/**
 * 金额输入转换 人民币
 */
public class AmountCapitalView extends LinearLayout {

    private RequiredTextView textView;
    private CursorEditText editText;
    private TextView txtAmountCapital;
    private InputValueListener inputValueListener;
    private static final String[] NUMBERS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    /**
     * Unit that follows each integer digit, indexed by its place counted from the right (0 is the
     * ones place); the 16 entries cap the integer part at 16 digits.
     */
    private static final String[] IUNIT = {"元整", "拾", "佰", "仟", "万", "拾", "佰", "仟", "亿", "拾", "佰", "仟", "万", "拾", "佰", "仟"};
    /**
     * Units for the first three decimal places; any further decimals are dropped.
     */
    private static final String[] DUNIT = {"角", "分", "厘"};

    public interface InputValueListener {
        void valueListener(String obj);
    }

    public void setInputValueListener(InputValueListener valueListener) {
        this.inputValueListener = valueListener;
    }

    public AmountCapitalView(Context context) {
        super(context);
        initView(context);
    }

    public AmountCapitalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context mContext) {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.group_amout_capital_view, this, true);
        textView = convertView.findViewById(R.id.tv_payment_total_amount);
        editText = convertView.findViewById(R.id.ed_input_total_amount);
        txtAmountCapital = convertView.findViewById(R.id.tv_total_amount_capital);

        setListener();
    }

    /**
     * An empty text leaves the label untouched; a non-empty hitText goes to RequiredTextView's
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

    public void setEditHint(String hintStr) {
        if (editText != null && !TextUtils.isEmpty(hintStr)) {
            editText.setCustomHint(hintStr);
        }
    }

    private void setListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // Truncating with setText re-enters this watcher with 16 characters, which
                    // then takes the conversion branch.
                    if (s.length() > 16) {
                        ToastUtils.show("必须为数字且不能超过16位");
                        editText.setText(s.toString().substring(0, 16));
                        editText.setSelection(16);
                    } else {
                        String strAmout = toChinese(s.toString());
                        txtAmountCapital.setText(strAmout);
                    }
                } else {
                    txtAmountCapital.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a non-empty capital string is reported, so clearing the field sends no
                // callback.
                if (inputValueListener != null) {
                    if (!TextUtils.isEmpty(txtAmountCapital.getText())) {
                        inputValueListener.valueListener(txtAmountCapital.getText().toString());
                    }
                }
            }
        });

    }

    /*数字金额大写转换*/
    private String toChinese(String str) {
        str = str.replaceAll(",", "");//去掉","
        String integerStr;//整数部分数字
        String decimalStr;//小数部分数字

        //初始化：分离整数部分和小数部分
        if (str.indexOf(".") > 0) {
            // For example, "1005.3" gives the integer part "1005" and the decimal part "3", while
            // ".5" takes the next branch with an empty integer part.
            integerStr = str.substring(0, str.indexOf("."));
            decimalStr = str.substring(str.indexOf(".") + 1);
        } else if (str.indexOf(".") == 0) {
            integerStr = "";
            decimalStr = str.substring(1);
        } else {
            integerStr = str;
            decimalStr = "";
        }
        //整数部分数字
        String resultStr = "";
        if (!integerStr.equals("")) {
            // Passing the value through Long strips leading zeros ("007" becomes "7"). A zero
            // integer becomes an empty part, so "0.5" renders only 伍角.
            integerStr = Long.toString(Long.parseLong(integerStr));
            if (integerStr.equals("0")) {
                resultStr = "";
            } else {
                resultStr += integerStr;
            }
        }
        //整数部分长度
        int integerLen = resultStr.length();
        // Integers of more than 16 digits have no units left in IUNIT, so the raw string is
        // returned unchanged.
        if (integerLen > IUNIT.length) {
            System.out.println(str + ":超出处理能力");
            return str;
        } else {
            int[] integers = toArray(resultStr);//整数部分
            boolean isMust5 = isMust5(resultStr);//设置万单位
            int[] decimals = toArray(decimalStr);//小数部分
            return getChineseInteger(integers, isMust5) + getChineseDecimal(decimals);
        }
    }

    /*字符串转到数组*/
    private int[] toArray(String number) {
        // Each character must be a digit; anything else makes Integer.parseInt throw.
        int length = number.length();
        int[] result = new int[length];
        for (int i = 0; i < length; i++) {
            String num = number.substring(i, i + 1);
            result[i] = Integer.parseInt(num);
        }
        return result;
    }

    /*得到中文整数金额*/
    private String getChineseInteger(int[] integers, boolean isMust5) {
        StringBuilder builder = new StringBuilder();
        int integersLen = integers.length;
        for (int i = 0; i < integersLen; i++) {
            String num = "";
            // A zero digit emits no numeral of its own. It only supplies a group unit when it sits
            // at the 13th, 9th, 5th (only when isMust5 is true) or ones place, plus one 零 if the
            // next digit is nonzero. For example, [1,0,0,5] gives 壹仟, then nothing, then 零, then
            // 伍元整, which is 壹仟零伍元整.
            if (integers[i] == 0) {
                if ((integersLen - i) == 13) {
                    //万亿位为0时补上"万"
                    num = IUNIT[4];
                } else if ((integersLen - i) == 9) {
                    //亿位为0时补上"亿"
                    num = IUNIT[8];
                } else if ((integersLen - i) == 5 && isMust5) {
                    //万位为0且万级不为0时补上"万"
                    num = IUNIT[4];
                } else if ((integersLen - i) == 1) {
                    //个位为0时补上"元整"
                    num = IUNIT[0];
                }
                //连续出现0的情况（10200170708002000）
                if ((integersLen - i) > 1 && integers[i + 1] != 0) {
                    // The (integersLen - i) > 1 check keeps integers[i + 1] in range at the last
                    // digit.
                    num += NUMBERS[0];
                }
            }
            // A nonzero digit overwrites anything built above with its numeral plus its place
            // unit, so a nonzero ones digit still ends in 元整.
            if (integers[i] != 0) {
                //常规出现数字的情况
                num = NUMBERS[integers[i]] + IUNIT[integersLen - i - 1];
            }
            builder.append(num);
        }
        return builder.toString();
    }

    /*得到中文小数金额*/
    private String getChineseDecimal(int[] decimals) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < decimals.length; i++) {
            // Stops after three places to match the three entries of DUNIT.
            if (i == 3) {
                break;
            }
            String num = "";
            String unit = DUNIT[i];
            // Zero decimal places are skipped without adding 零, so ".05" gives just 伍分.
            if (decimals[i] == 0) {
                //无数字的情况
                num = "";
            } else {
                //有数字的情况
                num = NUMBERS[decimals[i]] + unit;
            }
            builder.append(num);
        }
        return builder.toString();
    }

    /*判断是否需要设置万位*/
    private boolean isMust5(String integerStr) {
        int length = integerStr.length();
        // The 万 group is the 5th to 8th digits from the right. For example, "100000" checks "10",
        // which is nonzero, so the zero at place 5 still gets 万 and the result is 壹拾万元整.
        if (length > 4) {
            String subInteger = "";
            if (length > 8) {
                // 取得从低位数，第5到第8位的字串
                subInteger = integerStr.substring(length - 8, length - 4);
            } else {
                subInteger = integerStr.substring(0, length - 4);
            }
            return Integer.parseInt(subInteger) > 0;
        } else {
            return false;
        }
    }

    /**
     * Returns the raw typed text, not the converted capital string.
     */
    public String getEditTextValue() {
        return editText.getText().toString();
    }
}
