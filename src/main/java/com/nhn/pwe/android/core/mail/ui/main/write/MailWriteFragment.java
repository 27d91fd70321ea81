/*
 * Drives the mail compose screen for new mails, replies, reply-alls, forwards and drafts.
 * onContentViewCreated takes the write type, serial number and Mail from saved state, from the
 * arguments or from a shared intent. It then either calls onMailLoaded directly or loads the mail
 * through loadMail and loadMailFromServer, and onMailLoaded fills the subject, recipients, body
 * with signature, quoted original and drawer attachments. New attachments arrive as picker,
 * capture and MyBox results in onActivityResult and handleActivityResult. Sending runs sendMail,
 * trySaveOrSend and saveMail, then sendMail(boolean) or saveAsDraft, which store the mail with
 * MailSaveTask and pass its serial number to MailSendTask. savedSubject, savedBodyHtml and
 * originalMail are the baseline that hasUnsavedChanges compares against on back or home.
 */
package com.nhn.pwe.android.core.mail.ui.main.write;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.Optional;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.richeditor.HtmlConverter;
import com.nhn.pwe.android.core.mail.common.richeditor.RichEditText;
import com.nhn.pwe.android.core.mail.common.utils.AccessibilityUtils;
import com.nhn.pwe.android.core.mail.common.utils.DateFormatter;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;
import com.nhn.pwe.android.core.mail.common.utils.FileCaptureUtils;
import com.nhn.pwe.android.core.mail.common.utils.FileLauncher;
import com.nhn.pwe.android.core.mail.common.utils.FileNameUtils;
import com.nhn.pwe.android.core.mail.common.utils.FileSizeUtils;
import com.nhn.pwe.android.core.mail.common.utils.FolderIdUtils;
import com.nhn.pwe.android.core.mail.common.utils.HtmlTextUtils;
import com.nhn.pwe.android.core.mail.common.utils.IntentUtils;
import com.nhn.pwe.android.core.mail.common.utils.ListUtils;
import com.nhn.pwe.android.core.mail.common.utils.MessageBuilder;
import com.nhn.pwe.android.core.mail.common.utils.NetworkUtils;
import com.nhn.pwe.android.core.mail.common.utils.PermissionUtils;
import com.nhn.pwe.android.core.mail.model.attachment.Attachment;
import com.nhn.pwe.android.core.mail.model.attachment.FileAttachment;
import com.nhn.pwe.android.core.mail.model.attachment.model.ApprovalFlags;
import com.nhn.pwe.android.core.mail.model.attachment.model.AttachmentType;
import com.nhn.pwe.android.core.mail.model.attachment.model.MyBoxAttachment;
import com.nhn.pwe.android.core.mail.model.mail.Mail;
import com.nhn.pwe.android.core.mail.model.mail.MailAddress;
import com.nhn.pwe.android.core.mail.model.mail.MailItem;
import com.nhn.pwe.android.core.mail.model.mail.MailState;
import com.nhn.pwe.android.core.mail.model.mail.SendType;
import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;
import com.nhn.pwe.android.core.mail.model.preferences.SignaturePreferences;
import com.nhn.pwe.android.core.mail.model.write.WriteError;
import com.nhn.pwe.android.core.mail.task.MailTask;
import com.nhn.pwe.android.core.mail.task.TaskOptions;
import com.nhn.pwe.android.core.mail.task.attachment.download.AttachmentDownloadListener;
import com.nhn.pwe.android.core.mail.task.attachment.download.AttachmentDownloadManager;
import com.nhn.pwe.android.core.mail.task.attachment.upload.AttachmentUploadTask;
import com.nhn.pwe.android.core.mail.task.list.mail.MailDetailLoadTask;
import com.nhn.pwe.android.core.mail.task.save.MailSaveTask;
import com.nhn.pwe.android.core.mail.task.send.MailSendTask;
import com.nhn.pwe.android.core.mail.task.synchronize.MailBodySyncTask;
import com.nhn.pwe.android.core.mail.ui.main.actionbar.ActionBarController;
import com.nhn.pwe.android.core.mail.ui.main.base.BaseFragment;
import com.nhn.pwe.android.core.mail.ui.main.base.FragmentHolder;
import com.nhn.pwe.android.core.mail.ui.main.list.attachment.AttachmentDrawerLayout;
import com.nhn.pwe.android.core.mail.ui.main.list.mail.MailListEvents;
import com.nhn.pwe.android.core.mail.ui.main.picker.gallery.GalleryEvents;
import com.nhn.pwe.android.core.mail.ui.main.picker.gallery.GalleryFilePickerFragment;
import com.nhn.pwe.android.core.mail.ui.main.picker.gallery.GalleryFolderPickerFragment;
import com.nhn.pwe.android.core.mail.ui.main.widgets.address.AddressComponentLayout;
import com.nhn.pwe.android.core.mail.ui.main.widgets.address.AddressComponentView;
import com.nhn.pwe.android.core.mail.ui.main.widgets.address.RecipientField;
import com.nhn.pwe.android.core.mail.ui.main.widgets.layout.TouchableFrameLayout;
import com.nhn.pwe.android.core.mail.ui.main.write.drawer.AttachmentListDrawer;
import com.squareup.otto.Subscribe;

import account.UserAccount;
import bus.EventBus;
import bus.Events;
import fragment.FragmentType;
import mybox.MyBoxPicker;
import result.TaskResult;
import snackbar.SnackbarHelper;
import toast.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@SuppressWarnings({ "WeakerAccess", "Convert2Lambda" })
public class MailWriteFragment extends BaseFragment {

    // Editable body. Its getHtml output is compared with savedBodyHtml to detect edits, written to
    // state in onSaveState, and becomes the mail body in saveMail.
    @BindView(R.id.body_rich_edit_text)
    RichEditText bodyRichEdit;

    @BindView(R.id.mail_write_original_message_container)
    ViewGroup originalMessageLayout;
    // The selected state of this view mirrors includeOriginalMessage, which saveMail reads to
    // decide whether the quoted HTML is appended.
    @BindView(R.id.mail_write_original_message_check_button)
    View includeOriginalMessageButton;  // original mail to be included or not
    // Shows the quoted original for replies and forwards. It is paused in onPause and resumed in
    // onResume, and webViewPaused keeps those calls paired.
    @BindView(R.id.mail_write_original_message)
    WebView originalMessageWebView;

    @BindView(R.id.write_root_layout)
    ViewGroup rootLayout;
    @BindView(R.id.content_layout)
    ViewGroup contentLayout;

    @BindView(R.id.title_layout)
    ViewGroup titleLayout;

    @BindView(R.id.body_layout)
    ViewGroup bodyLayout;
    // While this layer is visible, sendMail() returns at once, so a draft whose body failed to
    // load cannot be sent.
    @BindView(R.id.network_error_layer)
    View networkErrorLayer;
    @BindView(R.id.network_check_textview)
    TextView networkErrorText;
    @BindView(R.id.network_check_retry_button)
    View networkRetryButton;

    @BindView(R.id.title_edit_text)
    EditText titleEditText;

    @BindView(R.id.attachment_count)
    TextView attachCountText;   // 첨부파일 개수 표시 component

    // Keys shared by onSaveState and onContentViewCreated. A value found under one of these keys
    // in the saved bundle takes priority over the fragment arguments.
    private static final String STATE_KEY_BODY_HTML = "stateSaveKeyBodyHtml";
    private static final String STATE_KEY_ATTACH_LIST = "stateSaveKeyAttachList";
    private static final String STATE_KEY_TEMP_FILE = "stateSaveKeyTempFile";
    private static final String STATE_KEY_INCLUDE_ORI_MAIL = "stateSaveKeyIncludeOriMail";
    private static final String STATE_KEY_MAIL_SN = "stateSaveKeyMailSN";
    private static final String STATE_KEY_EXTENSION_DATA = "stateSaveKeyExtensionData";
    // Extra read from the MyBox picker result. It is passed to MyBoxAttachment.fromFileInfos
    // together with the "userIdc" extra.
    private static final String FILE_INFOS = "fileInfos";
    // Angle brackets are HTML-escaped so the address shows as text in the quoted header and is not
    // parsed as a tag. For name N and email E the result is "\"N\" &lt;E&gt;", which renders as
    // "N" <E>.
    private static final String ADDRESS_FORMAT_WITH_NAME = "\"%s\" &lt;%s&gt;";
    private static final String ADDRESS_FORMAT = "&lt;%s&gt;";
    // Request codes routed by onActivityResult. The image code relies on captureFile, the video
    // code on the returned data URI, and the file picker code on data or clip data. The other-app
    // code is handed to MyBoxPicker.start.
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 2000;
    private static final int REQUEST_CODE_VIDEO_CAPTURE = 2001;
    private static final int REQUEST_CODE_FILE_PICKER = 3000;
    private static final int REQUEST_CODE_OTHER_APP_ATTACH = 10004;

    // Action tags passed with a download. onDownloadCompleted only acts when the finished item and
    // action match pendingDownloadId and pendingDownloadAction.
    private static final int ACTION_NONE = 0;
    private static final int ACTION_OPEN_FILE = 1;
    private static final int ACTION_LAUNCH_FILE = 2;

    // BUNDLE_KEY_WRITE_TYPE is written both to the arguments and to saved state, so a recreated
    // fragment reads the saved value first. The presence of BUNDLE_KEY_BASIC_DATA also decides
    // whether a new mail is built from BUNDLE_KEY_INTENT.
    private static final String BUNDLE_KEY_WRITE_TYPE = "bundleKeyWriteType";
    private static final String BUNDLE_KEY_BASIC_DATA = "bundleKeyBasicData";
    private static final String BUNDLE_KEY_INTENT = "bundleKeyIntent";
    private static final String STATE_KEY_DRAWER_OPENED = "stateSaveKeyDrawerOpened";
    private static final String STATE_KEY_SUBJECT = "stateSaveKeySubject";
    // Taken from saved state or from the BASIC_DATA argument. loadMail treats negative values as
    // mails to fetch straight from the server, skipping the local body sync.
    private int mailSerialNumber;
    private WriteType writeType;
    private AttachmentListDrawer attachmentDrawer;
    private View actionBarView;
    private TextView fileCountText;
    private TextView fileSizeText;
    // Fixed height of the title row. It is captured the first time the title gains focus and
    // restored when focus leaves; zero means it has not been captured yet.
    private int titleHeight;
    // Set from saved state when the drawer was open before recreation. onAttachDrawer and
    // onMailLoaded read it to reopen the drawer.
    boolean openDrawerOnRestore = false;
    // Baseline values for hasUnsavedChanges. savedSubject is set in onMailLoaded, and
    // savedBodyHtml is set in fillBody after the signature or draft body is inserted.
    private String savedSubject;
    private String savedBodyHtml;

    private AddressComponentLayout addressLayout;
    // Complete HTML document of the quoted original built in fillBody. saveMail appends it to the
    // body when includeOriginalMessage is true.
    private String originalMessageHtml;
    // True when the mail came from a shared intent. onMailLoaded then requires read storage
    // permission below Android R before it adds those attachments to the drawer.
    private boolean intentAttachmentsPending = false;
    // Starts true. fillBody sets it to false for new mails and drafts, and the check button and
    // saved state can change it for replies and forwards.
    private boolean includeOriginalMessage = true;

    private Mail mail = null;
    private File captureFile = null;

    // Starts true so the first onResume resumes the WebView timers. Each transition flips it,
    // which keeps pause and resume from running twice in a row.
    private boolean webViewPaused = true;
    // True when saved state restored any of addresses, subject or attachments. onMailLoaded then
    // skips refilling those fields, and it clears the flag at the end.
    private boolean restoredFromState = false;
    // Two-step toggle used by the runnable in showContactPermissionToast. The first run sets it
    // and the second dismisses the popup and clears it.
    private boolean permissionToastShowing = false;
    // True while the empty-subject dialog from sendMail() is up. showKeyboardFor and
    // showKeyboardDelayed check it so the keyboard does not pop over the dialog.
    private boolean sendPending = false;
    // Mail as first loaded. hasRecipientChanges builds its reply and reply-all recipient baselines
    // from it.
    private Mail originalMail;
    // Set in onMailLoaded from the mail's approval flags. trySaveOrSend blocks both save and send
    // of a forward while it is true.
    private boolean readDisallowResending;
    // Stamped in onCreateContentView. onMailLoaded computes the milliseconds elapsed since this
    // value.
    private Long startTime;
    // Item serial number and action of the download the user is waiting on. Both are set in
    // downloadAttachment and reset to -1 after the matching completion is handled.
    private int pendingDownloadId;
    private int pendingDownloadAction;
    // Snackbar helpers held weakly. dismissSnackbars dismisses any that are still alive and
    // empties the list.
    private List<WeakReference<SnackbarHelper>> weakListeners = new ArrayList<>();

