/*
 * Shows a single mail as one page of a pager: it loads the mail, fills the header views, renders
 * the body in a MailReadWebView through WebViewHelper, and handles translation, attachment
 * downloads, address and attachment drawers and the options menu actions. Control starts in
 * initializeFragment, which reads the arguments and calls refreshMail; the load tasks end in
 * onMailLoaded, which stores mailData and calls bindMailData, and almost every later handler reads
 * mailData. Read, star, move and delete actions run a first task and, only on success, a follow-up
 * task whose onSuccess applies a PendingOperation to the shared MailListStore while holding that
 * store's lock. Translation is a small state machine kept in translateMode and translationState,
 * and its delayed steps go through postDelayedAction so only the newest one fires. Event-bus
 * subscribers and the shared attachment download listener compare mail ids so each page reacts
 * only to its own mail.
 */
package com.nhn.pwe.android.core.mail.ui.main.read;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.text.HtmlCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import share.ShareHelper;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.common.util.VibrationUtils;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.api.ApiCallbacks.ApiCallback;
import com.nhn.pwe.android.core.mail.api.ApiClient;
import com.nhn.pwe.android.core.mail.common.utils.AddressFormatUtils;
import com.nhn.pwe.android.core.mail.common.utils.AlarmScheduler;
import com.nhn.pwe.android.core.mail.common.utils.DateFormatter;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;
import com.nhn.pwe.android.core.mail.common.utils.FileOpener;
import com.nhn.pwe.android.core.mail.common.utils.FolderIdUtils;
import com.nhn.pwe.android.core.mail.common.utils.ListUtils;
import com.nhn.pwe.android.core.mail.common.utils.LocaleParser;
import com.nhn.pwe.android.core.mail.common.utils.MessageBuilder;
import com.nhn.pwe.android.core.mail.common.utils.NetworkUtils;
import com.nhn.pwe.android.core.mail.common.utils.PermissionUtils;
import com.nhn.pwe.android.core.mail.model.ApiResponse;
import com.nhn.pwe.android.core.mail.model.attachment.Attachment;
import com.nhn.pwe.android.core.mail.model.attachment.FileAttachment;
import com.nhn.pwe.android.core.mail.model.attachment.model.ApprovalFlags;
import com.nhn.pwe.android.core.mail.model.contacts.ContactsModel.ContactsResponse;
import com.nhn.pwe.android.core.mail.model.list.ListType;
import com.nhn.pwe.android.core.mail.model.mail.Mail;
import com.nhn.pwe.android.core.mail.model.mail.MailAddress;
import com.nhn.pwe.android.core.mail.model.mail.MailId;
import com.nhn.pwe.android.core.mail.model.mail.MailItem;
import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;
import com.nhn.pwe.android.core.mail.model.read.BigFileInfo;
import com.nhn.pwe.android.core.mail.model.read.ReadStatus;
import com.nhn.pwe.android.core.mail.task.MailTask.TaskCallback;
import com.nhn.pwe.android.core.mail.task.TaskOptions.ApiTaskPrecondition;
import com.nhn.pwe.android.core.mail.task.attachment.AttachmentListTask;
import com.nhn.pwe.android.core.mail.task.attachment.bigfile.BigFileTask;
import com.nhn.pwe.android.core.mail.task.attachment.download.AttachmentDownloadListener;
import com.nhn.pwe.android.core.mail.task.attachment.download.AttachmentDownloadManager;
import com.nhn.pwe.android.core.mail.task.delete.DeleteLocalMailTask;
import com.nhn.pwe.android.core.mail.task.delete.DeleteMailTask;
import com.nhn.pwe.android.core.mail.task.list.mail.MailLoadTask;
import com.nhn.pwe.android.core.mail.task.list.mail.MailReloadTask;
import com.nhn.pwe.android.core.mail.task.move.MoveMailTask;
import com.nhn.pwe.android.core.mail.task.move.MoveStatusTask;
import com.nhn.pwe.android.core.mail.task.pending.PendingOperation;
import com.nhn.pwe.android.core.mail.task.spam.SpamMarkTask;
import com.nhn.pwe.android.core.mail.task.status.FlagStatusTask;
import com.nhn.pwe.android.core.mail.task.status.ReadSyncTask;
import com.nhn.pwe.android.core.mail.task.status.SetReadTask;
import com.nhn.pwe.android.core.mail.task.status.StarSyncTask;
import com.nhn.pwe.android.core.mail.task.synchronize.SynchronizeTask;
import com.nhn.pwe.android.core.mail.ui.main.actionbar.ActionBarController;
import com.nhn.pwe.android.core.mail.ui.main.base.BaseFragment;
import com.nhn.pwe.android.core.mail.ui.main.list.attachment.AttachmentDrawerLayout;
import com.nhn.pwe.android.core.mail.ui.main.list.mail.MailListEvents.MailListRefreshEvent;
import com.nhn.pwe.android.core.mail.ui.main.picker.folder.FolderPickerFragment;
import com.nhn.pwe.android.core.mail.ui.main.read.ReadEvents.ApprovalChangedEvent;
import com.nhn.pwe.android.core.mail.ui.main.read.ReadEvents.ExpandToggleEvent;
import com.nhn.pwe.android.core.mail.ui.main.read.ReadEvents.LandscapeReadDoneEvent;
import com.nhn.pwe.android.core.mail.ui.main.read.ReadEvents.MailFieldChangedEvent;
import com.nhn.pwe.android.core.mail.ui.main.read.ReadEvents.MailFieldType;
import com.nhn.pwe.android.core.mail.ui.main.read.ReadEvents.MailsDeletedEvent;
import com.nhn.pwe.android.core.mail.ui.main.read.ReadEvents.MailsMovedEvent;
import com.nhn.pwe.android.core.mail.ui.main.read.approval.ApprovalHeader;
import com.nhn.pwe.android.core.mail.ui.main.read.calendar.CalendarHeader;
import com.nhn.pwe.android.core.mail.ui.main.read.drawer.address.AddressListDrawer;
import com.nhn.pwe.android.core.mail.ui.main.read.drawer.attachment.AttachmentListDrawer;
import com.nhn.pwe.android.core.mail.ui.main.read.notice.ForwardNotAllowedHeader;
import com.nhn.pwe.android.core.mail.ui.main.read.translate.MailTranslationDialogFragment;
import com.nhn.pwe.android.core.mail.ui.main.read.translate.TranslationLocales;
import com.nhn.pwe.android.core.mail.ui.main.read.translate.TranslationState;
import com.nhn.pwe.android.core.mail.ui.main.read.webview.MailReadTouchBlockView;
import com.nhn.pwe.android.core.mail.ui.main.read.webview.MailReadWebView;
import com.nhn.pwe.android.core.mail.ui.main.read.webview.WebViewHelper;
import com.nhn.pwe.android.core.mail.ui.main.widgets.address.AddressComponentLayout;
import com.nhn.pwe.android.core.mail.ui.main.widgets.address.AddressComponentView;
import com.nhn.pwe.android.core.mail.ui.main.widgets.address.RecipientField;
import com.nhn.pwe.android.core.mail.ui.main.write.WriteType;
import com.squareup.otto.Subscribe;

import account.UserAccount;
import bus.BusEvents.AddressPickEvent;
import bus.BusEvents.ComposeOpenEvent;
import bus.BusEvents.ShowToastEvent;
import bus.EventBus;
import calendar.CalendarResponse;
import calendar.CalendarResponseType;
import log.Logger;
import result.TaskResult;
import snackbar.SnackbarHelper;
import store.MailListStore;
import store.MailListStoreProvider;
import toast.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

import drawer.Drawer;

/**
 * 메일 읽기 개별 페이지
 *
 * @see {@link MailReadFragment}
 */
public class MailReadPageFragment extends BaseFragment implements WebViewHelper.WebViewListener {

    private static final String logTag = "MailReadPageFragment";

    /**
     * Argument keys written by newInstance and read back in initializeFragment; both sides must
     * use these same constants or the page starts with default values.
     */
    private static final String MAIL_SN_KEY = "MailReadPageFragmentMailSnKey";
    private static final String MAIL_BLOCK_OPERATION_KEY = "MailReadPageFragmentMailBlockOperationKey";
    private static final String AUTO_OPEN_DRAWER_MAIL_SN_KEY = "MailReadPageFragmentMailAutoOpenDrawerMailSN";
    private static final String NEED_RESYNC_KEY = "KeyMailReadNeedToResync";

    /**
     * Saved-state keys; saveDrawerState and initializeFragment append the mail id, so mail 1234
     * uses "KeyMailReadDrawerState1234" and pages of different mails sharing one bundle do not
     * overwrite each other's drawer state.
     */
    private static final String DRAWER_STATE_KEY = "KeyMailReadDrawerState";
    private static final String DRAWER_STATE_TAG_KEY = "KeyMailReadDrawerStateTag";

    /**
     * Drawer state values stored under DRAWER_STATE_KEY; 0 means no drawer was open, and
     * bindMailData only restores a drawer for a non-zero value.
     */
    private static final int DRAWER_STATE_ADDRESS = 2;

    private static final int DRAWER_STATE_ATTACHMENT = 1;

    /**
     * Sentinel passed as requestId or taskId when a change arrives from the event bus instead of
     * from this page's own task; it suppresses the toast in onMailDeleted and onMailMoved and the
     * ApprovalChangedEvent repost in applyReadStatus and applyStarStatus.
     */
    private static final int NO_DELETE_REFRESH = -100;

    /**
     * Inflated in onCreateView with no parent; used as the anchor for snackbars and passed to
     * WebViewHelper.saveImage.
     */
    View rootView;

    /**
     * 메일 읽기 HTML 뷰
     */
    @BindView(R.id.mail_read_page_webview)
    MailReadWebView webView;

    /**
     * 붙은 파일 개수 표시줄 전체
     */
    @BindView(R.id.attachment_layout)
    View attachmentLayout;

    /**
     * 붙은 파일 개수
     */
    @BindView(R.id.attachment_count_text_view)
    TextView attachmentCountText;

    /**
     * 메일제목
     */
    @BindView(R.id.title_text_view)
    TextView titleText;

    /**
     * Sender and recipient header; its callbacks go to addressListener, and bindMailData fills it
     * on every successful load.
     */
    @BindView(R.id.address_layout)
    AddressComponentLayout addressLayout;

    /**
     * 메일전송시간
     */
    @BindView(R.id.time_text_view)
    TextView timeText;

    /**
     * 중요메일 표시
     */
    @BindView(R.id.important_button)
    ToggleButton importantButton;

    /**
     * 메일 헤더
     */
    @BindView(R.id.header_layout)
    ViewGroup headerLayout;

    /**
     * Shown by bindMailData only when ApprovalFlags.isImpersonation holds for the mail's approval
     * id, otherwise cleared and hidden.
     */
    @BindView(R.id.impersonation_caution_container)
    View impersonationCautionLayout;

    @BindView(R.id.impersonation_caution_title_view)
    TextView impersonationCautionMessage;

    /**
     * Shown by showNetworkErrorView in place of the web view and hidden again by bindMailData;
     * also handed to the web view as its error view in initializeFragment.
     */
    @BindView(R.id.network_error_layer)
    View networkErrorLayer;

    @BindView(R.id.network_check_textview)
    TextView networkErrorText;

    @BindView(R.id.network_check_retry_button)
    View networkRetryButton;

    /**
     * Toggled by showLoading and hideLoading; the image's background is cast to AnimationDrawable
     * there, so the layout must give it an animation-list background.
     */
    @BindView(R.id.mail_read_page_loading_layout)
    View loadingLayout;

    @BindView(R.id.mail_read_page_loading_image_view)
    ImageView loadingImageView;

    /**
     * clickAllowImageButton first changes this label, then hides it after the sender is registered
     * as safe.
     */
    @BindView(R.id.show_image_text_view)
    TextView showImageText;

    /**
     * The translate bar views below are only changed by updateTranslateStatusView and
     * updateTranslateLanguage, which pick what is visible from translateMode.
     */
    @BindView(R.id.translate_action_button)
    TextView translateActionText;

    @BindView(R.id.translate_progress)
    View translateProgress;

    @BindView(R.id.translate_recommend)
    View translateRecommendLayout;

    @BindView(R.id.src_locale)
    TextView translateSourceText;

    @BindView(R.id.translate_layout)
    View translateStatusContainer;

    @BindView(R.id.translate_status_view)
    TextView translateStatusText;

    @BindView(R.id.dest_locale)
    TextView translateTargetText;

    /**
     * These headers are created lazily, at most once per fragment, and attached to headerLayout;
     * the null checks keep a second bindMailData after a reload from attaching another copy.
     */
    private ForwardNotAllowedHeader forwardNotAllowedHeader;

