/*
 * Drawer view that lists a read mail's attachments. It inflates its layout, binds the list and
 * attaches an AttachmentListAdapter. User actions from the rows arrive here, are logged as tracker
 * pages, and pass through runWithStoragePermission before download, share or save-all is handed to
 * MailReadPageFragment; MyBox saving is handed over without that check. The fragment reports
 * download events back through onDownloadWaiting, onDownloadStart, onDownloadProgress and
 * onDownloadDone, which update the adapter's row statuses and the busy flag.
 */
package com.nhn.pwe.android.core.mail.ui.main.read.drawer.attachment;

import android.os.Build;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.utils.FileSizeUtils;
import com.nhn.pwe.android.core.mail.common.utils.PermissionUtils;
import com.nhn.pwe.android.core.mail.model.attachment.Attachment;
import com.nhn.pwe.android.core.mail.model.attachment.FileAttachment;
import com.nhn.pwe.android.core.mail.ui.main.read.MailReadPageFragment;
import c1.SnackbarHelper;

import java.util.Arrays;
import java.util.List;

import z0.Drawer;

public class AttachmentListDrawer implements Drawer {

    @BindView(R.id.mail_read_attachment_list_view)
    ListView listView;

    private AttachmentListAdapter adapter;
    private View rootView;
    private MailReadPageFragment fragment;
    /**
     * Set on download start and cleared on done. Waiting and progress events leave it unchanged.
     */
    boolean busy = false;

    public AttachmentListDrawer(MailReadPageFragment fragment) {

        this.fragment = fragment;
        // The fragment must be attached, since getActivity supplies the context for both the
        // inflation and the adapter.
        rootView = View.inflate(fragment.getActivity(), R.layout.mail_read_attachment_fragment_layout, null);

        // Binding must happen before setAdapter, or listView would still be null.
        ButterKnife.bind(this, rootView);

        adapter = new AttachmentListAdapter(fragment.getActivity(), this);
        listView.setAdapter(adapter);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * The argument order here is attachId then requestId, which is reversed in the adapter call.
     */
    public void onDownloadDone(int attachId, int requestId) {
        adapter.updateItemStatus(listView, requestId, attachId);
        busy = false;
    }

    public void saveAllAttachments() {
        runWithStoragePermission(this::saveAllNow);
    }

    @Override
    public String getTag() {
        return getClass().getSimpleName();
    }

    public String getTotalSizeText() {
        return FileSizeUtils.formatSize(adapter.getTotalSize());
    }

    public void onDownloadStart(int attachId) {
        busy = true;
        adapter.setItemStarted(listView, attachId);
    }

    /**
     * The tracker page is sent before the permission check, so it is logged even if permission is
     * later denied.
     */
    public void openOrSaveAttachment(FileAttachment attachment, boolean openWithDefaultApp) {
        if (openWithDefaultApp) {
            MailApplication.sendTrackerPage("rdm_atc.viewer");
        } else {
            MailApplication.sendTrackerPage("rdm_atc.save");
        }
        // openWithDefaultApp is true for a thumbnail tap and false for the download button.
        runWithStoragePermission(() -> downloadAttachmentList(attachment, openWithDefaultApp));
    }

    public void shareAttachment(FileAttachment attachment) {
        MailApplication.sendTrackerPage("rdm_atc.share");
        runWithStoragePermission(() -> downloadSingleAttachment(attachment));
    }

    public List<Attachment> getAttachments() {
        return adapter.getAvailableAttachments();
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * Progress comes first here, unlike the adapter method, which takes the id first.
     */
    public void onDownloadProgress(int progress, int attachId) {
        adapter.setItemProgress(listView, attachId, progress);
    }

    public void onDownloadWaiting(int attachId) {
        adapter.setItemWaiting(listView, attachId);
    }

    private void saveAllNow() {
        fragment.downloadAttachments(adapter.getAvailableAttachments(), false);
    }

    private void downloadAttachmentList(FileAttachment attachment, boolean openWithDefaultApp) {
        fragment.downloadAttachments(Arrays.asList(attachment), openWithDefaultApp);
    }

    private void downloadSingleAttachment(FileAttachment attachment) {
        fragment.downloadSingleAttachment(attachment);
    }

    /**
     * MyBox saving skips the storage permission check.
     */
    public void moveToMyBox(List<Attachment> saveList) {
        fragment.saveAllAttachments(saveList);
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        adapter.setAttachments(attachmentList);
    }

    /**
     * If the permission is missing, a snackbar offers to request it and the action runs only after
     * it is granted. On API 30 and later, the action runs at once.
     */
    private void runWithStoragePermission(Runnable action) {

        // API 30 이전에는 WRITE_EXTERNAL_STORAGE 퍼미션이 필요
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !PermissionUtils.hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SnackbarHelper.make(rootView, R.string.request_storage_read_permission)
                    .setAction(R.string.popup_confirm, v -> requestStoragePermission(action, v))
                    .show();
        } else {
            action.run();
        }
    }

    /**
     * On denial, the action is dropped, and the user must trigger it again to get another prompt.
     */
    private void requestStoragePermission(Runnable action, View v) {

        PermissionUtils.requestPermission(fragment.getActivity(), new PermissionUtils.PermissionCallback() {

            @Override
            public void onGranted() {
                action.run();
            }

            @Override
            public void onDenied() {
                SnackbarHelper.make(rootView, R.string.denied_storage_permission).show();
            }
        }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