    // Callbacks from the address component. This instance is rebound each time addAddressLayout
    // swaps in a new layout.
    private AddressComponentLayout.LayoutCallback addressListener = new AddressComponentLayout.LayoutCallback() {

        @Override
        public void onAddressChanged(final MailAddress address) {
            // Only a valid address triggers the detail event. The lambda passed in feeds the
            // toggle's checked state back into the layout through selectAddressFromToggle.
            if (AddressComponentView.isValidAddress(address)) {
                addressLayout.hideKeyboard();

                EventBus.getInstance().post(new Events.AddressDetailEvent(address, false, view -> selectAddressFromToggle(address, view)));
            }
        }

        private void selectAddressFromToggle(MailAddress address, View view) {
            boolean stw = ((ToggleButton) view).isChecked();
            addressLayout.selectAddress(address, stw);
        }

        @Override
        public void onViewAttached(final View view) {
            // The permission check waits 400 ms and then runs only if the attachment drawer is
            // closed, so the permission dialog does not appear over an open drawer.
            DeviceUtils.postDelayed(() -> requestContactsPermissionIfDrawerClosed(view), 400);
        }

        private void requestContactsPermissionIfDrawerClosed(View view) {
            if (drawerLayout != null && !drawerLayout.isDrawerOpen(drawerView)) {
                requestContactsPermission(view);
            }
        }

        @Override
        public void onChildChanged() {
            // A change in the child views toggles send-to-me mode through switchToSelfMode.
            switchToSelfMode();
        }
    };

    // Returns true as soon as one normal-type attachment with a path does not resolve to an
    // existing regular file. Null entries, entries without a type, non-normal types and entries
    // without a path are skipped, so null or empty input gives false.
    private boolean hasUnavailableAttachment(List<Attachment> attachments) {
        if (attachments == null) {
            return false;
        }

        for (final Attachment a : attachments) {
            if (a == null || a.getAttachmentType() == null) {
                continue;
            }

            if (a.getAttachmentType().getCode() != AttachmentType.TYPE_NORMAL.getCode() ||
                a.getPath() == null) {
                continue;
            }

            File f;
            // Content URIs are resolved to a File through FileNameUtils, while plain paths are
            // used directly. A null result from the resolver counts as unavailable.
            if (a.isContentUri()) {
                f = FileNameUtils.getFileFromUri(
                    MailApplication.getAppContext(),
                    Uri.parse(a.getPath()));
            } else {
                f = new File(a.getPath());
            }

            if (f == null || f.exists() == false || f.isFile() == false) {
                return true;
            }
        }

        return false;
    }

    // Every callback first checks that the event belongs to the mail being edited, so downloads of
    // other mails that share the manager do not change this drawer.
    private AttachmentDownloadListener downloadListener =
        new AttachmentDownloadListener() {
            @Override
            public void onFileExists(int mailSn, String contentId) {
                // Posts the content id here, whereas onDownloadCompleted posts the local path.
                if (mail != null && mail.getItem().getMailSn() == mailSn) {
                    EventBus.getInstance().post(new Events.OpenFileEvent(contentId));
                }
            }

            @Override
            public void onDownloadCanceled(int mailSn, int itemSn, String contentId, boolean fromToast) {
                if (mail != null && mail.getItem().getMailSn() == mailSn) {
                    attachmentDrawer.setItemState(itemSn, 1004);
                    refreshActionBar();
                }
            }

            @Override
            public void onDownloadCompleted(
                int mailSn, int itemSn, String contentId,
                String path, int action) {
                // Worked case: openAttachment calls downloadAttachment on item 42, which stores
                // pendingDownloadId 42 and ACTION_OPEN_FILE. When item 42 completes with action 1,
                // OpenFileEvent(path) is posted and both pending values reset to -1. Completions
                // for other items only update their drawer state.
                if (mail != null && mail.getItem().getMailSn() == mailSn) {
                    attachmentDrawer.setItemState(itemSn, 1003);
                    refreshActionBar();

                    if (pendingDownloadId == itemSn &&
                        pendingDownloadAction == action) {
                        switch (action) {
                        case ACTION_OPEN_FILE:
                            EventBus.getInstance().post(
                                new Events.OpenFileEvent(path));
                        break;
                        case ACTION_NONE:
                            break;
                        case ACTION_LAUNCH_FILE:
                            FileLauncher.launch(getParentFragment().getActivity(), path);
                            break;
                        default:
                            throw new IllegalStateException(
                                "Unsupported action reached : " + action);
                        }

                        // Clearing the pending values stops a later completion of the same item
                        // from opening the file again.
                        pendingDownloadId = -1;
                        pendingDownloadAction = -1;
                    }
                }
            }

            @Override
            public void onDownloadFailed(int mailSn, int itemSn, String contentId, boolean fromToast) {
                if (mail != null && mail.getItem().getMailSn() == mailSn) {
                    attachmentDrawer.setItemState(itemSn, 1006);
                    refreshActionBar();
                }
            }

            @Override
            public void onDownloadStopped(int mailSn, int itemSn, String contentId, boolean fromToast) {
                if (mail != null && mail.getItem().getMailSn() == mailSn) {
                    attachmentDrawer.setItemState(itemSn, 1007);
                    refreshActionBar();
                }
            }

            @Override
            public void onDownloadProgress(int mailSn, int itemSn, String contentId, String fileName, int progress) {
                if (mail != null && mail.getItem().getMailSn() == mailSn) {
                    attachmentDrawer.setItemProgress(progress, itemSn);
                }
            }

            @Override
            public void onDownloadStarted(int mailSn, int itemSn, String contentId) {
                if (mail != null && mail.getItem().getMailSn() == mailSn) {
                    attachmentDrawer.setItemLoading(itemSn);
                    refreshActionBar();
                }
            }

            @Override
            public void onDownloadQueued(int mailSn, int itemSn) {
                if (mail != null && mail.getItem().getMailSn() == mailSn) {
                    attachmentDrawer.setItemWaiting(itemSn);
                    refreshActionBar();
                }
            }
        };

    // Stores the serial number under BASIC_DATA. For TYPE_NEW its presence skips intent parsing in
    // onContentViewCreated and an empty Mail is created; for other types the number drives
    // loadMail.
    public static FragmentHolder newInstance(WriteType type, int mailSN) {
        Fragment fragment = new MailWriteFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY_WRITE_TYPE, type);
        args.putInt(BUNDLE_KEY_BASIC_DATA, mailSN);

