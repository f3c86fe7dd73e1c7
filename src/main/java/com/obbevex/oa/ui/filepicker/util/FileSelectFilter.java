/*
 * Filters a listing by file-name suffix. Directories always pass, and a null or empty suffix list
 * lets every file pass.
 */
package com.obbevex.oa.ui.filepicker.util;

import java.io.File;
import java.io.FileFilter;

public class FileSelectFilter implements FileFilter {
    private String[] mTypes;

    public FileSelectFilter(String[] types) {
        this.mTypes = types;
    }

    @Override
    public boolean accept(File pathname) {

        if (pathname.isDirectory()) {
            return true;
        }
        if (mTypes != null && mTypes.length > 0) {
            for (String str : mTypes) {
                // A suffix matches only in its all-lowercase or all-uppercase form, so "pdf"
                // accepts "a.pdf" and "a.PDF" but not "a.Pdf".
                if ((pathname.getName()).endsWith(str.toLowerCase()) || (pathname.getName()).endsWith(str.toUpperCase())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

}
