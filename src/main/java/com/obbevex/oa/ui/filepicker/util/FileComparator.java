/*
 * Sorts files so that directories come before regular files, and otherwise orders them by name
 * ignoring case.
 */
package com.obbevex.oa.ui.filepicker.util;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File> {

    @Override
    public int compare(File o1, File o2) {
        if (o1 == o2) {
            return 0;
        } else {
            //如果 o1 是目录，o2 是文件，则返回-1，这样能保证目录排在文件的前面
            if (o1.isDirectory() && o2.isFile())
                return -1;
            if (o1.isFile() && o2.isDirectory())
                return 1;
            // Two directories or two files fall through to a case-insensitive name comparison, so
            // "b.txt" sorts before "C.txt".
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    }
}