    private CalendarHeader calendarHeader;

    private ApprovalHeader approvalHeader;

    /**
     * Attachment id whose download completion should trigger an action; -1 means none, and
     * onDownloadComplete resets it after acting.
     */
    private int pendingAttachmentId;

    /**
     * Action for the pending download: 2 opens the file, 1 posts a toast with the path, 0 does
     * nothing; any other value makes onDownloadComplete throw when ids match.
     */
    private int pendingDownloadMode;

    /**
     * Content of the open drawer, or null when no drawer is open (onDrawerClosed clears it); the
     * menu methods choose between drawer menus and the normal menu by its type.
     */
    private Drawer drawerContent;

    /**
     * Set in initializeFragment; onMailLoaded and onMailLoadFailed report the time elapsed since
     * then to the tracker.
     */
    private Long startTime;

    /**
     * 메일데이터
     */
    private Mail mailData;

    /**
     * If it equals the loaded mail's id and the mail has attachments, bindMailData opens the
     * attachment drawer on its own.
     */
    private int autoOpenDrawerMailSn;

    private WebViewHelper webViewHelper;

    /**
     * True from showLoading until onMailLoaded; hideLoading does not clear it. While true,
     * clickAttachmentEvent does nothing and onPageSelected skips the header reset.
     */
    private boolean loading = false;
    /**
     * Set by onPageSelected; onMailLoaded uses it to mark the mail read when the page was already
     * the selected one before loading finished.
     */
    private boolean pageActive = false;
    /**
     * Starts true so the first onResume resumes the web view; onPause and onResume flip it so
     * pause and resume calls stay paired.
     */
    private boolean webViewPaused = true;
    /**
     * From the arguments; when true, refreshMail always runs a SynchronizeTask and stops showing
     * load failures.
     */
    private boolean needResync = false;

    /**
     * Drawer to reopen after a restore, read in initializeFragment; bindMailData uses it once and
     * resets it to 0 and the tag to null so later binds do not reopen the drawer.
     */
    private int drawerStateOnRestore = 0;

    private String drawerTagOnRestore = null;

    /**
     * 차단 모드 여부
     */
    private boolean blockOperation;

    /**
     * Drives which translate bar views are shown and whether the menu offers translate or restore
     * original.
     */
    private TranslationMode translateMode = TranslationMode.MODE_NORMAL;

    private TranslationState translationState = new TranslationState();

    /**
     * 보류중인 작업이 실행 될 handler
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 보류중인 작업이 실행될 runnable
     */
    private Runnable pendingRunnable = null;

    /**
     * Kept as fields so postDelayedAction can store them in pendingRunnable without making new
     * objects on each call.
     */
    private final Runnable subjectTranslateRunnable = this::requestSubjectTranslation;

    private final Runnable errorRunnable = this::refreshTranslationState;

    /**
     * The only Runnable ever posted to mainHandler; postDelayedAction removes it before reposting,
     * so only the latest stored action runs. For example, onTranslateError followed 200 ms later
     * by onMailRefresh leaves only the subject request, 500 ms after the second call.
     */
    private final Runnable runPendingRunnable = this::runPendingAction;

    private boolean bulkMoveMode = false;

    /**
     * Receives header events from addressLayout: address picks, expand changes and recipient count
     * taps.
     */
    AddressComponentLayout.LayoutCallback addressListener = new AddressComponentLayout.LayoutCallback() {
        @Override
        public void onAddressChanged(MailAddress address) {
            // Invalid addresses are ignored; for a valid one the keyboard is hidden and an
            // AddressPickEvent is posted whose toggle callback selects or deselects that address
            // according to the toggle's checked state.
            if (AddressComponentView.isValidAddress(address)) {
                addressLayout.hideKeyboard();
                EventBus.getInstance().post(new AddressPickEvent(address, true, view -> onSelectionToggled(address, view)));
            }
        }

        @Override
        public void onExpandedChanged(boolean expanded) {
            // Expanding or collapsing the header changes its height, so the web view offset is
            // applied again and the view redrawn.
            webView.reapplyHeaderOffset();
            webView.invalidate();
        }

        private void onSelectionToggled(MailAddress address, View view) {
            addressLayout.selectAddress(address, ((ToggleButton) view).isChecked());
        }

        @Override
        public void onCountChanged(int count) {
            // The value is handed to showAddressDrawer, which reads it as a RecipientField value
            // to choose which address list to show.
            showAddressDrawer(count);
        }
    };

    /**
     * 첨부파일 다운로드 리스너
     */
    private AttachmentDownloadListener attachmentDownloadListener = new AttachmentDownloadListener() {
        @Override
        public void onDownloadWaiting(int mailSn, int attachmentSn) {
            // The drawer is only updated while the attachment drawer is the open drawer; otherwise
            // the event is dropped.
            if (mailData.getMailId() == mailSn) {
                if (getAttachmentDrawer() != null) {
                    getAttachmentDrawer().onDownloadWaiting(attachmentSn);
                    updateOptionsMenu();
                }
            }
        }

        @Override
        public void onDownloadStart(int mailSn, int attachmentSn, String attachmentKey) {
            if (mailData.getMailId() == mailSn) {
                if (getAttachmentDrawer() != null) {
                    getAttachmentDrawer().onDownloadStart(attachmentSn);
                    updateOptionsMenu();
                }
            }
        }

        @Override
        public void onDownloadComplete(int mailSn, int attachmentSn, String attachmentKey, String filePath, int downloadMode) {
            if (mailData.getMailId() != mailSn) {
                return;
            }

            if (getAttachmentDrawer() != null) {
                // The numeric code passed to onDownloadDone differs per callback: complete,
                // canceled, paused and stopped each send their own value.
                getAttachmentDrawer().onDownloadDone(attachmentSn, 1003);
                updateOptionsMenu();
            }

            // The pending action runs only when both the attachment id and the mode match what was
            // recorded; e.g. downloadSingleAttachment records id 42 and mode 2, so completing 42
            // in mode 2 opens the file, while completing 42 in mode 0 only updates the drawer.
            if (pendingAttachmentId == attachmentSn && pendingDownloadMode == downloadMode) {
                switch (downloadMode) {
                    case 0:
                        break;
                    case 2:
                        // The file is opened with the parent fragment's activity; if the parent or
                        // its activity is gone the action is skipped but the pending values are
                        // still reset.
                        Fragment parentFragment = getParentFragment();
                        if (parentFragment != null) {
                            FragmentActivity activity = parentFragment.getActivity();
                            if (activity != null) {
                                FileOpener.openFile(activity, filePath);
                            }
                        }
                        break;
                    case 1:
                        EventBus.getInstance().post(new ShowToastEvent(filePath));
                        break;
                    default: {
                        throw new IllegalStateException("Unsupported action reached : " + downloadMode);
                    }
                }

                // Reset after acting so a later completion of the same attachment does not repeat
                // the action.
                pendingAttachmentId = -1;
                pendingDownloadMode = -1;
            }
        }

        @Override
        public void onDownloadCanceled(int mailSn, int attachmentSn, String attachmentKey, boolean digest) {
            if (mailData.getMailId() == mailSn) {
                if (getAttachmentDrawer() != null) {
                    getAttachmentDrawer().onDownloadDone(attachmentSn, 1004);
                    updateOptionsMenu();
                }
            }
        }

        @Override
        public void onDownloadPaused(int mailSn, int attachmentSn, String attachmentKey, boolean digest) {
            if (mailData.getMailId() == mailSn) {
                if (getAttachmentDrawer() != null) {
                    getAttachmentDrawer().onDownloadDone(attachmentSn, 1006);
                    updateOptionsMenu();
                }
            }
        }

        @Override
        public void onDownloadStopped(int mailSn, int attachmentSn, String attachmentKey, boolean digest) {
            if (mailData.getMailId() == mailSn) {
                if (getAttachmentDrawer() != null) {
                    getAttachmentDrawer().onDownloadDone(attachmentSn, 1007);
                    updateOptionsMenu();
                }
            }
        }

        @Override
        public void onDownloadFailed(int mailSn, String attachmentKey) {
            if (mailData.getMailId() == mailSn) {
                // Failures post a toast event carrying the attachment key; no drawer update
                // happens for them.
                EventBus.getInstance().post(new ShowToastEvent(attachmentKey));
            }
        }

        @Override
        public void onDownloadProgress(int mailSn, int attachmentSn, String attachmentKey, String path, int progress) {
            if (mailData.getMailId() == mailSn) {
                if (getAttachmentDrawer() != null) {
                    getAttachmentDrawer().onDownloadProgress(progress, attachmentSn);
                }
            }
        }
    };

    /**
     * Called from the translation dialog's dismiss callback; copies the chosen locales and sets
     * MODE_TRANSLATING before resumeTranslation, which then starts translating because the mode is
     * not MODE_TRANSLATED.
     */
    private void startTranslation(MailTranslationDialogFragment dialog) {
        translationState.setSourceLocale(dialog.getSelectedSourceLocale());
        translationState.setTargetLocale(dialog.getSelectedTargetLocale());

        translateMode = TranslationMode.MODE_TRANSLATING;

        resumeTranslation();
    }

    /**
     * MODE_RECOMMEND starts a translation and MODE_TRANSLATED restores the original; in the other
     * modes the click does nothing.
     */
    private void onTranslateActionClick(View view) {
        if (translateMode == TranslationMode.MODE_RECOMMEND) {
            resumeTranslation();
        } else if (translateMode == TranslationMode.MODE_TRANSLATED) {
            showOriginalText();
        }
    }

    /**
     * Runs after a delay set by startTranslating or onMailRefresh; marks the page as translated
     * and asks the page script for the subject, whose text comes back through onSubjectTranslated.
     */
    private void requestSubjectTranslation() {
        translateMode = TranslationMode.MODE_TRANSLATED;
        AlarmScheduler.runScript(webView, AddressFormatUtils.toJavascriptUrl("javascript:getSubjectString();"));
    }

    /**
     * Refreshes the translate bar for the mode chosen by refreshTranslationState, then shows a
     * network error toast.
     */
    private void showNetworkError() {
        updateTranslateStatusView();
        ToastUtils.show(MailApplication.getAppContext(), MailApplication.getResString(R.string.cts_list_error_network), 0);
    }

    /**
     * Fallback after a translation error: the mode becomes MODE_TRANSLATED if the state says
     * translated, else MODE_RECOMMEND if recommended, else MODE_NORMAL; the view update and toast
     * are moved to the UI thread.
     */
    private void refreshTranslationState() {
        if (translationState.isTranslated()) {
            translateMode = TranslationMode.MODE_TRANSLATED;
        } else if (translationState.isRecommended()) {
            translateMode = TranslationMode.MODE_RECOMMEND;
        } else {
            translateMode = TranslationMode.MODE_NORMAL;
        }

        DeviceUtils.runOnUiThread(this::showNetworkError);
    }

