/*
 * Shows chosen attachments as rows with a name, a small icon by type and a delete button that
 * reports the row's position to an OnDeleteListener. Only IMG and PDF get their own icons; any
 * other type, or a missing type, shows the text icon.
 */
package com.obbevex.oa.ui.filepicker.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevex.oa.R;
import com.obbevex.oa.ui.filepicker.bean.FileEntity;
import com.obbevex.oa.ui.filepicker.listener.OnDeleteListener;
import com.obbevex.oa.utils.CommonUtils;

import java.io.File;
import java.util.List;

public class FilePickerShowAdapter extends BaseQuickAdapter<FileEntity, BaseViewHolder> {
    /**
     * Can be set before or after rows are bound, since the click handler reads it at click time;
     * while it is null, delete taps do nothing.
     */
    private OnDeleteListener mOnDeleteListener;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        mOnDeleteListener = onDeleteListener;
    }


    public FilePickerShowAdapter(int layoutResId, List<FileEntity> listData) {
        super(layoutResId, listData);
    }

    @Override
    protected void convert(final BaseViewHolder helper, FileEntity item) {
        // An empty name falls back to the file's own name; if the file is also null, the name view
        // is left as the reused holder had it.
        if (TextUtils.isEmpty(item.getName())) {
            File file = item.getFile();
            if (file != null)
                helper.setText(R.id.tv_name, file.getName());
        } else {
            helper.setText(R.id.tv_name, item.getName());
        }
        ImageView imageView = helper.getView(R.id.iv_type);
        if (item.getFileType() != null) {
            String title = item.getFileType().getTitle();
            if ("IMG".equals(title)) {
                imageView.setImageResource(R.mipmap.file_picker_show_jpg);
            } else if ("PDF".equals(title)) {
                imageView.setImageResource(R.mipmap.file_picker_show_pdf);
            } else {
                imageView.setImageResource(R.mipmap.file_picker_show_txt);
            }
        } else {
            imageView.setImageResource(R.mipmap.file_picker_show_txt);

        }
        ImageView delete = helper.getView(R.id.iv_delete);
        CommonUtils.showViews(delete);
        delete.setOnClickListener(view -> {
            if (mOnDeleteListener != null) {
                // The position is read at click time, so it follows rows shifted by earlier
                // deletions; during a removal it can be RecyclerView.NO_POSITION (-1).
                mOnDeleteListener.delete(helper.getAdapterPosition());
            }
        });

    }


}
