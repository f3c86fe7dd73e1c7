/*
 * Binds scanned document entries to rows showing the name, the modified date with a readable size,
 * a selection marker and an icon chosen by file type. It expects entities like those built by
 * ObservableQueryData, which always carry a file type and a numeric size string.
 */
package com.obbevex.oa.ui.filepicker.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevex.oa.R;
import com.obbevex.oa.http.glide.GlideApp;
import com.obbevex.oa.ui.filepicker.bean.FileEntity;
import com.obbevex.oa.ui.filepicker.util.FileUtils;

import java.io.File;
import java.util.List;

public class CommonFileAdapter extends BaseQuickAdapter<FileEntity, BaseViewHolder> {

    public CommonFileAdapter(int layoutResId, List<FileEntity> listData) {
        super(layoutResId, listData);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileEntity item) {
        String name = item.getName();
        helper.setText(R.id.tv_name, name);
        // The size string is parsed as a byte count; an empty size is shown as 0KB instead of
        // being parsed.
        if (!TextUtils.isEmpty(item.getSize())) {
            helper.setText(R.id.tv_detail, item.getDate() + "  大小：" + FileUtils.getReadableFileSize(Long.parseLong(item.getSize())));
        } else {
            helper.setText(R.id.tv_detail, item.getDate() + "  大小：0KB");
        }

        // The file type must be set, because the title and the icon are both read from it with no
        // null check.
        String title = item.getFileType().getTitle();
        ImageView choose = helper.getView(R.id.iv_choose);

        if (item.isSelected()) {
            choose.setImageResource(R.mipmap.file_choice);
        } else {
            choose.setImageResource(R.mipmap.file_no_selection);
        }

        ImageView imageView = helper.getView(R.id.iv_type);
        if ("IMG".equals(title)) {
            GlideApp.with(getContext())
                    .load(new File(item.getPath()))
                    .into(imageView);
        } else {
            imageView.setImageResource(item.getFileType().getIconStyle());
        }
    }
}
