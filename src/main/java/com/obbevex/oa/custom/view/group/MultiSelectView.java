/*
 * Builds the same start, end and duration group as the date-based multi-select view, inflating the
 * identical layout and ids, and listens to both time pickers. The callbacks have empty bodies.
 * Selections are therefore kept inside each picker and read back by callers through the getters.
 */
package com.obbevex.oa.custom.view.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obbevex.oa.R;

/**
 * 多行选择View
 */
public class MultiSelectView extends LinearLayout implements SelectTimeView.SelectValueListener {
    // 开始和结束时间
    private SelectTimeView selectStartTime, selectEndTime;

    // 填写总时长
    private InputTimeDateView inputDuration;

    public MultiSelectView(Context context) {
        super(context);
        initView(context);
    }

    public MultiSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.group_view_multi_select
                , this, true);

        selectStartTime = inflate.findViewById(R.id.st_start_time);
        selectEndTime = inflate.findViewById(R.id.st_end_time);
        inputDuration = inflate.findViewById(R.id.il_duration);

        // Needed for the delete icon of each picker, which resets the field only when a listener
        // is present. Setting another listener through a getter replaces this view as receiver.
        selectStartTime.setSelectValueListener(this);
        selectEndTime.setSelectValueListener(this);


    }


    public SelectTimeView getSelectStartTime() {
        return selectStartTime;
    }

    public SelectTimeView getSelectEndTime() {
        return selectEndTime;
    }

    public InputTimeDateView getInputDuration() {
        return inputDuration;
    }


    @Override
    public void valueListener(String value) {

    }

    @Override
    public void deleteValue() {

    }
}
