/*
 * Lists three send modes: none, send with saving, and send without saving.
 */
package com.naver.nelo.sdk.android;

public enum SendMode {

    NONE,

    SEND_WITH_SAVE,

    SEND_WITHOUT_SAVE

}
