/*
 * Lists three error dialog modes: NONE, SILENT and DIALOG.
 */
package com.naver.nelo.sdk.android;

public enum ErrorDialogMode {
    NONE,
    SILENT,
    DIALOG

}
