/*
 * Builds the attachment drawer of the mail compose screen and connects its buttons, its list and
 * the AttachmentListAdapter to the owning MailWriteFragment. Camera, gallery and phone-file taps
 * pass a storage permission check before the fragment opens the matching picker. The MyBox button
 * skips that check and appears only when MyBox is enabled and the current account reports
 * isNdriveUser. Added attachments go through the adapter's quota: a successful add scrolls to the
 * new row and refreshes the fragment's summary, and a failure ends in a dialog. Per-item upload
 * states from the fragment are passed to the adapter together with the list view, so visible rows
 * repaint.
 */
package com.nhn.pwe.android.core.mail.ui.main.write.drawer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import snackbar.SnackbarHelper;
import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.utils.FileNameUtils;
import com.nhn.pwe.android.core.mail.common.utils.FileSizeUtils;
import com.nhn.pwe.android.core.mail.common.utils.PermissionUtils;
import com.nhn.pwe.android.core.mail.model.attachment.Attachment;
import com.nhn.pwe.android.core.mail.model.attachment.FileAttachment;
import com.nhn.pwe.android.core.mail.model.attachment.model.AttachmentType;
import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;
import com.nhn.pwe.android.core.mail.ui.main.write.MailWriteFragment;

import account.UserAccount;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AttachmentListDrawer {
    @BindView(R.id.attachment_list_view)
    ListView listView;

    @BindView(R.id.mybox_divider)
    View myboxDivider;

    @BindView(R.id.mybox_button)
    View myboxButton;

    @BindView(R.id.progress_layout)
    View progressLayout;

    private AttachmentListAdapter adapter;
    private MailWriteFragment fragment;
    private View rootView;

    public AttachmentListDrawer(MailWriteFragment fragment) {
        this.fragment = fragment;
        // Inflated without a parent; the caller places it through getView.
        rootView = View.inflate(fragment.getContext(), R.layout.mail_write_content_drawer_layout, null);
        ButterKnife.bind(this, rootView);
        UserAccount userAccount = MailPreferences.getInstance().getCurrentAccount();

        // The MyBox divider and button always share visibility, and a null current account hides
        // both.
        if (MailApplication.getHtmlConverter().isMyBoxEnabled() && userAccount != null && userAccount.isNdriveUser()) {
            myboxDivider.setVisibility(View.VISIBLE);
            myboxButton.setVisibility(View.VISIBLE);
        } else {
            myboxDivider.setVisibility(View.GONE);
            myboxButton.setVisibility(View.GONE);
        }

        // The adapter is set up after binding, so listView already exists to receive it.
        adapter = new AttachmentListAdapter(fragment.getContext(), this);
        listView.setDivider(null);
        listView.setAdapter(adapter);
    }

    @OnClick(R.id.capture_button)
    void onCaptureClicked() {
        withStoragePermission(this::openCamera);
    }

    @OnClick(R.id.gallery_button)
    void onGalleryClicked() {
        withStoragePermission(this::openGallery);
    }

    @OnClick(R.id.mybox_button)
    void onMyBoxClicked() {
        MailApplication.trackEvent("wtm_atc.ndrive");
        fragment.openGalleryPicker();
    }

    @OnClick(R.id.phone_button)
    void onPhoneClicked() {
        withStoragePermission(this::openPhonePicker);
    }

    private void openCamera() {
        MailApplication.trackEvent("wtm_atc.camera");
        fragment.showCaptureDialog();
    }

    private void openGallery() {
        MailApplication.trackEvent("wtm_atc.gallery");
        fragment.openGalleryFolderPicker();
    }

    private void openPhonePicker() {
        MailApplication.trackEvent("wtm_atc.etc");
        fragment.launchFilePicker();
    }

    /**
     * Runs action at once when the permissions are held. Otherwise it shows a snackbar whose
     * confirm action requests the permissions, and action runs only on grant. From TIRAMISU on,
     * the media image and video permissions replace READ_EXTERNAL_STORAGE.
     */
    private void withStoragePermission(Runnable action) {
        String[] storagePermissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            storagePermissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        if (PermissionUtils.hasPermissions(storagePermissions)) {
            action.run();
        } else {
            SnackbarHelper.make(rootView, R.string.request_storage_read_permission)
                    .setAction(R.string.popup_confirm, v -> requestStoragePermission(action, storagePermissions, v))
                    .show();
        }
    }

    /**
     * Outcome of adding one attachment; every value except SUCCESS has its own message in
     * showError.
     */
    public enum AttachResult {
        SUCCESS,
        OVERFLOW_TOTAL_FILE_SIZE,
        OVERFLOW_TOTAL_BIG_FILE_COUNT,
        OVERFLOW_BIG_FILE_SIZE,
        DUPLICATE_ATTACHE_FILE
    }

    /**
     * On success, selects the last row and refreshes the totals; on failure, shows the error
     * dialog at once.
     */
    public AttachmentListDrawer.AttachResult addAttachment(Attachment attachment) {
        AttachmentListDrawer.AttachResult result = adapter.addAttachment(attachment);
        if (AttachmentListDrawer.AttachResult.SUCCESS == result) {
            listView.setSelection(adapter.getCount() - 1);
            updateTotals(adapter.getCount(), adapter.getQuotaState().getTotalSize());
        } else {
            showError(result);
        }
        return result;
    }

    /**
     * Removes rejected items from the caller's list through the iterator, so afterwards the list
     * holds only accepted attachments and must support Iterator.remove. Only the last failure is
     * shown, once, after the loop. For example, with a second item that is a duplicate and a third
     * that is too large, the list keeps the first item and the dialog shows the size error.
     */
    public void addAttachments(List<Attachment> attachments) {
        AttachmentListDrawer.AttachResult result = AttachmentListDrawer.AttachResult.SUCCESS;
        Iterator<Attachment> it = attachments.iterator();
        while (it.hasNext()) {
            Attachment attachment = it.next();
            AttachmentListDrawer.AttachResult addResult = adapter.addAttachment(attachment);
            if (AttachmentListDrawer.AttachResult.SUCCESS == addResult) {
                listView.setSelection(adapter.getCount() - 1);
                updateTotals(adapter.getCount(), adapter.getQuotaState().getTotalSize());
            } else {
                result = addResult;
                it.remove();
            }
        }
        if (AttachmentListDrawer.AttachResult.SUCCESS != result) {
            showError(result);
        }
    }

    /**
     * Each Uri becomes a TYPE_NORMAL FileAttachment named through FileNameUtils. All are added as
     * one batch, so at most one error dialog appears.
     */
    public void addUris(List<Uri> uris) {
        List<Attachment> attachments = new ArrayList<>();
        for (Uri uri : uris) {
            attachments.add(new FileAttachment(uri, FileNameUtils.getFileName(MailApplication.getAppContext(), uri), AttachmentType.TYPE_NORMAL));
        }
        addAttachments(attachments);
    }

    /**
     * SUCCESS matches no branch, so message stays null and no dialog appears.
     */
    public void showError(AttachmentListDrawer.AttachResult errType) {
        String message = null;

        if (errType == AttachmentListDrawer.AttachResult.OVERFLOW_BIG_FILE_SIZE) {
            // 빅파일 용량 제한 초과
            message = MailApplication.getAppContext().getString(R.string.write_limited_bigfile_attach_size_popup_android, FileSizeUtils.formatSize(MailApplication.getHtmlConverter().getBigFileSizeLimit()));
        } else if (errType == AttachmentListDrawer.AttachResult.OVERFLOW_TOTAL_BIG_FILE_COUNT) {
            // 빅파일 개수 제한 초과
            message = MailApplication.getAppContext().getString(R.string.write_limited_bigfile_attach_count_popup_android, String.valueOf(MailApplication.getHtmlConverter().getBigFileCountLimit()));
        } else if (errType == AttachmentListDrawer.AttachResult.DUPLICATE_ATTACHE_FILE) {
            // 첨부파일 중복 체크
            message = MailApplication.getAppContext().getString(R.string.write_attach_not_attach_duplicate_file);
        } else if (errType == AttachmentListDrawer.AttachResult.OVERFLOW_TOTAL_FILE_SIZE) {
            // 전체 용량 초과
            message = MailApplication.getAppContext().getString(R.string.write_limited_attach_size_popup_android, FileSizeUtils.formatSize(MailApplication.getHtmlConverter().getTotalSizeLimit()));
        }

        if (message != null) {
            Dialog messageDialog = new AlertDialog.Builder(fragment.getContext())
                    .setTitle(MailApplication.getAppContext().getString(R.string.popup_default_title))
                    .setMessage(message)
                    .setPositiveButton(R.string.popup_confirm, AttachmentListDrawer::dismissDialog)
                    .create();

            try {
                messageDialog.show();
            } catch (Exception e) {
                // 팝업 표시 실패는 무시함
            }
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Asks through PermissionUtils on the fragment's activity. A grant runs the deferred action,
     * and a denial shows a snackbar.
     */
    private void requestStoragePermission(Runnable action, String[] storagePermissions, View v) {
        PermissionUtils.requestPermissions(fragment.getActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                action.run();
            }

            @Override
            public void onDenied() {
                SnackbarHelper.make(rootView, R.string.denied_storage_permission).show();
            }
        }, storagePermissions);
    }

    /**
     * The adapter's live list, not a copy.
     */
    public List<Attachment> getAttachments() {
        return adapter.getAttachments();
    }

    public View getView() {
        return rootView;
    }

    /**
     * These wrappers take their arguments in a different order from the adapter methods and
     * reorder them when calling.
     */
    public void setItemState(int itemId, int errCode) {
        adapter.setErrorState(listView, errCode, itemId);
    }

    /**
     * progress must be non-negative for getView to redraw it as progress.
     */
    public void setItemProgress(int progress, int itemId) {
        adapter.setProgress(listView, itemId, progress);
    }

    public void setItemLoading(int itemId) {
        adapter.setLoading(listView, itemId);
    }

    public void setItemWaiting(int itemId) {
        adapter.setWaiting(listView, itemId);
    }

    /**
     * Called by the adapter's delete handler as well as after successful adds.
     */
    public void updateTotals(int count, long size) {
        fragment.updateAttachSummary(count, size);
    }

    public void openAttachment(Attachment attachment) {
        fragment.openAttachment(attachment);
    }

    /**
     * Takes a View visibility constant for the drawer's own progress layout, which is separate
     * from the per-row overlays.
     */
    public void setProgressVisibility(int visibility) {
        progressLayout.setVisibility(visibility);
    }
}
