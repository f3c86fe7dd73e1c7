/*
 * Provides helpers for the file picker: a readable size string for a byte count, and the first
 * file type whose suffix ends a given path.
 */
package com.obbevex.oa.ui.filepicker.util;

import com.obbevex.oa.ui.filepicker.bean.FileType;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class FileUtils {

    /**
     * 文件大小，例如 1536 -> 1.5KB；0 或负数为 0KB
     */
    public static String getReadableFileSize(long size) {
        if (size <= 0) {
            return "0KB";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // group is the whole power of 1024 below size, capped at the last unit; 1536 gives a log
        // ratio of about 1.06, so group 1 and 1536 / 1024 = 1.5KB, while 500 gives group 0 and
        // 500B.
        int group = Math.min(units.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        return new DecimalFormat("#.##").format(size / Math.pow(1024, group)) + units[group];
    }

    /**
     * 按后缀（不区分大小写）找文件类型，找不到为 null
     */
    public static FileType getFileType(List<FileType> fileTypes, String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (FileType type : fileTypes) {
            for (String suffix : type.getFilterType()) {
                // The dot is added here, so suffixes are stored without it; when two types share a
                // suffix, the first in list order wins.
                if (lower.endsWith("." + suffix)) {
                    return type;
                }
            }
        }
        return null;
    }
}
