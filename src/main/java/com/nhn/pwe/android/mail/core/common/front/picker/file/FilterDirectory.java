/*
 * Judges directories only: including() accepts them and excluding() rejects them, while every
 * entry that is not a directory is accepted, so it combines with other filters in a FilterChain.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.file;

import java.io.File;
import java.io.FileFilter;

public class FilterDirectory implements FileFilter {

    private boolean including;

    private FilterDirectory(boolean including) {
        this.including = including;
    }

    public static FilterDirectory including() {
        return new FilterDirectory(true);
    }

    public static FilterDirectory excluding() {
        return new FilterDirectory(false);
    }


    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {// return including if is directory.
            return including;
        }
        return true;
    }

}