    /**
     * Reads pendingRunnable when it fires, not when posted, so whichever action was stored last is
     * the one that runs.
     */
    private void runPendingAction() {
        Runnable runnable = pendingRunnable;
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Fetches the file info with a network precondition; success goes on to
     * startAttachmentDownload with the uuid, failure to showDownloadError.
     */
    private void downloadBigFile(final String uuid) {
        new BigFileTask(uuid).withPrecondition(ApiTaskPrecondition.PRECONDITION_NETWORK)
                .withCallback(new TaskCallback<BigFileInfo>() {
                    @Override
                    public void onResult(int requestId, TaskResult result, BigFileInfo data) {
                        if (result.isSuccess()) {
                            startAttachmentDownload(uuid, data);
                        } else {
                            showDownloadError(result);
                        }
                    }
                }).execute();
    }

    /**
     * Keeps the text from the first "</font>" on and turns it into plain text; e.g.
     * "<font>Hi</font>Hello" has the tag at index 8, substring(8) is "</font>Hello", and fromHtml
     * leaves "Hello". An index of 0 or -1 keeps the whole string.
     */
    private void onSubjectReceived(String text) {
        int idx = text.indexOf("</font>");
        String subject = text.substring(idx <= 0 ? 0 : idx);
        subject = AddressFormatUtils.decodeHtml(subject);
        subject = HtmlCompat.fromHtml(subject, HtmlCompat.FROM_HTML_MODE_LEGACY).toString();

        // The translated subject is stored before the empty check, so an empty result is stored as
        // it is while the title shows the no-subject text.
        mailData.getItem().setTranslatedSubject(subject);

        if (StringUtils.trimToNull(subject) == null) {
            subject = MailApplication.getResString(R.string.maillist_no_subject);
        }
        titleText.setText(subject);

        updateTranslateStatusView();
    }

    /**
     * Saves the long-pressed image through WebViewHelper, then closes the dialog.
     */
    private void saveImageToGallery(Activity activity, WebView.HitTestResult result, DialogInterface dialog, int which) {
        webViewHelper.saveImage(rootView, activity, result);
        dialog.dismiss();
    }

    /**
     * Retry from the error layer; refreshMail shows the loading view again and repeats the full
     * load path.
     */
    private void onRetryClick(View view) {
        MailApplication.sendTrackerPage("rdm.refresh");
        refreshMail();
    }

    /**
     * Runs the download after the user accepts the mobile-data warning; the log line records that
     * the download has not started yet.
     */
    private static void confirmMobileDownload(final Runnable download, DialogInterface dialogInterface, int i) {
        Logger.i(logTag, "Big file download confirmed (데이터 네트워크) : but not started yet");
        download.run();
    }

    /**
     * JSONException from sharing is only printed; the user gets no message.
     */
    private void shareAttachments(List<Attachment> attachments) {
        try {
            ShareHelper.shareAttachments(this, attachments);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the parent fragment's private mNextAnim field by reflection and loads that animation
     * to get its duration; a missing field, refused access or missing resource returns the given
     * default instead.
     */
    private static long getNextAnimDuration(Fragment fragment, long deflt) {
        try {
            Field nextAnim = Fragment.class.getDeclaredField("mNextAnim");
            nextAnim.setAccessible(true);
            int next = nextAnim.getInt(fragment);
            Animation anim = AnimationUtils.loadAnimation(fragment.getActivity(), next);
            return anim == null ? deflt : anim.getDuration();
        } catch (NoSuchFieldException | IllegalAccessException
                | Resources.NotFoundException ignore) {
            return deflt;
        }
    }

    /**
     * Does nothing unless this page's mail is in the set; otherwise updates the read flag and the
     * menu, and posts ApprovalChangedEvent only when the change came from this page's own task.
     */
    private void applyReadStatus(int taskId, Set<MailId> mailIds, boolean isRead) {
        if (mailIds.contains(mailData.getItem().getMailId())) {
            ApprovalFlags.setRead(mailData.getItem(), isRead);

            applyFieldUpdate(MailFieldType.READ_FIELD, isRead);

            if (taskId != NO_DELETE_REFRESH) {
                EventBus.getInstance().post(new ApprovalChangedEvent(mailData.getItem().getSn()));
            }
        }
    }

    /**
     * Only acts when both the detected and target locales are set and the page is in
     * MODE_TRANSLATED; the new mode is RECOMMEND if the mail was recommended, otherwise NORMAL.
     */
    private void showOriginalText() {
        if (translationState.getDetectedLocale() == null
                || translationState.getTargetLocale() == null) {
            return;
        }

        if (translateMode != TranslationMode.MODE_TRANSLATED) {
            return;
        }

        if (translationState.isRecommended()) {
            translateMode = TranslationMode.MODE_RECOMMEND;
        } else {
            translateMode = TranslationMode.MODE_NORMAL;
        }

        updateTranslateStatusView();

        // Clearing the translated subject before render makes the body render from the original
        // mail data again.
        mailData.getItem().setTranslatedSubject("");
        webViewHelper.render(webView, mailData, headerLayout.getMeasuredHeight());

        String subject = mailData.getItem().getSubject();

        if (StringUtils.trimToNull(subject) == null) {
            subject = MailApplication.getResString(R.string.maillist_no_subject);
        }
        titleText.setText(AddressFormatUtils.escapeHtml(subject));

        webView.resumeTimers();
        webView.reapplyHeaderOffset();

        // The state is reset last because the mode choice above reads isRecommended from it.
        translationState.reset();
    }

    /**
     * Timers are resumed first so the web view can run the translation script; nothing is started
     * when translation is unavailable or already shown.
     */
    private void resumeTranslation() {
        webView.resumeTimers();
        if (webViewHelper.isTranslationAvailable() && translateMode != TranslationMode.MODE_TRANSLATED) {
            startTranslating();
        }
        updateTranslateStatusView();
    }

    /**
     * Assumes the attachment drawer menu lists the MyBox item first and the download item second;
     * both are fetched before any removal so removing the first does not shift the second lookup.
     */
    private static void updateAttachmentMenuItems(Menu menu) {
        MenuItem myBoxTotalDownloadItem = menu.getItem(0);
        MenuItem downloadBoxTotalDownloadItem = menu.getItem(1);

        Drawable myBoxTotalDownloadItemDrawable = MailApplication.getAppContext().getResources().getDrawable(R.drawable.read_attachment_title_mybox_selector);
        Drawable downloadBoxTotalDownloadItemDrawable = MailApplication.getAppContext().getResources().getDrawable(R.drawable.read_attachment_title_down_selector);

        UserAccount account = MailPreferences.getInstance().getAccount();

        if (myBoxTotalDownloadItem != null && myBoxTotalDownloadItemDrawable != null) {
            // Accounts without MyBox lose the item; otherwise its icon is set and its title
            // formatted with the user name.
            if (!account.isMyBoxEnabled()) {
                menu.removeItem(myBoxTotalDownloadItem.getItemId());
            } else {
                myBoxTotalDownloadItem.setIcon(myBoxTotalDownloadItemDrawable);
                myBoxTotalDownloadItem.setTitle(MailApplication.getAppContext().getResources().getString(R.string.read_attachment_save_all_to_mybox_android_access, MailApplication.getHtmlConverter().getUserName()));
            }
        }

        if (downloadBoxTotalDownloadItem != null && downloadBoxTotalDownloadItemDrawable != null) {
            if (account.isDownloadHidden()) {
                menu.removeItem(downloadBoxTotalDownloadItem.getItemId());
            } else {
                downloadBoxTotalDownloadItem.setIcon(downloadBoxTotalDownloadItemDrawable);
            }
        }
    }

    /**
     * Replaces the stored action and restarts the timer; two calls with 10000 ms, the second made
     * 3 s after the first, run only the second action, 10000 ms after it was made.
     */
    private void postDelayedAction(Runnable runnable, long time) {
        pendingRunnable = runnable;

        mainHandler.removeCallbacks(runPendingRunnable);
        mainHandler.postDelayed(runPendingRunnable, time);
    }

    /**
     * 메일 읽기 페이지 Fragment를 생성한다.
     *
     * @param mailSn                    메일 sn
     * @param blockOperation            차단 기능 ON/OFF
     * @param autoOpenDrawerMailSn      첨부파일 목록을 자동으로 열 메일 sn
     * @param needResyncWhenReadFailure 메일 읽기 실패 시 재동기화 여부
     * @return MailReadPageFragment
     */
    public static MailReadPageFragment newInstance(int mailSn, boolean blockOperation, int autoOpenDrawerMailSn, boolean needResyncWhenReadFailure) {
        // Builds the page with its arguments in a Bundle, which initializeFragment later reads
        // back.
        MailReadPageFragment f = new MailReadPageFragment();
        Bundle b = new Bundle();
        b.putInt(MAIL_SN_KEY, mailSn);
        b.putBoolean(MAIL_BLOCK_OPERATION_KEY, blockOperation);
        b.putInt(AUTO_OPEN_DRAWER_MAIL_SN_KEY, autoOpenDrawerMailSn);
        b.putBoolean(NEED_RESYNC_KEY, needResyncWhenReadFailure);
        f.setArguments(b);
        return f;
    }

    /**
     * Nothing is bound until the mail has an item with a sender, so a partly loaded mail keeps the
     * loading view.
     */
    private void bindMailData() {
        MailItem d = mailData.getItem();
        if (null == d || null == d.getFrom()) {
            return;
        }

        networkErrorLayer.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        String subject = d.getSubject();

        if (StringUtils.trimToNull(subject) == null) {
            subject = MailApplication.getResString(R.string.maillist_no_subject);
        }
        titleText.setText(AddressFormatUtils.escapeHtml(subject));

        // Mails in the sent folder show their sent time, all others their received time.
        long date = FolderIdUtils.isSentFolder(d.getFolderId()) ? d.getSentTime() : d.getReceivedTime();

        timeText.setText(DateFormatter.formatTime(date));

        // 읽기 정보 표시 레이아웃
        addressLayout.bindAddresses(addressListener, AddressComponentLayout.LayoutType.READ, d.getFrom(),
                d.getToList(), mailData.getCcList(), mailData.getBccList(),
                d.isSecure());

        // The attachment bar shows when the mail has any attachment; the badge counts unread file
        // attachments and caps at "99+", e.g. 150 unread shows "99+", 5 shows "5", and 0 hides the
        // badge but keeps the bar.
        int count = mailData.getAttachments().size();
        int unreadCount = countUnreadAttachments(mailData.getAttachments());

        if (count < 1) {
            // 첨부파일이 없는 경우
            attachmentLayout.setVisibility(View.GONE);
        } else {
            attachmentLayout.setVisibility(View.VISIBLE);

            if (unreadCount < 1) {
                // 모든 첨부파일이 다운로드된 경우
                attachmentCountText.setVisibility(View.GONE);
            } else {
                // 첨부파일이 안 받아진 것이 남아있는 경우
                if (unreadCount > 99) {
                    attachmentCountText.setText("99+");
                } else {
                    attachmentCountText.setText(String.valueOf(unreadCount));
                }
                attachmentCountText.setVisibility(View.VISIBLE);
            }
        }

        importantButton.setVisibility(View.VISIBLE);
        importantButton.setChecked(ApprovalFlags.isStarred(d));

        // The helper is attached and the view made non-interactive before rendering; the header's
        // measured height is passed so the body is laid out below the header.
        webViewHelper.attach(webView, this);
        WebViewHelper.setInteractive(webView, false);
        webViewHelper.render(webView, mailData, headerLayout.getMeasuredHeight());

        updateOptionsMenu();

        // A restored drawer wins over the auto-open rule; onDrawerOpened is called directly so
        // lock mode, menu and pager swipe match the reopened drawer.
        if (drawerStateOnRestore != 0) {
            if (drawerStateOnRestore == DRAWER_STATE_ATTACHMENT) {
                showAttachmentDrawer();
            } else if (drawerStateOnRestore == DRAWER_STATE_ADDRESS) {
                // The saved tag is a RecipientField name, turned back into its int value for
                // showAddressDrawer.
                showAddressDrawer(RecipientField.fromName(drawerTagOnRestore).getValue());
            }
            drawerStateOnRestore = 0;
            drawerTagOnRestore = null;
            onDrawerOpened(drawerLayout);
        } else if (autoOpenDrawerMailSn == mailData.getMailId() && d.hasAttachments()) {
            showAttachmentDrawer();
        }

        // Added at most once; the null check keeps rebinding from stacking headers.
        if (ApprovalFlags.isForwardNotAllowed(d) && forwardNotAllowedHeader == null) {
            forwardNotAllowedHeader = new ForwardNotAllowedHeader(getLayoutInflater());
            forwardNotAllowedHeader.attachTo(headerLayout);
        }

        // For approval mails the header is created once, its state refreshed on every bind, and
        // the web view offset applied again for the taller header.
        final long approvalId = d.getApprovalId();
        if (ApprovalFlags.isApprovalMail(approvalId)) {
            if (approvalHeader == null) {
                approvalHeader = new ApprovalHeader(this);
                approvalHeader.attachTo(headerLayout);
            }
            approvalHeader.setApprovalState(mailData.getItem(), mailData.getApprovalStatus(), approvalId);
            webView.reapplyHeaderOffset();
        }

        final boolean showCautionMessage = ApprovalFlags.isImpersonation(approvalId);
        if (showCautionMessage) {
            String mailAddress = d.getFrom().getAddress();
            String domain = "";
            String[] addressInfo = StringUtils.split(mailAddress, '@');
            if (addressInfo != null && addressInfo.length > 1) {
                domain = addressInfo[1];
            }
            String message = MailApplication.getResString(R.string.mail_read_pretended_title, domain);
            impersonationCautionMessage.setText(message);
            impersonationCautionLayout.setVisibility(View.VISIBLE);
        } else {
            // 재사용되는 레이아웃 메시지 비우기
            impersonationCautionMessage.setText("");
            // The layout is reused between binds, so the message is cleared when no caution
            // applies.
            impersonationCautionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mails already in trash or spam are deleted for good; any other mail is moved with
     * MoveMailTask instead. onMailDeleted receives the task's requestId, so the toast is shown.
     */
    private void deleteMail() {
        MailId mailId = mailData.getItem().getMailId();
        final Set<MailId> mailIds = ListUtils.toSet(mailId);

        int sourceFolderId = mailId.getFolderId();

        boolean permanently = FolderIdUtils.isTrash(sourceFolderId) || FolderIdUtils.isSpam(sourceFolderId);
        if (permanently) {
            new DeleteMailTask(mailIds, sourceFolderId).withCallback(new TaskCallback<Boolean>() {
                @Override
                public void onResult(int requestId, TaskResult result, Boolean data) {
                    if (result.isSuccess()) {
                        onMailDeleted(requestId, mailIds);
                        // The local copy is removed only after the delete task succeeds.
                        new DeleteLocalMailTask(mailIds, sourceFolderId).execute();
                    }
                }
            }).execute();
        } else {
            new MoveMailTask(mailIds, 4, false, true, false, false).withCallback(new TaskCallback<Boolean>() {
                @Override
                public void onResult(int requestId, TaskResult result, Boolean data) {
                    if (result.isSuccess()) {
                        onMailDeleted(requestId, mailIds);
                        // The status task's onSuccess applies the MOVE pending operation to the
                        // account's list store under its lock; its onResult is left empty.
                        new MoveStatusTask(mailIds, 4, false).withCallback(new TaskCallback<Void>() {
                            @Override
                            public void onSuccess(int requestId, TaskResult result, Void data) {
                                if (result.isSuccess()) {
                                    MailListStore store = MailListStoreProvider.get(MailPreferences.getInstance().getAccount());
                                    if (store != null) {
                                        synchronized (store) {
                                            store.applyPendingOperation(mailIds, PendingOperation.MOVE);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onResult(int requestId, TaskResult result, Void data) {
                                // unused
                            }
                        }).execute();
                    }
                }
            }).execute();
        }
    }

    /**
     * showAll holds only when the sender address equals the active account email exactly; bulk
     * mode uses other picker arguments. The flag is stored for moveMail, which runs when a folder
     * is picked.
     */
    private void openFolderPicker(boolean bulkMoveMode) {
        int folderId = mailData.getItem().getFolderId();
        String accountEmail = MailPreferences.getInstance().getActiveAccount().getEmail();
        boolean showAll = mailData.getItem().getFrom() != null
                && accountEmail.equals(mailData.getItem().getFrom().getAddress());
        this.bulkMoveMode = bulkMoveMode;

        Bundle bundle = bulkMoveMode
                ? FolderPickerFragment.createArguments(folderId, false, 2)
                : FolderPickerFragment.createDefaultArguments(folderId, showAll);

        getHostActivity().getNavigator().startFragmentWithArgs(bundle, getParentFragment());
    }

    /**
     * Reporting your own mail only shows a caution popup whose confirm closes it; any other sender
     * gets a confirm dialog that calls markAsSpam with true. Addresses are compared ignoring case.
     */
    private void reportSpam() {
        MailId mailId = mailData.getItem().getMailId();

        boolean isSenderEqualLoginUser = false;
        UserAccount account = MailPreferences.getInstance().getActiveAccount();
        MailAddress from;

        if (account != null && (from = mailData.getItem().getFrom()) != null) {
            isSenderEqualLoginUser = StringUtils.equalsIgnoreCase(account.getEmail(), from.getAddress());
        }

        if (isSenderEqualLoginUser) {
            new AlertDialog.Builder(getHostActivity()).setTitle(R.string.popup_default_title)
                    .setMessage(R.string.maillist_spam_caution_popup).setCancelable(true)
                    .setPositiveButton(R.string.popup_confirm, (dialog, which) -> onConfirmClick(dialog, which))
                    .show();
        } else {
            new AlertDialog.Builder(getHostActivity()).setMessage(R.string.mail_list_item_spam_alert_msg)
                    .setCancelable(true)
                    .setPositiveButton(R.string.popup_confirm, (dialog, which) -> onSpamConfirmed(mailId, dialog, which))
                    .setNegativeButton(R.string.popup_cancel, null).create().show();
        }
    }

    /**
     * The dialog gets the normalized mail language, or the subject when no language is known;
     * dismissing it always starts a translation with the dialog's selections.
     */
    private void showTranslationDialog() {
        MailItem item = mailData.getItem();
        String language = LocaleParser.normalizeLanguage(mailData.getLanguage());
        String subject = StringUtils.isEmpty(language) ? item.getSubject() : language;
        MailTranslationDialogFragment dialog = MailTranslationDialogFragment.newInstance(item.getSn(), subject);
        dialog.setDismissCallback(() -> startTranslation(dialog));
        DeviceUtils.showDialog(dialog, getChildFragmentManager(), MailTranslationDialogFragment.TAG);
    }

    /**
     * Without both detected and target locales nothing happens; a call in MODE_TRANSLATED restores
     * the original instead, so the method also acts as a toggle.
     */
    private void startTranslating() {
        if (translationState.getDetectedLocale() == null
                || translationState.getTargetLocale() == null) {
            return;
        }

        if (translateMode == TranslationMode.MODE_TRANSLATED) {
            showOriginalText();
            return;
        }

        // If the state already holds a translation the mode becomes TRANSLATED at once and the
        // title shows the original subject; otherwise the bar shows the in-progress state.
        if (translationState.isTranslated()) {
            translateMode = TranslationMode.MODE_TRANSLATED;
            String subject = mailData.getItem().getOriginalSubject();
            if (StringUtils.trimToNull(subject) == null) {
                subject = MailApplication.getResString(R.string.maillist_no_subject);
            }
            titleText.setText(subject);
        } else {
            translateMode = TranslationMode.MODE_TRANSLATING;
        }

        // The target locale is saved so updateTranslateLanguage offers it for later mails.
        MailApplication.getPreferences().setTranslateLocale(translationState.getTargetLocale());

        updateTranslateStatusView();
        webViewHelper.translate(translationState.getSourceCode(), translationState.getTargetCode());
        // The subject request is scheduled 10000 ms later and replaces any pending action.
        postDelayedAction(subjectTranslateRunnable, 10000L);
    }

    /**
     * No network shows a toast and runs nothing; a connection other than Wi-Fi asks first and runs
     * the download only on confirm; Wi-Fi runs it at once.
     */
    private void checkNetworkBeforeDownload(Runnable onMobileNetworkDownload) {
        if (NetworkUtils.isNetworkUnavailable()) {
            ToastUtils.show(getHostActivity(), getHostActivity().getString(R.string.maillist_check_network), 0);
        } else if (!NetworkUtils.isWifiConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity());
            builder.setMessage(MailApplication.getResString(R.string.download_3g_4g_alert));
            builder.setPositiveButton(R.string.popup_confirm, (dialogInterface, i) -> confirmMobileDownload(onMobileNetworkDownload, dialogInterface, i));
            builder.setNegativeButton(R.string.popup_cancel, (dialogInterface, i) -> onNegativeClick(dialogInterface, i));
            builder.create().show();
        } else {
            Logger.i(logTag, "Big file download confirmed (Wi-fi) : but not started yet");
            onMobileNetworkDownload.run();
        }
    }

    /**
     * Splits on single spaces, skips empty tokens, escapes each token and joins them as
     * case-insensitive alternatives; for words that need no escaping, "Korean English" gives
     * "(?i)Korean|(?i)English". Empty input, no usable tokens or a pattern that fails to compile
     * returns null.
     */
    public Pattern buildHighlightPattern(String highlighted) {
        if (StringUtils.isEmpty(highlighted)) {
            return null;
        }

        String[] parts = highlighted.split(" ");
        if (ArrayUtils.isEmpty(parts)) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0, size = parts.length; i < size; ++i) {
            String part = parts[i].trim();

            if (StringUtils.isEmpty(part)) continue;
            part = AddressFormatUtils.escapeRegex(part);

            if (builder.length() > 0) {
                builder.append("|");
            }
            builder.append("(?i)").append(part);
        }

        String regex = builder.toString();
        if (StringUtils.isEmpty(regex)) {
            return null;
        }

        try {
            return Pattern.compile(regex);
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Formats the resource with both language names and bolds every match of either name in the
     * result.
     */
    private Spannable highlightTranslatedText(int resId, String prevLanguage, String newLanguage) {
        String text = MailApplication.getResString(resId, prevLanguage, newLanguage);
        Spannable spannable = new SpannableString(text);
        Pattern pattern = buildHighlightPattern(prevLanguage + " " + newLanguage);
        if (pattern != null) {
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Shows the loading animation and hides the body; the address header is hidden only when no
     * sender is known yet, so refreshing an already shown mail keeps its header.
     */
    private void showLoading() {
        loading = true;
        loadingLayout.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loadingImageView.getBackground()).start();

        webView.setVisibility(View.GONE);

        if (mailData == null || mailData.getItem().getFrom() == null) {
            addressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 첨부파일 모두저장시 과금 정책 메일용 다이얼로그
     *
     * @param attachments 저장할 메일에 첨부된 파일
     */
    private void showAdditionalChargeDialog(final List<Attachment> attachments) {
        // Confirm shares the attachments, cancel only closes the dialog; touching outside also
        // closes it.
        AlertDialog.Builder b = new AlertDialog.Builder(getParentFragment().getActivity());
        b.setTitle(MailApplication.getAppContext().getResources().getString(R.string.popup_default_title))
                .setMessage(MailApplication.getAppContext().getResources().getString(R.string.read_additional_charge_caution_popup))
                .setCancelable(true).setPositiveButton(MailApplication.getAppContext().getResources().getString(R.string.read_save_popup), (dialog, which) -> onSaveAttachmentsConfirmed(attachments, dialog, which))
                .setNegativeButton(MailApplication.getAppContext().getResources().getString(R.string.read_cancel_saving_popup), null);

        Dialog d = b.create();
        d.setCanceledOnTouchOutside(true);
        d.show();
    }

    /**
     * Only the views change here; the loading flag stays as it is until onMailLoaded.
     */
    private void hideLoading() {
        ((AnimationDrawable) loadingImageView.getBackground()).stop();

        loadingLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * MODE_NORMAL hides the whole bar. The other modes show progress text, a result with a restore
     * button, or the recommend layout with a translate button; the click listener is set again and
     * the header offset reapplied because the bar height changes.
     */
    private void updateTranslateStatusView() {
        if (translateMode == TranslationMode.MODE_NORMAL) {
            translateStatusContainer.setVisibility(View.GONE);
            return;
        }

        translateStatusContainer.setVisibility(View.VISIBLE);

        String sourceName = translationState.getSourceName();
        String targetName = translationState.getTargetName();

        switch (translateMode) {
            case MODE_TRANSLATING: {
                translateRecommendLayout.setVisibility(View.GONE);

                translateStatusText.setVisibility(View.VISIBLE);
                translateStatusText.setText(highlightTranslatedText(R.string.mail_translate_progress_description, sourceName, targetName));

                translateActionText.setVisibility(View.GONE);
                translateProgress.setVisibility(View.VISIBLE);
                break;
            }
            case MODE_TRANSLATED: {
                translateRecommendLayout.setVisibility(View.GONE);

                translateStatusText.setVisibility(View.VISIBLE);
                translateStatusText.setText(highlightTranslatedText(R.string.mail_translate_result_description, sourceName, targetName));

                translateActionText.setVisibility(View.VISIBLE);
                translateActionText.setText(MailApplication.getResString(R.string.mail_translate_title_button_return_original));

                translateProgress.setVisibility(View.GONE);
                break;
            }
            case MODE_RECOMMEND: {
                translateRecommendLayout.setVisibility(View.VISIBLE);

                translateStatusText.setVisibility(View.GONE);

                translateActionText.setVisibility(View.VISIBLE);
                translateActionText.setText(MailApplication.getResString(R.string.mail_do_translation));

                translateProgress.setVisibility(View.GONE);
            }
        }

        translateActionText.setOnClickListener(this::onTranslateActionClick);

        webView.reapplyHeaderOffset();
    }

    /**
     * An open drawer is closed first and the back press consumed.
     */
    @Override
    public boolean onBackPressed() {
        if (drawerLayout.isDrawerOpen(drawerContainer)) {
            drawerLayout.closeDrawer(drawerContainer);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * The drawer starts locked closed and yielding touch events; onDrawerOpened and onDrawerClosed
     * switch these two settings.
     */
    @Override
    public void setupAttachmentDrawer(AttachmentDrawerLayout drawerLayout, ViewGroup drawerContainer) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setYieldTouchEvent(true);
        drawerLayout.setDrawerShadow(this.drawerLayout.getResources().getDrawable(R.drawable.divider_horizontal_gray_shape), Gravity.END);
        webView.reapplyHeaderOffset();
    }

    /**
     * The calendar header is created once; if creating it throws, the error is logged, the header
     * stays null and the next call tries again. Error callbacks do nothing, so a failed request
     * leaves the header as it was.
     */
    public void loadCalendarInfo(int mailSn) {
        final ApiClient client = ApiClient.getInstance();
        client.getCalendar(mailSn).enqueue(new ApiCallback<CalendarResponse>() {
            @Override
            public void onSuccess(CalendarResponse data) {
                if (data.isSuccess()) {
                    if (data.getData() != null) {
                        if (calendarHeader == null) {
                            try {
                                calendarHeader = new CalendarHeader(MailReadPageFragment.this);
                                calendarHeader.addTo(headerLayout);
                            } catch (Exception e) {
                                Logger.i(logTag, "CalendarHeaer init failed : " + e.toString());
                            }
                        }
                        if (calendarHeader != null) {
                            calendarHeader.showEvent(data, mailData.getItem().getMailId().getSn());
                        }
                    }
                    webView.reapplyHeaderOffset();
                } else {
                    onError(data.getCode(), data.getMessage());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Success needs a success result, a non-null mail and isLoaded; anything else goes to
     * onMailLoadFailed.
     */
    public void loadMailDetail(int mailSn) {
        new MailLoadTask(mailSn)
                .withCallback(new TaskCallback<Mail>() {
                    @Override
                    public void onResult(int requestId, TaskResult result, Mail data) {
                        if (result.isSuccess() && data != null && data.isLoaded()) {
                            onMailLoaded(data);
                        } else {
                            onMailLoadFailed(result, data);
                        }
                    }
                })
                .execute();
    }

    /**
     * Plain success without needResync binds the mail. An unsynced result or needResync binds
     * whatever data came back and then runs a SynchronizeTask; its failures, and any other load
     * failure, are reported only when needResync is false.
     */
    public void refreshMail() {
        showLoading();
        new MailLoadTask(mailData.getItem())
                .withCallback(new TaskCallback<Mail>() {
                    @Override
                    public void onResult(int requestId, TaskResult result, Mail data) {
                        if (!result.isSuccess() || needResync) {
                            if (result == TaskResult.RESULT_FAIL_UNSYNCED || needResync) {
                                String syncKey = "";
                                if (data != null) {
                                    onMailLoaded(data);
                                    // Without needResync the sync uses the loaded item's server
                                    // key; with needResync the key stays empty and the item is
                                    // marked unsynced.
                                    if (!needResync) {
                                        syncKey = data.getItem().getServerKey();
                                    } else {
                                        mailData.getItem().setSynced(false);
                                    }
                                }

                                SynchronizeTask synchronizeTask;
                                // A SynchronizeTask is built from the mail id when the item has no
                                // recipient list yet, otherwise from the item itself.
                                if (mailData.getItem().getToList() == null) {
                                    synchronizeTask = new SynchronizeTask(mailData.getMailId(), syncKey);
                                } else {
                                    synchronizeTask = new SynchronizeTask(mailData.getItem(), syncKey);
                                }
                                synchronizeTask.withPrecondition(ApiTaskPrecondition.PRECONDITION_NETWORK)
                                        .withPrecondition(ApiTaskPrecondition.PRECONDITION_STORAGE)
                                        .withCallback(new TaskCallback<Mail>() {
                                            @Override
                                            public void onResult(int requestId, TaskResult result, Mail data) {
                                                if (result.isSuccess() && data != null) {
                                                    onMailLoaded(data);
                                                } else if (!needResync) {
                                                    onMailLoadFailed(result, data);
                                                }
                                            }
                                        }).execute();
                            } else if (!needResync) {
                                onMailLoadFailed(result, data);
                            }
                        } else {
                            onMailLoaded(data);
                        }
                    }
                }).execute();
    }

    /**
     * In bulk move mode only the status task runs, with BulkMoveCallback; otherwise the mail is
     * moved first and, after success, the toast is shown and the MOVE pending operation applied to
     * the list store.
     */
    public void moveMail(int folderId) {
        final Set<MailId> mailIds = new HashSet<>();
        mailIds.add(mailData.getItem().getMailId());

        if (bulkMoveMode) {
            new MoveStatusTask(mailIds, folderId, true).withCallback(new BulkMoveCallback(this, mailIds, folderId))
                    .execute();
        } else {
            new MoveMailTask(mailIds, folderId, false, true, false, false).withCallback(new TaskCallback<Boolean>() {
                @Override
                public void onResult(int requestId, TaskResult result, Boolean data) {
                    if (result.isSuccess()) {
                        onMailMoved(requestId, mailIds);
                        new MoveStatusTask(mailIds, folderId, false).withCallback(new TaskCallback<Void>() {
                            @Override
                            public void onSuccess(int requestId, TaskResult result, Void data) {
                                if (result.isSuccess()) {
                                    MailListStore store = MailListStoreProvider.get(MailPreferences.getInstance().getAccount());
                                    if (store != null) {
                                        synchronized (store) {
                                            store.applyPendingOperation(mailIds, PendingOperation.MOVE);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onResult(int requestId, TaskResult result, Void data) {
                                // unused
                            }
                        }).execute();
                    }
                }
            }).execute();
        }
    }

    /**
     * Called after the body is rendered again; the subject request follows 500 ms later, replacing
     * any pending action.
     */
    @Override
    public void onMailRefresh() {
        postDelayedAction(subjectTranslateRunnable, 500L);
    }

    /**
     * The view work is posted to the UI thread because onSubjectReceived changes views.
     */
    @Override
    public void onSubjectTranslated(final String html) {
        DeviceUtils.runOnUiThread(() -> onSubjectReceived(html));
    }

    /**
     * A link in the translated body starts the file download only after the network check.
     */
    @Override
    public void onTranslateLinkClick(final String uuid) {
        checkNetworkBeforeDownload(() -> downloadBigFile(uuid));
    }

    /**
     * The error is handled 500 ms later by refreshTranslationState, which replaces a pending
     * subject request.
     */
    @Override
    public void onTranslateError(int errorCode, String errorMessage) {
        postDelayedAction(errorRunnable, 500L);
    }

    /**
     * The file info is fetched first; only on success are the attachments shared, and a sharing
     * exception is logged.
     */
    @Override
    public void startUpload(String uuid, Fragment fragment, List<Attachment> attachments) {
        new BigFileTask(uuid).withPrecondition(ApiTaskPrecondition.PRECONDITION_NETWORK)
                .withCallback(new TaskCallback<BigFileInfo>() {
                    @Override
                    public void onResult(int requestId, TaskResult result, BigFileInfo data) {
                        if (result.isSuccess()) {
                            try {
                                ShareHelper.shareAttachments(fragment, attachments);
                            } catch (Exception e) {
                                Logger.error("Translate", "startActivityForUpload error = {}", e);
                            }
                        } else {
                            showDownloadError(result);
                        }
                    }
                }).execute();
    }

    @Override
    public void onTranslateBack() {
        showOriginalText();
    }

    /**
     * An open drawer unlocks, stops yielding touches, attaches the action bar to this page and
     * disables pager swiping for this mail so swipes do not change pages.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.setYieldTouchEvent(false);
        updateOptionsMenu();

        MailReadFragment fragment = (MailReadFragment) getParentFragment();
        if (fragment != null) {
            ActionBarController actionBar = fragment.getActionBar();
            if (actionBar != null) {
                actionBar.onAttached(this);
            }
            fragment.disablePagerSwipe(mailData.getMailId());
        }
    }

    /**
     * Reverses onDrawerOpened; clearing drawerContent makes the menu methods fall back to the
     * normal menu.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setYieldTouchEvent(true);
        drawerContent = null;
        ((MailReadFragment) getParentFragment()).enablePagerSwipe(mailData.getMailId());
        updateOptionsMenu();
    }

    /**
     * Only image hits are handled: a 50 ms vibration and a save dialog when the activity is valid.
     * The press is consumed even if no dialog is shown; other hit types return false.
     */
    @OnLongClick(R.id.mail_read_page_webview)
    public boolean onLongClick(View v) {
        WebView.HitTestResult r = ((WebView) v).getHitTestResult();
        if (r.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                r.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            Context context = MailApplication.getAppContext();
            if (context != null) {
                VibrationUtils.vibrate(context, 50L);
            }
            final Activity a = getHostActivity();
            if (DeviceUtils.isActivityValid(a)) {
                new AlertDialog.Builder(a).setTitle(R.string.read_attach_image_save)
                        .setMessage(R.string.read_attach_image_saveto_gallery)
                        .setPositiveButton(R.string.popup_confirm, (dialog, which) -> saveImageToGallery(a, r, dialog, which))
                        .setNegativeButton(R.string.maillist_cancel_edit_ios_access, (dialog, which) -> onCancelClick(dialog, which))
                        .show();
            }
            return true;
        }
        return false;
    }

    /**
     * While any drawer is open, only the two attachment drawer actions are handled and every item
     * is reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerContent != null) {
            if (drawerContent instanceof AttachmentListDrawer) {
                switch (item.getItemId()) {
                    case R.id.actionMyBoxTotalDownload:
                        MailApplication.sendTrackerPage("rdm_atc.nsaveall");
                        saveAllAttachments(getAttachmentDrawer().getAttachments());
                        break;
                    case R.id.actionTotalDownload:
                        MailApplication.sendTrackerPage("rdm_atc.saveall");
                        getAttachmentDrawer().saveAllAttachments();
                        break;
                }
            }
            return true;
        } else {
            // Without a loaded mail item, items go to the base class.
            if (mailData == null || mailData.getItem() == null) {
                return super.onOptionsItemSelected(item);
            }

            switch (item.getItemId()) {
                case R.id.actionCancelSpamOnMoreMenu:
                    MailApplication.sendTrackerPage("rdt.unspam");
                    markAsSpam(mailData.getItem().getMailId(), false);
                    return true;

                // Both delete items call deleteMail; only the tracking page differs.
                case R.id.actionDelete:
                case R.id.actionDeleteAll:
                    if (item.getItemId() == R.id.actionDelete) {
                        MailApplication.sendTrackerPage("rdt.del");
                    } else {
                        MailApplication.sendTrackerPage("rdt.delout");
                    }
                    deleteMail();
                    return true;

                case R.id.actionForward:
                    MailApplication.sendTrackerPage("rdt.forward");
                    EventBus.getInstance().post(new ComposeOpenEvent(WriteType.TYPE_FORWARD, mailData.getItem().getSn()));
                    return true;

                case R.id.actionMoveContinuallyOnMoreMenu:
                    MailApplication.sendTrackerPage("rdt.move");
                    openFolderPicker(true);
                    return true;

                case R.id.actionMoveOnMoreMenu:
                    MailApplication.sendTrackerPage("rdt.move");
                    openFolderPicker(false);
                    return true;

                // actionRead marks the mail unread; onPrepareOptionsMenu shows it only on read
                // mails, and actionUnread does the reverse.
                case R.id.actionRead:
                    MailApplication.sendTrackerPage("rdt.read");
                    setMailRead(mailData.getItem().getMailId(), false);
                    return true;

                case R.id.actionRecoverOnMoreMenu:
                    showOriginalText();
                    return true;

                case R.id.actionReply:
                    MailApplication.sendTrackerPage("rdt.reply");
                    EventBus.getInstance().post(new ComposeOpenEvent(WriteType.TYPE_REPLY, mailData.getItem().getSn()));
                    return true;

                case R.id.actionReplyAll:
                    MailApplication.sendTrackerPage("rdt.replyall");
                    EventBus.getInstance().post(new ComposeOpenEvent(WriteType.TYPE_REPLY_ALL, mailData.getItem().getSn()));
                    return true;

                case R.id.actionReportSpamOnMoreMenu:
                    MailApplication.sendTrackerPage("rdt.spam");
                    reportSpam();
                    return true;

                // Only tracks the tap; the item is consumed without any other action.
                case R.id.actionSend:
                    MailApplication.sendTrackerPage("rdt.send");
                    return true;

                case R.id.actionTranslateOnMoreMenu:
                    showTranslationDialog();
                    return true;

                case R.id.actionUnread:
                    MailApplication.sendTrackerPage("rdt.read");
                    setMailRead(mailData.getItem().getMailId(), true);
                    return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 메일 읽기 view page 이벤트 처리
     *
     * @param event 선택된 페이지 이벤트
     */
    @Subscribe
    public synchronized void onPageSelected(LandscapeReadDoneEvent event) {
        if (event.isFor(mailData)) {
            pageActive = true;
        } else {
            pageActive = false;
            return;
        }

        if (event.position <= 0) {
            return;
        }

        if (!loading) {
            webView.onHeaderReset();
        }

        // A loaded mail is marked read; after success the page updates itself and a ReadSyncTask
        // applies the READ pending operation to the list store.
        if (mailData.isLoaded()) {
            final Set<MailId> mailIds = ListUtils.toSet(mailData.getItem().getMailId());

            new SetReadTask(mailIds, true, true, false).withCallback(new TaskCallback<Boolean>() {
                @Override
                public void onResult(int requestId, TaskResult result, Boolean data) {
                    if (result.isSuccess()) {
                        applyReadStatus(requestId, mailIds, true);

                        new ReadSyncTask(mailIds, true).withCallback(new TaskCallback<Void>() {
                            @Override
                            public void onSuccess(int requestId, TaskResult result, Void data) {
                                if (result.isSuccess()) {
                                    MailListStore store = MailListStoreProvider.get(MailPreferences.getInstance().getAccount());
                                    if (store != null) {
                                        synchronized (store) {
                                            store.applyPendingOperation(mailIds, PendingOperation.READ);

                                        }
                                    }
                                }
                            }

                            @Override
                            public void onResult(int requestId, TaskResult result, Void data) {
                                // unused
                            }
                        }).execute();
                    }
                }
            }).execute();
        }
    }

    /**
     * Moves and deletes made elsewhere arrive here with NO_DELETE_REFRESH, so no toast is shown
     * but the list is still refreshed.
     */
    @Subscribe
    public void movedMailEvent(MailsMovedEvent event) {
        if (event.mailIds.contains(mailData.getItem().getMailId())) {
            onMailMoved(NO_DELETE_REFRESH, event.mailIds);
        }
    }

    @Subscribe
    public void deletedMailEvent(MailsDeletedEvent event) {
        if (event.mailIds.contains(mailData.getItem().getMailId())) {
            onMailDeleted(NO_DELETE_REFRESH, event.mailIds);
        }
    }

    /**
     * The toast shows only for this page's own request; trash, spam and archive use the
     * permanent-delete text. The list refresh is posted in every case.
     */
    public void onMailDeleted(int requestId, Set<MailId> mailIds) {
        if (mailIds.contains(mailData.getItem().getMailId()) && requestId != NO_DELETE_REFRESH) {
            final int srcFolderId = mailData.getItem().getFolderId();
            boolean permanently = FolderIdUtils.isTrash(srcFolderId) || FolderIdUtils.isSpam(srcFolderId) || FolderIdUtils.isArchive(srcFolderId);

            Spannable msg = permanently ? MessageBuilder.create(R.string.permanent_delete_mail_done, 1)
                    .colorize(R.string.permanent_delete_mail_done_colorize, R.color.actionDeleteLayoutApply)
                    .build() : MessageBuilder.create(R.string.maillist_delete_mail_count_toast, 1)
                    .colorize(R.string.maillist_delete_mail_count_toast_colorize, R.color.actionDeleteLayoutApply)
                    .build();

            ToastUtils.show(getHostActivity(), msg, 0);
        }
        EventBus.getInstance().post(new MailListRefreshEvent(true));
        notifyListChanged(true);
    }

    /**
     * Like onMailDeleted, the toast only appears for this page's own request while the refresh
     * always happens.
     */
    public void onMailMoved(int requestId, Set<MailId> mailIds) {
        if (mailIds.contains(mailData.getItem().getMailId()) && requestId != NO_DELETE_REFRESH) {
            Spannable msg = MessageBuilder.create(R.string.maillist_move_mail_count_toast, 1)
                    .colorize(R.string.maillist_move_mail_count_toast_colorize, R.color.searchStringHighlightColor)
                    .build();
            ToastUtils.show(MailApplication.getAppContext(), msg, 0);
        }
        EventBus.getInstance().post(new MailListRefreshEvent(true));
        notifyListChanged(true);
    }

    /**
     * Ignores sets without this mail; otherwise updates the star flag and button, and posts
     * ApprovalChangedEvent only for this page's own task.
     */
    public void applyStarStatus(int taskId, Set<MailId> mailIds, boolean isStarred) {
        if (mailIds.contains(mailData.getItem().getMailId())) {
            ApprovalFlags.setStarred(mailData.getItem(), isStarred);

            applyFieldUpdate(MailFieldType.STAR_FIELD, isStarred);

            if (taskId != NO_DELETE_REFRESH) {
                EventBus.getInstance().post(new ApprovalChangedEvent(mailData.getItem().getSn()));
            }
        }
    }

    /**
     * Two steps: while images are showable, the first tap moves to FALSE_WAIT, changes the label
     * and reloads the mail; a tap in FALSE_WAIT registers the sender as safe and hides the button.
     */
    @OnClick(2131297180)
    public void clickAllowImageButton() {
        if (mailData.getShowImageStatus().isShowable()) {
            mailData.setShowImageStatus(ReadStatus.FALSE_WAIT);
            showImageText.setText(R.string.read_always_show_images);
            reloadMail();
        } else if (mailData.getShowImageStatus() == ReadStatus.FALSE_WAIT && mailData.getItem() != null
                && mailData.getItem().getFrom() != null) {
            registerSafeSender(mailData.getItem().getFrom());
            showImageText.setVisibility(View.GONE);
            webView.reapplyHeaderOffset();
        }
    }

    /**
     * Ignored while loading or before a mail item exists.
     */
    @OnClick(2131296395)
    public void clickAttachmentEvent() {
        if (!loading) {
            if (mailData != null && mailData.getItem() != null) {
                showAttachmentDrawer();
            }
        }
    }

    /**
     * A mail that no longer exists ends the page through onPageRefreshFailed; any other failure
     * shows the header, stops loading and shows the retry layer.
     */
    public void onMailLoadFailed(TaskResult result, Mail data) {
        if (result == TaskResult.RESULT_FAIL_MAIL_NOT_EXISTS) {
            onPageRefreshFailed();
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            hideLoading();
            showNetworkErrorView();

            if (startTime != null) {
                com.navercorp.ntracker.ntrackersdk.f.n(new com.navercorp.ntracker.ntrackersdk.f.a_2.d_2(
                        "MailReadView#" + mailData.getMailId(), "-", "-", System.currentTimeMillis() - startTime));
            }
        }
    }

    /**
     * Order matters: mailData is set and bound first because the calendar, translation and read
     * steps all read it; calendar mails also load their calendar info.
     */
    public void onMailLoaded(Mail data) {
        mailData = data;
        loading = false;
        bindMailData();
        if (ApprovalFlags.isCalendarMail(mailData.getItem())) {
            loadCalendarInfo(mailData.getItem().getMailId().getSn());
        }

        // The translate suggestion uses the normalized mail language, or the subject text when no
        // language is known.
        String language = LocaleParser.normalizeLanguage(mailData.getLanguage());
        updateTranslateLanguage(StringUtils.isEmpty(language) ? mailData.getItem().getSubject() : language);

        if (startTime != null) {
            com.navercorp.ntracker.ntrackersdk.f.n(new com.navercorp.ntracker.ntrackersdk.f.a_2.d_2(
                    "MailReadView#" + mailData.getMailId(), "-", "-", System.currentTimeMillis() - startTime));
        }

        addressLayout.setVisibility(View.VISIBLE);
        hideLoading();

        // If the page was selected before loading finished and the mail is unread, the selection
        // handling runs now to mark it read.
        if (pageActive && !ApprovalFlags.isRead(mailData.getItem())) {
            onPageSelected(new LandscapeReadDoneEvent(mailData.getMailId()));
        }
    }

    /**
     * Only the read and star fields are handled; read changes refresh the menu and star changes
     * update the toggle button.
     */
    public void applyFieldUpdate(MailFieldType fieldType, boolean value) {
        if (fieldType == MailFieldType.READ_FIELD) {
            ApprovalFlags.setRead(mailData.getItem(), value);
            updateOptionsMenu();
        } else if (fieldType == MailFieldType.STAR_FIELD) {
            ApprovalFlags.setStarred(mailData.getItem(), value);
            importantButton.setChecked(value);
        }
    }

    /**
     * 주소 리스트 보여주기
     *
     * @param drawerFlag RecipientField 의 값
     */
    public void showAddressDrawer(int drawerFlag) {
        // FROM gives a one-item list of the sender; TO, CC and BCC use their lists, and any other
        // value leaves the list null. Tracking for TO, CC and BCC is sent even when mailData is
        // null.
        RecipientField drawerType = RecipientField.fromValue(drawerFlag);

        if (mailData != null) {
            List<MailAddress> addresses = null;
            if (drawerType == RecipientField.FROM) {
                addresses = Arrays.asList(mailData.getItem().getFrom());
            } else if (drawerType == RecipientField.TO) {
                addresses = mailData.getItem().getToList();
            } else if (drawerType == RecipientField.CC) {
                addresses = mailData.getCcList();
            } else if (drawerType == RecipientField.BCC) {
                addresses = mailData.getBccList();
            }

            drawerContent = new AddressListDrawer(getHostActivity(), drawerType, addresses,
                    this::onCloseDrawerClick);

            drawerContainer.removeAllViews();
            drawerContainer.addView(drawerContent.getView());
            drawerLayout.openDrawer(drawerContainer);
        }

        // 트래킹코드 삽입
        if (drawerType == RecipientField.TO) {
            MailApplication.sendTrackerPage("rdm.todetail");
        } else if (drawerType == RecipientField.CC) {
            MailApplication.sendTrackerPage("rdm.ccdetail");
        } else if (drawerType == RecipientField.BCC) {
            MailApplication.sendTrackerPage("rdm.bccdetail");
        }
    }

    /**
     * The drawer opens at once and its list is filled later; the result is dropped if the
     * attachment drawer is no longer the open drawer by then.
     */
    public void showAttachmentDrawer() {
        if (!isAdded()) {
            return;
        }

        drawerContent = new AttachmentListDrawer(MailReadPageFragment.this);
        drawerContainer.removeAllViews();
        drawerContainer.addView(drawerContent.getView());
        drawerLayout.openDrawer(drawerContainer);

        MailApplication.sendTrackerPage("rdm.attach");

        AttachmentListTask task = new AttachmentListTask(mailData.getMailId());
        task.withCallback(new TaskCallback<List<Attachment>>() {
            @Override
            public void onResult(int requestId, TaskResult result, List<Attachment> data) {
                if (result.isSuccess() && getAttachmentDrawer() != null) {
                    getAttachmentDrawer().setAttachmentList(data);
                    updateOptionsMenu();
                }
            }
        }).execute();
    }

    /**
     * Replaces the body with the error layer and points the retry button at onRetryClick.
     */
    @Override
    public void showNetworkErrorView() {
        networkErrorLayer.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        networkErrorText.setText(R.string.read_failed_loading_mail_body);
        networkRetryButton.setVisibility(View.VISIBLE);
        networkRetryButton.setOnClickListener(this::onRetryClick);
    }

    @Override
    protected View onCreateView(LayoutInflater li) {
        viewCreated = true;
        rootView = li.inflate(R.layout.mail_read_page_layout, null);
        return rootView;
    }

    @Override
    protected boolean isHeaderRetained() {
        return false;
    }

    /**
     * The calendar info is reloaded after both success and error, so the header shows the server
     * state either way; the tracking page depends only on the chosen response type.
     */
    public void respondCalendar(CalendarResponseType type) {
        ApiClient client = ApiClient.getInstance();
        client.respondCalendar(mailData.getItem().getMailId().getSn(), type.getValue()).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    loadCalendarInfo(mailData.getItem().getMailId().getSn());
                } else {
                    onError(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                loadCalendarInfo(mailData.getItem().getMailId().getSn());
                ToastUtils.showResource(getHostActivity(), R.string.calendar_response_fail_message, 1);
            }
        });
        if (type == CalendarResponseType.ACCEPT) {
            MailApplication.sendTrackerPage("rdm*i.accept");
        } else if (type == CalendarResponseType.TENTATIVE) {
            MailApplication.sendTrackerPage("rdm*i.notyet");
        } else if (type == CalendarResponseType.REJECT) {
            MailApplication.sendTrackerPage("rdm*i.reject");
        }
    }

    /**
     * The parent refreshes the menu only when this page's mail is the current page.
     */
    @Override
    public void updateOptionsMenu() {
        MailReadFragment mailReadFragment = (MailReadFragment) getParentFragment();
        if (mailReadFragment != null) {
            mailReadFragment.refreshIfCurrentPage(mailData.getMailId());
        }
    }

    /**
     * When the parent is being removed, this page returns a fully opaque animation lasting as long
     * as the parent's exit animation, so the page stays visible while the parent animates out. The
     * duration defaults to the medium animation time.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Fragment fragment = getParentFragment();
        int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);

        if (!enter) {
            if (fragment != null && fragment.isRemoving()) {
                Animation alpha = new AlphaAnimation(1, 1);
                alpha.setDuration(getNextAnimDuration(fragment, duration));
                return alpha;
            }
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Attachment drawer: drawer menu, empty title and adjusted items. Address drawer: no menu and
     * the drawer's host type as title. No drawer: the normal menu with an empty title.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MailReadFragment actionBarController = (MailReadFragment) getParentFragment(); //actionBar를 쓰기 위해

        ActionBarController actionBar = null;
        if (actionBarController != null) {
            actionBar = actionBarController.getActionBar();
        }

        if (drawerContent != null) {
            if (drawerContent instanceof AttachmentListDrawer) {
                inflater.inflate(R.menu.mail_read_attachment_drawer_mode_menu, menu);

                if (actionBar != null) {
                    actionBar.setTitle("");
                }

                updateAttachmentMenuItems(menu);
            }
            if (actionBar != null) {
                if (drawerContent instanceof AddressListDrawer) {
                    actionBar.setTitle(getString(getAddressDrawer().getHostType()));
                }
            }
        } else {
            inflater.inflate(R.menu.mail_read_normal_mode_menu, menu);
            if (actionBar != null) {
                actionBar.setTitle("");
            }
        }

    }

    @Override
    public void updateActionBar() {
        MailReadFragment actionBarController = (MailReadFragment) getParentFragment();

        if (actionBarController != null) {
            ActionBarController actionBar = actionBarController.getActionBar();
            if (actionBar != null) {
                if (DeviceUtils.isTablet(MailApplication.getInstance())) {
                    actionBar.showBack();
                } else {
                    actionBar.setStyle(ActionBarController.ActionBarStyle.STYLE_PREV);
                }
                // set default title
                actionBar.setTitle("", 0);
            }
        }
    }

    /**
     * The flag keeps the web view from being paused twice.
     */
    @Override
    public void onPause() {
        if (!webViewPaused) {
            webView.pauseTimers();
            webView.onPause();
            webViewPaused = true;
        }
        super.onPause();
    }

    /**
     * With a drawer open, the menu is left as inflated; the attachment drawer also sets the title
     * to the capped unread count and total size, and disables save-all while busy.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (drawerContent != null) {
            if (drawerContent instanceof AttachmentListDrawer) {
                int attachmentCount = countUnreadAttachments(mailData.getAttachments());

                String totalCount;
                if (attachmentCount > 99) {
                    totalCount = "99+";
                } else {
                    totalCount = String.valueOf(attachmentCount);
                }

                String attachCountMessage = MailApplication.getAppContext().getResources().getString(R.string.read_attach_file_count, totalCount);
                String totalSize = getAttachmentDrawer().getTotalSizeText();

                MenuItem downloadAllItem = menu.findItem(R.id.actionTotalDownload);
                if (downloadAllItem != null) {
                    downloadAllItem.setEnabled(!getAttachmentDrawer().isBusy());
                }

                MailReadFragment actionBarController = (MailReadFragment) getParentFragment();
                if (actionBarController != null) {
                    ActionBarController actionBar = actionBarController.getActionBar();

                    if (actionBar != null) {
                        actionBar.setTitle(attachCountMessage + " (" + totalSize + ")");
                    }
                }
            }
            return;
        }

        // In normal mode every item is hidden first, then only the items for the mail's folder are
        // shown; block mode shows only actionEmpty.
        setAllMenuItemsInvisible(menu);

        if (mailData == null) {
            return;
        }

        if (blockOperation) {
            DeviceUtils.setMenuItemVisible(menu, R.id.actionEmpty, Boolean.TRUE);
            return;
        }

        // Archive and scheduled folders leave every item hidden, including read and unread. The
        // translate or restore item depends on translateMode.
        int folderId = mailData.getItem().getFolderId();

        if (FolderIdUtils.isTrash(folderId)) {
            setMenuItemsVisible(menu, true, R.id.actionDeleteAll, R.id.actionMoveOnMoreMenu,
                    R.id.actionMoveContinuallyOnMoreMenu, translateMode == TranslationMode.MODE_TRANSLATED ? R.id.actionRecoverOnMoreMenu : R.id.actionTranslateOnMoreMenu,
                    R.id.actionReportSpamOnMoreMenu);
        } else if (FolderIdUtils.isSpam(folderId)) {
            setMenuItemsVisible(menu, true, R.id.actionDeleteAll, R.id.actionMoveOnMoreMenu,
                    R.id.actionMoveContinuallyOnMoreMenu, translateMode == TranslationMode.MODE_TRANSLATED ? R.id.actionRecoverOnMoreMenu : R.id.actionTranslateOnMoreMenu,
                    R.id.actionCancelSpamOnMoreMenu);
        } else if (FolderIdUtils.isDraft(folderId)) {
            setMenuItemsVisible(menu, true, R.id.actionSend, R.id.actionReplyAll, R.id.actionForward,
                    R.id.actionDelete, R.id.actionMoveOnMoreMenu,
                    R.id.actionMoveContinuallyOnMoreMenu, translateMode == TranslationMode.MODE_TRANSLATED ? R.id.actionRecoverOnMoreMenu : R.id.actionTranslateOnMoreMenu);
        } else if (FolderIdUtils.isArchive(folderId) || FolderIdUtils.isScheduled(folderId)) {
            return;
        } else if (FolderIdUtils.isSent(folderId)) {
            setMenuItemsVisible(menu, true,
                    R.id.actionSend,        //답장/전달
                    R.id.actionForward,
                    R.id.actionDelete,      //삭제
                    R.id.actionMoveOnMoreMenu,
                    R.id.actionMoveContinuallyOnMoreMenu,
                    translateMode == TranslationMode.MODE_TRANSLATED ? R.id.actionRecoverOnMoreMenu : R.id.actionTranslateOnMoreMenu);
        } else {
            setMenuItemsVisible(menu, true,
                    R.id.actionSend,        //답장/전달
                    R.id.actionReply,
                    R.id.actionReplyAll,
                    R.id.actionForward,
                    R.id.actionDelete,      //삭제
                    R.id.actionMoveOnMoreMenu,
                    R.id.actionMoveContinuallyOnMoreMenu,
                    translateMode == TranslationMode.MODE_TRANSLATED ? R.id.actionRecoverOnMoreMenu : R.id.actionTranslateOnMoreMenu,
                    R.id.actionReportSpamOnMoreMenu);
        }

        // Forward is hidden again for mails that forbid forwarding, after the folder rules may
        // have shown it.
        if (ApprovalFlags.isForwardNotAllowed(mailData.getItem())) {
            setMenuItemsVisible(menu, false, R.id.actionForward);
        }

        // 읽음상태, 안읽음 상태에 따라 활성화 상태를 다르게 처리
        setMenuItemsVisible(menu, ApprovalFlags.isRead(mailData.getItem()), R.id.actionRead); //읽음으로 표시하기
        setMenuItemsVisible(menu, !ApprovalFlags.isRead(mailData.getItem()), R.id.actionUnread); //안읽음으로 표시하기
    }

    /**
     * Resumes only what onPause paused, or the initial paused state.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (webViewPaused) {
            webView.resumeTimers();
            webView.onResume();
            webViewPaused = false;
        }
    }

    /**
     * Missing file info shows a failure toast. Below Android 11 without storage write permission,
     * a snackbar asks first; otherwise the download starts in mode 0 with a toast.
     */
    public void startAttachmentDownload(final String uuid, final BigFileInfo model) {
        if (model == null
                || model.getFile() == null
                || model.getFile().getFileItem() == null) {
            ToastUtils.show(MailApplication.getAppContext(), MailApplication.getResString(R.string.mail_attach_download_fail), 0);
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SnackbarHelper.make(rootView, R.string.request_storage_write_permission)
                    .setAction(R.string.popup_confirm, view -> downloadAfterPermission(uuid, model, view)).show();
        } else {
            AttachmentDownloadManager.getInstance().download(mailData.getMailId(), uuid, model.getFile().getFileItem().getName(), 0);
            ToastUtils.show(MailApplication.getAppContext(), MailApplication.getResString(R.string.com_downloading), 0);
        }
    }

    /**
     * Three results have their own messages; all others use the generic download failure text.
     */
    public void showDownloadError(TaskResult result) {
        String msg = MailApplication.getResString(R.string.mail_attach_download_fail);
        if (result == TaskResult.RESULT_BIGFILE_DOWNLOAD_OVER_MAXCOUNT_ERROR) {
            msg = MailApplication.getResString(R.string.mail_download_error_over_maxcount);
        } else if (result == TaskResult.RESULT_BIGFILE_DOWNLOAD_ELAPSED_TERM_ERROR) {
            msg = MailApplication.getResString(R.string.mail_download_error_expiration);
        } else if (result == TaskResult.RESULT_BIGFILE_NONEXIST_FILE) {
            msg = MailApplication.getResString(R.string.mail_download_error_file_notexist);
        }
        ToastUtils.show(MailApplication.getAppContext(), msg, 0);
    }

    /**
     * The source locale is parsed from the text; the target is the saved translate locale if any,
     * else the system locale. No source, or a source language equal to the default locale's
     * language, sets MODE_NORMAL.
     */
    public void updateTranslateLanguage(String text) {
        Locale source = LocaleParser.parseLocale(text);
        Locale target = Resources.getSystem().getConfiguration().locale;

        Locale translateLocale = MailApplication.getPreferences().getTranslateLocale();

        if (translateLocale != null) {
            target = translateLocale;
        }

        if (source == null) {
            translateMode = TranslationMode.MODE_NORMAL;
            updateTranslateStatusView();
            return;
        }

        if (StringUtils.equals(source.getLanguage(), Locale.getDefault().getLanguage())) {
            translateMode = TranslationMode.MODE_NORMAL;
            updateTranslateStatusView();
            return;
        }

        List<Locale> sourceLocales = TranslationLocales.getSourceLocales();
        List<Locale> targetLocales = TranslationLocales.getTargetLocales(source);

        // A negative index is clamped to 0, so an unknown locale falls back to the first entry of
        // its list.
        int sourceIndex = Math.max(TranslationLocales.findIndex(sourceLocales, source), 0);
        int targetIndex = Math.max(TranslationLocales.findIndex(targetLocales, target), 0);

        translationState.setSourceLocale(sourceLocales.get(sourceIndex));
        translationState.setTargetLocale(targetLocales.get(targetIndex));

        // When source and target codes match the method returns without changing the mode or the
        // bar.
        if (StringUtils.equalsIgnoreCase(translationState.getSourceCode(), translationState.getTargetCode())) {
            return;
        }

        translateSourceText.setText(translationState.getSourceName());
        translateTargetText.setText(translationState.getTargetName());

        // Otherwise the page recommends translation and marks the state recommended, which
        // showOriginalText later reads.
        translateMode = TranslationMode.MODE_RECOMMEND;
        translationState.setRecommended(true);
        updateTranslateStatusView();
    }

    public MailReadWebView getWebView() {
        return webView;
    }

    public boolean isDrawerOpened() {
        return drawerLayout.isDrawerOpen(drawerContainer);
    }

    /**
     * instanceof is false for null, so this returns null when no drawer or another drawer is open.
     */
    public AddressListDrawer getAddressDrawer() {
        if (drawerContent != null && drawerContent instanceof AddressListDrawer) {
            return (AddressListDrawer) drawerContent;
        }
        return null;
    }

    public AttachmentListDrawer getAttachmentDrawer() {
        if (drawerContent != null && drawerContent instanceof AttachmentListDrawer) {
            return (AttachmentListDrawer) drawerContent;
        }
        return null;
    }

    /**
     * Ids missing from the menu are skipped.
     */
    public void setMenuItemsVisible(Menu menu, boolean visible, int... resIds) {
        for (int res : resIds) {
            MenuItem item = menu.findItem(res);
            if (item != null) {
                item.setVisible(visible);
            }
        }
    }

    /**
     * Only FileAttachment entries not yet read are counted; other attachment types are ignored.
     * The list must not be null.
     */
    public int countUnreadAttachments(List<Attachment> attachments) {
        int count = 0;
        for (Attachment a : attachments) {
            if (a instanceof FileAttachment && !((FileAttachment) a).isRead()) {
                count++;
            }
        }
        return count;
    }

    /**
     * One attachment: if it is already downloaded and MyBox is asked for, only a toast is shown;
     * otherwise the download starts in mode 1 for MyBox or 0, and that is recorded as pending.
     */
    public void downloadAttachments(List<Attachment> attachments, boolean mybox) {
        if (attachments == null || attachments.isEmpty()) {
            return;
        }

        if (attachments.size() == 1) {
            FileAttachment attachment = (FileAttachment) attachments.get(0);

            if (AttachmentDownloadManager.getInstance().isDownloaded(attachment) && mybox) {
                EventBus.getInstance().post(new ShowToastEvent(attachment.getName()));
            } else {
                AttachmentDownloadManager.getInstance().start(getHostActivity(), attachment, mybox ? 1 : 0);
                pendingAttachmentId = attachment.getId();
                pendingDownloadMode = mybox ? 1 : 0;
            }
        } else {
            // Several attachments: only file attachments start, in mode 0, and the pending id is
            // cleared so no completion triggers an action.
            List<FileAttachment> fileAttachments = new ArrayList<>();
            for (Attachment a : attachments) {
                if (a instanceof FileAttachment) {
                    fileAttachments.add((FileAttachment) a);
                }
            }
            AttachmentDownloadManager.getInstance().startAll(getHostActivity(), fileAttachments, 0);
            pendingAttachmentId = -1;
            pendingDownloadMode = 0;
        }
    }

    /**
     * Marks or unmarks one mail as spam; the callback receives the task as well as the ids.
     */
    public void markAsSpam(MailId mailId, boolean isSpam) {
        final Set<MailId> mailIds = new HashSet<>();
        mailIds.add(mailId);

        SpamMarkTask task
                = new SpamMarkTask(mailIds, ListType.TYPE_READ, isSpam, true, false);

        task.withCallback(new SpamReportCallback(this, mailIds, isSpam, task)).execute();
    }

    /**
     * Off Wi-Fi the charge warning dialog comes first; on Wi-Fi the attachments are shared at
     * once.
     */
    public void saveAllAttachments(List<Attachment> attachments) {
        if (!NetworkUtils.isWifiConnected()) {
            // 부과금 정책 다이얼로그
            showAdditionalChargeDialog(attachments);
        } else {
            // wifi면 즉시 mybox or share로 보내기
            shareAttachments(attachments);
        }
    }

    /**
     * The list refresh is posted before anything else, even when the back press only closes the
     * drawer.
     */
    @Override
    public boolean onBackPressedClose() {
        EventBus.getInstance().post(new MailListRefreshEvent(true));

        if (drawerLayout != null && drawerLayout.isDrawerOpen(drawerContainer)) {
            drawerLayout.closeDrawer(drawerContainer);
            return true;
        }

        return super.onBackPressedClose();
    }

    /**
     * A downloaded file opens at once; otherwise the pending values are set before the start so
     * the completion callback can match them and open the file.
     */
    public void downloadSingleAttachment(FileAttachment attachment) {
        if (AttachmentDownloadManager.getInstance().isDownloaded(attachment)) {
            FileOpener.openFile(getParentFragment().getActivity(), attachment.getName());
        } else {
            pendingAttachmentId = attachment.getId();
            pendingDownloadMode = 2;
            AttachmentDownloadManager.getInstance().start(getHostActivity(), attachment, 2);
        }
    }

    @Subscribe
    public void refreshOptionMenu(MailListRefreshEvent event) {
        if (event.refresh) {
            updateOptionsMenu();
        }
    }

    /**
     * The event value is cast to Boolean, so senders must post a Boolean for these two field
     * types.
     */
    @Subscribe
    public void updatedMailEvent(MailFieldChangedEvent event) {
        if (!event.mailIds.contains(mailData.getItem().getMailId())) {
            return;
        }

        if (event.fieldType == MailFieldType.READ_FIELD) {
            applyReadStatus(NO_DELETE_REFRESH, event.mailIds, (Boolean) event.value);
        } else if (event.fieldType == MailFieldType.STAR_FIELD) {
            applyStarStatus(NO_DELETE_REFRESH, event.mailIds, (Boolean) event.value);
        }
    }

    /**
     * Closes the drawer, turns off JavaScript, releases the helper and unregisters the download
     * listener; the listener is nulled afterwards, so its callbacks must not be used after this.
     */
    @Override
    public void releaseFragment() {
        if (drawerLayout.isDrawerOpen(drawerContainer)) {
            drawerLayout.closeDrawer(drawerContainer);
        }

        webView.getSettings().setJavaScriptEnabled(false);

        webViewHelper.release();

        AttachmentDownloadManager.getInstance().unregister(attachmentDownloadListener);
        attachmentDownloadListener = null;

        super.releaseFragment();
    }

    /**
     * A failed safe-sender request is ignored; the image button is already hidden.
     */
    public void registerSafeSender(MailAddress address) {
        ApiClient.getInstance().addSafeSender(address.getAddress()).enqueue(new ApiCallback<ContactsResponse>() {
            @Override
            public void onSuccess(ContactsResponse data) {
                if (!data.isSuccess()) {
                    onError(data.getCode(), data.getMessage());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * mailData is built from the arguments first because the saved-state keys append its id;
     * savedState must be non-null here.
     */
    @Override
    public void initializeFragment(Bundle savedState, boolean isReIntialize) {
        super.initializeFragment(savedState, isReIntialize);

        mailData = new Mail(getArguments().getInt(MAIL_SN_KEY));
        blockOperation = getArguments().getBoolean(MAIL_BLOCK_OPERATION_KEY);
        autoOpenDrawerMailSn = getArguments().getInt(AUTO_OPEN_DRAWER_MAIL_SN_KEY);
        needResync = getArguments().getBoolean(NEED_RESYNC_KEY);

        drawerStateOnRestore = savedState.getInt(DRAWER_STATE_KEY + mailData.getMailId());
        drawerTagOnRestore = savedState.getString(DRAWER_STATE_TAG_KEY + mailData.getMailId(), null);

        // Registered here and unregistered in releaseFragment.
        AttachmentDownloadManager.getInstance().register(attachmentDownloadListener);

        startTime = System.currentTimeMillis();

        MailReadFragment actionBarController = (MailReadFragment) getParentFragment();

        if (actionBarController != null) {
            ActionBarController actionBar = actionBarController.getActionBar();
            if (actionBar != null) {
                if (DeviceUtils.isTablet(MailApplication.getInstance())) {
                    actionBar.showBack();
                } else {
                    actionBar.setStyle(ActionBarController.ActionBarStyle.STYLE_PREV);
                }
                // set default title
                actionBar.setTitle("", 0);
            }
        }

        // The helper and web view wiring come before refreshMail, since loading ends in
        // bindMailData, which uses both.
        webViewHelper = new WebViewHelper(this);
        webView.setHeaderView(headerLayout);
        webView.setContainerView((FrameLayout) contentView.findViewById(R.id.mail_read_page_webview_container_layout));
        webView.setErrorView(networkErrorLayer);

        // The overlay frame forwards its touch events to the web view and is itself made inactive
        // and unfocusable.
        MailReadTouchBlockView duplicationBlockView = (MailReadTouchBlockView) contentView.findViewById(R.id.mail_read_page_frame_layout);
        duplicationBlockView.setTouchEventListener(webView);
        duplicationBlockView.setActivated(false);
        duplicationBlockView.setFocusable(false);
        duplicationBlockView.setFocusableInTouchMode(false);
        duplicationBlockView.dispatchSetActivated(false);
        webView.reapplyHeaderOffset();

        refreshMail();
    }

    /**
     * Only an open drawer is saved; address drawers also save their tag, and a closed drawer
     * stores 0 so a restore opens nothing.
     */
    @Override
    protected void saveDrawerState(Bundle savedState) {
        super.saveDrawerState(savedState);

        if (drawerLayout.isDrawerOpen(drawerContainer)) {
            if (getAttachmentDrawer() != null) {
                savedState.putInt(DRAWER_STATE_KEY + mailData.getMailId(), DRAWER_STATE_ATTACHMENT);
            } else if (getAddressDrawer() != null) {
                savedState.putInt(DRAWER_STATE_KEY + mailData.getMailId(), DRAWER_STATE_ADDRESS);
                savedState.putString(DRAWER_STATE_TAG_KEY + mailData.getMailId(), getAddressDrawer().getTag());
            } else {
                savedState.putInt(DRAWER_STATE_KEY + mailData.getMailId(), 0);
            }
        } else {
            savedState.putInt(DRAWER_STATE_KEY + mailData.getMailId(), 0);
        }
    }

    /**
     * Reloads from the network with storage and network preconditions; on failure it falls back to
     * loadMailDetail by serial number.
     */
    public void reloadMail() {
        showLoading();
        new MailReloadTask(mailData.getMailId(), false)
                .withPrecondition(ApiTaskPrecondition.PRECONDITION_NETWORK)
                .withPrecondition(ApiTaskPrecondition.PRECONDITION_STORAGE)
                .withCallback(new TaskCallback<Mail>() {
                    @Override
                    public void onResult(int requestId, TaskResult result, Mail data) {
                        if (result.isSuccess() && data != null) {
                            onMailLoaded(data);
                        } else {
                            loadMailDetail(mailData.getItem().getSn());
                        }
                    }
                }).execute();
    }

    /**
     * The expanded state is saved for the active account before the header applies it.
     */
    @Subscribe
    public void toggleExpandHeaderView(ExpandToggleEvent event) {
        MailPreferences.getInstance().getActiveAccount().setHeaderExpanded(event.expanded);
        MailPreferences.getInstance().commit();
        addressLayout.setExpanded(event.expanded);
    }

    /**
     * The toggle has already switched when this runs, so isChecked is the new starred value.
     */
    @OnClick(R.id.important_button)
    public void toggleImportantButton() {
        if (mailData != null && mailData.getItem() != null) {
            setMailStarred(mailData.getItem().getMailId(), importantButton.isChecked());
            MailApplication.sendTrackerPage("rdm.star");
        }
    }

    /**
     * Stars or unstars one mail; after success the page updates and a StarSyncTask applies the
     * STAR pending operation to the list store under its lock.
     */
    public void setMailStarred(MailId mailId, boolean starred) {
        final Set<MailId> mailIds = ListUtils.toSet(mailId);

        new FlagStatusTask(mailIds, starred, true).withCallback(new TaskCallback<Boolean>() {
            @Override
            public void onResult(int requestId, TaskResult result, Boolean data) {
                if (result.isSuccess()) {
                    applyStarStatus(requestId, mailIds, starred);

                    new StarSyncTask(mailIds, starred).withCallback(new TaskCallback<Void>() {
                        @Override
                        public void onSuccess(int requestId, TaskResult result, Void data) {
                            if (result.isSuccess()) {
                                MailListStore store = MailListStoreProvider.get(MailPreferences.getInstance().getAccount());
                                if (store != null) {
                                    synchronized (store) {
                                        store.applyPendingOperation(mailIds, PendingOperation.STAR);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onResult(int requestId, TaskResult result, Void data) {
                            // unused
                        }
                    }).execute();
                }
            }
        }).execute();
    }

    /**
     * Recurses into submenus so nested items are hidden too.
     */
    public void setAllMenuItemsInvisible(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(false);
            if (item.hasSubMenu()) {
                setAllMenuItemsInvisible(item.getSubMenu());
            }
        }
    }

    /**
     * Same two-step flow as setMailStarred, with SetReadTask, ReadSyncTask and the READ pending
     * operation.
     */
    public void setMailRead(MailId mailId, boolean read) {
        final Set<MailId> mailIds = ListUtils.toSet(mailId);

        new SetReadTask(mailIds, read, true, false).withCallback(new TaskCallback<Boolean>() {
            @Override
            public void onResult(int requestId, TaskResult result, Boolean data) {
                if (result.isSuccess()) {
                    applyReadStatus(requestId, mailIds, read);

                    new ReadSyncTask(mailIds, read).withCallback(new TaskCallback<Void>() {
                        @Override
                        public void onSuccess(int requestId, TaskResult result, Void data) {
                            if (result.isSuccess()) {
                                MailListStore store = MailListStoreProvider.get(MailPreferences.getInstance().getAccount());
                                if (store != null) {
                                    synchronized (store) {
                                        store.applyPendingOperation(mailIds, PendingOperation.READ);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onResult(int requestId, TaskResult result, Void data) {
                            // unused
                        }
                    }).execute();
                }
            }
        }).execute();
    }

    private void onCloseDrawerClick(View view) {
        drawerLayout.closeDrawer(drawerContainer);
    }

    private static void onConfirmClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onSpamConfirmed(MailId mailId, DialogInterface dialog, int which) {
        markAsSpam(mailId, true);
    }

    private static void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void onNegativeClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Raw List parameter; the attachments are passed to shareAttachments unchanged.
     */
    private void onSaveAttachmentsConfirmed(List attachments, DialogInterface dialog, int which) {
        shareAttachments(attachments);
    }

    /**
     * Asks for storage write permission; granting starts the download in mode 0, denying shows a
     * snackbar.
     */
    private void downloadAfterPermission(String uuid, BigFileInfo model, View view) {
        PermissionUtils.request(getHostActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                AttachmentDownloadManager.getInstance().download(mailData.getMailId(), uuid, model.getFile().getFileItem().getName(), 0);
                ToastUtils.show(MailApplication.getAppContext(), MailApplication.getResString(R.string.com_downloading), 0);
            }

            @Override
            public void onDenied() {
                SnackbarHelper.make(rootView, R.string.denied_storage_permission).show();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * MODE_NORMAL hides the translate bar; RECOMMEND offers translation, TRANSLATING shows
     * progress and TRANSLATED offers the original back.
     */
    enum TranslationMode {
        MODE_NORMAL,
        MODE_RECOMMEND,
        MODE_TRANSLATING,
        MODE_TRANSLATED
    }
}
