package com.nhn.pwe.android.mail.core.activity;

/**
 * The pickers that a screen can open for a result: a mail folder, pictures of the gallery, a
 * gallery folder, a file.
 */
public enum CommonPickerType {
    TYPE_FOLDER,
    TYPE_GALLERY,
    TYPE_GALLERY_FOLDER,
    TYPE_FILE
}
