/*
 * Combines file filters with a logical AND: accept returns true only when every filter in the list
 * accepts the file, and it stops at the first refusal.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.file;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class FilterChain implements FileFilter {

    /**
     * Starts with the filter passed to create; addFilter appends to it and returns this for
     * chaining.
     */
    private List<FileFilter> fileFilterList = new ArrayList<FileFilter>();

    private FilterChain() {
    }

    public static FilterChain create(FileFilter fileFilter) {
        FilterChain filterChain = new FilterChain();
        filterChain.fileFilterList.add(fileFilter);
        return filterChain;
    }

    public FilterChain addFilter(FileFilter fileFilter) {
        fileFilterList.add(fileFilter);
        return this;
    }

    @Override
    public boolean accept(File file) {
        if (fileFilterList.size() == 0) {
            return false;
        }
        for (FileFilter fileFilter : fileFilterList) {
            if (!fileFilter.accept(file)) {
                return false;
            }
        }
        return true;
    }
}
