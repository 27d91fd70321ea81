/*
 * Mirrors FilterDirectory for regular files: excluding() rejects each regular file, including()
 * accepts them, and all other entries, such as directories, pass.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.file;

import java.io.File;
import java.io.FileFilter;

public class FilterFile implements FileFilter {

    private boolean including;

    private FilterFile(boolean including) {
        this.including = including;
    }

    public static FilterFile including() {
        return new FilterFile(true);
    }

    public static FilterFile excluding() {
        return new FilterFile(false);
    }


    @Override
    public boolean accept(File file) {
        if (file.isFile()) {// return including if is file.
            return including;
        }
        return true;
    }

}
