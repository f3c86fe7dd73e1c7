/*
 * Swaps which single view occupies the content view's slot in its parent. Each show call removes
 * the view now in that slot and inserts the new one at the same index, using the content view's
 * layout params. currentView records which view is in the slot. The loading, empty and error views
 * are inflated anew on each call, while showSuccessLayout puts back the original content view. The
 * listener receives clicks on the whole empty view and on the retry control of the error view.
 */
package com.obbevex.oa.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbevex.oa.R;

/**
 * Puts a loading, empty or error view in the place of a content view, and the content back on success.
 */
public class StatusLayoutManager {

    public interface OnStatusChildClickListener {
        void onEmptyChildClick(View view);

        void onErrorChildClick(View view);
    }

    private final View contentView;
    private final String emptyText;
    private final OnStatusChildClickListener listener;
    private View currentView;

    public StatusLayoutManager(View contentView, String emptyText, OnStatusChildClickListener listener) {
        this.contentView = contentView;
        this.emptyText = emptyText;
        this.listener = listener;
        // currentView starts as the content view itself, so the first swap takes the content view
        // out of its parent.
        this.currentView = contentView;
    }

    public void showLoadingLayout() {
        show(inflate(R.layout.status_layout_loading));
    }

    public void showSuccessLayout() {
        show(contentView);
    }

    public void showEmptyLayout() {
        View view = inflate(R.layout.status_layout_empty);
        // A null emptyText keeps the layout's own wording.
        if (emptyText != null) {
            ((TextView) view.findViewById(R.id.tv_status_empty)).setText(emptyText);
        }
        view.setOnClickListener(v -> listener.onEmptyChildClick(v));
        show(view);
    }

    public void showErrorLayout() {
        View view = inflate(R.layout.status_layout_error);
        view.findViewById(R.id.tv_status_retry).setOnClickListener(v -> listener.onErrorChildClick(v));
        show(view);
    }

    private View inflate(int layout) {
        // The view is inflated with no parent, so the XML root's layout params are dropped. show
        // supplies the content view's params in their place.
        return LayoutInflater.from(contentView.getContext()).inflate(layout, null);
    }

    private void show(View view) {
        ViewGroup parent = (ViewGroup) currentView.getParent();
        // Showing the view already in the slot does nothing. So does any swap while the current
        // view has no parent, for example before the content view is added to a layout.
        if (view == currentView || parent == null) {
            return;
        }
        int index = parent.indexOfChild(currentView);
        // Every status view reuses the content view's params, so each one fills the same space,
        // for example the same weight in a LinearLayout.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // The old view is removed by index and the new one is added at that index, so the new view
        // keeps the old one's position among its siblings.
        parent.removeViewAt(index);
        parent.addView(view, index, params);
        currentView = view;
    }
}
