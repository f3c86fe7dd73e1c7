/*
 * Describes one kind of pickable file by title, suffixes and icon style; FileUtils suffix matching
 * and FileAllFragment's listing filter both read getFilterType.
 */
package com.obbevex.oa.ui.filepicker.bean;

/**
 * 文件类型：标题、后缀（不带点）和图标
 */
public class FileType {
    private final String title;
    private final String[] filterType;
    private final int iconStyle;

    public FileType(String title, int iconStyle) {
        // With no suffixes, this type never matches a path in getFileType.
        this(title, new String[0], iconStyle);
    }

    public FileType(String title, String[] filterType, int iconStyle) {
        this.title = title;
        this.filterType = filterType;
        this.iconStyle = iconStyle;
    }

    public String getTitle() {
        return title;
    }

    public String[] getFilterType() {
        return filterType;
    }

    public int getIconStyle() {
        return iconStyle;
    }
}
