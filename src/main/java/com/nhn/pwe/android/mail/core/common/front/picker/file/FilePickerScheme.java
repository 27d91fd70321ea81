/*
 * Defines the contract between a caller and the picker: the argument keys the presenter and
 * container read, the result keys, and the picker type enum. FilePickerArgumentBuilder writes
 * every request key. Unset values fall back to file type, the default title, no multi-selection, a
 * new CountDisplayable and an empty start path, so every key is present in a built bundle.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.file;

import android.os.Bundle;

import com.nhn.pwe.android.mail.core.R;

public class FilePickerScheme {

    public static class FilePickerArgumentBuilder {
        private FilePickerType filePickerType = FilePickerType.TYPE_FILE;
        private Integer titleResId = R.string.safe_string;
        private boolean multiSelection = false;
        private CountDisplayable countDisplayable = new CountDisplayable();

        /**
         * Empty means start at the storage root, because the presenter treats an empty path the
         * same as a missing one.
         */
        private String defaultOpenPath = "";

        public static FilePickerArgumentBuilder create() {
            return new FilePickerArgumentBuilder();
        }

        public FilePickerArgumentBuilder setType(FilePickerType filePickerType) {
            this.filePickerType = filePickerType;
            return this;
        }

        public FilePickerArgumentBuilder setTitleResId(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public FilePickerArgumentBuilder setMultiSelection(boolean multiSelection) {
            this.multiSelection = multiSelection;
            return this;
        }

        public FilePickerArgumentBuilder setCountDisplayable(CountDisplayable countDisplayable) {
            this.countDisplayable = countDisplayable;
            return this;
        }

        public FilePickerArgumentBuilder setDefaultOpenPath(String defaultOpenPath) {
            this.defaultOpenPath = defaultOpenPath;
            return this;
        }

        /**
         * Writes into a new Bundle on each call, so one builder can produce several bundles; the
         * setters return this for chaining.
         */
        public Bundle build() {
            Bundle ret = new Bundle();
            ret.putInt(FilePickerScheme.Request.KEY_PICKER_TYPE, filePickerType.getId());
            ret.putInt(FilePickerScheme.Request.KEY_PICKER_TITLE_RESOURCE_ID, titleResId);
            ret.putBoolean(FilePickerScheme.Request.KEY_PICKER_SUPPORT_MULTI_SELECTION, multiSelection);
            ret.putParcelable(FilePickerScheme.Request.KEY_PICKER_COUNT_DISPLAYABLE, countDisplayable);

            ret.putString(FilePickerScheme.Request.KEY_PICKER_DEFAULT_OPEN_PATH, defaultOpenPath);
            return ret;
        }
    }

    /**
     * Keys the picker reads from its arguments; both presenter and container read the type, and
     * only the presenter reads the default open path.
     */
    public interface Request {
        String KEY_PICKER_TYPE = "keyPickerType"; //FilePickerType
        String KEY_PICKER_TITLE_RESOURCE_ID = "keyTitleResId"; //int
        String KEY_PICKER_SUPPORT_MULTI_SELECTION = "keySupportMultiSelection"; //boolean
        String KEY_PICKER_COUNT_DISPLAYABLE = "keyCountDisplayable"; //CountDisplayable

        String KEY_PICKER_DEFAULT_OPEN_PATH = "keyDefaultOpenPath"; //String
    }

    /**
     * Keys for the result Intent; actionDone sets only KEY_SELECTED_SINGLE_PATH, holding the shown
     * folder's absolute path.
     */
    public interface Response {
        String KEY_SELECTED_SINGLE_PATH = "keySelectedSinglePath";
        String KEY_SELECTED_MULTIPLE_PATH = "keySelectedMultiplePath";
        String KEY_MULTIPLE_RESULT = "keyMultipleResult";
    }

    /**
     * Ids stored in the Bundle by build and mapped back by ofId: 1 for file mode, 2 for directory
     * mode.
     */
    public enum FilePickerType {
        TYPE_FILE(1),
        TYPE_DIRECTORY(2);

        private final int id;

        private FilePickerType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Linear search over the values; an unknown id such as 3 yields null rather than an
         * exception.
         */
        public static FilePickerType ofId(int id) {
            for (FilePickerType filePickerType : values()) {
                if (filePickerType.getId() == id) {
                    return filePickerType;
                }
            }
            return null;
        }
    }

}
