package com.obbevex.oa.ui.filepicker.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.oa.R;
import com.obbevex.oa.base.BaseMvpFragment;
import com.obbevex.oa.mvp.contract.BaseContract;
import com.obbevex.oa.mvp.presenter.BasePresenter;
import com.obbevex.oa.ui.filepicker.ObservableQueryData;
import com.obbevex.oa.ui.filepicker.PickerManager;
import com.obbevex.oa.ui.filepicker.adapter.CommonFileAdapter;
import com.obbevex.oa.ui.filepicker.bean.FileEntity;
import com.obbevex.oa.ui.filepicker.listener.OnUpdateDataListener;

import java.util.ArrayList;

/**
 * 常用文件：媒体库中的文档，最新的在前
 */
public class FileCommonFragment extends BaseMvpFragment<BaseContract.View, BasePresenter> {

    private RecyclerView mRecyclerView;
    private CommonFileAdapter mAdapter;
    private OnUpdateDataListener mOnUpdateDataListener;

    public static FileCommonFragment newInstance() {
        return new FileCommonFragment();
    }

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

    @Override
    public void initData(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        mAdapter = new CommonFileAdapter(R.layout.item_file_picker, new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        ObservableQueryData.getInstance().start(videos -> mAdapter.setList(videos));
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            FileEntity item = mAdapter.getData().get(position);
            if (!PickerManager.getInstance().toggle(item)) {
                return;
            }
            mAdapter.notifyItemChanged(position);
            long size = TextUtils.isEmpty(item.getSize()) ? 0 : Long.parseLong(item.getSize());
            if (mOnUpdateDataListener != null) {
                mOnUpdateDataListener.update(item.isSelected() ? size : -size);
            }
        });
    }

    /**
     * 切回本页时按 PickerManager 刷新勾选（另一页可能改过）
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mAdapter != null) {
            for (FileEntity entity : mAdapter.getData()) {
                entity.setSelected(PickerManager.getInstance().files.contains(entity));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObservableQueryData.getInstance().clearCompositeDisposable();
    }
}