        fragment.setArguments(args);
        return new FragmentHolder(
            fragment, FragmentType.TYPE_WRITE.getCode());
    }

    // Builds a TYPE_NEW fragment without BASIC_DATA, which makes onContentViewCreated parse the
    // stored intent with IntentMailParser and mark intentAttachmentsPending.
    public static FragmentHolder newFromIntent(Intent i) {
        Fragment fragment = new MailWriteFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY_WRITE_TYPE, WriteType.TYPE_NEW);
        args.putParcelable(BUNDLE_KEY_INTENT, i);

        fragment.setArguments(args);
        return new FragmentHolder(
            fragment, FragmentType.TYPE_WRITE.getCode());
    }

    // Does nothing while the attachment drawer is open or a send dialog is pending. The service is
    // looked up from the application context, so it works even when the fragment is detached.
    private void showKeyboardFor(View v) {
        if (drawerLayout.isDrawerOpen(drawerView) ||
            sendPending) {
            return;
        }

        final InputMethodManager imm = (InputMethodManager)
            MailApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v != null & imm != null) {
            imm.showSoftInput(v, 1);
        }
    }

    // The 400 ms delay lets focus and layout settle first. sendPending is checked now, and
    // showKeyboardFor checks it and the drawer again when the delay ends.
    private void showKeyboardDelayed(View v) {
        if (sendPending == false) {
            final MailWriteFragment callback = this;
            DeviceUtils.postDelayed(() -> callback.showKeyboardDelayedFor(v), 400);
        }
    }

    // Index 0 saves a draft through trySaveOrSend(2), which still applies the resend-disallowed
    // check. Any other index discards: the list refreshes and the fragment closes without saving.
    private void onCloseItemSelected(DialogInterface dialog, int index) {
        if (index == 0) {
            // save
            MailApplication.sendTrackerPage("wtt.save");
            trySaveOrSend(2);
        } else {
            // discard
            MailApplication.sendTrackerPage("wtt.del");
            EventBus.getInstance().post(new MailListEvents.RefreshEvent(true));
            closeFragment();
        }
    }


    // Checks, in order, To (skipped in send-to-me mode, where To is filled automatically), Cc and
    // Bcc, then subject and body unless recipientsOnly is true. The first difference found returns
    // true.
    private boolean hasUnsavedChanges(boolean recipientsOnly) {
        if (addressLayout.getLayoutType() != AddressComponentLayout.LayoutType.SENT_TO_ME &&
            hasRecipientChanges(RecipientField.TO, writeType)) {
            return true;
        }

        if (hasRecipientChanges(RecipientField.CC, writeType)) {
            return true;
        }

        if (hasRecipientChanges(RecipientField.BCC, writeType)) {
            return true;
        }

        if (recipientsOnly) {
            return false;
        }

        // With no baseline subject, any typed text counts as a change; otherwise the text must
        // equal savedSubject exactly. For example a reply opened as "RE: Hi" and left alone gives
        // no change.
        if (savedSubject != null) {
            if (StringUtils.equals(
                savedSubject, titleEditText.getText().toString()) == false) {
                return true;
            }
        } else {
            if (titleEditText.getText().toString().length() != 0) {
                return true;
            }
        }

        String currentBodyHtml = bodyRichEdit.getHtml();
        if (StringUtils.equals(savedBodyHtml, currentBodyHtml) == false) {
            return true;
        }

        return false;
    }

    // Index comes from the write_attach_capture_types array: 0 takes a photo and 1 records a
    // video. Other indexes do nothing.
    private void onCaptureTypeChosen(DialogInterface dialog, int which) {
        if (which == 0) {
            launchImageCapture();
        } else if (which == 1) {
            launchVideoCapture();
        }
    }

    // Only starts when some camera app resolves the intent. The output file is created first and
    // its URI passed as EXTRA_OUTPUT, so the photo lands in captureFile; an IOException is logged
    // and nothing is launched.
    private void launchImageCapture() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        final PackageManager pm = MailApplication.getAppContext().getPackageManager();
        if (intent.resolveActivity(pm) != null) {
            try {
                final File f = FileCaptureUtils.createCaptureFile();
                if (f == null) {
                    return;
                }

                // Kept in a field and saved in onSaveState because onActivityResult rebuilds the
                // URI from this file rather than from the result intent.
                captureFile = f;
                intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileSizeUtils.getUriForFile(MailApplication.getAppContext(), f));

                getMainActivity().startActivityForResultFrom(
                    this, REQUEST_CODE_IMAGE_CAPTURE, intent);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    // No output URI is given, so the result branch relies on the URI returned in the result data.
    private void launchVideoCapture() {
        final Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        getMainActivity().startActivityForResultFrom(this, REQUEST_CODE_VIDEO_CAPTURE, intent);
    }

    // Positive and zero serial numbers try a local body sync first, which requires network and
    // storage. A failed result or a null mail falls back to loadMailFromServer.
    private void loadMail(int sn, WriteType type) {
        // Negative serial numbers skip the sync task and go straight to the server load.
        if (sn < 0) {
            loadMailFromServer(sn, type);
            return;
        }

        new MailBodySyncTask(sn, "")
            .addPrecondition(TaskOptions.ApiTaskPrecondition.PRECONDITION_NETWORK)
            .addPrecondition(TaskOptions.ApiTaskPrecondition.PRECONDITION_STORAGE)
            .setCallback(new MailTask.TaskCallback<Mail>() {
                @Override
                public void onResult(int requestId, TaskResult result, Mail mail) {
                    // On success the load state is reset to 0 before setMail, and onMailLoaded is
                    // called with RESULT_SUCCESS whatever the task reported.
                    if (!result.isSuccess() || mail == null) {
                        loadMailFromServer(sn, type);
                    } else {
                        mail.getItem().setLoadState(0);
                        setMail(mail);
                        onMailLoaded(TaskResult.RESULT_SUCCESS, type, mail);
                    }
                }
            })
            .execute();
    }

    // Returns false so the EditText still receives the touch and places the cursor; the focus
    // request only fills in when focus is elsewhere.
    private static boolean requestFocusOnTouch(View v, MotionEvent e) {
        if (!v.hasFocus()) {
            v.requestFocus();
        }
        return false;
    }

    // Location events are consumed without forwarding. Every other drag event goes to the title
    // field, and an exception from it is turned into false.
    private boolean handleTitleDrag(View v, DragEvent event) {
        if (event.getAction() != DragEvent.ACTION_DRAG_LOCATION) {
            try {
                return titleEditText.onDragEvent(event);
            } catch (Exception ex) {
                return false;
            }
        }
        return true;
    }

    private static void onInvalidEmailConfirm(DialogInterface dialog, int which) {
    }

    private void onNoReceiverConfirm(
        DialogInterface dialog, int which) {
        addressLayout.setFocus(RecipientField.TO);
    }

    // Clears sendPending first so the keyboard guard is released, then sends with the empty
    // subject through trySaveOrSend(1).
    private void onTitleMissingConfirm(
        DialogInterface dialog, int which) {
        sendPending = false;
        trySaveOrSend(1);
    }

    // Both the cancel button and dismissing the dialog clear sendPending, otherwise the keyboard
    // would stay blocked for the rest of the session.
    private void onTitleMissingCancel(
        DialogInterface dialog, int which) {
        sendPending = false;
    }

    private void onTitleMissingDismiss(DialogInterface dialogInterface) {
        sendPending = false;
    }

    // Reached only after the mobile-data warning. trySaveOrSend has already passed its checks, so
    // this goes straight to saveMail(1).
    private void onSendConfirm(DialogInterface dialog, int which) {
        saveMail(1);
    }

    private static void onSendCancel(
        DialogInterface dialog, int which) {
    }

    // The keyboard is hidden before the drawer opens, and the open state is announced for
    // accessibility services.
    private void openAttachDrawer() {

        hideKeyboard();
        drawerLayout.openDrawer(drawerView);

        AccessibilityUtils.announce(
            rootView.findViewById(R.id.attachment_layout),
            MailApplication.getResString(R.string.app_accessible_open_attach_drawer));
    }

    // Action 1 sends and action 2 saves a draft; any other value updates the Mail and stops.
    // Subject and drawer attachments are copied before the account check, so without an account or
    // mail nothing is saved or closed.
    private void saveMail(int action) {
        if (mail != null &&
            mail.getItem() != null) {
            mail.getItem().setSubject(titleEditText.getText().toString());
            mail.setAttachments(attachmentDrawer.getAttachments());
        }

        UserAccount account = MailPreferences.getInstance().getAccount();
        if (account == null || mail == null) {
            return;
        }

        String name = account.getName();
        String email = account.getEmail();
        MailAddress sender = new MailAddress(name, email);
        if (mail.getItem() != null) {
            mail.getItem().setFrom(sender);
            mail.getItem().setToList(addressLayout.getToList());
            mail.setCcList(addressLayout.getCcList());
            mail.setBccList(addressLayout.getBccList());
        }

        Linkify.addLinks(bodyRichEdit, Linkify.ALL);
        String bodyHtml = bodyRichEdit.getHtml();
        // Example: a reply body "<p>Thanks</p>" with the original included becomes "<p>Thanks</p>"
        // followed by the full quoted document built in fillBody, including its html, head and
        // viewport tags.
        if (includeOriginalMessage) {
            bodyHtml += originalMessageHtml;
        }
        if (mail.getItem() != null) {
            mail.setBody(bodyHtml);
        }

        boolean sentToMe = addressLayout.getLayoutType().isSentToMe();
        // The save task runs asynchronously while the fragment closes straight away. Send failures
        // are reported through showSendFailure with an application toast, not through this
        // fragment's views.
        if (action == 1) {
            sendMail(sentToMe);

            // 목록 갱신을 위해...
            EventBus.getInstance().post(new MailListEvents.RefreshEvent(true));
            closeFragment();
        } else if (action == 2) {
            saveAsDraft(sentToMe);

            // 목록 갱신을 위해...
            EventBus.getInstance().post(new MailListEvents.RefreshEvent(true));
            closeFragment();
        }
    }

    // Gate before saveMail. A forward of a resend-disallowed mail is stopped with a dialog for
    // both send and save. Drafts skip the attachment checks below.
    private void trySaveOrSend(int action) {
        if (readDisallowResending && writeType == WriteType.TYPE_FORWARD) {
            Context context = getActivity();
            if (context != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle(context.getResources().getString(R.string.popup_default_title))
                        .setMessage(context.getResources().getString(R.string.read_disallow_resending_caution))
                        .setCancelable(true)
                        .setPositiveButton(context.getResources().getString(R.string.popup_confirm), null);

                AlertDialog alert = builder.create();
                alert.show();
            }
            return;
        }

        // Only sends with at least one attachment are checked. A missing file stops with a toast
        // before the network check, and on mobile data the confirm popup takes over and ends here.
        if (action == 1 && attachmentDrawer.getAttachments().size() > 0) {
            // Checked before the network popup, so a send confirmed on mobile data never goes
            // out with a missing file.
            if (hasUnavailableAttachment(attachmentDrawer.getAttachments())) {
                ToastUtils.show(
                    MailApplication.getAppContext(),
                    R.string.already_deleted_file_attached,
                    Toast.LENGTH_LONG);
                return;
            }

            if (NetworkUtils.isMobileNetwork()) {
                showNetworkChargePopup();
                return;
            }
        }

        saveMail(action);
    }

    // The positive button continues through onSendConfirm into saveMail(1). The negative button
    // does nothing, which leaves the mail open for editing.
    private void showNetworkChargePopup() {
        Context context = getActivity();
        if (context == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getResources().getString(R.string.popup_default_title))
                .setMessage(context.getResources().getString(R.string.write_caution_addition_network_charge_popup))
                .setCancelable(true)
                .setPositiveButton(context.getResources().getString(R.string.write_sending_popup), this::onSendConfirm)
                .setNegativeButton(context.getResources().getString(R.string.write_cancel_sending_popup), MailWriteFragment::onSendCancel);

        AlertDialog alert = builder.create();
        alert.show();
    }

    // Declining the conversion unchecks the send-to-me toggle, so the layout stays in normal write
    // mode with its recipients.
    private void onConvertCancel(DialogInterface dialog, int which) {
        addressLayout.setCheckSendToMe(false);
    }

    // Shows a custom popup at the bottom of the window whose text opens this app's settings page.
    // Any exception while showing it is ignored.
    private void showContactPermissionToast() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        @SuppressLint("InflateParams") View layout = activity.getLayoutInflater().
                inflate(R.layout.permission_custom_toast_layout, (ViewGroup) activity.findViewById(R.id.toast_layout_id));

        TextView text = (TextView) layout.findViewById(butterknife.R.id.text);
        text.setText(getString(R.string.request_contact_permission));
        text.setOnClickListener(v -> openAppSettings(activity, v));

        final PopupWindow pw = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            pw.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
            pw.setTouchable(true);
            pw.setOutsideTouchable(true);
            final Handler handler = new Handler();
            // The runnable runs twice. The first run sets permissionToastShowing and reposts
            // itself 3000 ms later, and the second run dismisses the popup and clears the flag, so
            // the popup stays about three seconds.
            activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!permissionToastShowing) {
                            permissionToastShowing = true;
                            handler.postDelayed(this, 3000);
                        } else {
                            pw.dismiss();
                            handler.removeCallbacks(this);
                            permissionToastShowing = false;
                        }
                    }
                });
        } catch (Exception ignored) {
        }
    }

    // The "package:" data URI opens the details screen for this app, where the user can grant the
    // contacts permission after denying it.
    @SuppressWarnings("UnusedParameters")
    private static void openAppSettings(final Activity activity, final View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 10003);
    }

    // An empty or null name gives only the escaped address, for example "&lt;E&gt;".
    private String formatAddress(String name, String email) {
        if (StringUtils.isEmpty(name)) {
            return String.format(ADDRESS_FORMAT, email);
        } else {
            return String.format(
                ADDRESS_FORMAT_WITH_NAME, name, email);
        }
    }

    // Builds the quoted header as HTML lines, each ending in "<br>" and omitted when empty: From,
    // To, Cc, Date, Subject. The result is the origin title, the header, a blank line and the
    // original body.
    private String buildOriginalMessageBody(Mail mail) {
        String fromStr = "";
        MailAddress fromAddr = mail.getItem().getFrom();
        if (fromAddr != null) {
            fromStr = MailApplication.getResString(R.string.write_mail_message_orgin_from_title) + " " +
                formatAddress(fromAddr.getName(), fromAddr.getEmail());
        }

        String toStr = "";
        final List<MailAddress> recipients = mail.getItem().getToList();
        if (!CollectionUtils.isEmpty(recipients)) {
            StringBuilder recipientsStrb = new StringBuilder();
            recipientsStrb
                .append(MailApplication.getResString(R.string.write_mail_message_origin_to_title))
                .append(" ");

            MailAddress recp = recipients.get(0);
            recipientsStrb.append(formatAddress(recp.getName(), recp.getEmail()));
            // Recipients are joined with a comma and no space. Two To addresses give "<to title>
            // \"A\" &lt;a&gt;,&lt;b&gt;" when the second has no name.
            for (int i = 1; i < recipients.size(); i++) {
                recipientsStrb.append(",");
                recipientsStrb.append(formatAddress(recipients.get(i).getName(), recipients.get(i).getEmail()));
            }

            toStr = recipientsStrb.toString();
        }

        String ccStr = "";
        final List<MailAddress> ccRecipients = mail.getCcList();
        if (!CollectionUtils.isEmpty(ccRecipients)) {
            StringBuilder recipientsStrb = new StringBuilder();
            recipientsStrb
                .append(MailApplication.getResString(R.string.write_mail_message_origin_cc_title))
                .append(" ");

            MailAddress recp = ccRecipients.get(0);
            recipientsStrb.append(formatAddress(recp.getName(), recp.getEmail()));
            for (int i = 1; i < ccRecipients.size(); i++) {
                recipientsStrb.append(",");
                recipientsStrb.append(formatAddress(ccRecipients.get(i).getName(), ccRecipients.get(i).getEmail()));
            }

            ccStr = recipientsStrb.toString();
        }

        // Both lines go through MessageBuilder, which formats the resource with the value and
        // bolds a keyword before converting the result to a string.
        String dateStr = MessageBuilder.format(
                R.string.write_mail_message_orgin_date,
                DateFormatter.formatDateTime(mail.getItem().getDate()))
            .bold(R.string.write_mail_message_orgin_date_keyword)
            .build()
            .toString();

        String subjectStr = MessageBuilder.format(
                R.string.write_mail_message_orgin_subject,
                mail.getItem().getSubject())
            .bold(R.string.write_bcc_title)
            .build()
            .toString();

        // Example: From "A" <a>, To <b>, no Cc gives the From line, then the To line, then Date
        // and Subject, with the empty Cc line left out.
        String headerString = "";
        if (!StringUtils.isEmpty(fromStr)) {
            headerString += fromStr + "<br>";
        }
        if (!StringUtils.isEmpty(toStr)) {
            headerString += toStr + "<br>";
        }
        if (!StringUtils.isEmpty(ccStr)) {
            headerString += ccStr + "<br>";
        }
        if (!StringUtils.isEmpty(dateStr)) {
            headerString += dateStr + "<br>";
        }
        if (!StringUtils.isEmpty(subjectStr)) {
            headerString += subjectStr + "<br>";
        }

        return MailApplication.getResString(R.string.write_mail_message_origin_message) +
                "<br>" +
                headerString +
                "<br>\n\n" +
                mail.getOriginalBody();
    }

    @OnClick({ R.id.body_layout })
    void onBodyClicked() {
        bodyRichEdit.moveCursorToEnd();
        showKeyboardFor(bodyRichEdit);
    }

    // The menu depends on whether the attachment drawer is open at the time the menu is built.
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (drawerLayout.isDrawerOpen(drawerView)) {
            inflater.inflate(R.menu.mail_write_attach_action_mode_menu, menu);
        } else {
            inflater.inflate(R.menu.mail_write_action_mode_menu, menu);
        }
    }

    // Reapplies the action bar style when the fragment becomes visible again, because another
    // screen may have changed it.
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (isAdded() && hidden == false) {
            updateActionBarStyle();
        }
    }

    // Unlocks the drawer so it can be swiped closed. onMailLoaded also calls this directly after
    // openDrawer, so the style only changes if the drawer reports itself open.
    @Override
    public void onDrawerOpened(View arg0) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.setYieldTouchEvent(false);
        if (drawerLayout.isDrawerOpen(drawerView)) {
            getActionBarController().setStyle(
                ActionBarController.ActionBarStyle.STYLE_PREV);
            refreshActionBar();
        }
    }

    // Locks the drawer closed so it opens only through the attachment button, and restores the
    // discard style.
    @Override
    public void onDrawerClosed(View arg0) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setYieldTouchEvent(true);
        getActionBarController().setStyle(
            ActionBarController.ActionBarStyle.STYLE_DISCARD);
        refreshActionBar();
    }

    // On focus the title turns multi-line with 1.3 spacing (not on API 22) and its row wraps its
    // content. On blur it returns to one line and the height captured in titleHeight.
    @OnFocusChange(R.id.title_edit_text)
    @Optional
    public void onMailWriteTitleFocused(boolean hasFocus) {
        if (hasFocus) {
            MailWriteFragment callback = this;
            DeviceUtils.postDelayed(() -> callback.showTitleKeyboard(), 400);

            // The cursor position is read before setSingleLine and written back afterwards,
            // because switching line mode can move the selection.
            int cursorPos = titleEditText.getSelectionStart();
            if (Build.VERSION.SDK_INT != 22) {
                titleEditText.setSingleLine(false);
                titleEditText.setLineSpacing(0, 1.3f);
            }
            ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
            // Captured only once, so later focus changes do not overwrite the fixed height with
            // the wrap value set below.
            if (titleHeight == 0) {
                titleHeight = params.height;
            }

            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleLayout.setLayoutParams(params);

            titleEditText.setSelection(cursorPos);

        } else {
            titleEditText.setSingleLine(true);
            titleEditText.setLineSpacing(0, 1.0f);
            ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
            params.height = titleHeight;
            titleLayout.setLayoutParams(params);
        }
    }

    // Returns true only for an Enter key event, which moves focus to the start of the body. IME
    // actions that arrive without a key event are not handled here.
    @OnEditorAction(R.id.title_edit_text)
    @Optional
    public boolean onMailWriteTitleInputEnter(int actionId, KeyEvent event) {
        boolean handled = false;
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // 제목에서 엔터입력이 들어오는 경우 본문쪽으로 이동.
            bodyRichEdit.requestFocus();
            bodyRichEdit.setSelection(0);
            handled = true;
        }
        return handled;
    }

    // The 300 ms delay gives the keyboard time to close before the drawer opens.
    @OnClick({ R.id.attachment_button })
    @Optional
    public void attachmentButtonClicked() {
        MailApplication.sendTrackerPage("wtm.attach");
        hideKeyboard();

        MailWriteFragment callback = this;
        rootView.postDelayed(() -> callback.openAttachDrawer(), 300);
    }

    // Gaining focus, for example through keyboard or accessibility navigation, is treated the same
    // as a click.
    @OnFocusChange(R.id.attachment_button)
    @Optional
    public void attachmentButtonFocusChanged(View btn, boolean hasFocus) {
        if (hasFocus) {
            attachmentButtonClicked();
        }
    }

    @OnFocusChange(R.id.body_rich_edit_text)
    @Optional
    public void onRichEditorFocused(boolean hasFocus) {
        if (hasFocus) {
            showKeyboardDelayed(bodyRichEdit);
        }
    }

    // Flips the check state and stores it in includeOriginalMessage, which onSaveState keeps and
    // saveMail uses.
    @OnClick({ R.id.mail_write_original_message_check_button })
    @Optional
    public void onIncludeOriginalMessageButtonClicked(View includeButton) {
        boolean selected = !includeButton.isSelected();
        includeOriginalMessageButton.setSelected(selected);
        includeOriginalMessage = selected;
    }

    // Success requires a loaded body as well as a mail. Otherwise setMail is still called (a null
    // mail leaves the field unchanged) and onMailLoadFailed decides what to show.
    public void loadMailFromServer(final int sn, final WriteType type) {
        new MailDetailLoadTask(sn)
            .setCallback(new MailTask.TaskCallback<Mail>() {
                @Override
                public void onResult(
                    int requestId, TaskResult result, Mail mail) {
                    if (result.isSuccess() && mail != null && mail.isBodyLoaded()) {
                        setMail(mail);
                        onMailLoaded(TaskResult.RESULT_SUCCESS, type, mail);
                    } else {
                        setMail(mail);
                        onMailLoadFailed(result, type, mail);
                    }
                }
            })
            .execute();

    }

    // Fills the screen from a loaded mail. Subject and recipients are set only when nothing was
    // restored, while the body, attachment rules and flags are applied on every call.
    public void onMailLoaded(TaskResult result, WriteType type, Mail mail) {
        if (result == TaskResult.RESULT_SUCCESS) {
            networkErrorLayer.setVisibility(View.GONE);
            bodyLayout.setVisibility(View.VISIBLE);
        }

        if (mail == null) {
            return;
        }

        originalMail = mail;
        // Saved state has already put back subject, addresses and attachments, so this block runs
        // only for a fresh start.
        if (!restoredFromState) {
            // 이전상태가 불러지지 않은 경우
            final MailItem item = mail.getItem();

            String subjectString;
            subjectString = item == null ? "" : item.getSubject();
            if (StringUtils.isNotEmpty(subjectString)) {
                // Strips one leading run of "RE:" or "FW:" prefixes, case-sensitive. "RE: RE:
                // Hello" becomes "Hello" and a reply gives "RE: Hello". "FW: RE: Hi" only loses
                // "FW: ", so forwarding it again gives "FW: RE: Hi".
                subjectString = subjectString.replaceFirst("(RE:\\s*)+|(FW:\\s*)+", "");
            }

            if (type == WriteType.TYPE_REPLY || type == WriteType.TYPE_REPLY_ALL) {
                subjectString = "RE: " + subjectString;
            } else if (type == WriteType.TYPE_FORWARD) {
                subjectString = "FW: " + subjectString;
                addressLayout.setFocus(RecipientField.TO);
            } else {
                if (item != null) {
                    final List<MailAddress> addrs = item.getToList();
                    if (CollectionUtils.isNotEmpty(addrs)) {
                        addressLayout.setToList(new ArrayList<>(addrs));
                    }
                }
            }

            // This becomes the subject baseline for hasUnsavedChanges, so an untouched prefixed
            // subject is not counted as an edit.
            savedSubject = subjectString;
            titleEditText.setText(subjectString);

            fillRecipients(type, mail);
        }
        // writeType is set before fillBody, which reads the type it is given and not this field.
        writeType = type;

        fillBody(type, mail);
        // Only forwards, new mails and drafts take attachments from the mail, and only when the
        // drawer was not already refilled from saved state.
        if (CollectionUtils.isNotEmpty(mail.getAttachments()) &&
            (type == WriteType.TYPE_FORWARD || type == WriteType.TYPE_NEW || type == WriteType.TYPE_DRAFT) &&
            !restoredFromState) {
            // Intent attachments below Android R need read storage permission before the files are
            // checked. Without it a snackbar asks first, and granting runs the same removal step.
            if (intentAttachmentsPending) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || PermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    removeUnavailableAttachments(mail);
                } else {
                    MailWriteFragment callback = this;
                    SnackbarHelper.make(contentLayout, R.string.request_storage_folder_read_permission)
                            .setAction(R.string.popup_confirm, v -> callback.requestFolderStoragePermission(mail, v)).show();
                }
            } else {
                removeUnavailableAttachments(mail);
            }
        }

        // Reset here on every load, so the resend block in trySaveOrSend follows the mail
        // currently shown.
        boolean disallow = ApprovalFlags.isResendDisallowed(mail.getItem().getFlags());
        readDisallowResending = disallow;
        if (startTime != null) {
            com.navercorp.ntracker.ntrackersdk.f.n(new com.navercorp.ntracker.ntrackersdk.f.a_2.d_2("MailWriteView", "-", "-", System.currentTimeMillis() - startTime));
        }
        // Cleared so a later onMailLoaded call, such as a retry, fills the fields normally.
        restoredFromState = false;

        // Reopens the drawer saved as open, and calls onDrawerOpened by hand to unlock it and set
        // the action bar style.
        if (openDrawerOnRestore) {
            if (drawerLayout != null) {
                drawerLayout.openDrawer(drawerView);
                onDrawerOpened(drawerLayout);
            }
        }
    }

    // A negative serial number is a mail that exists only locally, so its partial data is shown as
    // if loaded and the first field is focused.
    public void onMailLoadFailed(TaskResult result, WriteType type, Mail mail) {
        if (mail != null && mail.getItem() != null && mail.getItem().getMailSn() < 0) {
            onMailLoaded(result, type, mail);
            focusInitialField(type);
            return;
        }

        // Only drafts show the error layer with a retry button. Failures for other types leave the
        // screen as it is.
        if (type == WriteType.TYPE_DRAFT) {
            networkErrorLayer.setVisibility(View.VISIBLE);
            bodyLayout.setVisibility(View.GONE);
            networkErrorText.setText(R.string.read_failed_loading_mail_body);
            networkRetryButton.setVisibility(View.VISIBLE);

            networkRetryButton.setOnClickListener(v -> retryLoadMail(mail, v));
        }
    }

    // Moves mail attachments into the drawer. Excluded file attachments and those without a
    // content id are skipped and stay in the mail's list.
    private void removeUnavailableAttachments(final Mail mail) {
        final Iterator<Attachment> attachments =
            mail.getAttachments().iterator();
        while (attachments.hasNext()) {
            final Attachment a = attachments.next();

            if (a instanceof FileAttachment) {
                final FileAttachment fileAttach = (FileAttachment) a;
                if (fileAttach.isExcluded() || StringUtils.isEmpty(fileAttach.getContentId())) {
                    continue;
                }
            }

            // Anything the drawer refuses is removed from the mail's own attachment list through
            // the iterator, so the list then matches what is attached.
            if (attachmentDrawer.addAttachment(a)
                != AttachmentListDrawer.AttachResult.SUCCESS) {
                attachments.remove();
            }
        }
    }

    // Hides the error layer, shows the body editor again and reloads the same serial number as a
    // draft.
    private void retryLoadMail(Mail mail, View view) {
        networkErrorLayer.setVisibility(View.GONE);
        rootView.findViewById(R.id.body_rich_edit_text).setVisibility(View.VISIBLE);

        if (mail != null) {
            loadMail(mail.getItem().getMailSn(), WriteType.TYPE_DRAFT);
        }
    }

    // The drawer object is created here, before onContentViewCreated, because restoring saved
    // attachments adds them to it.
    @Override
    protected View onCreateContentView(LayoutInflater inflater) {
        startTime = System.currentTimeMillis();
        final View view = inflater.inflate(R.layout.mail_write_fragment_layout, null);
        attachmentDrawer = new AttachmentListDrawer(this);
        addAddressLayout(view);
        return view;
    }

    // Replaces any existing address component with a fresh, unbound one at index 0. Entered
    // addresses are lost, so callers bind the new layout and set its recipients afterwards.
    private void addAddressLayout(View main) {
        final ViewGroup writeLayout = (ViewGroup) main.findViewById(R.id.write_layout);

        if (addressLayout != null) {
            writeLayout.removeView(addressLayout);
        }

        addressLayout = (AddressComponentLayout)
            View.inflate(getMainActivity(), R.layout.address_component_layout, null);
        writeLayout.addView(addressLayout, 0);
    }

    @Override
    public void onAttachDrawer(final AttachmentDrawerLayout drawerLayout,
        ViewGroup parent) {
        // The drawer starts locked closed. Touch yielding is switched off when the drawer is going
        // to be reopened from saved state.
        parent.addView(attachmentDrawer.getView());

        drawerLayout.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setYieldTouchEvent(!openDrawerOnRestore);
    }

    // Returns true for every item after the base class sees it. Only the send action is handled
    // here.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.actionSend:
            sendMail();
            break;

        default:
            break;
        }
        super.onOptionsItemSelected(item);
        return true;
    }

    // Confirming the conversion switches to send-to-me mode, replacing the current recipients.
    @SuppressLint("UnusedParameters")
    private void onConvertConfirm(DialogInterface dialog, int which) {
        sendToSelf();
    }

    // Rebuilds the address component in SENT_TO_ME mode with the account's display name and email
    // as the single To entry. With no account the new layout is left unbound.
    private void sendToSelf() {
        addAddressLayout(rootView);

        UserAccount account = MailPreferences.getInstance().getAccount();
        if (account != null) {
            addressLayout.bindWithDefaults(addressListener, AddressComponentLayout.LayoutType.SENT_TO_ME);

            MailAddress address = new MailAddress(
                    account.getDisplayName(), account.getEmail());
            addressLayout.setToList(ListUtils.asList(address));
        }

        refreshActionBar();
        // Focus goes to the subject unless the body already has it.
        if (!bodyRichEdit.isFocused()) {
            titleEditText.requestFocus();
        }
    }

    // The flag makes this a no-op if the WebView is already paused.
    @Override
    public void onPause() {
        if (!webViewPaused) {
            originalMessageWebView.pauseTimers();
            originalMessageWebView.onPause();

            webViewPaused = true;
        }
        super.onPause();
    }

    // Every item is made visible. The custom action bar view with file counts appears only while
    // the drawer is open and is removed otherwise.
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(true);
        }

        if (drawerLayout.isDrawerOpen(drawerView)) {
            updateActionBarView();
        } else {
            getActionBarController().setCustomView(null);
        }
    }

    // Resumes the WebView only if onPause paused it, keeping the calls paired.
    @Override
    public void onResume() {
        super.onResume();

        if (webViewPaused) {
            originalMessageWebView.resumeTimers();
            originalMessageWebView.onResume();

            webViewPaused = false;
        }
    }

    // Routes results by request code; unknown codes go to the base class. Several branches return
    // early on missing data, which is the same as a break here.
    @Override
    public void onActivityResult(int req, int res, Intent data) {
        switch (req) {
        case REQUEST_CODE_VIDEO_CAPTURE:
            if (res == Activity.RESULT_OK) {
                attachmentDrawer.setProgressVisibility(View.VISIBLE);
                if (data != null && data.getData() != null) {
                    uploadAttachments(
                        ListUtils.asList(data.getData()));
                } else {
                    onAttachFailed();
                }
            }

            break;
        case REQUEST_CODE_IMAGE_CAPTURE:
            if (res == Activity.RESULT_OK) {
                // The photo URI comes from captureFile, which launchImageCapture set or
                // onContentViewCreated restored, not from the result intent.
                final List<Uri> uris = new ArrayList<>();
                uris.add(
                    FileSizeUtils.getUriForFile(MailApplication.getAppContext(), captureFile));

                attachmentDrawer.addUris(uris);
            }

            break;
        case REQUEST_CODE_FILE_PICKER:
            if (res == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }

                // A single pick arrives as data and multiple picks as clip data. Neither yields an
                // empty list and the method returns.
                List<Uri> selectedUriList;
                if (data.getData() != null) {
                    selectedUriList = new ArrayList<>();
                    selectedUriList.add(data.getData());
                } else if (IntentUtils.hasClipData(data)) {
                    selectedUriList = IntentUtils.getClipDataUris(data);
                } else {
                    selectedUriList = null;
                }

                if (CollectionUtils.isEmpty(selectedUriList)) {
                    return;
                }

                Iterator<Uri> iterator = selectedUriList.iterator();
                while (iterator.hasNext()) {
                    Uri uri = iterator.next();
                    // Only content URIs are size-checked. An unknown size (Long.MIN_VALUE) or more
                    // than 10485760 bytes, which is 10 × 1024 × 1024, drops the URI with a toast.
                    // A 12 MB file is removed while a 3 MB file stays.
                    if (FileCaptureUtils.isContentUri(uri)) {
                        long fileSize = FileCaptureUtils.getFileSize(
                                MailApplication.getAppContext(), uri);
                        if (fileSize == Long.MIN_VALUE) {
                            ToastUtils.show(MailApplication.getAppContext(), R.string.write_file_add_file_by_other_app, Toast.LENGTH_SHORT);
                            iterator.remove();
                        } else if (fileSize > 10485760L) {
                            ToastUtils.show(MailApplication.getAppContext(), R.string.can_attach_only_10mb_or_less, Toast.LENGTH_SHORT);
                            iterator.remove();
                        }
                    }
                }

                if (CollectionUtils.isNotEmpty(selectedUriList)) {
                    // On Android R and later, persistable read and write grants are taken so the
                    // picked documents stay readable after this session. URIs that refuse the
                    // grant are silently kept without it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                            MailApplication.getAppContext() != null) {
                        ContentResolver contentResolver =
                                MailApplication.getAppContext().getContentResolver();
                        int takePermissionFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                        for (Uri uri : selectedUriList) {
                            try {
                                contentResolver.takePersistableUriPermission(uri, takePermissionFlags);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    attachmentDrawer.setProgressVisibility(View.VISIBLE);
                    uploadAttachments(selectedUriList);
                }
            }

            break;
        case REQUEST_CODE_OTHER_APP_ATTACH:
            // The MyBox result needs both the file info string and the user value. Missing either
            // shows the same toast as a failed attachment.
            if (data == null || data.getExtras() == null) {
                return;
            }

            final String fileInfos = data.getExtras().getString(FILE_INFOS);
            final String userIdc = data.getExtras().getString("userIdc");

            if (StringUtils.isEmpty(fileInfos) || StringUtils.isEmpty(userIdc)) {
                ToastUtils.show(
                    MailApplication.getAppContext(),
                    R.string.write_file_add_file_by_other_app,
                    Toast.LENGTH_SHORT);
                return;
            }

            attachmentDrawer.addMyBoxAttachments(
                MyBoxAttachment.fromFileInfos(fileInfos, userIdc));
            break;
        default:
            super.onActivityResult(req, res, data);
            break;
        }
    }

    // Request codes 5001 and 5003 are gallery picker results, handled only when the result code is
    // 0. Every other code goes to the base class.
    @Override
    public void handleActivityResult(int req, int res, Intent data) {
        // Each URI string becomes a Uri and, on Android R and later, gets a persistable grant,
        // failures ignored, before the whole list is added to the drawer.
        if (req != 5001 && req != 5003) {
            super.handleActivityResult(req, res, data);
        } else if (res == 0) {
            final ArrayList<String> uriPaths =
                data.getStringArrayListExtra("keySelectedMediaUriList");
            if (CollectionUtils.isNotEmpty(uriPaths)) {
                ContentResolver contentResolver = null;
                int takePermissionFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                        MailApplication.getAppContext() != null) {
                    contentResolver = MailApplication.getAppContext().getContentResolver();
                }
                final List<Uri> uris = new ArrayList<>();
                for (final String path : uriPaths) {
                    Uri uri = Uri.parse(path);
                    uris.add(uri);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                            contentResolver != null) {
                        try {
                            contentResolver.takePersistableUriPermission(uri, takePermissionFlags);
                        } catch (Exception ignored) {
                        }
                    }
                }
                attachmentDrawer.addUris(uris);
            }
        }
    }

    // Saves subject, addresses, attachments, drawer state, body HTML, include flag, capture file
    // path, write type, serial number and the Mail itself.
    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);

        outState.putString(STATE_KEY_SUBJECT, titleEditText.getText().toString());
        addressLayout.saveState(outState);
        outState.putParcelableArrayList(STATE_KEY_ATTACH_LIST, (ArrayList) attachmentDrawer.getAttachments());
        outState.putBoolean(STATE_KEY_DRAWER_OPENED, drawerLayout.isDrawerOpen(drawerView));
        outState.putString(STATE_KEY_BODY_HTML, bodyRichEdit.getHtml());
        outState.putBoolean(STATE_KEY_INCLUDE_ORI_MAIL, includeOriginalMessage);

        if (captureFile != null) {
            outState.putString(STATE_KEY_TEMP_FILE, captureFile.getAbsolutePath());
        }

        outState.putSerializable(BUNDLE_KEY_WRITE_TYPE, writeType);
        outState.putInt(STATE_KEY_MAIL_SN, mailSerialNumber);
        // With the Mail parceled, a recreated fragment skips loadMail and calls onMailLoaded
        // directly with this object.
        outState.putParcelable(STATE_KEY_EXTENSION_DATA, mail);
    }

    // Binds views and listeners, then picks the write type, serial number and mail. Saved state
    // wins over arguments at each step, and the download listener is registered last.
    @Override
    public void onContentViewCreated(Bundle savedState, boolean recreated) {
        super.onContentViewCreated(savedState, recreated);
        bindViews();

        // checkKeyboardVisible runs on every global layout pass of the root layout.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> checkKeyboardVisible());
        addressLayout.bindWithDefaults(addressListener, AddressComponentLayout.LayoutType.WRITE);
        titleEditText.setOnTouchListener((v, e) -> requestFocusOnTouch(v, e));
        titleEditText.setOnDragListener((v, e) -> handleTitleDrag(v, e));
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 제목에 줄바꿈이 입력되면 제거하고 본문으로 이동
                if (start >= 0 && count > 0 && s.charAt(start) == '\n') {
                    // Setting text without the newline triggers this watcher again, but the new
                    // text has no newline, so there is no loop.
                    titleEditText.setText(s.toString().replace("\n", ""));
                    bodyRichEdit.requestFocus();
                    bodyRichEdit.setSelection(0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        // Base settings for the WebView. configureOriginalWebView replaces the client and turns
        // JavaScript off before any quoted message is loaded.
        originalMessageWebView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = originalMessageWebView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        originalMessageWebView.setWebViewClient(new WebViewClient());

        Bundle arguments = getArguments();
        // A saved type wins over the argument. A missing type falls back to TYPE_NEW.
        if (savedState.containsKey(BUNDLE_KEY_WRITE_TYPE)) {
            writeType = (WriteType) savedState.getSerializable(BUNDLE_KEY_WRITE_TYPE);
        } else {
            writeType = (WriteType) arguments.getSerializable(BUNDLE_KEY_WRITE_TYPE);
        }
        if (writeType == null) {
            writeType = WriteType.TYPE_NEW;
        }

        // Without a saved value, the argument is read for non-new types or when BASIC_DATA is
        // present. A plain new mail keeps 0.
        if (savedState.containsKey(STATE_KEY_MAIL_SN)) {
            mailSerialNumber = savedState.getInt(STATE_KEY_MAIL_SN);
        } else if (writeType != WriteType.TYPE_NEW || arguments.containsKey(BUNDLE_KEY_BASIC_DATA)) {
            mailSerialNumber = arguments.getInt(BUNDLE_KEY_BASIC_DATA);
        }

        // A saved Mail with no item gets an empty MailItem, because later code calls getItem()
        // without a null check.
        if (savedState.containsKey(STATE_KEY_EXTENSION_DATA)) {
            Mail savedMail = savedState.getParcelable(STATE_KEY_EXTENSION_DATA);
            mail = savedMail;
            if (savedMail != null && savedMail.getItem() == null) {
                mail.setItem(new MailItem());
            }
        } else if (writeType == WriteType.TYPE_NEW && !arguments.containsKey(BUNDLE_KEY_BASIC_DATA)) {
            Intent intent = arguments.getParcelable(BUNDLE_KEY_INTENT);
            if (intent != null) {
                IntentMailParser parser = new IntentMailParser();
                if (parser.hasOversizedAttachment(intent)) {
                    ToastUtils.show(MailApplication.getAppContext(), R.string.can_attach_only_10mb_or_less, Toast.LENGTH_LONG);
                }
                intentAttachmentsPending = true;
                mail = parser.parse(intent);
            } else {
                mail = new Mail();
            }
        }

        // Any of address, subject or attachment restoration sets the flag. The restored body HTML
        // alone does not.
        restoredFromState = false;
        if (savedState.containsKey(STATE_KEY_DRAWER_OPENED)) {
            openDrawerOnRestore = savedState.getBoolean(STATE_KEY_DRAWER_OPENED, false);
        }
        if (addressLayout.restoreState(savedState)) {
            restoredFromState = true;
        }
        if (savedState.containsKey(STATE_KEY_SUBJECT)) {
            titleEditText.setText(savedState.getString(STATE_KEY_SUBJECT));
            restoredFromState = true;
        }
        if (savedState.containsKey(STATE_KEY_ATTACH_LIST)) {
            ArrayList<Parcelable> attachments = savedState.getParcelableArrayList(STATE_KEY_ATTACH_LIST);
            if (attachments != null) {
                for (Parcelable parcelable : attachments) {
                    attachmentDrawer.addAttachment((Attachment) parcelable);
                }
                restoredFromState = true;
            }
        }
        // The saved body replaces the editor content here, before onMailLoaded runs fillBody.
        if (savedState.containsKey(STATE_KEY_BODY_HTML)) {
            bodyRichEdit.setHtml(savedState.getString(STATE_KEY_BODY_HTML));
        }
        if (savedState.containsKey(STATE_KEY_TEMP_FILE)) {
            String path = savedState.getString(STATE_KEY_TEMP_FILE);
            if (StringUtils.isNotEmpty(path)) {
                captureFile = new File(path);
            }
        }
        if (savedState.containsKey(STATE_KEY_INCLUDE_ORI_MAIL)) {
            includeOriginalMessage = savedState.getBoolean(STATE_KEY_INCLUDE_ORI_MAIL, true);
        }

        // A mail already in hand is shown at once, a new mail without one gets an empty Mail, and
        // anything else loads by serial number.
        if (mail != null) {
            onMailLoaded(TaskResult.RESULT_SUCCESS, writeType, mail);
        } else if (writeType == WriteType.TYPE_NEW) {
            mail = new Mail();
            onMailLoaded(TaskResult.RESULT_SUCCESS, writeType, mail);
        } else {
            loadMail(mailSerialNumber, writeType);
        }

        AttachmentDownloadManager.getInstance().addListener(downloadListener);
    }

    // Removes and drops the download listener so later download events no longer reach this
    // fragment.
    @Override
    public void onDestroyContent() {
        hideKeyboard();
        AttachmentDownloadManager.getInstance().removeListener(downloadListener);
        downloadListener = null;
        super.onDestroyContent();
    }

    // The previous style applies while the drawer is open and the discard style otherwise. A null
    // drawer counts as closed.
    private void updateActionBarStyle() {
        if (drawerLayout != null &&
            drawerLayout.isDrawerOpen(drawerView)) {
            getActionBarController().setStyle(
                ActionBarController.ActionBarStyle.STYLE_PREV);
        } else {
            getActionBarController().setStyle(
                ActionBarController.ActionBarStyle.STYLE_DISCARD);
        }
    }

    // With the drawer open, the badge count is refreshed and only the drawer closes. Unsaved
    // changes open the close dialog. In both cases the key is consumed. Otherwise false lets the
    // caller handle back after the list refresh.
    @Override
    public boolean onBackKeyPressed() {
        hideKeyboard();
        if (drawerLayout.isDrawerOpen(drawerView)) {
            updateAttachCount(
                attachmentDrawer.getAttachments().size());
            drawerLayout.closeDrawer(drawerView);
            return true;
        }

        if (hasUnsavedChanges(false)) {
            // The mail has been changed.
            showCloseDialog();
            return true;
        }

        dismissSnackbars();

        // refresh mail list
        EventBus.getInstance().post(new MailListEvents.RefreshEvent(true));
        return false;
    }

    // Returns true in every case. Unlike back, this closes the fragment itself when there is
    // nothing to save.
    @Override
    public boolean onHomePressed() {
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
        } else {
            MailApplication.sendTrackerPage("wtt.close");
            hideKeyboard();

            if (hasUnsavedChanges(false)) {
                // The mail has been changed.
                showCloseDialog();
            } else {
                dismissSnackbars();

                // refresh mail list
                EventBus.getInstance().post(new MailListEvents.RefreshEvent(true));
                closeFragment();
            }
        }
        return true;
    }

    // Both branches remove the entry, so the list is empty afterwards and each live snackbar is
    // dismissed once.
    private void dismissSnackbars() {
        if (weakListeners == null) {
            return;
        }

        final Iterator<WeakReference<SnackbarHelper>> it =
            weakListeners.iterator();
        while (it.hasNext()) {
            final WeakReference<SnackbarHelper> w = it.next();
            final SnackbarHelper l = w.get();
            if (l == null) {
                it.remove();
                continue;
            }

            l.dismiss();
            it.remove();
        }
    }

    // Item arrays differ for drafts. In both, index 0 saves and the other index discards, as
    // handled in onCloseItemSelected.
    private void showCloseDialog() {
        dismissSnackbars();

        Context context = getActivity();
        if (context == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        int stringsId;
        if (writeType == WriteType.TYPE_DRAFT) {
            stringsId = R.array.temp_mail_write_close_items;
        } else {
            stringsId = R.array.write_close_items;
        }

        builder.setItems(stringsId, this::onCloseItemSelected);

        Dialog dialog = builder.create();
        AccessibilityUtils.announce(
            bodyRichEdit,
            context.getResources().getString(R.string.app_accessible_mail_save_popup));

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // The count and formatted size go into the action bar view only when it exists, which requires
    // the fragment to be added. The badge next to the attachment button is updated either way.
    public void updateAttachSummary(int attachCount, long totalBytes) {
        String files = String.valueOf(attachCount);
        files = MailApplication.getResString(R.string.read_attach_file_count, StringUtils.isEmpty(files) ? "0" : files);

        String fileSize = FileSizeUtils.formatFileSize(totalBytes);
        updateActionBarView();

        if (actionBarView != null) {
            fileCountText.setText(files);
            fileSizeText.setText(fileSize);
            refreshActionBar();
        }

        updateAttachCount(attachCount);
    }

    // The custom view is inflated once and reused. It is set as the action bar's custom view on
    // each call.
    private void updateActionBarView() {
        if (!isAdded()) {
            return;
        }

        if (actionBarView == null) {
            actionBarView = View.inflate(getMainActivity(), R.layout.mail_write_actionbar_layout, null);

            fileCountText = (TextView) actionBarView.findViewById(R.id.file_count);
            fileSizeText = (TextView) actionBarView.findViewById(R.id.file_size);
        }

        getActionBarController().setCustomView(actionBarView);
    }

    // Examples: 0 or a negative count shows "+", 7 shows "7", and 150 shows "99+". The badge is
    // made visible in all cases.
    private void updateAttachCount(int total) {
        String displayText;
        if (total <= 0) {
            displayText = "+";
        } else if (total > 99) {
            displayText = "99+";
        } else {
            displayText = Integer.toString(total);
        }

        attachCountText.setVisibility(View.VISIBLE);
        attachCountText.setText(displayText);
    }

    // Packs the chosen bucket id, folder name and file count into arguments and posts them for the
    // gallery file picker, with this fragment as its target.
    private void onGalleryBucketSelected(
        GalleryEvents.FolderSelectedEvent event) {
        Bundle args = new Bundle();
        args.putString("bucket_id", event.bucketId);
        args.putString("folder_name", event.folderName);
        args.putInt("file_count", event.fileCount);

        EventBus.getInstance().post(
            new GalleryFilePickerFragment.GalleryFilePickerArgs(
                args, this));
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        updateActionBarStyle();
    }


    // The zero-delay post moves the work to a later message on this thread's looper instead of
    // running it inside the bus dispatch.
    @Subscribe
    public void requestGalleryPicker(GalleryEvents.FolderSelectedEvent event) {
        new Handler().postDelayed(() -> onGalleryBucketSelected(event), 0);
    }

    // Entry point for the send action. A visible network error layer or no activity stops it.
    // Otherwise the drawer closes and the address fields drop any editing state before validation.
    public void sendMail() {
        if (networkErrorLayer.getVisibility() == View.VISIBLE) {
            return;
        }

        Context context = getActivity();
        if (context == null) {
            return;
        }

        MailApplication.sendTrackerPage("wtt.send");
        drawerLayout.closeDrawer(drawerView);
        addressLayout.resetToView();

        // Checks run in order: any invalid address, then an empty To list (Cc or Bcc alone is not
        // enough), then an empty subject. Each failure shows its own dialog.
        if (addressLayout.hasInvalidAddress()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle(context.getResources().getString(R.string.popup_default_title)).setMessage(context.getResources().getString(R.string.write_invalid_email_popup)).setCancelable(true).setPositiveButton(context.getResources().getString(
                R.string.popup_confirm), MailWriteFragment::onInvalidEmailConfirm);

            AlertDialog alert = builder.create();
            alert.show();
        } else if (addressLayout.getToList()
            .size() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle(context.getResources().getString(R.string.popup_default_title)).setMessage(context.getResources().getString(
                    R.string.mail_write_sendmenu_no_receiver)).setCancelable(true).setPositiveButton(context.getResources().getString(R.string.popup_confirm), this::onNoReceiverConfirm);

            AlertDialog alert = builder.create();
            alert.show();
        } else {
            // Set before the subject check so the keyboard stays hidden while the empty-subject
            // dialog is up. Its handlers, or the line below, clear it.
            sendPending = true;
            hideKeyboard();

            if (titleEditText.getText().toString().isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle(context.getResources().getString(R.string.popup_default_title)).setMessage(context.getResources().getString(
                        R.string.write_requried_title_popup)).setCancelable(true).setPositiveButton(context.getResources().getString(R.string.popup_confirm),
                    this::onTitleMissingConfirm).setNegativeButton(
                    context.getResources().getString(
                        R.string.maillist_cancel_edit_ios_access),
                    this::onTitleMissingCancel).setOnCancelListener(this::onTitleMissingDismiss);

                AlertDialog alert = builder.create();
                alert.show();

            } else {
                sendPending = false;
                trySaveOrSend(1);
            }
        }
    }

    // Any view in the window can supply the token; the body editor is used and skipped if not
    // bound yet.
    private void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager)
            MailApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (bodyRichEdit != null && imm != null) {
            imm.hideSoftInputFromWindow(bodyRichEdit.getWindowToken(), 0);
        }
    }

    // Toggles send-to-me mode. Leaving it gives a fresh, empty WRITE layout focused on To.
    // Entering it with recipients present asks first, because sendToSelf replaces them.
    public void switchToSelfMode() {
        if (addressLayout.getLayoutType().isSentToMe()) {
            addAddressLayout(rootView);
            addressLayout.bindWithDefaults(addressListener, AddressComponentLayout.LayoutType.WRITE);
            addressLayout.setFocus(RecipientField.TO);
            refreshActionBar();

            MailApplication.sendTrackerPage("wtt.tmcancel");
        } else {
            MailApplication.sendTrackerPage("wtt.tome");

            if (CollectionUtils.isNotEmpty(addressLayout.getToList())
                || CollectionUtils.isNotEmpty(addressLayout.getCcList())
                || CollectionUtils.isNotEmpty(addressLayout.getBccList())) {

                showConvertToSelfPopup();
            } else {
                sendToSelf();
            }
        }
    }

    private void showConvertToSelfPopup() {
        Context context = getActivity();
        if (context == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getResources().getString(R.string.popup_default_title))
                .setMessage(context.getResources().getString(R.string.write_confirm_convert_to_write_to_me_popup))
                .setCancelable(true)
                .setPositiveButton(context.getResources().getString(R.string.popup_confirm), this::onConvertConfirm)
                .setNegativeButton(context.getResources().getString(R.string.maillist_cancel_edit_ios_access), this::onConvertCancel);

        AlertDialog alert = builder.create();
        alert.show();
    }

    // Marks the Mail as a draft and stores it, then hands the new serial number to
    // MailSendTask.uploadDraft. A mail already in the drafts folder becomes an edit of that draft
    // instead.
    public void saveAsDraft(boolean sentToMe) {
        SendType type = SendType.TYPE_SAVE_AS_DRAFT;

        applySendState(writeType, type, sentToMe);

        if (FolderIdUtils.isDraftFolder(mail.getItem().getFolderId())) {
            type = SendType.TYPE_EDIT_DRAFT;
        }
        mail.getItem().setSendType(type);
        mail.getItem().setStatus(3);

        // Only a new draft gets fresh timestamps in whole seconds (milliseconds divided by 1000).
        // Editing an existing draft keeps its times.
        if (type != SendType.TYPE_EDIT_DRAFT) {
            long timestamp = (new Date()).getTime() / 1000;
            mail.getItem().setSentTime(timestamp);
            mail.getItem().setReceivedTime(timestamp);
            mail.getItem().setCreatedTime(timestamp);
        }
        // The stored draft carries no attachments, count or summary, whatever the drawer held.
        mail.setAttachments(Collections.emptyList());
        mail.getItem().setAttachmentCount(0);
        mail.getItem().setAttachmentSummary("");

        new MailSaveTask(mail)
            .setCallback(new MailTask.TaskCallback<Integer>() {
                @Override
                public void onResult(int requestId, TaskResult result, Integer sn) {
                    if (result.isSuccess()) {
                        MailSendTask.uploadDraft(sn, true);
                    }
                }
            })
            .execute();
    }

    // Sends through a stored copy. A mail from the drafts folder uses the send-from-draft type,
    // and timestamps are set in seconds on every send.
    public void sendMail(boolean sentToMe) {
        SendType type = SendType.TYPE_SEND;

        applySendState(writeType, type, sentToMe);

        if (FolderIdUtils.isDraftFolder(mail.getItem().getFolderId())) {
            type = SendType.TYPE_SEND_FROM_DRAFT;
        }

        mail.getItem().setSendType(type);
        mail.getItem().setStatus(1);

        long timestamp = (new Date()).getTime() / 1000;
        mail.getItem().setSentTime(timestamp);
        mail.getItem().setReceivedTime(timestamp);
        mail.getItem().setCreatedTime(timestamp);

        // Counts the list saveMail copied from the drawer just before this call.
        mail.getItem().setAttachmentCount(mail.getAttachments().size());

        new MailSaveTask(mail)
            .setCallback(new MailTask.TaskCallback<Integer>() {
                @Override
                public void onResult(int requestId, TaskResult result, Integer sn) {
                    // A failed save shows a toast and stops. On success the list reload is posted
                    // to the main thread and MailSendTask sends the stored serial number.
                    if (!result.isSuccess()) {
                        showSendFailure(result, null);
                    } else {
                        EventBus.getInstance().postOnMainThread(new MailListEvents.ReloadEvent(3, false));
                        MailSendTask.send(sn, true);
                    }
                }
            })
            .execute();

    }

    // Maps known failure results to their messages and falls back to a generic send failure. The
    // toast goes through MailApplication, so it still shows after this fragment has closed.
    public void showSendFailure(TaskResult result, WriteError error) {
        Resources resources = MailApplication.getAppContext().getResources();
        String message;
        if (result == TaskResult.RESULT_FAIL_NETWORK_UNAVAILABLE) {
            message = resources.getString(R.string.maillist_resend_when_stable_network_toast);
        } else if (result == TaskResult.RESULT_FAIL_BIGFILE_SEND_LIMIT_OVER) {
            message = resources.getString(R.string.write_limited_attach_size_popup);
        } else if (result == TaskResult.RESULT_FAIL_UPLOAD_ATTACHMENT) {
            message = resources.getString(R.string.write_attach_file_upload_fail);
        } else if (result == TaskResult.RESULT_FAIL_SEND_COUNT_OVER_ON_INTERVAL_ERROR) {
            message = resources.getString(R.string.write_send_count_over_on_interval);
        } else if (result == TaskResult.RESULT_FAIL_SEND_COUNT_OVER_OF_DAY_ERROR) {
            message = resources.getString(R.string.write_send_count_over_of_day);
        } else if (result == TaskResult.RESULT_FAIL_SEND_RECEIVER_COUNT_OVER_OF_DAY_ERROR) {
            message = resources.getString(R.string.write_send_receiver_count_over_of_day);
        } else {
            message = resources.getString(R.string.maillist_send_failed_toast);
        }
        MailApplication.showToast(message, Toast.LENGTH_SHORT);
    }

    // Shared by send and draft. It writes the write type code, send-to-me flag and send type,
    // applies the approval flags, and marks the item for sync. Mail state is reset to NORMAL only
    // for new mails.
    private void applySendState(
        WriteType writeType, SendType type, boolean sendToMe) {
        mail.getItem().setWriteType(writeType.getCode());
        mail.getItem().setSendToMe(sendToMe);
        mail.getItem().setSendType(type);

        ApprovalFlags.applyWriteFlags(mail.getItem(), true);
        mail.getItem().setPendingSync(true);

        if (writeType == WriteType.TYPE_NEW) {
            mail.getItem().setMailState(MailState.NORMAL);
        }
    }

    // Uploads picked or recorded URIs. The progress indicator shown by the caller is hidden by
    // addAttachments or onAttachFailed.
    public void uploadAttachments(List<Uri> uris) {
        new AttachmentUploadTask(uris)
            .setCallback(new MailTask.TaskCallback<List<Uri>>() {
                @Override
                public void onResult(int requestId, TaskResult result, List<Uri> resultUris) {
                    // A non-failed result with a null list counts as success and adds nothing. A
                    // non-failed result with an empty list counts as failure.
                    if (!result.isFailed() && (resultUris == null || resultUris.size() != 0)) {
                        addAttachments(resultUris);
                    } else {
                        onAttachFailed();
                    }
                }
            })
            .execute();
    }

    // Hides the progress indicator and shows the generic attachment failure toast.
    public void onAttachFailed() {
        attachmentDrawer.setProgressVisibility(View.GONE);
        ToastUtils.show(
            MailApplication.getAppContext(),
            R.string.write_file_add_file_by_other_app,
            Toast.LENGTH_SHORT);
    }

    // Hides the progress indicator even when nothing arrived, then adds any URIs to the drawer.
    public void addAttachments(List<Uri> uris) {
        attachmentDrawer.setProgressVisibility(View.GONE);
        if (CollectionUtils.isNotEmpty(uris)) {
            attachmentDrawer.addUris(uris);
        }
    }

    // Posts the folder picker arguments with this fragment as target. The chosen folder comes back
    // through requestGalleryPicker.
    public void openGalleryPicker() {
        EventBus.getInstance().post(new GalleryFolderPickerFragment.GalleryFolderPickerArgs(this));
    }

    // The request code sends the MyBox result to the matching branch of onActivityResult.
    public void openMyBoxPicker() {
        MyBoxPicker.start(this, REQUEST_CODE_OTHER_APP_ATTACH);
    }

    // The chosen index goes to onCaptureTypeChosen. Without an activity nothing is shown.
    public void showCaptureDialog() {
        FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }

        new AlertDialog.Builder(context)
            .setItems(R.array.write_attach_capture_types, this::onCaptureTypeChosen)
            .create()
            .show();
    }

    // MyBox items cannot be previewed. Items without a local path are downloaded first, which
    // needs read storage permission below Android 13. Local items open in a viewer app with a read
    // grant.
    public void openAttachment(Attachment attach) {
        if (attach == null) {
            return;
        } else if (attach instanceof MyBoxAttachment) {
            ToastUtils.show(
                MailApplication.getAppContext(),
                R.string.write_attach_not_support_preview_toast,
                Toast.LENGTH_SHORT);
        } else if (StringUtils.isEmpty(attach.getPath())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || PermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                downloadAttachment(attach);
            } else {
                MailWriteFragment callback = this;
                SnackbarHelper.make(rootLayout, R.string.request_storage_read_permission)
                        .setAction(R.string.popup_confirm, v -> callback.requestAttachmentStoragePermission(attach, v)).show();
            }
        } else {
            // Content paths are parsed directly, while file paths are turned into a shareable URI.
            // A null URI stops the preview.
            Uri uri;
            if (attach.isContentUri()) {
                uri = Uri.parse(attach.getPath());
            } else {
                uri = FileSizeUtils.getUriForFile(
                    MailApplication.getAppContext(), new File(attach.getPath()));
            }

            if (uri == null) {
                return;
            }

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, attach.getMimeType());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The viewer starts only if some app can handle the type.
            if (intent.resolveActivity(MailApplication.getAppContext().getPackageManager()) != null) {
                getMainActivity().startActivitySafely(intent);
            }
        }
    }

    // Android R and later use ACTION_OPEN_DOCUMENT, whose results accept the persistable grants
    // taken in onActivityResult. Older versions use ACTION_GET_CONTENT. Both allow several files
    // of any type.
    public void launchFilePicker() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        getMainActivity().startActivityForResultFrom(
            this, REQUEST_CODE_FILE_PICKER, intent);
    }

    // Only file attachments can be downloaded. A file already downloaded opens from its local path
    // right away, with nothing left pending.
    private void downloadAttachment(final Attachment attach) {
        if (!(attach instanceof FileAttachment)) {
            return;
        }

        FileAttachment fileAttach = (FileAttachment) attach;
        if (AttachmentDownloadManager.getInstance().isDownloaded(fileAttach)) {
            // Open file
            EventBus.getInstance().post(new Events.OpenFileEvent(
                fileAttach.getLocalPath()));
        } else {
            AttachmentDownloadManager.getInstance()
                .download(getMainActivity(), fileAttach, ACTION_OPEN_FILE);

            // Recorded after the download request so the listener opens the file when this item
            // finishes.
            pendingDownloadId = fileAttach.getItemSn();
            pendingDownloadAction = ACTION_OPEN_FILE;
        }
    }

    // Granting downloads the attachment and denial shows a snackbar.
    private void requestAttachmentStoragePermission(final Attachment attach, View v) {
        PermissionUtils.requestPermissions(getMainActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                downloadAttachment(attach);
            }

            @Override
            public void onDenied() {
                SnackbarHelper.make(rootLayout, R.string.denied_storage_permission).show();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // The focused address field is remembered before the keyboard hides, so focus and keyboard
    // return to it whichever way the dialog ends. Denial also shows the settings popup. With the
    // permission already held, the keyboard shows at once.
    private void requestContactsPermission(View v) {
        if (!PermissionUtils.hasPermission(Manifest.permission.READ_CONTACTS)) {
            final View focusedView = addressLayout.getFocusedView();
            hideKeyboard();
            PermissionUtils.requestPermissions(
                getMainActivity(), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (focusedView != null) {
                            focusedView.requestFocus();
                            showKeyboardDelayed(focusedView);
                        } else {
                            showKeyboardDelayed(v);
                        }
                    }

                    @Override
                    public void onDenied() {
                        showContactPermissionToast();
                        if (focusedView != null) {
                            focusedView.requestFocus();
                            showKeyboardDelayed(focusedView);
                        } else {
                            showKeyboardDelayed(v);
                        }
                    }
                },
                Manifest.permission.READ_CONTACTS);
        } else {
            showKeyboardFor(v);
        }
    }

    // Granting runs removeUnavailableAttachments for the intent-built mail and denial shows a
    // snackbar. Until then those attachments stay out of the drawer.
    private void requestFolderStoragePermission(final Mail mail, View v) {
        PermissionUtils.requestPermissions(getMainActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                removeUnavailableAttachments(mail);
            }

            @Override
            public void onDenied() {
                SnackbarHelper.make(contentLayout, R.string.denied_storage_permission).show();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void showKeyboardDelayedFor(View v) {
        showKeyboardFor(v);
    }

    // A null mail leaves the field unchanged. For replies and forwards a fetched body moves to
    // originalBody and the body is cleared, so the compose area starts empty and the text appears
    // only in the quoted section.
    private void setMail(Mail mail) {
        if (mail != null) {
            this.mail = mail;
            if (StringUtils.isNotEmpty(mail.getBody())) {
                // reply, forward인 경우 body를 가져오는 경우도 있다.
                if (writeType == WriteType.TYPE_FORWARD ||
                    writeType == WriteType.TYPE_REPLY ||
                    writeType == WriteType.TYPE_REPLY_ALL) {
                    this.mail.setOriginalBody(this.mail.getBody());
                    this.mail.setBody(null);
                }
            }
        }
    }

    // Fills the editor with spacing and the signature, records savedBodyHtml, then handles the
    // type: new mails hide the quote, drafts replace the editor with their stored HTML, and
    // replies and forwards build and load the quoted message.
    private void fillBody(WriteType type, Mail mail) {
        if (StringUtils.isEmpty(mail.getOriginalBody())) {
            mail.setOriginalBody(HtmlTextUtils.textToHtml(mail.getOriginalBody()));
        }

        final Editable editable = bodyRichEdit.getEditableText();

        // 새 글이 아니거나, 새 글인데 본문이 없는 경우 둘 이상줄 띄움
        if (type != WriteType.TYPE_NEW ||
            (type == WriteType.TYPE_NEW && StringUtils.isEmpty(mail.getBody()))) {
            // Three newlines go before the signature for every type except a new mail that already
            // has a body, leaving room to type above the signature.
            editable.append("\n\n\n");
        }

        final String newLineTag = "<br>";
        // The signature ends with a "<br>" tag and is converted to styled text with the rest of
        // the content.
        final String signature = SignaturePreferences.getSignature() + newLineTag;


        if (StringUtils.isNotEmpty(mail.getBody())) {
            final String contentType = mail.getContentType();
            String newBody = mail.getBody() + "</br></br>" + signature;

            // A body whose content type does not contain "html" is appended as plain text. An HTML
            // body is joined with "</br></br>" and the signature, then converted in one pass.
            if (StringUtils.contains(contentType, "html") == false) {
                // html이 아닌 경우 서명을 붙여준다.
                editable.append(mail.getBody());
                editable.append("\n");
                editable.append("\n");
                editable.append(HtmlConverter.fromHtml(signature));
            } else {
                // html일 경우 이렇게 처리한다.
                editable.append(HtmlConverter.fromHtml(newBody));
            }
        } else {
            editable.append(HtmlConverter.fromHtml(signature));
        }

        // Baseline taken after the signature is inserted, so the unchanged template is not counted
        // as an edit.
        savedBodyHtml = bodyRichEdit.getHtml();

        // 메일 작성화면일 경우
        if (type == WriteType.TYPE_NEW) {
            // New mails neither show nor send a quote, and the root layout's touch handling is set
            // to the empty listener.
            originalMessageLayout.setVisibility(View.GONE);
            includeOriginalMessage = false;
            ((TouchableFrameLayout) rootLayout).setOnTouchableEventListener(TouchableFrameLayout.EMPTY_LISTENER);

        } else if (type == WriteType.TYPE_DRAFT) {
            // Open draft with it
            String body = mail.getBody();
            // The draft's stored HTML replaces everything appended above, and the baseline is
            // taken again from the result.
            bodyRichEdit.setHtml(body);
            savedBodyHtml = bodyRichEdit.getHtml();

            originalMessageLayout.setVisibility(View.GONE);
            includeOriginalMessage = false;
            ((TouchableFrameLayout) rootLayout).setOnTouchableEventListener(TouchableFrameLayout.EMPTY_LISTENER);
        } else {
            // The string built here is reused by saveMail when the original is included, so edits
            // to the wrapping also change what gets sent.
            originalMessageHtml = buildOriginalMessageBody(mail);

            final StringBuilder sb = new StringBuilder();
            // A "</head>" after position 0 gets the viewport meta tag inserted just before it.
            // Otherwise the text is wrapped in a new document with the viewport tag and a
            // paragraph style.
            final int htmlTagEndPos = originalMessageHtml.indexOf("</head>");
            if (htmlTagEndPos > 0) {
                String prev = originalMessageHtml.substring(0, htmlTagEndPos);
                String after =
                    originalMessageHtml.substring(htmlTagEndPos, originalMessageHtml.length());

                originalMessageHtml = sb.append(prev)
                    .append("<meta name=\"viewport\" content=\"width=device-width\"/>")
                    .append(after)
                    .toString();
            } else {
                originalMessageHtml = sb.append("<html><head>")
                    .append("<meta name=\"viewport\" content=\"width=device-width\"/>")
                    .append("</head><body>")
                    .append("<style>\n" +
                        "       p {font-size:10pt; line-height: 1.5;margin: 0;}\n" +
                        "</style>\n")
                    .append(originalMessageHtml)
                    .append("</body></html>")
                    .toString();
            }

            if (StringUtils.isNotEmpty(originalMessageHtml)) {
                // 원본메일을 로딩해야 하는 경우
                configureOriginalWebView();
                includeOriginalMessageButton.setSelected(includeOriginalMessage);

                // The configured base URL lets relative links and images in the quoted HTML
                // resolve.
                String htmlHead = MailApplication.getConfig().getBaseUrl();
                originalMessageWebView
                    .loadDataWithBaseURL(htmlHead, originalMessageHtml, "text/html", "utf-8", null);
                originalMessageWebView.requestLayout();
                originalMessageWebView.scrollTo(0, 0);
                originalMessageLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // Prepares the quote WebView: scrollbars overlaid, not focusable, link navigation blocked by
    // always overriding, JavaScript off, zoom on, no cache, and the account's user agent.
    private void configureOriginalWebView() {
        originalMessageWebView.setVerticalScrollBarEnabled(true);
        originalMessageWebView.setVerticalScrollbarOverlay(true);
        originalMessageWebView.setHorizontalScrollBarEnabled(true);
        originalMessageWebView.setHorizontalScrollbarOverlay(true);
        originalMessageWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        originalMessageWebView.setFocusable(false);

        // Disable the WebView's URL loading capability. User won't be able to follow hyperlinks.
        originalMessageWebView.setWebViewClient(
            new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });

        // Used for html body viewing
        WebSettings settings = originalMessageWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // Disable persistent storage
        settings.setDatabaseEnabled(false);

        // Set email specific user agent
        settings.setUserAgentString(MailApplication.getConfig().getUserAgent());

        // With wide viewport on, the initial scale is 1 and the page is fitted in overview mode.
        // Otherwise the scale is 0, which leaves the WebView's default, and both options stay off.
        // No account counts as off.
        final UserAccount account = MailPreferences.getInstance().getAccount();
        final boolean useWideViewport;
        if (account != null) {
            useWideViewport = account.isWideViewportEnabled();
        } else {
            useWideViewport = false;
        }

        if (useWideViewport) {
            originalMessageWebView.setInitialScale(1);
        } else {
            originalMessageWebView.setInitialScale(0);
        }

        if (useWideViewport) {
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        } else {
            settings.setUseWideViewPort(false);
            settings.setLoadWithOverviewMode(false);
        }
    }

    // Replies and reply-alls put the cursor at the start of the body with the keyboard. Every
    // other type focuses the To field.
    private void focusInitialField(WriteType type) {
        if (type == WriteType.TYPE_REPLY || type == WriteType.TYPE_REPLY_ALL) {
            bodyRichEdit.moveCursorToStart();
            showKeyboardDelayed(bodyRichEdit);
        } else {
            addressLayout.setFocus(RecipientField.TO);
        }
    }

    // Fills recipients by type. Forwards get none, and a new mail's To list was already copied in
    // onMailLoaded.
    private void fillRecipients(WriteType type, final Mail mail) {
        if (mail == null) {
            return;
        }

        final UserAccount account = MailPreferences.getInstance().getAccount();

        final String myAddr;
        if (account != null) {
            myAddr = account.getEmail();
        } else {
            myAddr = null;
        }

        // Reply-To, when present, takes the place of From for replies and for the Cc filter below.
        MailAddress origFrom = mail.getItem().getFrom();
        final MailAddress replyTo = mail.getItem().getReplyTo();

        // 객체로부터의 답장주소를 얻는다.
        if (replyTo != null) {
            origFrom = replyTo;
        }

        if (type == WriteType.TYPE_REPLY) {
            addressLayout.setToList(ListUtils.asList(origFrom));
        } else if (type == WriteType.TYPE_REPLY_ALL) {
            // Example: own address me@x, Reply-To a@x, To [me@x, b@x], Cc [c@x, me@x] gives To
            // [a@x, b@x] and Cc [c@x]. The To filter compares emails case-sensitively, while the
            // own-address Cc filter ignores case.
            ArrayList<MailAddress> tos = new ArrayList<>();
            final List<MailAddress> origTos = mail.getItem().getToList();

            if (!StringUtils.equals(origFrom.getEmail(), myAddr)) {
                tos.add(origFrom);
            }

            for (MailAddress ma : origTos) {
                if (!StringUtils.equals(ma.getEmail(), myAddr)) {
                    tos.add(ma);
                }
            }

            addressLayout.setToList(tos);

            if (CollectionUtils.isNotEmpty(mail.getCcList())) {
                ArrayList<MailAddress> ccs = new ArrayList<>();

                for (MailAddress ma : mail.getCcList()) {
                    // The Cc filter compares whole MailAddress strings against the reply target,
                    // not just emails.
                    if (!StringUtils.equals(origFrom.toString(), ma.toString())) {
                        ccs.add(ma);
                    }
                }

                if (CollectionUtils.isNotEmpty(ccs)) {
                    Iterator<MailAddress> iterator = ccs.iterator();
                    while (iterator.hasNext()) {
                        MailAddress ma = iterator.next();
                        if (StringUtils.equalsIgnoreCase(ma.getEmail(), myAddr)) {
                            iterator.remove();
                        }
                    }
                }

                if (ccs.size() > 0) {
                    addressLayout.setCcList(ccs);
                }
            }
        } else if (type == WriteType.TYPE_DRAFT) {
            // Copies To, Cc and Bcc as new lists, so edits in the layout leave the mail's lists
            // unchanged.
            if (CollectionUtils.isNotEmpty(mail.getItem().getToList())) {
                addressLayout.setToList(
                    new ArrayList<>(mail.getItem().getToList()));
            }

            if (CollectionUtils.isNotEmpty(mail.getCcList())) {
                ArrayList<MailAddress> ccs = new ArrayList<>();
                ccs.addAll(mail.getCcList());

                if (CollectionUtils.isNotEmpty(ccs)) {
                    addressLayout.setCcList(ccs);
                }
            }

            if (CollectionUtils.isNotEmpty(mail.getBccList())) {
                addressLayout.setBccList(
                    new ArrayList<>(mail.getBccList()));
            }

            // A non-empty stored subject is written back over the prefix-stripped subject that
            // onMailLoaded set.
            if (StringUtils.isNotEmpty(mail.getItem().getSubject())) {
                titleEditText.setText(mail.getItem().getSubject());
            }
        } else if (type == WriteType.TYPE_NEW) {
            // For a new mail, Cc loses the own address, compared ignoring case, and Bcc is copied
            // unchanged.
            if (CollectionUtils.isNotEmpty(mail.getCcList())) {
                ArrayList<MailAddress> ccs = new ArrayList<>(mail.getCcList());

                Iterator<MailAddress> iterator = ccs.iterator();
                while (iterator.hasNext()) {
                    MailAddress ma = iterator.next();
                    if (StringUtils.equalsIgnoreCase(ma.getEmail(), myAddr)) {
                        iterator.remove();
                    }
                }

                if (ccs.size() > 0) {
                    addressLayout.setCcList(ccs);
                }
            }

            if (CollectionUtils.isNotEmpty(mail.getBccList())) {
                addressLayout.setBccList(
                    new ArrayList<>(mail.getBccList()));
            }
        }
    }

    // Detects added recipients for one field. With a baseline, only addresses missing from it
    // count, so removing recipients gives false. Without a baseline, any address counts as a
    // change.
    private boolean hasRecipientChanges(RecipientField field, WriteType type) {
        List<MailAddress> addrList = null;
        if (field == RecipientField.TO) {
            addrList = addressLayout.getToList();
        } else if (field == RecipientField.CC) {
            addrList = addressLayout.getCcList();
        } else if (field == RecipientField.BCC) {
            addrList = addressLayout.getBccList();
        }

        // Baselines exist only for replies: To uses the reply target, plus the original To list
        // for reply-all, and Cc uses the original Cc list for reply-all. Example: baseline [a, b,
        // me] and current [a, b] gives false; adding d gives true.
        List<MailAddress> orig = null;

        // check if recipients are modified
        if (originalMail != null) {
            if (field == RecipientField.TO) {
                MailAddress replyTarget = originalMail.getItem().getReplyTo() != null ?
                    originalMail.getItem().getReplyTo() : originalMail.getItem().getFrom();
                if (type == WriteType.TYPE_REPLY) {
                    orig = new ArrayList<>();
                    orig.add(replyTarget);
                } else if (type == WriteType.TYPE_REPLY_ALL) {
                    orig = new ArrayList<>();
                    orig.add(replyTarget);
                    orig.addAll(originalMail.getItem().getToList());
                }
            } else if (field == RecipientField.CC &&
                type == WriteType.TYPE_REPLY_ALL) {
                orig = originalMail.getCcList();
            }
        }

        if (orig != null) {
            for (MailAddress addr : addrList) {
                if (orig.contains(addr) == false) {
                    return true;
                }
            }
        } else {
            if (addrList.size() > 0) {
                return true;
            }
        }

        return false;
    }

    // Does nothing while the drawer is open. It asks for the keyboard implicitly on the title
    // field.
    private void showTitleKeyboard() {
        if (drawerLayout.isDrawerOpen(drawerView)) {
            return;
        }

        InputMethodManager imm = (InputMethodManager)
            MailApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(
                titleEditText,
                InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // Compares the decor view's height with the bottom of the visible frame. For a 2000 px window
    // and a visible bottom of 1200 px the difference is 800, which counts as the keyboard being
    // shown.
    private void checkKeyboardVisible() {
        if (getMainActivity() != null &&
            getMainActivity().getWindow()
                .getDecorView() != null) {
            View rootView = getMainActivity().getWindow()
                .getDecorView();

            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int heightDiff = rootView.getHeight() - r.bottom;
            if (heightDiff > 0) {
                // keyboard shown
                rootLayout.getWindowVisibleDisplayFrame(r);
            }
        }
    }
}
