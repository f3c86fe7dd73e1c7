/*
 * Binds FileEntity rows for a file browser list. Folders get a folder icon with size and selection
 * marker hidden, while files get a thumbnail or type icon, their on-disk size and a checked or
 * unchecked marker. The row count comes from a list reference kept beside the base adapter's data,
 * so updateListData has to be called whenever that data is replaced.
 */
package com.obbevex.oa.ui.filepicker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevex.oa.R;
import com.obbevex.oa.http.glide.GlideApp;
import com.obbevex.oa.ui.filepicker.bean.FileEntity;
import com.obbevex.oa.ui.filepicker.util.FileUtils;
import com.obbevex.oa.utils.CommonUtils;

import java.io.File;
import java.util.List;

public class AllFileAdapter extends BaseQuickAdapter<FileEntity, BaseViewHolder> {
    /**
     * Separate reference from the base adapter's data; getItemCount reads only this list.
     */
    private List<FileEntity> mListData;

    public void updateListData(List<FileEntity> listData) {
        this.mListData = listData;
    }

    public AllFileAdapter(int layoutResId, List<FileEntity> listData) {
        super(layoutResId, listData);
        mListData = listData;
    }

    @Override
    protected void convert(BaseViewHolder helper, FileEntity item) {
        File file = item.getFile();
        helper.setText(R.id.tv_name, file.getName());
        ImageView imageView = helper.getView(R.id.iv_type);
        ImageView choose = helper.getView(R.id.iv_choose);
        TextView textView = helper.getView(R.id.tv_detail);
        // Both views start hidden because holders are reused; only the file branch shows them
        // again.
        CommonUtils.hideViews(textView,choose);
        // A thumbnail still loading for the row's last file must not land on this one.
        GlideApp.with(getContext()).clear(imageView);

        if (file.isDirectory()) {
            imageView.setImageResource(R.mipmap.file_picker_folder);
        } else {
            CommonUtils.showViews(textView,choose);
            if (item.getFileType() != null) {
                // Image files load the file itself into the icon through Glide; other types use
                // the icon resource of their FileType.
                if ("IMG".equals(item.getFileType().getTitle())) {
                    GlideApp.with(getContext())
                            .load(new File(item.getPath()))
                            .into(imageView);
                } else {
                    imageView.setImageResource(item.getFileType().getIconStyle());
                }
            } else {
                imageView.setImageResource(R.mipmap.file_unkonwn);
            }

            // Size comes from File.length, so it shows the file as it is on disk now rather than a
            // stored value.
            textView.setText(FileUtils.getReadableFileSize(file.length()));
            if (item.isSelected()) {
                choose.setImageResource(R.mipmap.file_choice);
            } else {
                choose.setImageResource(R.mipmap.file_no_selection);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }
}
