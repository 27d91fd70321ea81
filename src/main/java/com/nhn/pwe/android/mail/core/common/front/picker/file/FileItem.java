/*
 * Wraps a File for the picker. The directory flag, MIME type, icon resource and root flag are
 * computed once in the constructor, while name, modification time and size are read from the file
 * on every call. Two items are equal when their absolute path strings match. isBefore tells
 * whether another item lies strictly below this one.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.file;

import android.webkit.MimeTypeMap;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.attach.FileIconUtils;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class FileItem {

    private File file;

    /**
     * This is a snapshot taken at construction and does not follow later changes on disk.
     */
    private boolean bDirectory = false;
    private boolean root = false;

    private String mimeType;
    private int iconResId;

    public FileItem(File file, File rootFile) {
        this.file = file;
        this.bDirectory = file.isDirectory();
        this.mimeType = identifyMimeType(file);
        this.iconResId = identifyIconResId(file);
        // The root test compares absolute path strings exactly, with no link resolution, so a root
        // reached through a different path form is not recognised.
        this.root = StringUtils.equals(file.getAbsolutePath(), rootFile.getAbsolutePath());
    }

    public File getFile() {
        return file;
    }

    public boolean isRoot() {
        return root;
    }

    public boolean isDirectory() {
        return bDirectory;
    }

    public String getName() {
        return file.getName();
    }

    public long getLastModifiedTime() {
        return file.lastModified();
    }

    public long getSize() {
        return file.length();
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * Directories get text/directory. A file with no extension, or with an extension MimeTypeMap
     * does not know, gets application/octet-stream. For example, "README" has an empty extension
     * and falls back, while "a.pdf" is looked up as "pdf".
     */
    private String identifyMimeType(File item) {
        if (item.isDirectory()) {
            return "text/directory";
        } else {
            String extension = FilenameUtils.getExtension(item.getName());
            if (StringUtils.isEmpty(extension)) {
                return "application/octet-stream";
            }

            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String mimeType = mime.getMimeTypeFromExtension(extension);
            if (StringUtils.isEmpty(mimeType)) {
                return "application/octet-stream";
            }
            return mimeType;
        }
    }

    /**
     * Folders get the folder icon. Files use FileIconUtils by name, and a null result falls back
     * to the generic document icon.
     */
    private int identifyIconResId(File item) {
        if (item.isDirectory()) {
            return R.drawable.img_setting_folder;
        } else {
            Integer fileIconResId = FileIconUtils.getFileIconResId(item.getName());
            if (fileIconResId != null) {
                return fileIconResId;
            }
        }
        return R.drawable.icon_document_1;
    }

    @Override
    public boolean equals(Object obj) {
        // A null or non-FileItem argument gives false, because instanceof is false for null.
        if (!(obj instanceof FileItem)) {
            return false;
        }

        String srcFileString = this.file.getAbsolutePath();
        String destFileString = ((FileItem)obj).getFile().getAbsolutePath();

        return StringUtils.equals(srcFileString, destFileString);
    }

    // 경로 비교에 의해 명확하게 선위/후위를 결정할 수 있는 상황에서만 유효
    public boolean isBefore(FileItem destItem) {
        String destFileString = destItem.getFile().getAbsolutePath();
        String srcFileString = this.file.getAbsolutePath();

        // A separator is appended before the prefix test so that siblings sharing a name prefix do
        // not match. For this=/a/b, dest /a/b/c gives true, dest /a/bc gives false, and dest /a/b
        // itself gives false.
        String srcPrefix = srcFileString.endsWith(File.separator) ? srcFileString : srcFileString + File.separator;
        return StringUtils.startsWith(destFileString, srcPrefix) && !StringUtils.equals(destFileString, srcFileString);
    }
}
