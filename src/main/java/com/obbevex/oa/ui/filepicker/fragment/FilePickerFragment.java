/*
 * Serves as the base of the picker pages. Each subclass builds its adapter in initData and hands
 * it to setAdapter, which attaches it with a vertical layout to the RecyclerView that initView
 * found. toggle is the shared tap handler: it asks PickerManager to toggle the entity, redraws
 * that row and reports a signed size change using the subclass's sizeOf.
 */
package com.obbevex.oa.ui.filepicker.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevex.oa.R;
import com.obbevex.oa.base.BaseMvpFragment;
import com.obbevex.oa.mvp.contract.BaseContract;
import com.obbevex.oa.mvp.presenter.BasePresenter;
import com.obbevex.oa.ui.filepicker.PickerManager;
import com.obbevex.oa.ui.filepicker.bean.FileEntity;
import com.obbevex.oa.ui.filepicker.listener.OnUpdateDataListener;

/**
 * A page of the file picker: a list of files; tapping one toggles it in PickerManager and reports the
 * change of the chosen size.
 */
public abstract class FilePickerFragment<A extends BaseQuickAdapter<FileEntity, BaseViewHolder>>
        extends BaseMvpFragment<BaseContract.View, BasePresenter> {

    protected RecyclerView mRecyclerView;
    protected A mAdapter;
    private OnUpdateDataListener mOnUpdateDataListener;

    public void setOnUpdateDataListener(OnUpdateDataListener onUpdateDataListener) {
        mOnUpdateDataListener = onUpdateDataListener;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_file_picker;
    }

    @Override
    public void initView() {
        mRecyclerView = rootView.findViewById(R.id.rv_file);
    }

    protected void setAdapter(A adapter) {
        mAdapter = adapter;
        // Must run after initView, since mRecyclerView is looked up there.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    protected abstract long sizeOf(FileEntity item);

    protected void toggle(int position) {
        FileEntity item = mAdapter.getData().get(position);
        // On false the tap is dropped: no redraw and no size report.
        if (!PickerManager.getInstance().toggle(item)) {
            return;
        }
        mAdapter.notifyItemChanged(position);
        // The sign follows item.isSelected as it stands after PickerManager.toggle; for example, a
        // 2048-byte file reports 2048 when chosen and -2048 when released.
        long size = sizeOf(item);
        if (mOnUpdateDataListener != null) {
            mOnUpdateDataListener.update(item.isSelected() ? size : -size);
        }
    }
}
