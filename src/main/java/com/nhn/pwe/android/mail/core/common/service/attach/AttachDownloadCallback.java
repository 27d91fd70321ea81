/*
 * Defines the listener for attachment download events. Every hook is a no-op, so a subclass
 * overrides only the events it needs. The shared EMPTY instance reports itself as empty, which
 * lets the download manager skip it when it dispatches events.
 */
package com.nhn.pwe.android.mail.core.common.service.attach;

import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;

import java.util.List;

public abstract class AttachDownloadCallback {

    public static AttachDownloadCallback EMPTY = new AttachDownloadCallback() {
        @Override
        public boolean isEmptyCallback() {
            return true;
        }
    };

    /**
     * Only EMPTY returns true. The download manager skips any callback that does, so this
     * placeholder can be registered without ever receiving events.
     */
    public boolean isEmptyCallback() {
        return false;
    }

    public void onWaitingList(int mailSN, List<? extends AttachmentModel> attachList) {
    }

    public void onDownloadWait(int mailSN, int attachIndex, String filename) {
    }

    public void onDownloadStart(int mailSN, int attachIndex, String url, String filename) {
    }

    public void onBigFileDownloaded(int mailSN, String path) {}

    public void onDownloadProgress(int mailSN, int attachIndex, String url, String filename, int progress) {
    }

    /**
     * Called only for regular attachments, whose attachIndex is zero or more. Downloads with a
     * negative index finish through onBigFileDownloaded instead.
     */
    public void onDownloadEnd(int mailSN, int attachIndex, String url, String path, String filename, int finishAction, boolean continued) {
    }

    public void onDownloadCanceled(int mailSN, int attachIndex, String filename, boolean isPopupCancel) {
    }

    public void onDownloadFailed(int mailSN, int attachIndex, String filename, boolean isPopupCancel) {
    }

    public void onDownloadMalwareBlocked(int mailSN, int attachIndex, String filename, boolean showMessage) {
    }
}
