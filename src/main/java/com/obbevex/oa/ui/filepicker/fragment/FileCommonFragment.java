/*
 * Shows the documents that ObservableQueryData delivers and lets the user toggle them through the
 * base page. When the page becomes visible again, each row's selected flag is recomputed from
 * PickerManager's chosen files. On destroy it calls clearCompositeDisposable on the shared query
 * instance.
 */
package com.obbevex.oa.ui.filepicker.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.obbevex.oa.R;
import com.obbevex.oa.ui.filepicker.ObservableQueryData;
import com.obbevex.oa.ui.filepicker.PickerManager;
import com.obbevex.oa.ui.filepicker.adapter.CommonFileAdapter;
import com.obbevex.oa.ui.filepicker.bean.FileEntity;

import java.util.ArrayList;

/**
 * 常用文件：媒体库中的文档，最新的在前
 */
public class FileCommonFragment extends FilePickerFragment<CommonFileAdapter> {

    public static FileCommonFragment newInstance() {
        return new FileCommonFragment();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setAdapter(new CommonFileAdapter(R.layout.item_file_picker, new ArrayList<>()));
        // Each delivery replaces the whole adapter list.
        ObservableQueryData.getInstance().start(documents -> mAdapter.setList(documents));
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> toggle(position));
    }

    @Override
    protected long sizeOf(FileEntity item) {
        // The size text is a byte count; empty or null gives 0, and text that is not a number
        // makes parseLong throw NumberFormatException.
        return TextUtils.isEmpty(item.getSize()) ? 0 : Long.parseLong(item.getSize());
    }

    /**
     * 切回本页时按 PickerManager 刷新勾选（另一页可能改过）
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mAdapter is null until initData has set it.
        if (!hidden && mAdapter != null) {
            for (FileEntity entity : mAdapter.getData()) {
                entity.setSelected(PickerManager.getInstance().files.contains(entity));
            }
            // Any row may have changed, so the whole list is redrawn.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObservableQueryData.getInstance().clearCompositeDisposable();
    }
}
