/*
 * Builds the popup body for a dropdown of plain strings: a white, fixed-height ListView over the
 * given selections, wrapped in a full-size FrameLayout. Clicking a row first marks that position
 * selected in the adapter, then hands the string at the same position to the chooser callback.
 */
package com.obbevex.oa.custom.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obbevex.oa.custom.view.contract.DropdownContent;
import com.obbevex.oa.custom.view.listener.OnChooseListener;
import com.obbevex.oa.utils.CommonUtils;

import java.util.List;

public class DropListContent implements DropdownContent<String> {

    /**
     * Read by the click handler by row position, so its order must match the rows the adapter
     * shows.
     */
    private final List<String> mSelections;
    private final Context mContext;

    public DropListContent(Context context, List<String> selections) {
        mContext = context;
        mSelections = selections;
    }

    @Override
    public View onCreateDropdownView(final OnChooseListener<String> onChooseListener) {
        // Each call builds a fresh list and adapter, so the selected row does not carry over
        // between calls.
        final ListView listView = new ListView(mContext);
        final DropListAdapter adapter = new DropListAdapter(mSelections);
        // The height is fixed at 300 dp in pixels rather than following the number of rows.
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(300.0F)));
        listView.setDividerHeight(CommonUtils.dp2px(1.0F));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setBackground(new ColorDrawable(Color.WHITE));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setSelected(position);
            // The adapter is updated before the callback runs, so the highlight is already set
            // when the listener reacts.
            onChooseListener.onChoose(mSelections.get(position));
        });
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(listView);
        return frameLayout;
    }
}
