/*
 * Lets the user browse shared storage folder by folder, starting at the external storage root,
 * through a filter built from the suffixes of every PickerManager file type. All listing goes
 * through openDir, which records the current folder, shows its path, sorts the entries with
 * FileComparator and rebuilds the row list, marking each file selected when PickerManager already
 * holds it. Tapping a folder opens it, tapping a file toggles it through the base class, and
 * tapping the path label climbs one level until the root is reached.
 */
package com.obbevex.oa.ui.filepicker.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.obbevex.oa.R;
import com.obbevex.oa.ui.filepicker.PickerManager;
import com.obbevex.oa.ui.filepicker.adapter.AllFileAdapter;
import com.obbevex.oa.ui.filepicker.bean.FileEntity;
import com.obbevex.oa.ui.filepicker.bean.FileType;
import com.obbevex.oa.ui.filepicker.util.FileComparator;
import com.obbevex.oa.ui.filepicker.util.FileSelectFilter;
import com.obbevex.oa.ui.filepicker.util.FileUtils;
import com.obbevex.oa.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 全部文件：从存储根目录逐级浏览，文件夹在前；点路径返回上一级
 */
public class FileAllFragment extends FilePickerFragment<AllFileAdapter> {

    private TextView mTxtPath;
    private File mRoot;
    private File mCurrent;
    private FileSelectFilter mFilter;

    public static FileAllFragment newInstance() {
        return new FileAllFragment();
    }

    @Override
    public void initView() {
        super.initView();
        mTxtPath = rootView.findViewById(R.id.tv_path);
        CommonUtils.showViews(mTxtPath);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Suffixes from all types go into one array, so a single filter serves every type.
        List<String> suffixes = new ArrayList<>();
        for (FileType type : PickerManager.getInstance().getFileTypes()) {
            suffixes.addAll(Arrays.asList(type.getFilterType()));
        }
        mFilter = new FileSelectFilter(suffixes.toArray(new String[0]));
        setAdapter(new AllFileAdapter(R.layout.item_file_picker, new ArrayList<>()));
        // initView must have run first, because openDir writes to mTxtPath.
        mRoot = Environment.getExternalStorageDirectory();
        openDir(mRoot);
    }

    @Override
    public void setListener() {
        mTxtPath.setOnClickListener(v -> {
            // File.equals compares paths, so this stops the climb at the storage root.
            if (!mCurrent.equals(mRoot)) {
                openDir(mCurrent.getParentFile());
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            FileEntity item = mAdapter.getData().get(position);
            // Folders are only opened; only files reach toggle and change the chosen size.
            if (item.getFile().isDirectory()) {
                openDir(item.getFile());
            } else {
                toggle(position);
            }
        });
    }

    @Override
    protected long sizeOf(FileEntity item) {
        // Read from the file at tap time; File.length gives 0 for a file that no longer exists.
        return item.getFile().length();
    }

    private void openDir(File dir) {
        mCurrent = dir;
        mTxtPath.setText(dir.getAbsolutePath());
        // listFiles gives null when dir cannot be listed, which leaves the page empty instead of
        // failing.
        File[] children = dir.listFiles(mFilter);
        List<FileEntity> list = new ArrayList<>();
        if (children != null) {
            Arrays.sort(children, new FileComparator());
            for (File child : children) {
                FileEntity entity = new FileEntity(child.getName(), child.getAbsolutePath());
                // Folders get no file type and keep selected false.
                if (child.isFile()) {
                    entity.setFileType(FileUtils.getFileType(PickerManager.getInstance().getFileTypes(), child.getPath()));
                    // contains matches by path through FileEntity.equals, so a choice made earlier
                    // survives re-listing the folder.
                    entity.setSelected(PickerManager.getInstance().files.contains(entity));
                }
                list.add(entity);
            }
        }
        mAdapter.updateListData(list);
        mAdapter.setNewInstance(list);
    }

    /**
     * 切回本页时重读当前目录，勾选以 PickerManager 为准（另一页可能改过）
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mCurrent stays null until initData has opened the root, so a visibility change before
        // that does nothing.
        if (!hidden && mCurrent != null) {
            openDir(mCurrent);
        }
    }
}
