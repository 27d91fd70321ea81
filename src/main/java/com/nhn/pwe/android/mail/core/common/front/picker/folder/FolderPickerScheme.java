/*
 * Keys and values shared by callers and the folder picker for its request arguments and its result
 * Intent.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.folder;

import android.content.Intent;

public class FolderPickerScheme {

    public interface Request {
        int VALUE_CONFIRM_DIALOG_TYPE_NONE = 1;
        int VALUE_CONFIRM_DIALOG_TYPE_MOVE_CONTINUALLY = 2;

        String KEY_DEFAULT_FOLDERSN = "keyDefaultFolderSN";
        String KEY_SHOW_SENT_FOLDER = "keyShowSentFolder";
        String KEY_CONFIRM_DIALOG_TYPE = "keyConfirmDialogType"; // value : VALUE_CONFIRM_DIALOG_TYPE_*
    }

    public interface Response {
        public static final String KEY_SELECTED_FOLDERSN = "keySelectedFolderSN";
    }

    /**
     * Puts only the default folder SN; the sent-folder and confirm-dialog keys are left unset.
     */
    public static Intent buildRequestData(int selectedFolderSN) {
        Intent requestData = new Intent();
        requestData.putExtra(Request.KEY_DEFAULT_FOLDERSN, selectedFolderSN);

        return requestData;
    }
}
