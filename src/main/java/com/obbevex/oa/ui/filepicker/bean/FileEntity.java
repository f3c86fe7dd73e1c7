/*
 * Holds one row of the file picker: a name, a path, the File built from that path, and the type,
 * MIME type, size text, date text and selected flag that the list pages fill in. Equality and hash
 * code use only the path, so an entity built fresh while listing a folder matches one already held
 * in PickerManager's chosen files.
 */
package com.obbevex.oa.ui.filepicker.bean;

import java.io.File;

/**
 * 选择的文件；两个实体的路径相同即视为同一文件
 */
public class FileEntity {
    private int id;
    private String name;
    private String path;
    private File file;
    private FileType fileType;
    private String mimeType;
    /**
     * Kept as text; FileCommonFragment parses it as a long byte count and treats an empty value as
     * zero.
     */
    private String size;
    private String date;
    private boolean selected;

    public FileEntity(int id, String name, String path) {
        this(name, path);
        this.id = id;
    }

    public FileEntity(String name, String path) {
        this.name = name;
        this.path = path;
        // Built once from path, and neither field has a setter, so file and path stay in step for
        // the entity's life.
        this.file = new File(path);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public File getFile() {
        return file;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * 字节数（字符串）
     */
    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FileEntity && path.equals(((FileEntity) o).path);
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, which keeps hash-based lookups consistent with path
        // equality.
        return path.hashCode();
    }
}
