/*
 * Holds process-wide file-picker state through one lazily created instance: the selected
 * FileEntity list, the selection limit, and a fixed table of file-type groups with their
 * extensions and icons. toggle keeps each entity's selected flag in step with its membership in
 * files, deselecting when it is already present and otherwise adding it only while under maxCount.
 */
package com.obbevex.oa.ui.filepicker;

import com.hjq.toast.ToastUtils;
import com.obbevex.oa.R;
import com.obbevex.oa.common.Constants;
import com.obbevex.oa.ui.filepicker.bean.FileEntity;
import com.obbevex.oa.ui.filepicker.bean.FileType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件选择的共享状态：已选文件、最多可选数和可选的文件类型
 */
public class PickerManager {
    private static PickerManager instance;

    /**
     * Holds the selection in the order it was made. toggle finds entries through FileEntity's
     * equals.
     */
    public List<FileEntity> files = new ArrayList<>();
    /**
     * Checked on every add. Lowering it below the current count blocks new selections but keeps
     * the existing ones.
     */
    public int maxCount = 9;

    /**
     * Arrays.asList returns a fixed-size list, so callers of getFileTypes cannot add or remove
     * types. Each group matches lowercase extensions.
     */
    private final List<FileType> fileTypes = Arrays.asList(
            new FileType(Constants.constantsImg, new String[]{"png", "jpg", "jpeg", "gif"}, R.mipmap.file_picker_show_jpg),
            new FileType(Constants.constantsPDF, new String[]{"pdf"}, R.mipmap.file_picker_pdf),
            new FileType("DOC", new String[]{"doc", "docx", "dot", "dotx"}, R.mipmap.file_picker_word),
            new FileType("PPT", new String[]{"ppt", "pptx", "potx", "ppsx"}, R.mipmap.file_picker_ppt),
            new FileType("XLS", new String[]{"xls", "xlsx", "xlt", "xltx"}, R.mipmap.file_picker_excle),
            new FileType("TXT", new String[]{"txt"}, R.mipmap.file_picker_txt));

    public static PickerManager getInstance() {
        if (instance == null) {
            instance = new PickerManager();
        }
        return instance;
    }

    public List<FileType> getFileTypes() {
        return fileTypes;
    }

    /**
     * 选中或取消选中；已选满 maxCount 时提示并返回 false
     */
    public boolean toggle(FileEntity entity) {
        // Removal is tried before the limit check, so a chosen file can always be deselected. With
        // 9 of 9 selected, toggling one of them leaves 8.
        if (files.remove(entity)) {
            entity.setSelected(false);
            return true;
        }
        // With maxCount 9 and 9 files chosen, a tenth returns false and leaves both the list and
        // the entity's flag unchanged.
        if (files.size() >= maxCount) {
            ToastUtils.show("最多只能选择" + maxCount + "个文件");
            return false;
        }
        files.add(entity);
        entity.setSelected(true);
        return true;
    }
}
