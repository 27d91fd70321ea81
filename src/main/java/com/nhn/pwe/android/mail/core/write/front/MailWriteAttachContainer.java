/*
 * Builds and runs the attachment drawer of the mail compose screen. It inflates the drawer layout,
 * wires four attachment-source buttons, and hosts a list backed by MailWriteAttachListAdapter.
 * Clicks are checked against storage permission and then forwarded, each with a stats event, to
 * the OnAttachContainerListener supplied by the owner. The same listener receives count and size
 * changes and thumbnail clicks relayed from the adapter. Files come back in through the add
 * methods, which let the adapter accept or reject each one and turn a rejection result into an
 * alert dialog. Download callbacks are passed to the adapter, keyed by content serial number.
 */
package com.nhn.pwe.android.mail.core.write.front;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailServiceProvider;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.AttachmentType;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.FileUtils;
import com.nhn.pwe.android.mail.core.common.utils.PermissionUtils;
import com.nhn.pwe.android.mail.core.common.utils.snackbar.PermissionListener;
import com.nhn.pwe.android.mail.core.common.utils.snackbar.SnackbarShop;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.write.model.AddFileResult;
import com.nhn.pwe.android.mail.core.write.model.AttachmentFileSizeState;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MailWriteAttachContainer implements View.OnClickListener {

    /**
     * Provides the context for inflating and for dialogs, and the activity used for permission
     * requests and for finding the focused view when hiding the keyboard.
     */
    private Fragment fragment;

    private ListView attachListView;
    private MailWriteAttachListAdapter attachListAdapter;

    private StatsService statsService;
    private AccountService accountService;

    private View containerView;

    private ImageButton attachFromGalleryButton;
    private ImageButton attachFromCaptureButton;
    private ImageButton attachFromStorageButton;
    private ImageButton attachFromNDriveButton;

    private OnAttachContainerListener containerListener;
    private ViewGroup progressLayout;

    /**
     * Created from the configuration in the constructor and handed to the adapter; the limits
     * printed in the error dialogs are read back from this same instance.
     */
    private AttachmentFileSizeState attachmentFileSizeState;

    /**
     * Thumbnail size in pixels, resolved once from dimension resources when the container is
     * built.
     */
    private int attachThumbnailWidth = 0;
    private int attachThumbnailHeight = 0;


    public MailWriteAttachContainer(Fragment fragment,
            OnAttachContainerListener containerListener, StatsService statsService,
            AccountService accountService) {
        this.fragment = fragment;
        this.containerListener = containerListener;
        this.statsService = statsService;
        this.attachThumbnailWidth = ContextProvider.getContext().getResources()
                .getDimensionPixelSize(R.dimen.mail_write_attach_thumbnail_width);
        this.attachThumbnailHeight = ContextProvider.getContext().getResources()
                .getDimensionPixelSize(R.dimen.mail_write_attach_thumbnail_height);

        // Inflated with no parent, so the owner must obtain it through getContainerView and attach
        // it to its own hierarchy.
        containerView = View.inflate(fragment.getContext(), R.layout.mail_write_content_drawer_layout, null);

        attachFromGalleryButton = (ImageButton) containerView.findViewById(R.id.attachFromGalleryButton);
        attachFromGalleryButton.setOnClickListener(this);
        attachFromCaptureButton = (ImageButton) containerView.findViewById(R.id.attachFromCaptureButton);
        attachFromCaptureButton.setOnClickListener(this);
        attachFromStorageButton = (ImageButton) containerView.findViewById(R.id.attachFromStorageButton);
        attachFromStorageButton.setOnClickListener(this);
        attachFromNDriveButton = (ImageButton) containerView.findViewById(R.id.attachFromNDriveButton);
        attachFromNDriveButton.setOnClickListener(this);
        progressLayout = (ViewGroup) containerView.findViewById(R.id.viewer_top_progress_container);

        View dividerView = containerView.findViewById(R.id.ndrive_divider);

        // NDrive 버튼은 BigFile 활성이고 계정에 드라이브 앱 권한이 있을 때만 보여진다.
        final boolean isBigFileUse = ContextProvider.getConfiguration().isBigFileUse();
        final Account currentAccount = accountService.getAccount();

        // A null account takes the hidden branch as well. Visibility is decided only here, so a
        // later change in configuration or account does not show or hide the button on an existing
        // container.
        if (isBigFileUse && currentAccount != null && currentAccount.isHasDriveAppAuth()) {
            dividerView.setVisibility(View.VISIBLE);
            attachFromNDriveButton.setVisibility(View.VISIBLE);
            changeNdriveAttachIcon(ContextProvider.getApplication().getConfiguration().getAppType());
        } else {
            dividerView.setVisibility(View.GONE);
            attachFromNDriveButton.setVisibility(View.GONE);
        }

        attachListView = (ListView) containerView.findViewById(R.id.mailWriteDrawerAttachList);

        attachmentFileSizeState = new AttachmentFileSizeState(ContextProvider.getConfiguration());
        // The adapter starts with an empty list and resource id 0, and loads thumbnails through
        // the write-screen Picasso instance.
        attachListAdapter = new MailWriteAttachListAdapter(fragment.getContext(), attachmentFileSizeState,
                0, new ArrayList<AttachmentModel>(), ThumbnailServiceProvider.getWriteThumbnailPicasso());

        // The adapter reports list totals and thumbnail taps here, and they are relayed unchanged
        // to the container listener.
        attachListAdapter.setOnAdapterListener(new MailWriteAttachListAdapter.OnAdapterListener() {
            @Override
            public void onTotalAttachListChanged(int attachCount, long totalSize) {
                containerListener.onAttachSizeChanged(attachCount, totalSize);
            }

            @Override
            public void onThumbnameViewClicked(AttachmentModel attachment) {
                containerListener.onAttachDetailViewClicked(attachment);
            }
        });

        attachListView.setDivider(null);
        attachListView.setAdapter(attachListAdapter);
        attachListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                final Picasso thumbnailPicasso = ThumbnailServiceProvider.getThumbnailPicasso();
                // AbsListView has three scroll states, so this branch is taken only for a fling.
                // Thumbnail loading pauses while the list flings and resumes once the user drags
                // or the list stops. Only requests tagged with this string are affected.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    thumbnailPicasso.pauseTag("WRITE_ATTACH_LIST");
                } else {
                    thumbnailPicasso.resumeTag("WRITE_ATTACH_LIST");
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // do nothing.
            }
        });

    }

    /**
     * The view returned here is the root inflated in the constructor.
     */
    public View getContainerView() {
        return containerView;
    }

    /**
     * Returns whatever list the adapter holds; the add methods and clear change it through the
     * adapter.
     */
    public List<AttachmentModel> getAttachList() {
        return attachListAdapter.getAttachmentList();
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the top
     * progress container.
     */
    public void setProgressVisible(int visibility) {
        progressLayout.setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        // 첨부하기 메뉴를 클릭시, 키보드를 모두 내린다.
        hideKeyboard();

        final int viewId = view.getId();
        // The drive button skips the storage-permission check entirely and goes straight to the
        // listener.
        if (viewId == R.id.attachFromNDriveButton) {
            statsService.sendNclicks("wtm_atc.ndrive");
            containerListener.onAttachFromNDriveClicked();
        } else {
            // 저장소 권한이 없으면 스낵바로 권한 요청을 먼저 한다.
            boolean isPermitted = PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Without permission the click is not acted on at once. The snackbar action starts the
            // permission request, and onAllow replays the same dispatch using the captured viewId.
            // The gallery/camera/storage dispatch therefore exists twice, here and in the else
            // branch, and a change to one must be copied to the other.
            if (!isPermitted) {
                SnackbarShop.makeLongSnack(containerView, R.string.request_storage_read_permission)
                        .setAction(R.string.popup_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PermissionUtils.runWithPermissions(fragment.getActivity(),
                                        new PermissionListener() {
                                            @Override
                                            public void onAllow() {
                                                if (viewId == R.id.attachFromGalleryButton) {
                                                    statsService.sendNclicks("wtm_atc.gallery");
                                                    containerListener.onAttachFromGalleryClicked();
                                                } else if (viewId == R.id.attachFromCaptureButton) {
                                                    statsService.sendNclicks("wtm_atc.camera");
                                                    containerListener.onAttachFromCaptureClicked();
                                                } else if (viewId == R.id.attachFromStorageButton) {
                                                    statsService.sendNclicks("wtm_atc.etc");
                                                    containerListener.onAttachFromStorageClicked();
                                                }
                                            }

                                            @Override
                                            public void onDeny() {
                                                // On denial only a snackbar is shown, and the
                                                // listener is not called.
                                                SnackbarShop.makeLongSnack(containerView,
                                                        R.string.denied_storage_permission).show();
                                            }

                                        },
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        }).show();
            } else {
                if (viewId == R.id.attachFromGalleryButton) {
                    statsService.sendNclicks("wtm_atc.gallery");
                    containerListener.onAttachFromGalleryClicked();
                } else if (viewId == R.id.attachFromCaptureButton) {
                    statsService.sendNclicks("wtm_atc.camera");
                    containerListener.onAttachFromCaptureClicked();
                } else if (viewId == R.id.attachFromStorageButton) {
                    statsService.sendNclicks("wtm_atc.etc");
                    containerListener.onAttachFromStorageClicked();
                }
            }
        }
    }

    /**
     * Single-item path: the adapter decides the result, and any of the four error results handled
     * in showAttachmentErrorMessage opens a dialog before the result is returned to the caller.
     */
    public AddFileResult addAttachment(AttachmentModel attachment) {
        final AddFileResult result = addAttachmentNotShowToast(attachment);

        showAttachmentErrorMessage(result);

        return result;
    }

    /**
     * On success the list selection moves to the last row. Failures leave the selection where it
     * was and show nothing, so batch callers can choose which message to display.
     */
    private AddFileResult addAttachmentNotShowToast(AttachmentModel attachment) {
        AddFileResult result = attachListAdapter.addAttachmentModel(attachment);
        if (result == AddFileResult.SUCCESS) {
            attachListView.setSelection(attachListAdapter.getCount() - 1);
        }
        return result;
    }

    /**
     * Rejected items are removed in place from the caller's list through the iterator, so the list
     * must be mutable. Afterwards it holds only the accepted attachments. Example: for three files
     * where the second is a duplicate and the third overflows the total size, both are removed and
     * only the total-size dialog appears, because only the last failure is kept.
     */
    public void addAttachmentIfValid(List<AttachmentModel> attachments) {
        AddFileResult latestResult = null;
        final Iterator<AttachmentModel> tempIter = attachments.iterator();
        while (tempIter.hasNext()) {
            AttachmentModel attachment = tempIter.next();
            AddFileResult addFileResult = addAttachmentNotShowToast(attachment);
            if (addFileResult != AddFileResult.SUCCESS) {
                tempIter.remove();
                latestResult = addFileResult;
            }
        }

        // If every item succeeds, latestResult is still null. The condition is true, but
        // showAttachmentErrorMessage finds no message for null and returns without a dialog.
        if (!(latestResult == AddFileResult.SUCCESS)) {
            showAttachmentErrorMessage(latestResult);
        }
    }

    /**
     * Wraps a plain file as a normal-type AttachInfo and goes through addAttachment, so a
     * rejection shows its dialog.
     */
    public AddFileResult addAttachmentFile(File attachFile) {
        AttachInfo attachFileInfo = new AttachInfo(attachFile, AttachmentType.TYPE_NORMAL);
        return addAttachment(attachFileInfo);
    }

    /**
     * Maps four failure results to messages. SUCCESS, null and any other result leave message null
     * and return early. Example: for OVERFLOW_BIG_FILE_SIZE, the maximum big-file size from
     * attachmentFileSizeState is formatted by FileUtils.formatFileSize and inserted into the
     * string.
     */
    public void showAttachmentErrorMessage(AddFileResult addFileResult) {
        String message = null;

        if (addFileResult == AddFileResult.OVERFLOW_BIG_FILE_SIZE) {
            message = ContextProvider.getContext().getString(
                    R.string.write_limited_bigfile_attach_size_popup_android,
                    FileUtils.formatFileSize(attachmentFileSizeState.getMaxBigFileSize()));

        } else if (addFileResult == AddFileResult.OVERFLOW_TOTAL_BIG_FILE_COUNT) {
            message = ContextProvider.getContext().getString(
                    R.string.write_limited_bigfile_attach_count_popup_android,
                    String.valueOf(attachmentFileSizeState.getMaxBigFileCount()));

        } else if (addFileResult == AddFileResult.DUPLICATE_ATTACHE_FILE) {
            message = ContextProvider.getContext().getString(R.string.write_attach_not_attach_duplicate_file);

        } else if (addFileResult == AddFileResult.OVERFLOW_TOTAL_FILE_SIZE) {
            message = ContextProvider.getContext().getString(R.string.write_limited_attach_size_popup_android,
                    FileUtils.formatFileSize(attachmentFileSizeState.getMaxTotalFileSize()));
        }

        if (message == null) {
            return;
        }

        // The dialog is built on the fragment's context, so it belongs to the fragment's screen,
        // while the strings themselves come from the application context.
        new AlertDialog.Builder(fragment.getContext())
                .setTitle(ContextProvider.getContext().getString(R.string.popup_default_title))
                .setMessage(message)
                .setPositiveButton(R.string.popup_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * All files are wrapped into a new local list before delegating, so rejected entries are
     * removed from that temporary list and the caller's attachFiles list is left unchanged.
     */
    public void addAttachmentFilesIfValid(List<File> attachFiles) {
        List<AttachmentModel> attachList = new ArrayList<>();
        for (File attachFile : attachFiles) {
            AttachInfo attachFileInfo = new AttachInfo(attachFile, AttachmentType.TYPE_NORMAL);
            attachList.add(attachFileInfo);
        }
        addAttachmentIfValid(attachList);
    }

    public void notifyDataChanged() {
        attachListAdapter.notifyDataSetChanged();
    }

    /**
     * Only sets the flag on the model. The row is redrawn after the adapter is notified, for
     * example through notifyDataChanged.
     */
    public void markThumbnailNotExist(int position) {
        AttachmentModel attachment = attachListAdapter.getItem(position);
        if (attachment != null) {
            attachment.setThumbnailNotExist(true);
        }
    }

    /**
     * Picks the drive icon by app type. The NCS branch sets no content description, so the button
     * keeps whatever description it already had.
     */
    private void changeNdriveAttachIcon(Configuration.AppType appType) {
        if (appType == Configuration.AppType.Naver_APP) {
            // drive
            attachFromNDriveButton.setImageResource(R.drawable.mail_write_attach_ndrive_selector);
            final String contentDescription =
                    ContextProvider.getContext().getString(R.string.app_accessible_attach_from_ncloude);
            attachFromNDriveButton.setContentDescription(contentDescription);
        } else if (appType == Configuration.AppType.NCS_APP) {
            // group drive
            final int icon = R.drawable.mail_write_attach_officedrive_selector;
            attachFromNDriveButton.setImageResource(icon);
        } else {
            // works drive
            final int icon = R.drawable.mail_write_attach_worksdrive_selector;
            attachFromNDriveButton.setImageResource(icon);

            final String contentDescription =
                    ContextProvider.getContext().getString(R.string.app_accessible_attach_from_worksdrive);
            attachFromNDriveButton.setContentDescription(contentDescription);
        }
    }

    /**
     * Uses the window token of the activity's focused view, and does nothing when the input
     * service is missing or no view has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && fragment.getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Implemented by the owner of the container. The four click callbacks run after the stats
     * event (and, for the three non-drive sources, after permission is granted). The last two
     * relay adapter events.
     */
    public interface OnAttachContainerListener {
        void onAttachFromGalleryClicked();

        void onAttachFromStorageClicked();

        void onAttachFromCaptureClicked();

        void onAttachFromNDriveClicked();

        void onAttachDetailViewClicked(AttachmentModel attachmentModel);

        void onAttachSizeChanged(int attachSize, long totalSize);
    }

    /**
     * Marks every listed attachment as waiting for download, locating each one by its content
     * serial number.
     */
    public void onAttachWaitingLoaded(List<AttachmentModel> attachList) {
        for (AttachmentModel attach : attachList) {
            int contentSN = attach.getContentSN();
            attachListAdapter.onDownloadWait(attachListView, contentSN);
        }
    }

    /**
     * Each download callback passes the ListView along so the adapter can update the visible row
     * that matches contentSN.
     */
    public void onAttachWaitAdded(int contentSN, String fileName) {
        attachListAdapter.onDownloadWait(attachListView, contentSN);
    }

    public void onAttachDownloadStarted(int contentSN, String fileName) {
        attachListAdapter.onDownloadStart(attachListView, contentSN);
    }

    public void onAttachDownloadInProgress(int percent, int contentSN) {
        attachListAdapter.onDownloadProgress(attachListView, contentSN, percent);
    }

    /**
     * The adapter takes resultCode before contentSN, which is the reverse of this method's
     * parameter order; keep that in mind when editing the call.
     */
    public void onAttachDownloadFinished(int contentSN, String fileName, int resultCode, boolean hasRemaining) {
        attachListAdapter.onDownloadFinish(attachListView, resultCode, contentSN);
    }

    /**
     * Clears the adapter only when it holds at least one item; an empty adapter is left untouched.
     */
    public void clear() {
        if (attachListAdapter != null && attachListAdapter.getCount() > 0) {
            attachListAdapter.clear();
        }
    }

}
