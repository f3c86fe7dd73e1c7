/*
 * Fills the dropdown row layout with one string per row. The row's TextView serves directly as the
 * holder, so no separate holder class is needed. Both bind paths set the text and differ only in
 * the colour resource they resolve.
 */
package com.obbevex.oa.custom.view.widget;

import android.view.View;
import android.widget.TextView;

import com.obbevex.oa.R;
import com.obbevex.oa.utils.CommonUtils;

import java.util.List;

/**
 * Plain string rows; the selected one is drawn in the highlight colour.
 */
public class DropListAdapter extends BaseDropListAdapter<String, TextView> {

    public DropListAdapter(List<String> list) {
        super(list);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.item_border_selection;
    }

    @Override
    protected TextView createHolder(View rootView) {
        // The TextView with id tv_item in item_border_selection is the holder that gets stored in
        // the row's tag.
        return rootView.findViewById(R.id.tv_item);
    }

    @Override
    protected void onBindSelected(String s, TextView holder) {
        holder.setText(s);
        // The colour is set on every bind, because a reused row may still carry the colour of the
        // other state.
        holder.setTextColor(CommonUtils.getLocalColor(holder.getContext(), R.color.app_text_color_ee9));
    }

    @Override
    protected void onBindNormal(String s, TextView holder) {
        holder.setText(s);
        holder.setTextColor(CommonUtils.getLocalColor(holder.getContext(), R.color.app_text_color_999));
    }
}
