/*
 * Reuses rows by storing the subclass's holder in each row view's tag. A new row is inflated and
 * given a holder once, and a reused row reads its holder back, so rebinding costs only the onBind
 * call. setSelected records a single position and redraws the rows, so at most one row is drawn as
 * selected.
 */
package com.obbevex.oa.custom.view.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter for dropdown rows: the row at the selected position is bound with
 * onBindSelected, every other row with onBindNormal. A null list shows no rows.
 */
public abstract class BaseDropListAdapter<T, VH> extends BaseAdapter {

    private final List<T> mList;
    /**
     * -1 matches no position, so no row starts selected.
     */
    private int mSelected = -1;

    public BaseDropListAdapter(List<T> list) {
        mList = list;
    }

    protected abstract int itemLayoutId();

    protected abstract VH createHolder(View rootView);

    protected abstract void onBindSelected(T t, VH holder);

    protected abstract void onBindNormal(T t, VH holder);

    public void setSelected(int position) {
        // Any position outside the list, such as -1, clears the highlight. notifyDataSetChanged
        // rebinds the visible rows with the new choice.
        mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself. The parent only
            // supplies layout params.
            convertView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId(), parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row was inflated in the branch above, so its tag already holds a holder.
            holder = (VH) convertView.getTag();
        }
        if (position == mSelected) {
            onBindSelected(getItem(position), holder);
        } else {
            onBindNormal(getItem(position), holder);
        }
        return convertView;
    }
}
