/*
 * Builds a bottom grid of GridItemBean rows in four columns, held by a ChoiceAdapter. The confirm
 * button walks the rows in order, remembers the group of the last title row seen, and stores each
 * chosen tab's id under that group's number. The listener gets the result twice, first as three
 * separate values and then as the whole map.
 */
package com.obbevex.oa.ui.function.dialog;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.base.BaseDialog;
import com.obbevex.oa.R;
import com.obbevex.oa.bean.GridItemBean;
import com.obbevex.oa.ui.function.adapter.ChoiceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选对话框: group titles with their tabs (one choice per group) at the bottom of the screen. Confirm
 * closes it and hands the listener the chosen ids of groups 1, 2 and 3 ("" when none), then the same
 * choices keyed by group number.
 */
public final class BottomMenuDialog {

    public interface OnListener {
        void onSelect(BaseDialog dialog, String urgentLevel, String msgType, String status);

        void onConfirm(BaseDialog dialog, Map<String, String> choices);
    }

    public static final class Builder extends BaseDialog.Builder {

        private static final int SPAN_COUNT = 4;
        private final ChoiceAdapter mAdapter;
        private OnListener mListener;

        public Builder(Context context) {
            super(context, R.layout.bottom_menu_dialog);
            setBottom();
            mAdapter = new ChoiceAdapter(context);
            GridLayoutManager manager = new GridLayoutManager(context, SPAN_COUNT);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // View type 0 takes one of the four cells; any other type fills the whole row.
                    return mAdapter.getItemViewType(position) == 0 ? 1 : SPAN_COUNT;
                }
            });
            RecyclerView recyclerView = mDialog.findViewById(R.id.rv_bottom_menu);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(mAdapter);
            mDialog.findViewById(R.id.tv_bottom_menu_confirm).setOnClickListener(v -> {
                mDialog.dismiss();
                Map<String, String> choice = new HashMap<>();
                // Tabs that appear before the first title row are filed under group "0".
                int group = 0;
                for (GridItemBean item : mAdapter.getMData()) {
                    if (item.getGroup() != 0) {
                        group = item.getGroup();
                    } else if (item.isChoice()) {
                        // A later chosen tab in the same group overwrites an earlier one; for
                        // example, title 2, chosen tab a, chosen tab b gives {"2": b}.
                        choice.put(String.valueOf(group), item.getId());
                    }
                }
                if (mListener != null) {
                    // Groups other than 1 to 3 reach the listener only through the map passed to
                    // onConfirm.
                    mListener.onSelect(mDialog, choice.getOrDefault("1", ""), choice.getOrDefault("2", ""),
                            choice.getOrDefault("3", ""));
                    mListener.onConfirm(mDialog, choice);
                }
            });
        }

        public Builder setList(List<GridItemBean> list) {
            // A null list becomes an empty one, so the adapter always receives a list.
            mAdapter.initData(list != null ? list : new ArrayList<>());
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }
}
