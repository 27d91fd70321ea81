/*
 * Treats an entry as hidden when the last name segment of its absolute path starts with a dot.
 * Hidden entries get the including flag, so excluding() rejects ".git" or ".nomedia", while
 * "notes.txt" and ordinary folders always pass.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.file;

import java.io.File;
import java.io.FileFilter;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class FilterHidden implements FileFilter {

    private boolean including;

    private FilterHidden(boolean including) {
        this.including = including;
    }

    public static FilterHidden including() {
        return new FilterHidden(true);
    }

    public static FilterHidden excluding() {
        return new FilterHidden(false);
    }


    @Override
    public boolean accept(File file) {
        if (StringUtils.startsWith(FilenameUtils.getName(file.getAbsolutePath()), ".")) {// return including if is hidden file or directory.
            return including;
        }
        return true;
    }

}
