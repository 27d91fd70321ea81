/*
 * Each constant holds a fixed list of folder serial numbers to exclude for one loading purpose;
 * FULL holds none, so it excludes nothing.
 */
package com.nhn.pwe.android.mail.core.folder.model;

public enum LocalFolderLoadingType {
    /**
     * all included
     */
    FULL(),
    FOLDER(-1002, -2, -3, -4, -5, -6, 2),
    FIRST_SCREEN(-1002, 4, 5, 2, -4, -6, -1000),
    NOTI_FOLDER(-1002, 4, 5, 2, -1001, -6, -1000, -2, 6, 1, 3, -3, -5, -4),
    MOVE(-1002, 1, 3, -1, -2, -5, -6, -3, -4, -1001, 2, -1000),
    MOVE_INCLUDE_SENT(-1002, 3, -1, -2, -5, -6, -3, -4, -1001, 2, -1000);

    private int[] value;

    private LocalFolderLoadingType(int... value) {
        this.value = value;
    }

    public int[] getExcludingFolderSNArray() {
        return this.value;
    }

    /**
     * Linear scan over the list; for FULL the array is empty, so this always returns false.
     */
    public boolean contains(int folderSN) {
        for (int excludingFolderSN : value) {
            if (excludingFolderSN == folderSN) {
                return true;
            }
        }
        return false;
    }
}
