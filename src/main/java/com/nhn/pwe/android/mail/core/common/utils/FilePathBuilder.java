/*
 * Joins path segments with File.separator through a chain of calls. Empty segments are skipped,
 * and a separator goes only between segments, so a leading separator on the first segment keeps
 * the path absolute.
 */
package com.nhn.pwe.android.mail.core.common.utils;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class FilePathBuilder {

    private StringBuilder filePathBuilder = new StringBuilder();

    private FilePathBuilder() {
    }

    public static FilePathBuilder create() {
        return new FilePathBuilder();
    }

    public FilePathBuilder appendPath(String path) {
        if (StringUtils.isEmpty(path)) {
            return this;
        }

        // Removes only one trailing separator, so a/ becomes a, but a// becomes a/.
        if (StringUtils.endsWith(path, File.separator)) {
            path = path.substring(0, path.length() - 1);
        }

        if (filePathBuilder.length() > 0) {
            filePathBuilder.append(File.separator);
        }

        filePathBuilder.append(path);

        return this;

    }

    public String buildFullPath() {
        return filePathBuilder.toString();
    }

    public File buildFile() {
        return new File(filePathBuilder.toString());
    }
}
