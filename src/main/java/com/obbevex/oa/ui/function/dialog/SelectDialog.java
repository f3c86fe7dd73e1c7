/*
 * Provides ListBuilder, a generic bottom list dialog whose subclasses turn an item into a row
 * label, and Builder for plain strings. The setters store the items, a preselected position and
 * the listener. show builds the labels through text, fills a single-choice ListView and checks the
 * preselected row when it is in range. Tapping a row dismisses the dialog and hands the listener
 * that position and its item, while cancel only dismisses.
 */
package com.obbevex.oa.ui.function.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obbevex.base.BaseDialog;
import com.obbevex.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择框: a list with the current choice checked; tapping a row closes the dialog and reports that row.
 */
public final class SelectDialog {

    public interface OnListener<T> {
        void onSelected(BaseDialog dialog, int position, T data);
    }

    /**
     * The list dialog for any item type; text(T) gives a row's label.
     */
    abstract static class ListBuilder<T, B extends ListBuilder<T, B>> extends BaseDialog.Builder {

        private final ListView mListView;
        private final List<T> mData = new ArrayList<>();
        /**
         * -1 means no row is preselected.
         */
        private int mSelect = -1;
        private OnListener<T> mListener;

        ListBuilder(Context context) {
            super(context, R.layout.select_dialog);
            setBottom();
            mListView = mDialog.findViewById(R.id.lv_select_list);
            mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mListView.setOnItemClickListener((parent, view, position, id) -> {
                mDialog.dismiss();
                if (mListener != null) {
                    // Positions index mData because show builds one row per item in the same
                    // order.
                    mListener.onSelected(mDialog, position, mData.get(position));
                }
            });
            mDialog.findViewById(R.id.tv_select_cancel).setOnClickListener(v -> mDialog.dismiss());
        }

        abstract CharSequence text(T item);

        /**
         * The cast holds while each subclass names itself as B, as Builder and
         * DefaultSelectDialog.Builder do, so chained setters keep the subclass type.
         */
        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setList(List<T> data) {
            // The list is copied into mData, so later changes to the caller's list do not alter
            // the rows.
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            return self();
        }

        /**
         * The dialog always picks one row; kept for the callers' chain.
         */
        public B setSingleSelect() {
            return self();
        }

        public B setSelect(int position) {
            mSelect = position;
            return self();
        }

        public B setListener(OnListener<T> listener) {
            mListener = listener;
            return self();
        }

        @Override
        public BaseDialog show() {
            // Labels are built here, so setList and the text overrides only take effect at show
            // time.
            List<CharSequence> rows = new ArrayList<>();
            for (T item : mData) {
                rows.add(text(item));
            }
            mListView.setAdapter(new ArrayAdapter<>(mDialog.getContext(),
                    android.R.layout.simple_list_item_single_choice, rows));
            // A negative or out-of-range position checks nothing; for example, setSelect(5) with
            // three items shows no check.
            if (mSelect >= 0 && mSelect < rows.size()) {
                mListView.setItemChecked(mSelect, true);
            }
            return super.show();
        }
    }

    public static final class Builder extends ListBuilder<String, Builder> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        CharSequence text(String item) {
            return item;
        }
    }
}
