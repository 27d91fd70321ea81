/*
 * Runs the mail compose screen: it builds the recipient, subject and rich-text body views, fills
 * them from loaded mail data according to the WriteType, and on send or save pushes every edited
 * value to the MailWriteModelChangeListener before posting a send or draft event and finishing.
 * Attachments are kept by a MailWriteAttachContainer shown inside a side drawer, and results from
 * the gallery picker, camera, storage chooser, drive app and contact picker come back through
 * onActivityResult and onCommonPickerResult. A sticker grid can take the place of the soft
 * keyboard and is sized from keyboard heights that a global-layout listener measures. The fields
 * newTitle, defaultHtml and originalMailExtensionData keep the loaded baseline, so
 * isExistUserInputData can decide whether closing needs a save prompt, and onSaveState and
 * onRecoverState carry the editable state across recreation through a Bundle.
 */
package com.nhn.pwe.android.mail.core.write.front;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.Optional;

import com.nhn.pwe.android.common.stats.PWESplogManager;
import com.nhn.pwe.android.common.stickermodule.PWEStickerManager;
import com.nhn.pwe.android.common.stickermodule.PWEStickerManagerMetadataEventListener;
import com.nhn.pwe.android.common.stickermodule.PWEStickerManagerProvider;
import com.nhn.pwe.android.common.stickermodule.Sticker;
import com.nhn.pwe.android.common.stickermodule.StickerSet;
import com.nhn.pwe.android.common.stickermodule.StickerSetDownloadCallback;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.CommonPickerType;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.attach.DriveAppDelegator;
import com.nhn.pwe.android.mail.core.common.attach.DriveAppDelegatorFactory;
import com.nhn.pwe.android.mail.core.common.base.BaseContainer;
import com.nhn.pwe.android.mail.core.common.base.DrawerController;
import com.nhn.pwe.android.mail.core.common.base.MailActionBar;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.front.AddressControllerLayout;
import com.nhn.pwe.android.mail.core.common.front.AddressControllerType;
import com.nhn.pwe.android.mail.core.common.front.AddressControllerView;
import com.nhn.pwe.android.mail.core.common.front.AttachmentViewDialog;
import com.nhn.pwe.android.mail.core.common.front.MailDrawerLayout;
import com.nhn.pwe.android.mail.core.common.front.MailToast;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.AttachmentType;
import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.common.model.NdriveAttachmentModel;
import com.nhn.pwe.android.mail.core.common.richeditor.Html;
import com.nhn.pwe.android.mail.core.common.richeditor.RichEditText;
import com.nhn.pwe.android.mail.core.common.richeditor.StickerImageSpan;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.AccessibilityUtils;
import com.nhn.pwe.android.mail.core.common.utils.DateUtils;
import com.nhn.pwe.android.mail.core.common.utils.FileUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.NetworkUtils;
import com.nhn.pwe.android.mail.core.common.utils.PackageUtils;
import com.nhn.pwe.android.mail.core.common.utils.PermissionUtils;
import com.nhn.pwe.android.mail.core.common.utils.TextUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.UriUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.common.utils.WordHighlighter;
import com.nhn.pwe.android.mail.core.common.utils.snackbar.PermissionListener;
import com.nhn.pwe.android.mail.core.common.utils.snackbar.SnackbarAdapter;
import com.nhn.pwe.android.mail.core.common.utils.snackbar.SnackbarShop;
import com.nhn.pwe.android.mail.core.list.attach.service.AttachmentUtils;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListEvent;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.read.front.TouchableFrameLayout;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;
import com.nhn.pwe.android.mail.core.write.model.AddFileResult;
import com.nhn.pwe.android.mail.core.write.service.WriteType;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the container, the class is the click listener for the sender name and email
 * fields and for the sticker-set buttons, the item-click listener for the sticker grid, the
 * drawer-content callback that hosts the attachment view, and the callback target of the
 * attachment container.
 */
public class MailWriteContainer extends BaseContainer implements MailWriteContainerInterface,
        DrawerController.ContentDrawerInterface, View.OnClickListener, MailWriteAttachContainer.OnAttachContainerListener, AdapterView.OnItemClickListener {

    /**
     * Passed to openCommonPickerForResult and matched again in onCommonPickerResult, where success
     * arrives as 0 and not as Activity.RESULT_OK.
     */
    public static final int REQUEST_CODE_GALLERY_PICKER = 1000;

    /**
     * The three contact-pick codes tell onActivityResult which address field, TO, CC or BCC,
     * receives the picked contact, so each must stay distinct from the others and from the other
     * request codes.
     */
    private static final int REQUEST_CODE_PICK_CONTACT_TO = 5000;
    private static final int REQUEST_CODE_PICK_CONTACT_CC = 5001;
    private static final int REQUEST_CODE_PICK_CONTACT_BCC = 5002;
    /**
     * The picture result does not carry the image itself: it depends on lastRequestedFile having
     * been set before the camera was launched, whereas the video result passes the returned Intent
     * along unchanged.
     */
    private static final int REQUEST_CODE_CAPTURE_PICTURE = 2000;
    private static final int REQUEST_CODE_CAPTURE_VIDEO = 2001;
    /**
     * Used for the ACTION_GET_CONTENT chooser, which may return one Uri or several.
     */
    private static final int REQUEST_CODE_STORAGE_FILE = 3000;

    /**
     * Values for nextAction and for the action argument of getRichEditorHtmlBodyAndAction and
     * sendOrSaveMail; SEND_ACTION and SAVE_ACTION post an event, while WRITE_READY_ACTION is only
     * the starting value.
     */
    private static final int WRITE_READY_ACTION = 0;
    private static final int SEND_ACTION = 1;
    private static final int SAVE_ACTION = 2;

    /**
     * Extra read from the drive-app result; it holds a JSON object whose "files" array
     * addNdriveAttachmentFiles parses.
     */
    private static final String FILE_INFOS_EXTRA_KEY = "fileInfos";

    /**
     * Bundle keys shared by onSaveState and onRecoverState. Restoring the subject, the attachment
     * list or any address list sets isRecovered, which keeps the later data load from overwriting
     * what the user had typed.
     */
    private static final String STATE_SAVE_KEY_TO_LIST = "stateSaveKeyToList";
    private static final String STATE_SAVE_KEY_CC_LIST = "stateSaveKeyCcList";
    private static final String STATE_SAVE_KEY_BCC_LIST = "stateSaveKeyBccList";
    private static final String STATE_SAVE_KEY_SUBJECT = "stateSaveKeySubject";
    private static final String STATE_SAVE_KEY_ATTACH_LIST = "stateSaveKeyAttachList";
    private static final String STATE_SAVE_KEY_BODY_HTML = "stateSaveKeyBodyHtml";
    private static final String STATE_SAVE_KEY_TEMP_FILE = "stateSaveKeyTempFile";
    private static final String STATE_SAVE_KEY_DRAWER_OPENED = "stateSaveKeyDrawerOpened";
    private static final String STATE_SAVE_KEY_LAYOUT_TYPE = "stateSaveKeyLayoutType";
    private static final String STATE_SAVE_SEND_EMAIL = "stateSaveKeySendEmail";
    private static final String STATE_SAVE_SEND_NAME = "stateSaveKeySendName";
    private static final String STATE_SAVE_INCLUDE_ORI_MAIL = "stateSaveKeyIncludeOriMail";

    /**
     * Object replacement character inserted into the body as the single placeholder character that
     * each sticker ImageSpan covers.
     */
    private static final String IMAGE_REPLACEMENT_CHARACTER = "\uFFFC";//specialCharacter

    @BindView(R.id.mail_write_original_message_container)
    ViewGroup originalMessageLayout;

    /**
     * Shows the quoted original message for reply, reply-all and forward; initOriginalWebView
     * gives it base settings and configureWebview overrides several of them when a message is
     * loaded.
     */
    @BindView(R.id.mail_write_original_message)
    WebView orignalMessageWebView;

    /**
     * Hidden while a draft body failed to load and the error layer is showing, made visible again
     * on a successful load.
     */
    @BindView(R.id.mail_write_body_layout)
    ViewGroup writeBodyLayout;

    /**
     * Its height, like that of stickerFloatingLayout, is reduced by resizeWriteBodyLayout while
     * the sticker grid is open and reset to MATCH_PARENT when the grid closes.
     */
    @BindView(R.id.mail_write_content_layout)
    ViewGroup writeLayout;

    @BindView(R.id.sticker_button_floating_layout)
    ViewGroup stickerFloatingLayout;

    /**
     * Selected and enabled together by setStickerButtonEnabled; it is disabled while the title or
     * an address field has focus.
     */
    @BindView(R.id.mailWriteStickerButton)
    TextView mailWriteStickerButton;

    /**
     * Badge set by setAttachCount; "+" stands for zero attachments and "99+" for more than 99.
     */
    @BindView(R.id.attachCount)
    TextView attachCountTextView;
    @BindView(R.id.attachClip)
    ImageView mailWriteAttachmentButton;
    @BindView(R.id.mailWriteTitleLayout)
    ViewGroup mailWriteTitleLayout;
    @BindView(R.id.mailWriteTitle)
    EditText mailWriteTitle;
    /**
     * The body editor; its getHtml output is both the unsaved-change baseline (defaultHtml) and
     * the body that gets sent.
     */
    @BindView(R.id.mailWriteRichEditView)
    RichEditText mailWriteRichEdit;
    /**
     * Its visibility doubles as the load-error flag: isErrorOccured reads it and onSendClicked
     * stops while it is visible.
     */
    @BindView(R.id.networkErrorLayer)
    View networkErrorView;

    /**
     * Its selected state mirrors includeOriginalMessage; toggleIncludeOriginalMessageBtutton keeps
     * the two in step.
     */
    @BindView(R.id.mail_write_orgmessage_check_button)
    View includeOriginalMessageButton;

    /**
     * Root that the keyboard measurement observes, that snackbars attach to and that the sticker
     * grid is added to; processMessageBody casts it to TouchableFrameLayout, so the layout must
     * use that type.
     */
    @BindView(R.id.writeRootLayout)
    ViewGroup writeRootLayout;

    /**
     * Not bound by ButterKnife: resetAddressControlerLayout replaces it with a freshly inflated
     * instance, so any reference held elsewhere goes stale after a switch into or out of
     * send-to-me mode.
     */
    AddressControllerLayout addressControllerLayout;
    private MailWriteAttachContainer mailAttachContainer;

    /**
     * Receives the final recipients, subject, attachments, sender and body in sendOrSaveMail; it
     * must be set through setMailWriteModelChangeListener before any send or save.
     */
    private MailWriteModelChangeListener mailWriteModelChangeListener;

    /**
     * Inflated once by prepareActionBarCustomView; its two TextViews show the attachment count and
     * size while the drawer is open.
     */
    private View actionBarCustomView;
    private TextView writeAttachFileCount;
    private TextView writeAttachFileSize;
    /**
     * The title layout's fixed height, captured the first time the title gains focus and put back
     * when it loses focus; 0 means not yet captured.
     */
    private int mailWriteTitleHeigth;

    /**
     * Last WriteType received from a load callback; it decides the close-dialog items, the forward
     * restriction and the address baseline.
     */
    private WriteType writeType;
    private DriveAppDelegator driveAppDelegator;
    private RelativeLayout actionButtons;

    /**
     * Obtained lazily in showStickerGridLayout; the adapter and the sticker methods depend on it
     * having been created there first.
     */
    private PWEStickerManager stickerManager = null;
    private StickerAdapter stickerAdapter = null;
    /**
     * Index in this vector equals the sticker-set category id, which stickerPickerButtonClicked
     * recovers with indexOf and changeStickerSet uses to select one button.
     */
    private Vector<ImageView> stickerButtons = new Vector<>();
    /**
     * Inserted between the quoted header lines and the original body in getOriginalMessageString.
     */
    private String forwordHtmlHeader2 = "<br>" + "\n" + "\n";
    private int nextAction = WRITE_READY_ACTION;
    /**
     * Restored from the bundle and read in onDrawerCreated to decide whether the drawer yields
     * touch events.
     */
    boolean contentDrawerOpened = false;
    /**
     * Tri-state: None until an original message is first configured, after which it holds the
     * user's explicit choice; sendOrSaveMail appends originalBody only when it is True.
     */
    private IncludeOriginalMail includeOriginalMessage = IncludeOriginalMail.None;
    private StatsService statsService = CommonServiceProvider.getStatsService();
    /**
     * Category whose grid is on screen; onStickerDownloaded drops bitmaps that belong to any other
     * category.
     */
    private int currentStickerSetCatId;
    /**
     * Baseline from the last successful or fallback load, used by isAddressListChanged to tell
     * pre-filled recipients from ones the user added.
     */
    private MailExtensionData originalMailExtensionData;
    /**
     * Camera output file, set before the capture starts and saved in the bundle so the picture
     * result can still find it after the container is recreated.
     */
    private File lastRequestedFile = null;
    /**
     * Quoted original message HTML after the viewport wrapping; it is appended to the editor HTML
     * on send or save when inclusion is on.
     */
    private String originalBody;
    /**
     * Starts true so the first onViewResume resumes the WebView; the flag keeps pause and resume
     * calls paired so neither runs twice in a row.
     */
    private boolean isWebViewTimePaused = true;
    /**
     * Set from the original mail's status; getRichEditorHtmlBodyAndAction blocks sending or saving
     * a forward while it is true.
     */
    private boolean forbiddenForward;
    /**
     * User-chosen sender email and name. Null or empty means getDomainEmail and
     * getSelectDomainName fall back to the account values; both are saved in the bundle.
     */
    private String selectDomainEmail = null;
    private String selectDomainName = null;
    /**
     * Set by onRecoverState when user content was restored, so onMailExtensionDataLoaded skips the
     * header, subject and attachment filling once, then cleared at the end of that callback.
     */
    private boolean isRecovered = false;
    /**
     * Measured by the global-layout listener in initContainterView. Both stay 0 until the keyboard
     * has been seen once, and resizeWriteBodyLayout does nothing while keyboardExceptHeight is 0.
     */
    private int keyBoardHeight;
    private int keyboardExceptHeight;
    /**
     * Set once by getSmallScreenStickerLayoutHeight for screens under 450dp tall; the sticker
     * panel then takes a fixed 35% of the screen height instead of the keyboard height.
     */
    private boolean isSmallHeight = false;
    private int smallStickerHeight = 0;
    /**
     * Weak references to shown snackbars so hideSnackBar can dismiss them without the list keeping
     * them alive.
     */
    private List<WeakReference<SnackbarAdapter>> weakSnackbarAdapterList = new ArrayList<>();
    /**
     * Must be re-attached each time resetAddressControlerLayout builds a new address layout, as
     * initContainterView, onSendToMeClicked and setSentToMeAddress do.
     */
    public AddressControlClickListener addressControlClickListener = new AddressControlClickListener();

    /**
     * Stored in the bundle by name(); None lets configureOriginalMessageLayout tell "never chosen"
     * apart from an explicit False.
     */
    private enum IncludeOriginalMail {
        None,
        True,
        False;

        private boolean isTrue() {
            return this == True;
        }

        private static IncludeOriginalMail value(final boolean isTrue) {
            if (isTrue) return True;

            return False;
        }

        private boolean isNotInited() {
            return this == None;
        }

        /**
         * Case-insensitive match on the constant name, so "true" gives True, while null or any
         * unknown text gives None.
         */
        private static IncludeOriginalMail find(String type) {
            for (IncludeOriginalMail includeOriginalMail : values()) {
                if (StringUtils.equalsIgnoreCase(type, includeOriginalMail.name())) {
                    return includeOriginalMail;
                }
            }

            return None;
        }
    }

    /**
     * Builds the quoted header entries with HTML-escaped angle brackets: name N and address A give
     * "\"N\" &lt;A&gt;", and with an empty name only "&lt;A&gt;" is used.
     */
    private static final String ORIGINAL_MESSAGE_FORMATTER = "\"%s\" &lt;%s&gt;";
    private static final String ORIGINAL_MAILADDRESS_FORMATTER = "&lt;%s&gt;";

    /**
     * Starts the page-load timing that onMailBasicDataLoaded (new mail) or
     * onMailExtensionDataLoaded (other types) closes with didLoadDataWith.
     */
    @Override
    protected View onCreateContainerView(LayoutInflater inflater, ViewGroup container) {
        PWESplogManager.getInstance().setCurPageName("MailWriteView");
        PWESplogManager.getInstance().willLoadDataWith("MailWriteView");

        // With a non-null container, inflate attaches the layout and returns the container, which
        // resetAddressControlerLayout then searches for mail_write_layout.
        View view = inflater.inflate(R.layout.mail_write_fragment_layout, container);

        // The attach container and the drive delegator are created here, before any load callback
        // or drawer callback can use them.
        mailAttachContainer = new MailWriteAttachContainer(getBoundFragment(), this, CommonServiceProvider.getStatsService(), AccountServiceProvider.getAccountService());
        driveAppDelegator = DriveAppDelegatorFactory.getDriveAppDelegator(getBoundFragment());
        resetAddressControlerLayout(view);

        // Reads the display size once, so isSmallHeight and smallStickerHeight are fixed for the
        // life of this view.
        getSmallScreenStickerLayoutHeight();
        return view;
    }


    @Override
    public void onViewCreated() {
        // Runs after binding, so the bound views used by initContainterView and
        // initOriginalWebView are available; the folder drawer is blocked first.
        super.onViewCreated();
        blockFolderDrawerOpening();
        initContainterView();
        initOriginalWebView();
    }

    /**
     * Base WebView setup; configureWebview later turns JavaScript off and installs a different
     * WebViewClient when an original message is actually loaded.
     */
    private void initOriginalWebView() {
        if (orignalMessageWebView == null) {
            return;
        }

        orignalMessageWebView.setWebChromeClient(new WebChromeClient());
        WebSettings originalMessageSettings = orignalMessageWebView.getSettings();
        originalMessageSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        originalMessageSettings.setAllowFileAccess(true);
        originalMessageSettings.setSupportZoom(false);
        originalMessageSettings.setJavaScriptEnabled(true);
        originalMessageSettings.setSaveFormData(false);
        // Mixed-content mode exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            originalMessageSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        orignalMessageWebView.setWebViewClient(new WebViewClient());
    }


    @Override
    public void onResetActionBar() {
        super.onResetActionBar();
        resetActionBar();
    }

    @Override
    public void onHiddenStatusChanged(boolean hidden) {
        super.onHiddenStatusChanged(hidden);
        if (!hidden) {
            resetActionBar();
        }
    }

    /**
     * The up button shows "previous" while the attachment drawer is open and "discard" otherwise,
     * matching what onActionHomeAsUpButtonClicked does in each state.
     */
    private void resetActionBar() {
        if (isDrawerOpened()) {
            getActionBar().showHomeAsUpButton(MailActionBar.HomeAsUpStyle.STYLE_PREV);
        } else {
            getActionBar().showHomeAsUpButton(MailActionBar.HomeAsUpStyle.STYLE_DISCARD);
        }
    }

    /**
     * Stores everything the user can edit. The casts require the address layout and attach
     * container to hand back ArrayList instances, otherwise a ClassCastException is thrown; the
     * temp file path is written only while a capture is pending.
     */
    @Override
    protected void onSaveState(Bundle outState) {
        outState.putString(STATE_SAVE_KEY_SUBJECT, mailWriteTitle.getText().toString());
        saveStateAddressList(outState, STATE_SAVE_KEY_TO_LIST, (ArrayList<Address>) addressControllerLayout.getToList());
        saveStateAddressList(outState, STATE_SAVE_KEY_CC_LIST, (ArrayList<Address>) addressControllerLayout.getCcList());
        saveStateAddressList(outState, STATE_SAVE_KEY_BCC_LIST, (ArrayList<Address>) addressControllerLayout.getBccList());
        outState.putString(STATE_SAVE_KEY_LAYOUT_TYPE, addressControllerLayout.getLayoutType().name());
        outState.putParcelableArrayList(STATE_SAVE_KEY_ATTACH_LIST, (ArrayList<AttachmentModel>) mailAttachContainer.getAttachList());
        outState.putBoolean(STATE_SAVE_KEY_DRAWER_OPENED, isDrawerOpened());
        // The body is saved as HTML from the rich editor and restored with fromHtml, so sticker
        // spans survive only as far as that conversion keeps them.
        outState.putString(STATE_SAVE_KEY_BODY_HTML, mailWriteRichEdit.getHtml());
        outState.putString(STATE_SAVE_SEND_NAME, selectDomainName);
        outState.putString(STATE_SAVE_SEND_EMAIL, selectDomainEmail);
        outState.putString(STATE_SAVE_INCLUDE_ORI_MAIL, includeOriginalMessage.name());
        if (lastRequestedFile != null) {
            outState.putString(STATE_SAVE_KEY_TEMP_FILE, lastRequestedFile.getAbsolutePath());
        }
        super.onSaveState(outState);
    }

    private void saveStateAddressList(Bundle outState, String addressAttr, ArrayList<Address> list) {
        outState.putParcelableArrayList(addressAttr, list);
    }

    /**
     * Every key is optional. Only the subject, the attachments and the three address lists set
     * isRecovered; layout type, drawer state, body, temp file, sender and inclusion choice are
     * restored without setting it.
     */
    @Override
    protected void onRecoverState(Bundle savedInstanceState) {
        super.onRecoverState(savedInstanceState);
        isRecovered = false;
        if (savedInstanceState.containsKey(STATE_SAVE_KEY_SUBJECT)) {
            mailWriteTitle.setText(savedInstanceState.getString(STATE_SAVE_KEY_SUBJECT));
            isRecovered = true;
        }
        if (savedInstanceState.containsKey(STATE_SAVE_KEY_ATTACH_LIST)) {
            // Cleared first so the restored list replaces the current attachments instead of
            // adding to them.
            mailAttachContainer.clear();
            ArrayList<Parcelable> attachStates = savedInstanceState.getParcelableArrayList(STATE_SAVE_KEY_ATTACH_LIST);
            if (attachStates != null) {
                for (Parcelable attachState : attachStates) {
                    mailAttachContainer.addAttachment((AttachmentModel) attachState);
                }
                isRecovered = true;
            }
        }
        if (savedInstanceState.containsKey(STATE_SAVE_KEY_TO_LIST)) {
            ArrayList<Parcelable> toAddressprcls = savedInstanceState.getParcelableArrayList(STATE_SAVE_KEY_TO_LIST);
            if (toAddressprcls != null) {
                List<Address> toAddressList = toAddressSet(toAddressprcls);
                addressControllerLayout.setToList(toAddressList);
                isRecovered = true;
            }
        }
        if (savedInstanceState.containsKey(STATE_SAVE_KEY_CC_LIST)) {
            ArrayList<Parcelable> ccAddresses = savedInstanceState.getParcelableArrayList(STATE_SAVE_KEY_CC_LIST);
            if (ccAddresses != null) {
                List<Address> ccAddressList = toAddressSet(ccAddresses);
                addressControllerLayout.setCcList(ccAddressList);
                isRecovered = true;
            }
        }
        if (savedInstanceState.containsKey(STATE_SAVE_KEY_BCC_LIST)) {
            ArrayList<Parcelable> bccAddresses = savedInstanceState.getParcelableArrayList(STATE_SAVE_KEY_BCC_LIST);
            if (bccAddresses != null) {
                List<Address> bccAddressList = toAddressSet(bccAddresses);
                addressControllerLayout.setBccList(bccAddressList);
                isRecovered = true;
            }
        }
        if (savedInstanceState.containsKey(STATE_SAVE_KEY_LAYOUT_TYPE)) {
            String layoutTypeString = savedInstanceState.getString(STATE_SAVE_KEY_LAYOUT_TYPE);
            // find maps the saved enum name back to a layout type; notifyLayoutDataChanged then
            // redraws the layout for it.
            AddressControllerLayout.AddressControllerLayoutType layoutType = AddressControllerLayout.AddressControllerLayoutType.find(layoutTypeString);
            addressControllerLayout.setLayoutType(layoutType);
            addressControllerLayout.notifyLayoutDataChanged();
        }
        if (savedInstanceState.containsKey(STATE_SAVE_KEY_DRAWER_OPENED)) {
            contentDrawerOpened = savedInstanceState.getBoolean(STATE_SAVE_KEY_DRAWER_OPENED, false);
        }
        if (savedInstanceState.containsKey(STATE_SAVE_KEY_BODY_HTML)) {
            String bodyHtml = savedInstanceState.getString(STATE_SAVE_KEY_BODY_HTML);
            mailWriteRichEdit.fromHtml(bodyHtml);
        }
        if (savedInstanceState.containsKey(STATE_SAVE_KEY_TEMP_FILE)) {
            String lastRequestedFilePath = savedInstanceState.getString(STATE_SAVE_KEY_TEMP_FILE);
            if (StringUtils.isNotEmpty(lastRequestedFilePath)) {
                lastRequestedFile = new File(lastRequestedFilePath);
            }
        }
        if (savedInstanceState.containsKey(STATE_SAVE_SEND_NAME)) {
            selectDomainName = savedInstanceState.getString(STATE_SAVE_SEND_NAME);
            if (StringUtils.isNotEmpty(selectDomainName)) {
                ((TextView) addressControllerLayout.findViewById(R.id.mailWriteDomainSenderName)).setText(selectDomainName);
            }
        }
        if (savedInstanceState.containsKey(STATE_SAVE_SEND_EMAIL)) {
            selectDomainEmail = savedInstanceState.getString(STATE_SAVE_SEND_EMAIL);
            if (StringUtils.isNotEmpty(selectDomainEmail)) {
                ((TextView) addressControllerLayout.findViewById(R.id.mailWriteDomainSenderEmail)).setText(selectDomainEmail);
            }
        }
        if (savedInstanceState.containsKey(STATE_SAVE_INCLUDE_ORI_MAIL)) {
            final String includeOriginalMail = savedInstanceState.getString(STATE_SAVE_INCLUDE_ORI_MAIL);
            includeOriginalMessage = IncludeOriginalMail.find(includeOriginalMail);
        }
    }

    /**
     * The paired flag stops resumeTimers and onResume from running twice; WebView.pauseTimers and
     * resumeTimers act on every WebView in the process, not just this one.
     */
    @Override
    public void onViewResume() {
        super.onViewResume();
        if (isWebViewTimePaused) {
            orignalMessageWebView.resumeTimers();
            orignalMessageWebView.onResume();
            isWebViewTimePaused = false;
        }
    }

    @Override
    public void onViewPause() {
        if (!isWebViewTimePaused) {
            orignalMessageWebView.pauseTimers();
            orignalMessageWebView.onPause();
            isWebViewTimePaused = true;
        }
        super.onViewPause();
    }

    /**
     * The sticker grid is hidden first, which can request the keyboard for the editor, and
     * hideKeyboard runs after it so no keyboard remains while the view is torn down.
     */
    @Override
    public void onViewDestroying() {
        hideStickerListLayout(false);
        hideKeyboard();
        super.onViewDestroying();
    }

    /**
     * Casts each restored Parcelable to Address, keeping order and duplicates; any element of
     * another type throws ClassCastException.
     */
    private List<Address> toAddressSet(ArrayList<Parcelable> addressprcls) {
        List<Address> AddressList = new ArrayList<>();
        for (Parcelable addressprcl : addressprcls) {
            AddressList.add((Address) addressprcl);
        }
        return AddressList;
    }

    private boolean isErrorOccured() {
        return networkErrorView.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * Without READ_CONTACTS the keyboard is hidden and a snackbar asks for the permission;
     * granting it shows the keyboard on the focused view. The snackbar is tracked weakly so
     * hideSnackBar can dismiss it when the screen closes.
     */
    private void runContactPermissionProcessAndFocus(final View view) {
        if (!PermissionUtils.hasPermissions("android.permission.READ_CONTACTS")) {
            hideKeyboard();
            final SnackbarAdapter snackbarAdapter = SnackbarShop.makeLongSnack(writeRootLayout, R.string.request_contact_permission);
            weakSnackbarAdapterList.add(new WeakReference<SnackbarAdapter>(snackbarAdapter));
            snackbarAdapter.setAction(R.string.popup_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtils.runWithPermissions(getBoundActivity(), new PermissionListener() {
                        @Override
                        public void onAllow() {
                            showKeyboard(view);
                        }

                        @Override
                        public void onDeny() {
                            SnackbarShop.makeLongSnack(writeLayout, R.string.denied_storage_permission)
                                    .show();
                        }
                    }, "android.permission.READ_CONTACTS");
                }
            }).show();
        } else {
            showKeyboard(view);
        }
    }

    /**
     * The address layout is set to WRITE and initialised empty before anything is loaded; the load
     * callbacks fill it later.
     */
    private void initContainterView() {
        addressControllerLayout.setOnChildEventListener(addressControlClickListener);
        addressControllerLayout.setLayoutType(AddressControllerLayout.AddressControllerLayoutType.WRITE);
        addressControllerLayout.init(0, null, null, null, null);
        // Measures the soft keyboard height.
        writeRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        if (getWindow() == null) return;
                        View view = getWindow().getDecorView();

                        if (view == null) return;

                        view.getWindowVisibleDisplayFrame(r);
                        // The part of the decor view below the visible frame is taken as the
                        // keyboard height, e.g. decor height 1920 and visible bottom 1100 give
                        // 820. Zero or less means no keyboard, and the last measured values are
                        // kept.
                        int heightDiff = view.getHeight() - r.bottom;
                        if (heightDiff > 0) {
                            keyBoardHeight = heightDiff;
                            writeRootLayout.getWindowVisibleDisplayFrame(r);
                            // Root height while the keyboard is up, i.e. the space left above it;
                            // the sticker layout uses it as the body height when the grid stands
                            // in for the keyboard.
                            keyboardExceptHeight = writeRootLayout.getHeight();
                            NLog.d("keyboardHeigth = " + keyBoardHeight + "keyboardExceptHeight = " + keyboardExceptHeight);
                        }
                    }
                }
        );
        // ACTION_DRAG_LOCATION is consumed here without reaching the title's default drag
        // handling; every other drag action still goes to onDragEvent.
        mailWriteTitle.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                if (event.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
                    return true;
                }
                return mailWriteTitle.onDragEvent(event);
            }
        });
    }

    /**
     * Replaces the address layout with a new one at index 0 and fills the sender fields. Callers
     * must set the child listener, layout type and init afterwards, since the new layout starts
     * without them.
     */
    private void resetAddressControlerLayout(View currentRootView) {
        ViewGroup mail_write_layout = (ViewGroup) currentRootView.findViewById(R.id.mail_write_layout);

        if (addressControllerLayout != null) {
            mail_write_layout.removeView(addressControllerLayout);
        }
        addressControllerLayout = (AddressControllerLayout) View.inflate(getActivityContext(), R.layout.mail_read_contact_layout, null);
        mail_write_layout.addView(addressControllerLayout, 0);

        TextView mailWriteDomainSenderName = (TextView) addressControllerLayout.findViewById(R.id.mailWriteDomainSenderName);
        TextView mailWriteDomainSenderEmail = (TextView) addressControllerLayout.findViewById(R.id.mailWriteDomainSenderEmail);

        // The account is dereferenced below, so loadLastAccount must return an account here.
        Account account = AccountServiceProvider.getAccountService().loadLastAccount();
        selectDomainEmail = getDomainEmail(account);
        mailWriteDomainSenderEmail.setText(selectDomainEmail);
        mailWriteDomainSenderEmail.setOnClickListener(this);

        // The sender-name picker is offered only when the account has more than one from-name;
        // otherwise the whole name row is hidden.
        if (account.getFromNameList() != null && account.getFromNameList().size() > 1) {
            selectDomainName = getSelectDomainName(account);
            mailWriteDomainSenderName.setText(selectDomainName);
            mailWriteDomainSenderName.setOnClickListener(this);
        } else {
            addressControllerLayout.findViewById(R.id.mailWriteDomainSenderNameLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Precedence: an already chosen email, then the account's write-primary email if non-empty,
     * then its primary email; e.g. nothing chosen and an empty write-primary yields the primary
     * email. Without an account the result is "".
     */
    private String getDomainEmail(Account account) {
        if (StringUtils.isNotEmpty(selectDomainEmail)) {
            return selectDomainEmail;
        }

        if (account != null) {
            return StringUtils.isNotEmpty(account.getWritePrimaryEmail()) ? account.getWritePrimaryEmail() : account.getPrimaryEmail();
        }

        return "";
    }

    /**
     * An already chosen name wins, otherwise the account's selected from-name; without an account
     * the result is "".
     */
    private String getSelectDomainName(Account account) {
        if (StringUtils.isNotEmpty(selectDomainName)) {
            return selectDomainName;
        }

        if (account != null) {
            return account.getSelectedFromName();
        }
        return "";
    }

    private boolean canDispatchTouchEvent() {
        boolean canDispatchTouchEvent = true;

        ViewGroup mailWriteStickerGridLayout = (ViewGroup) findViewById(R.id.mail_write_sticker_grid_layout);
        canDispatchTouchEvent = !isVisible(mailWriteStickerGridLayout);

        return canDispatchTouchEvent;
    }

    private boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Strips the first run of prefixes, case-sensitively and not anchored to the start: "RE: RE:
     * Plan" becomes "Plan" and a reply titles it "RE: Plan", while "FW: RE: Plan" loses only "FW:
     * " and a forward gives "FW: RE: Plan".
     */
    private void displayBasicData(WriteType writeType, MailBasicData basicData) {
        String orgSubject = basicData == null ? "" : basicData.getSubject();
        if (StringUtils.isNotEmpty(orgSubject)) {
            orgSubject = orgSubject.replaceFirst("(RE:\\s*)+|(FW:\\s*)+", "");
        }

        // newTitle records the generated subject so isExistUserInputData can tell a user edit from
        // the pre-filled text; new mails and drafts keep the subject as is and take over a
        // non-empty TO list.
        if (writeType == WriteType.TYPE_REPLY || writeType == WriteType.TYPE_REPLY_ALL) {
            newTitle = "RE: " + orgSubject;
        } else if (writeType == WriteType.TYPE_FORWARD) {
            newTitle = "FW: " + orgSubject;
            addressControllerLayout.setCursorPosition(AddressControllerType.TO);
        } else {
            newTitle = orgSubject;
            if (basicData != null && !Utils.isEmpty(basicData.getToList()))
                addressControllerLayout.setToList(new ArrayList<Address>(basicData.getToList()));
        }

        mailWriteTitle.setText(newTitle);
    }

    /**
     * Back is handled in order: close the sticker grid, close the drawer, ask to save when there
     * is unsaved input; only when none apply does it refresh the mail list and return false so
     * default back handling runs.
     */
    @Override
    public boolean onBackPressed() {
        if (isStickerLayoutVisible()) {
            // The sticker button is re-enabled only when the body editor has focus, because
            // stickers can be inserted only there.
            if (mailWriteRichEdit.isFocused()) {
                hideStickerListLayout(true);
            } else {
                hideStickerListLayout(false);
            }

            return true;
        }
        hideKeyboard();
        hideStickerListLayout(false);
        if (isDrawerOpened()) {
            // The badge is refreshed from the container before the drawer closes, so it matches
            // any changes made inside the drawer.
            updateAttachmentCount(mailAttachContainer.getAttachList().size());
            closeDrawer();
            return true;
        }

        if (isExistUserInputData(false)) {
            showWriteCloseDialog();
            return true;
        }

        hideSnackBar();
        postEvent(new MailListEvent.RefreshMailListEvent(true));
        return false;
    }

    /**
     * The menu depends on the drawer state; onDrawerOpened and onDrawerClosed call
     * invalidateOptionsMenu so the other menu gets inflated.
     */
    @Override
    public void onCreateOptionMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionMenu(menu, inflater);

        if (isDrawerOpened()) {
            inflater.inflate(R.menu.mail_write_attach_action_mode_menu, menu);
        } else {
            inflater.inflate(R.menu.mail_write_action_mode_menu, menu);
        }
    }

    /**
     * The attachment count and size view is installed in the action bar only while the drawer is
     * open and removed otherwise.
     */
    @Override
    public void onPrepareOptionMenu(Menu menu) {
        super.onPrepareOptionMenu(menu);

        if (isDrawerOpened()) {
            prepareActionBarCustomView();
        } else {
            MailActionBar actionBar = getActionBar();
            actionBar.setCustomView(null);
        }
    }

    private void prepareActionBarCustomView() {
        if (actionBarCustomView == null) {
            actionBarCustomView = inflate(R.layout.mail_write_actionbar_layout, null);
            writeAttachFileCount = (TextView) actionBarCustomView.findViewById(R.id.writeAttachFileCount);
            writeAttachFileSize = (TextView) actionBarCustomView.findViewById(R.id.writeAttachFileSize);
        }
        MailActionBar mailActionBar = getActionBar();
        mailActionBar.setCustomView(actionBarCustomView);
    }

    /**
     * Returns true for every item, including ids handed to super.
     */
    @Override
    public boolean onOptionItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionSend:  // 메일 보내기
                onSendClicked();
                break;
            case R.id.actionWriteToMe:
                onSendToMeClicked();
                break;
            default:
                super.onOptionItemSelected(item);
                break;
        }

        return true;
    }

    /**
     * Up first closes an open drawer and only otherwise starts the same close flow as the discard
     * button.
     */
    @Override
    public boolean onActionHomeAsUpButtonClicked() {
        if (isDrawerOpened()) {
            closeDrawer();
        } else {
            onWriteCloseClicked();
        }

        return true;
    }

    /**
     * Unsaved input (recipients, subject or body differing from the loaded baseline) leads to the
     * save-or-discard dialog; otherwise snackbars are dismissed and the screen finishes with a
     * list refresh.
     */
    public void onWriteCloseClicked() {
        statsService.sendNclicks("wtt.close");
        hideKeyboard();
        if (isExistUserInputData(false)) {
            showWriteCloseDialog();
        } else {
            hideSnackBar();
            finishAndRefreshOptionMenu();
        }
    }

    /**
     * Works as a toggle. Leaving send-to-me mode rebuilds an empty WRITE layout and puts the
     * cursor in TO; entering it asks for confirmation first when any recipient is already present,
     * since switching replaces the recipients.
     */
    public void onSendToMeClicked() {
        if (addressControllerLayout.getLayoutType().isSentToMe()) {
            resetAddressControlerLayout(getContainerView());
            addressControllerLayout.setOnChildEventListener(addressControlClickListener);

            addressControllerLayout.setLayoutType(AddressControllerLayout.AddressControllerLayoutType.WRITE);
            addressControllerLayout.init(0, null, null, null, null);
            addressControllerLayout.setCursorPosition(AddressControllerType.TO);
            invalidateOptionsMenu();
            statsService.sendNclicks("wtt.tmcancel");

        } else {
            statsService.sendNclicks("wtt.tome");

            if (Utils.isNotEmpty(addressControllerLayout.getToList())
                    || Utils.isNotEmpty(addressControllerLayout.getCcList())
                    || Utils.isNotEmpty(addressControllerLayout.getBccList())) {
                showChangeSendToMEModeAlertDialog();
            } else {
                setSentToMeAddress();
            }
        }
    }

    /**
     * Checks run in order: load error, incomplete address, missing TO, then an empty subject,
     * which asks for confirmation; each failing check shows its dialog and stops. The drawer is
     * closed before the checks.
     */
    public void onSendClicked() {
        if (isErrorOccured()) return;

        statsService.sendNclicks("wtt.send");
        closeDrawer();
        addressControllerLayout.unSelectAndAddToAddress();
        if (getExistNotCompleteAddress()) {
            showWrongAddressAlertDialog();
            return;
        }

        if (addressControllerLayout.getToList().size() == 0) {
            showRequriedToAddressAlertDialog();
            return;
        }

        hideKeyboard();

        if (mailWriteTitle.getText().toString().isEmpty()) {
            showNoTitleSendAlertDialog();
        } else {
            getRichEditorHtmlBodyAndAction(SEND_ACTION);
        }
    }

    /**
     * Sticker-set buttons are the only ImageViews registered with this listener, which is why any
     * ImageView click is treated as a sticker-set choice.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mailWriteDomainSenderName) {
            showSelectSenderAlert(AccountServiceProvider.getAccountService().loadLastAccount().getFromNameList(), getString(R.string.write_from_name_select), R.id.mailWriteDomainSenderName);
        } else if (view.getId() == R.id.mailWriteDomainSenderEmail) {
            // The sender email choices are the account's domain addresses with the primary email
            // put first when it is not already among them.
            List<String> iDomainInfos = AccountServiceProvider.getAccountService().loadLastAccount().getIDomainInfos();
            Account account = AccountServiceProvider.getAccountService().getAccount();
            if (!iDomainInfos.contains(account.getPrimaryEmail())) {
                iDomainInfos.add(0, account.getPrimaryEmail());
            }

            showSelectSenderAlert(iDomainInfos, getString(R.string.write_from_select), R.id.mailWriteDomainSenderEmail);
        } else if (view instanceof ImageView) {
            stickerPickerButtonClicked((ImageView) view);
        }
    }

    /**
     * A null list shows no dialog. The chosen entry is written into the clicked view and into the
     * matching field, which sendOrSaveMail and onSaveState then read.
     */
    private void showSelectSenderAlert(List<String> list, String title, final int viewId) {
        if (list == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setTitle(title);
        final String[] itemArray = list.toArray(new String[list.size()]);
        builder.setItems(itemArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                ((TextView) findViewById(viewId)).setText(itemArray[position]);
                if (viewId == R.id.mailWriteDomainSenderName) {
                    selectDomainName = itemArray[position];
                } else if (viewId == R.id.mailWriteDomainSenderEmail) {
                    selectDomainEmail = itemArray[position];
                }
            }
        });

        builder.show();
    }

    /**
     * indexOf returns the category id for a sticker-set button and -1 for anything else, in which
     * case only the adapter is reattached.
     */
    private void stickerPickerButtonClicked(ImageView buttonView) {
        int catId = stickerButtons.indexOf(buttonView);
        resetStickerGridItemAdapter();

        if (catId != -1) {
            changeStickerSet(catId);
        }
    }

    /**
     * The sticker grid is closed without asking for the keyboard, and after 300 ms the keyboard is
     * hidden once more before the drawer opens, followed by an accessibility announcement.
     */
    @Optional
    @OnClick(R.id.attachClip)
    public void attachementButtonClicked() {
        statsService.sendNclicks("wtm.attach");
        hideStickerListLayout(true, false);
        hideKeyboard();

        getContainerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
                openDrawer();

                AccessibilityUtils.announce(findViewById(R.id.attachClipLayout), getResources().getString(R.string.app_accessible_open_attach_drawer));
            }
        }, 300);
    }

    /**
     * Gaining focus on the clip icon has the same effect as clicking it.
     */
    @Optional
    @OnFocusChange(R.id.attachClip)
    public void attachmentButtonFocusChanged(View view, boolean focus) {
        if (focus) {
            attachementButtonClicked();
        }

    }

    @Optional
    @OnClick(R.id.mailWriteStickerButton)
    public void stickerAddButtonClicked(View buttonView) {
        statsService.sendNclicks("wtm.linesticker");
        if (!isStickerLayoutVisible()) {
            showStickerGridLayout(buttonView);
        } else {
            hideStickerListLayout(true);
        }
    }

    /**
     * Focus shows the keyboard after 400 ms unless the drawer was opened in the meantime, and
     * enables the sticker button; losing focus closes the sticker grid.
     */
    @Optional
    @OnFocusChange(R.id.mailWriteRichEditView)
    public void onRitchEditorFocused(boolean hasFocus) {
        if (hasFocus) {
            UIUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDrawerOpened()) return;

                    showKeyboardOnRichEditer();
                }
            }, 400);

            setStickerButtonEnabled(true);

        } else {
            hideStickerListLayout(false);
        }
    }

    /**
     * A click inside the editor closes the grid, re-enables the button and asks for the keyboard.
     */
    @Optional
    @OnClick(R.id.mailWriteRichEditView)
    public void onRichEditorClicked() {
        hideStickerListLayout(true);
    }

    @Optional
    @OnClick(R.id.mail_write_orgmessage_check_button)
    public void onIncludeOriginalMessageButtonClicked(View buttonView) {
        // The new state is the inverse of the button's current selection, and
        // toggleIncludeOriginalMessageBtutton stores it in both the button and the enum.
        boolean include = !buttonView.isSelected();
        toggleIncludeOriginalMessageBtutton(include);
    }

    /**
     * With focus, the title becomes multi-line with 1.3 line spacing (not on API 22) and wraps its
     * content; without focus it returns to a single line and the saved fixed height. The sticker
     * button is disabled while the title is focused.
     */
    @Optional
    @OnFocusChange(R.id.mailWriteTitle)
    public void onMailWriteTitleFocused(boolean hasFocus) {
        if (hasFocus) {
            UIUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDrawerOpened()) return;
                    InputMethodManager imgr = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imgr != null) {
                        imgr.showSoftInput(mailWriteTitle, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }, 400);

            // The caret position is read before the single-line and layout changes and set again
            // after them, so the cursor stays where the user put it.
            final int settionStartIndex = mailWriteTitle.getSelectionStart();

            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1) {
                mailWriteTitle.setSingleLine(false);
                mailWriteTitle.setLineSpacing(0, 1.3f);
            }
            ViewGroup.LayoutParams params = mailWriteTitleLayout.getLayoutParams();
            // Captured only once, so later focus changes do not record the WRAP_CONTENT value set
            // below.
            if (mailWriteTitleHeigth == 0) {
                mailWriteTitleHeigth = params.height;
            }
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mailWriteTitleLayout.setLayoutParams(params);

            mailWriteTitle.setSelection(settionStartIndex);

            setStickerButtonEnabled(false);
        } else {
            mailWriteTitle.setSingleLine(true);
            mailWriteTitle.setLineSpacing(0, 1.0f);

            ViewGroup.LayoutParams params = mailWriteTitleLayout.getLayoutParams();
            params.height = mailWriteTitleHeigth;
            mailWriteTitleLayout.setLayoutParams(params);
        }

    }

    /**
     * Only a real Enter key event moves focus to the start of the body and is consumed; IME
     * actions that arrive without a KeyEvent return false and keep their default handling.
     */
    @Optional
    @OnEditorAction(R.id.mailWriteTitle)
    public boolean onMailWriteTitleInputEnter(int actionId, KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            mailWriteRichEdit.requestFocus();
            mailWriteRichEdit.setSelection(0);
            return true;
        }
        return false;
    }

    private void toggleIncludeOriginalMessageBtutton(boolean include) {
        includeOriginalMessageButton.setSelected(include);
        includeOriginalMessage = IncludeOriginalMail.value(include);
    }

    @Override
    public void onAutoCompleteContactSearched(Object view, String query, List<Address> searchedList) {
        addressControllerLayout.setSearchedList(view, query, searchedList);
    }

    @Override
    public void onAutoCompleteContactSearchFailed(MailResultCode resultCode) {
    }

    /**
     * For new mails this callback ends the page-load timing; for other types
     * onMailExtensionDataLoaded ends it.
     */
    @Override
    public void onMailBasicDataLoaded(WriteType writeType, MailBasicData basicData) {
        displayBasicData(writeType, basicData);
        this.writeType = writeType;
        if (writeType == WriteType.TYPE_NEW)
            PWESplogManager.getInstance().didLoadDataWith("MailWriteView");
    }

    /**
     * data must be non-null. Headers and subject are skipped once after a state recovery, while
     * the body is always rebuilt; attachments are copied for forward, new and draft only and are
     * not re-added after a recovery.
     */
    @Override
    public void onMailExtensionDataLoaded(MailResultCode resultCode, WriteType writeType, boolean isRequestWriteStoragePermission, MailExtensionData data) {
        if (resultCode == MailResultCode.RESULT_SUCCESS) {
            networkErrorView.setVisibility(View.GONE);
            writeBodyLayout.setVisibility(View.VISIBLE);
        }

        originalMailExtensionData = data;

        if (!isRecovered) {
            displayBasicData(writeType, data.getBasicData());
            processHeaders(writeType, data);
        }
        this.writeType = writeType;
        processMessageBody(writeType, data);

        if (!Utils.isEmpty(data.getAttachmentModelList()) && (writeType == WriteType.TYPE_FORWARD || writeType == WriteType.TYPE_NEW || writeType == WriteType.TYPE_DRAFT) && !isRecovered) {
            mailAttachContainer.clear();
            // When the caller asks for the write-storage check, attachments are added through
            // processAttachment, which first obtains the permission.
            if (isRequestWriteStoragePermission) {
                processAttachment(data);
            } else {
                addAttachmentModels(data);
            }
        }

        resultCode = MailResultCode.RESULT_SUCCESS;

        // Read when sending or saving: a forward of mail marked as not re-sendable is refused
        // there.
        forbiddenForward = MailStatusUtil.isReSentForbidden(data.getBasicData().getMailMessageStatus());

        if (writeType != WriteType.TYPE_NEW)
            PWESplogManager.getInstance().didLoadDataWith("MailWriteView");

        // Cleared so that any later load fills headers and attachments again.
        isRecovered = false;
    }

    /**
     * Without WRITE_EXTERNAL_STORAGE the attachments are added only after the user confirms the
     * snackbar and grants the permission; denying leaves the attachment list empty.
     */
    private void processAttachment(final MailExtensionData data) {
        if (!PermissionUtils.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
            final SnackbarAdapter snackbarAdapter = SnackbarShop.makeLongSnack(writeBodyLayout, R.string.request_storage_folder_read_permission);
            snackbarAdapter.setAction(R.string.popup_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtils.runWithPermissions(getBoundActivity(), new PermissionListener() {
                        @Override
                        public void onAllow() {
                            addAttachmentModels(data);
                        }

                        @Override
                        public void onDeny() {
                            SnackbarShop.makeLongSnack(writeBodyLayout, R.string.denied_storage_permission)
                                    .show();
                        }
                    }, "android.permission.WRITE_EXTERNAL_STORAGE");
                }
            }).show();
        } else {
            addAttachmentModels(data);
        }
    }

    @Override
    public void onMailExtensionDataLoadFailed(MailResultCode resultCode, WriteType writeType, boolean isRequestWriteStoragePermission, final MailExtensionData extensionData) {
        // Extension data with a negative mail serial number is treated as loaded despite the
        // failure, then the cursor is placed for the write type.
        if (extensionData != null && extensionData.getBasicData() != null && extensionData.getBasicData().getMailSN() < 0) {
            onMailExtensionDataLoaded(resultCode, writeType, isRequestWriteStoragePermission, extensionData);
            requestFocus(writeType, extensionData);
            return;
        }

        // Only drafts show the error layer with a retry button; the retry posts a ReloadEvent for
        // the same mail serial number, and other write types keep the screen as it is.
        if (writeType == WriteType.TYPE_DRAFT) {
            networkErrorView.setVisibility(View.VISIBLE);
            writeBodyLayout.setVisibility(View.GONE);
            ((TextView) networkErrorView.findViewById(R.id.network_check_textview)).setText(R.string.read_failed_loading_mail_body);
            View retryButton = networkErrorView.findViewById(R.id.network_check_retry_button);
            if (retryButton != null) {
                retryButton.setVisibility(View.VISIBLE);

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        networkErrorView.setVisibility(View.GONE);
                        View mailWriteRichEditView = findViewById(R.id.mailWriteRichEditView);
                        mailWriteRichEditView.setVisibility(View.VISIBLE);
                        if (extensionData != null) {
                            postEvent(new MailWriteEvent.ReloadEvent(extensionData.getBasicData().getMailSN()));
                        }
                    }
                });
            }

        }
    }

    /**
     * Replies put the cursor at the start of the body and show the keyboard after 200 ms; every
     * other type puts the cursor in the TO field.
     */
    private void requestFocus(WriteType writeType, MailExtensionData extensionData) {
        if (writeType != WriteType.TYPE_REPLY && writeType != WriteType.TYPE_REPLY_ALL) {
            addressControllerLayout.setCursorPosition(AddressControllerType.TO);
        } else {
            mailWriteRichEdit.requestFocus();
            mailWriteRichEdit.setSelection(0);
            delayedShowSoftKeyboard();
        }
    }

    /**
     * Reply targets the reply-to address when present, else the sender. Reply-all adds the
     * original TO entries except the account's primary email, and CC entries whose text differs
     * from the target: from X, to [me, Y], cc [X, Z] gives TO [X, Y] and CC [Z]. Forward adds no
     * recipients.
     */
    private void processHeaders(WriteType writeType, MailExtensionData data) {
        String myAddress = AccountServiceProvider.getAccountService().getAccount().getPrimaryEmail();

        Address senAddress = data.getBasicData().getFromAddress();
        Address repAddress = data.getBasicData().getReplyToAddress();

        if (repAddress != null) senAddress = repAddress;

        if (writeType == WriteType.TYPE_REPLY) {
            List<Address> addressList = new ArrayList<>();
            addressList.add(0, senAddress);
            addressControllerLayout.setToList(addressList);
        } else if (writeType == WriteType.TYPE_REPLY_ALL) {
            List<Address> addressList = new ArrayList<>();
            List<Address> comingAddresses = data.getBasicData().getToList();
            addressList.add(senAddress);
            for (Address address : comingAddresses) {
                // The match is an exact, case-sensitive string comparison with the account's
                // primary email.
                if (StringUtils.equals(address.getAddress(), myAddress)) {
                    continue;
                }

                addressList.add(address);
            }
            addressControllerLayout.setToList(addressList);

            if (!Utils.isEmpty(data.getCcList())) {
                List<Address> ccList = new ArrayList<>();
                for (Address address : data.getCcList()) {
                    if (!StringUtils.equals(senAddress.toString(), address.toString()))
                        ccList.add(address);
                }
                // Utils.remoteAddressItem is applied with the primary email, and CC is set only
                // when entries remain afterwards.
                Utils.remoteAddressItem(ccList, myAddress);
                if (ccList.size() > 0)
                    addressControllerLayout.setCcList(ccList);
            }
        } else if (writeType == WriteType.TYPE_DRAFT) {
            // Drafts restore the saved TO, CC, BCC and subject; new mails take only CC and BCC
            // from the data, TO having come from displayBasicData.
            if (!Utils.isEmpty(data.getBasicData().getToList())) {
                List<Address> toList = new ArrayList<>();
                toList.addAll(data.getBasicData().getToList());
                addressControllerLayout.setToList(toList);
            }
            if (!Utils.isEmpty(data.getCcList())) {
                List<Address> ccList = new ArrayList<>();
                ccList.addAll(data.getCcList());
                Utils.remoteAddressItem(ccList, myAddress);
                if (ccList.size() > 0)
                    addressControllerLayout.setCcList(ccList);
            }
            if (!Utils.isEmpty(data.getBccList())) {
                List<Address> bccList = new ArrayList<>();
                bccList.addAll(data.getBccList());
                addressControllerLayout.setBccList(bccList);
            }
            if (StringUtils.isNotEmpty(data.getBasicData().getSubject()))
                mailWriteTitle.setText(data.getBasicData().getSubject());
        } else if (writeType == WriteType.TYPE_NEW) {
            if (!Utils.isEmpty(data.getCcList())) {
                List<Address> ccList = new ArrayList<>();
                ccList.addAll(data.getCcList());
                Utils.remoteAddressItem(ccList, myAddress);
                if (ccList.size() > 0)
                    addressControllerLayout.setCcList(ccList);
            }
            if (!Utils.isEmpty(data.getBccList())) {
                List<Address> bccList = new ArrayList<>();
                bccList.addAll(data.getBccList());
                addressControllerLayout.setBccList(bccList);
            }
        }
    }

    private void processMessageBody(WriteType writeType, MailExtensionData data) {
        if (!StringUtils.isNotEmpty(data.getOriginalBody())) {
            data.setOriginalBody(TextUtils.stripPlainTextSpecialChrs(data.getOriginalBody()));
        }

        Editable bodyEdit = mailWriteRichEdit.getEditableText();

        // Equivalent to writeType != TYPE_NEW or an empty body: replies, forwards and drafts get
        // three leading newlines, and a new mail gets them only when it has no body text.
        if (writeType != WriteType.TYPE_NEW || (writeType == WriteType.TYPE_NEW && StringUtils.isEmpty(data.getBody()))) {
            bodyEdit.append("\n\n\n");
        }

        String signature = getSignature();

        if (StringUtils.isNotEmpty(data.getBody())) {
            String mimeType = data.getMimeType();
            String newBody = data.getBody() + "</br></br>" + signature;
            // A MIME type containing "html" takes the HTML path, so "text/html" is parsed while
            // "text/plain" or null is appended as raw text followed by the signature.
            if (!StringUtils.contains(mimeType, "html")) {
                bodyEdit.append(data.getBody());
                bodyEdit.append("\n");
                bodyEdit.append("\n");
                bodyEdit.append(Html.fromHtml(signature));
            } else {
                bodyEdit.append(Html.fromHtml(newBody));
            }
        } else {
            bodyEdit.append(Html.fromHtml(signature));
        }

        // Baseline for the unsaved-body check in isExistUserInputData; drafts replace it after
        // loading their own HTML.
        defaultHtml = mailWriteRichEdit.getHtml();

        // New mails and drafts show no original message and switch inclusion off; the root's touch
        // listener is set to TouchableFrameLayout.EMPTY in both cases.
        if (writeType == WriteType.TYPE_NEW) {
            originalMessageLayout.setVisibility(View.GONE);
            includeOriginalMessage = IncludeOriginalMail.False;
            ((TouchableFrameLayout) writeRootLayout).setOnTouchableEventListener(TouchableFrameLayout.EMPTY);
        } else if (writeType == WriteType.TYPE_DRAFT) {
            String draftBodyHtml = data.getBody();
            mailWriteRichEdit.fromHtml(draftBodyHtml);
            defaultHtml = mailWriteRichEdit.getHtml();
            originalMessageLayout.setVisibility(View.GONE);
            includeOriginalMessage = IncludeOriginalMail.False;
            ((TouchableFrameLayout) writeRootLayout).setOnTouchableEventListener(TouchableFrameLayout.EMPTY);
        } else {
            // Reply and forward build the quoted message, header block plus original body, and
            // show it in the WebView.
            originalBody = getOriginalMessageString(data);

            // Fit the original message to the screen width.
            StringBuilder screenFixedHtml = new StringBuilder();
            // The viewport meta tag goes just before "</head>" when that tag appears after
            // position 0; otherwise the whole text is wrapped in a new document with a 10pt body.
            int headIndex = originalBody.indexOf("</head>");
            if (headIndex > 0) {
                String preHtml = originalBody.substring(0, headIndex);
                String postHtml = originalBody.substring(headIndex, originalBody.length());
                screenFixedHtml.append(preHtml);
                screenFixedHtml.append("<meta name=\"viewport\" content=\"width=device-width\"/>");
                screenFixedHtml.append(postHtml);
            } else {
                screenFixedHtml.append("<html>");
                screenFixedHtml.append("<head>");
                screenFixedHtml.append("<meta name=\"viewport\" content=\"width=device-width\"/>");
                screenFixedHtml.append("</head>");
                screenFixedHtml.append("<body style=\"font-size:10pt\">");
                screenFixedHtml.append(originalBody);
                screenFixedHtml.append("</body>");
                screenFixedHtml.append("</html>");
            }
            originalBody = screenFixedHtml.toString();

            if (StringUtils.isNotEmpty(originalBody)) {
                configureOriginalMessageLayout();

                // The configured mail API URL is the base, so relative links and images in the
                // original resolve against it.
                String mailApiBaseUrl = ContextProvider.getApplication().getConfiguration().getMailApiBaseUrl();

                //reply, replyAll, forward
                orignalMessageWebView.loadDataWithBaseURL(mailApiBaseUrl, originalBody, "text/html", "utf-8", null);
                orignalMessageWebView.requestLayout();
                orignalMessageWebView.scrollTo(0, 0);
                originalMessageLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * None (never chosen) means include; otherwise the stored choice, for example one restored
     * from the bundle, is kept.
     */
    private void configureOriginalMessageLayout() {
        configureWebview();
        toggleIncludeOriginalMessageBtutton(includeOriginalMessage == IncludeOriginalMail.None ? true : includeOriginalMessage.isTrue());
    }

    /**
     * Links inside the quoted message are not followed, because shouldOverrideUrlLoading returns
     * true. The view cannot take focus, JavaScript and caching are off, zoom is on, and the
     * account's fit-to-width setting picks the initial scale and viewport behaviour.
     */
    private void configureWebview() {
        WebView orignalMessageWebView = (WebView) findViewById(R.id.mail_write_original_message);
        {
            orignalMessageWebView.setVerticalScrollBarEnabled(true);
            orignalMessageWebView.setVerticalScrollbarOverlay(true);
            orignalMessageWebView.setHorizontalScrollBarEnabled(true);
            orignalMessageWebView.setHorizontalScrollbarOverlay(true);

            orignalMessageWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            orignalMessageWebView.setFocusable(false);
            orignalMessageWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }

            });
        }

        WebSettings settings = orignalMessageWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setDatabaseEnabled(false);
        settings.setUserAgentString(ContextProvider.getConfiguration().getDefaultAgent());
        boolean isFit = AccountServiceProvider.getAccountService().getAccount().isScreenWidthFit();
        if (isFit) {
            // Scale 1 with overview mode shrinks the page to fit the width; 0 leaves the WebView's
            // default scale.
            orignalMessageWebView.setInitialScale(1);
        } else {
            orignalMessageWebView.setInitialScale(0);
        }

        // From API 19 the fit setting controls wide viewport and overview mode; older versions
        // always use both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isFit) { // Fit to screen
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
            } else { // Wide View
                settings.setUseWideViewPort(false);
                settings.setLoadWithOverviewMode(false);
            }
        } else {
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        }
    }

    /**
     * Single-shot Timer of 200 ms; cancelling it inside the task ends the timer's background
     * thread after that one run.
     */
    private void delayedShowSoftKeyboard() {
        final Timer timer = new Timer();
        TimerTask keyboardTask = new TimerTask() {
            @Override
            public void run() {
                showKeyboardOnRichEditer();
                timer.cancel();
            }
        };

        timer.schedule(keyboardTask, 200L);
    }

    /**
     * The account signature followed by a line break, appended below the body in
     * processMessageBody.
     */
    private String getSignature() {
        Account account = AccountServiceProvider.getAccountService().getAccount();
        String signString = account.getSignString();
        return signString + "<br>";
    }

    /**
     * Editor HTML right after the body was set up; comparing against it shows whether the user
     * changed the body.
     */
    private String defaultHtml;

    /**
     * In send-to-me mode TO is skipped because it is filled automatically. With
     * ignoreEditorContent false, a null newTitle counts any non-empty subject as input, otherwise
     * any difference from newTitle does, and the body counts when its HTML differs from
     * defaultHtml.
     */
    private boolean isExistUserInputData(boolean ignoreEditorContent) {
        if (addressControllerLayout.getLayoutType() != AddressControllerLayout.AddressControllerLayoutType.SENT_TO_ME) {
            if (isAddressListChanged(AddressControllerType.TO, writeType)) {
                return true;
            }
        }
        if (isAddressListChanged(AddressControllerType.CC, writeType)) {
            return true;
        }
        if (isAddressListChanged(AddressControllerType.BCC, writeType)) {
            return true;
        }

        if (!ignoreEditorContent) {
            if (newTitle == null) {
                if (mailWriteTitle.getText().toString().length() != 0) {
                    return true;
                }
            } else if (!StringUtils.equals(newTitle, mailWriteTitle.getText().toString())) {
                return true;
            }
            String newHtml = mailWriteRichEdit.getHtml();
            if (!StringUtils.equals(this.defaultHtml, newHtml)) {
                return true;
            }
        }

        return false;
    }

    /**
     * addressType must be TO, CC or BCC. Only added addresses count as a change: replying to X and
     * adding Y returns true, removing X returns false. Without a baseline, which covers every
     * field for new mails, drafts and forwards, any address counts.
     */
    private boolean isAddressListChanged(AddressControllerType addressType, WriteType writeType) {
        List<Address> newAddressList = null;
        if (addressType == AddressControllerType.TO) {
            newAddressList = addressControllerLayout.getToList();
        } else if (addressType == AddressControllerType.CC) {
            newAddressList = addressControllerLayout.getCcList();
        } else if (addressType == AddressControllerType.BCC) {
            newAddressList = addressControllerLayout.getBccList();
        }

        List<Address> oldAddressList = null;
        if (originalMailExtensionData != null) {
            if (addressType == AddressControllerType.TO) {
                Address replyTarget = originalMailExtensionData.getBasicData().getReplyToAddress() != null
                        ? originalMailExtensionData.getBasicData().getReplyToAddress()
                        : originalMailExtensionData.getBasicData().getFromAddress();
                if (writeType == WriteType.TYPE_REPLY) {
                    oldAddressList = new ArrayList<>();
                    oldAddressList.add(replyTarget);
                } else if (writeType == WriteType.TYPE_REPLY_ALL) {
                    oldAddressList = new ArrayList<>();
                    oldAddressList.add(replyTarget);
                    oldAddressList.addAll(originalMailExtensionData.getBasicData().getToList());
                }
            } else if (addressType == AddressControllerType.CC) {
                if (writeType == WriteType.TYPE_REPLY_ALL) {
                    oldAddressList = originalMailExtensionData.getCcList();
                }
            }
        }

        // Membership relies on Address.equals through List.contains.
        if (oldAddressList != null) {
            for (Address address : newAddressList) {
                if (!oldAddressList.contains(address)) {
                    return true;
                }
            }
        } else if (newAddressList.size() > 0) {
            return true;
        }

        return false;
    }


    private boolean getExistNotCompleteAddress() {
        return addressControllerLayout.existNotCompleteAddress();
    }


    /**
     * The drawer hosts the attachment container's view and starts locked closed, so it opens
     * through openDrawer and not by swiping.
     */
    @Override
    public void onDrawerCreated(MailDrawerLayout drawerLayout, ViewGroup drawerViewContainer) {
        drawerViewContainer.addView(mailAttachContainer.getContainerView());
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setYieldTouchEvent(!contentDrawerOpened);
    }

    /**
     * Unlocked while open so it can be swiped closed; the up button and menu switch to drawer mode
     * and BindAndOpenAttachDrawerEvent is posted.
     */
    @Override
    public void onDrawerOpened(MailDrawerLayout drawerLayout) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.setYieldTouchEvent(false);
        if (isDrawerOpened()) {
            getActionBar().showHomeAsUpButton(MailActionBar.HomeAsUpStyle.STYLE_PREV);
            invalidateOptionsMenu();
        }
        postEvent(new MailWriteEvent.BindAndOpenAttachDrawerEvent());
    }

    /**
     * Reverses onDrawerOpened: locked closed again, touches yielded, discard-style up button, menu
     * refreshed and UnBindAttachDrawerEvent posted.
     */
    @Override
    public void onDrawerClosed(MailDrawerLayout drawerLayout) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setYieldTouchEvent(true);
        getActionBar().showHomeAsUpButton(MailActionBar.HomeAsUpStyle.STYLE_DISCARD);
        invalidateOptionsMenu();
        postEvent(new MailWriteEvent.UnBindAttachDrawerEvent());
    }

    /**
     * Count and size go into the action bar view and the badge, e.g. 3 files of 2 MB give the
     * count text for "3" and the size in parentheses from FileUtils.
     */
    @Override
    public void onAttachSizeChanged(int count, long attachSize) {
        String countString = String.valueOf(count);
        countString = StringUtils.isEmpty(countString) ? "0" : countString;

        String writeAttachFileCountStr = getResources().getString(R.string.read_attach_file_count, countString);

        String writeAttachFileSizeStr = FileUtils.formatFileSizeWithParentheses(attachSize);

        // The call makes sure the custom view and its TextViews exist; invalidateOptionsMenu then
        // lets onPrepareOptionMenu keep it or remove it depending on the drawer state.
        prepareActionBarCustomView();
        if (actionBarCustomView != null) {
            writeAttachFileCount.setText(writeAttachFileCountStr);
            writeAttachFileSize.setText(writeAttachFileSizeStr);
            invalidateOptionsMenu();
        }
        updateAttachmentCount(count);
    }

    @Override
    public void onAttachFromGalleryClicked() {
        openCommonPickerForResult(CommonPickerType.TYPE_GALLERY_FOLDER, REQUEST_CODE_GALLERY_PICKER);
    }

    /**
     * Item 0 of the capture-types array starts a photo, item 1 a video; other items do nothing.
     */
    @Override
    public void onAttachFromCaptureClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setItems(R.array.write_attach_capture_types, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    capturePicture();
                } else if (which == 1) {
                    captureVideo();
                }
            }
        });

        builder.create().show();
    }

    /**
     * Any openable type and multiple selection are allowed; the result is handled under
     * REQUEST_CODE_STORAGE_FILE.
     */
    @Override
    public void onAttachFromStorageClicked() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        openActivityForResult(REQUEST_CODE_STORAGE_FILE, intent);
    }

    @Override
    public void onAttachFromNDriveClicked() {
        if (!PackageUtils.isXXDriveAppInstalled(ContextProvider.getApplication().getConfiguration().getAppType())) {
            driveAppDelegator.showNdriveAppInstallAlertDialogIfNeed();
        } else {
            driveAppDelegator.startDriveActivityToSelectionAttachFile();
        }
    }

    /**
     * Three cases: drive attachments only get a toast, attachments without a local file are
     * downloaded once storage permission is granted, and local files open in a viewer through
     * ACTION_VIEW when some activity can handle the type.
     */
    @Override
    public void onAttachDetailViewClicked(final AttachmentModel attach) {
        if (attach == null) return;

        if (attach instanceof NdriveAttachmentModel) {
            MailToast.showToast(getApplicationContext(), R.string.write_attach_not_support_preview_toast, Toast.LENGTH_SHORT);
        } else if (StringUtils.isEmpty(attach.getFileUri())) {
            if (!PermissionUtils.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
                final SnackbarAdapter snackbarAdapter = SnackbarShop.makeLongSnack(writeRootLayout, R.string.request_storage_read_permission);
                snackbarAdapter.setAction(R.string.popup_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionUtils.runWithPermissions(getBoundActivity(), new PermissionListener() {
                            @Override
                            public void onAllow() {
                                attachmentDownload(attach);
                            }

                            @Override
                            public void onDeny() {
                                SnackbarShop.makeLongSnack(writeRootLayout, R.string.denied_storage_permission)
                                        .show();
                            }
                        }, "android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                }).show();
            } else {
                attachmentDownload(attach);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // UriUtils turns the local path into a shareable Uri, and the attachment's content
            // type selects the viewer.
            Uri fileUri = UriUtils.getFileUri(getApplicationContext(), new File(attach.getFileUri()));
            intent.setDataAndType(fileUri, attach.getContentType());

            if (intent.resolveActivity(getPackageManager()) != null) {
                openActivity(intent);
            }
        }
    }

    private void addFileToAttachContainer(File file) {
        if (file == null) {
            MailToast.showToast(getApplicationContext(), R.string.write_file_add_file_by_other_app, Toast.LENGTH_SHORT);
        } else {
            mailAttachContainer.addAttachmentFile(file);
            lastRequestedFile = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each capture or file result shows the container's progress indicator and posts an
        // AttachFileEvent; onLocalAttachFileSuccess or onLocalAttachFileFailed hides it again.
        switch (requestCode) {
            case REQUEST_CODE_CAPTURE_PICTURE:
                if (resultCode != Activity.RESULT_OK) return;
                mailAttachContainer.setProgressVisible(View.VISIBLE);
                ArrayList<File> fileList = new ArrayList<>();
                // lastRequestedFile is the file the camera wrote to, set in capturePicture or
                // restored from the bundle.
                fileList.add(lastRequestedFile);
                MailWriteEvent.AttachFileEvent attachFileEvent = new MailWriteEvent.AttachFileEvent();
                attachFileEvent.setFiles(fileList);
                UIEventDispatcher.getInstance().post(attachFileEvent);
                break;
            case REQUEST_CODE_STORAGE_FILE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) return;

                    List<Uri> uriList = UIUtils.getUriFromResultIntent(data);
                    if (Utils.isEmpty(uriList)) return;

                    Iterator<Uri> iterator = uriList.iterator();
                    while (iterator.hasNext()) {
                        Uri uri = iterator.next();
                        // Files flagged by AttachmentUtils.isGoogleFiles are checked for size;
                        // Long.MIN_VALUE means the size could not be read, and the file is dropped
                        // with a toast.
                        if (AttachmentUtils.isGoogleFiles(uri)) {
                            long fileSize = AttachmentUtils.getGoogleFileSize(getApplicationContext(), uri);
                            if (fileSize == Long.MIN_VALUE) {
                                MailToast.showToast(getApplicationContext(), R.string.write_file_add_file_by_other_app, Toast.LENGTH_SHORT);
                                iterator.remove();
                            }

                            //allow google pick file < 10mb.
                            if (fileSize > 10 * 1024 * 1024) {
                                MailToast.showToast(getApplicationContext(), R.string.can_attach_only_10mb_or_less, Toast.LENGTH_SHORT);
                                iterator.remove();
                            }
                        }
                    }
                    // When every Uri was dropped, no event is posted and no progress indicator is
                    // shown.
                    if (uriList.size() == 0) return;

                    mailAttachContainer.setProgressVisible(View.VISIBLE);
                    MailWriteEvent.AttachFileEvent attachFileEvent2 = new MailWriteEvent.AttachFileEvent();
                    attachFileEvent2.setUriList(uriList);
                    UIEventDispatcher.getInstance().post(attachFileEvent2);
                }
                break;
            case REQUEST_CODE_CAPTURE_VIDEO:
                if (resultCode != Activity.RESULT_OK) return;
                mailAttachContainer.setProgressVisible(View.VISIBLE);
                MailWriteEvent.AttachFileEvent attachFileEvent1 = new MailWriteEvent.AttachFileEvent();
                // Video capture has no preset output file, so the returned Intent is forwarded as
                // it is.
                attachFileEvent1.setIntent(data);
                UIEventDispatcher.getInstance().post(attachFileEvent1);
                break;
            case REQUEST_CODE_PICK_CONTACT_TO:
            case REQUEST_CODE_PICK_CONTACT_CC:
            case REQUEST_CODE_PICK_CONTACT_BCC:
                if (resultCode != Activity.RESULT_OK) return;

                if (data == null) return;

                Uri contactData = data.getData();
                // All email addresses of the picked contact are added to the field that matches
                // the request code.
                List<Address> selectedAddressList = getSelectAddressList(contactData);
                AddressControllerType type = AddressControllerType.TO;
                if (requestCode == REQUEST_CODE_PICK_CONTACT_TO) {
                    type = AddressControllerType.TO;
                } else if (requestCode == REQUEST_CODE_PICK_CONTACT_CC) {
                    type = AddressControllerType.CC;
                } else if (requestCode == REQUEST_CODE_PICK_CONTACT_BCC) {
                    type = AddressControllerType.BCC;
                }
                addressControllerLayout.updateAddressList(type, selectedAddressList);
                break;
            case 10004: // files selected in the drive app
                if (data == null || data.getExtras() == null) return;
                String fileInfos = data.getExtras().getString(FILE_INFOS_EXTRA_KEY);
                String userIdc = data.getExtras().getString("userIdc");
                // Both the file-info JSON and userIdc must be non-empty; otherwise only a toast is
                // shown.
                if (!StringUtils.isEmpty(fileInfos) && !StringUtils.isEmpty(userIdc)) {
                    addNdriveAttachmentFiles(fileInfos, userIdc);
                } else {
                    MailToast.showToast(getApplicationContext(), R.string.write_file_add_file_by_other_app, Toast.LENGTH_SHORT);
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCommonPickerResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_CODE_GALLERY_PICKER:
                // the picker reports success with 0
                if (resultCode != 0) {
                    return;
                }
                // Each selected media path is wrapped in a File and handed to
                // addAttachmentFilesIfValid, which decides what is accepted.
                ArrayList<String> selectedMediaPathList = intent.getStringArrayListExtra("keySelectedMediaPathList");
                if (Utils.isEmpty(selectedMediaPathList)) return;

                List<File> selectedMediaFileList = new ArrayList<>();
                for (String mediaPath : selectedMediaPathList) {
                    File selectedMediaFile = new File(mediaPath);
                    selectedMediaFileList.add(selectedMediaFile);
                }
                mailAttachContainer.addAttachmentFilesIfValid(selectedMediaFileList);
                break;
            default:
                super.onCommonPickerResult(requestCode, resultCode, intent);
                break;
        }
    }

    /**
     * Thumbnail callbacks only redraw the list or mark a missing thumbnail in the attach
     * container.
     */
    @Override
    public void onAttachmentThumbnailLoaded() {
        mailAttachContainer.notifyDataChanged();
    }

    @Override
    public void onAttachmentThumbnailNotExist(int attachIndex) {
        mailAttachContainer.markThumbnailNotExist(attachIndex);
    }

    /**
     * When the app-type check is false and the account restricts downloads, images open in the
     * view dialog with the restriction flag set, supported document types open without it, and
     * anything else is refused with a toast. Otherwise a download event is posted for this one
     * attachment.
     */
    private void attachmentDownload(final AttachmentModel attach) {
        Account account = AccountServiceProvider.getAccountService().loadLastAccount();

        boolean isDownloadRestrictedMyMail = false;

        boolean isNaver = ContextProvider.getApplication().getConfiguration().getAppType().isNaver();
        if (!isNaver && account != null && account.isDownloadRestricted()) {
            if (AttachmentUtils.isImageExtensionType(attach.getFilename())) {
                isDownloadRestrictedMyMail = true;
            } else if (AttachmentUtils.isDocumentThumbnailSupportedType(attach.getFilename())) {

            } else {
                Spannable spannable = WordHighlighter.create(R.string.restricted_attach_file_view)
                        .highlight(R.string.restrict_attach_highlight, R.color.actionDeleteLayoutApply)
                        .getResult();
                MailToast.showToast(ContextProvider.getContext(), spannable, Toast.LENGTH_SHORT);
                return;
            }
            AttachmentViewDialog attachmentViewDialog =
                    AttachmentViewDialog.newInstance(attach.getMailSN(), attach.getContentSN(),
                            attach.getFilename(), isDownloadRestrictedMyMail);
            // The dialog is shown only when the activity context is available; the warning toast
            // that follows is shown either way.
            FragmentActivity fragmentActivity = (FragmentActivity) getActivityContext();
            if (fragmentActivity != null) {
                UIUtils.show(attachmentViewDialog, fragmentActivity.getSupportFragmentManager(), AttachmentViewDialog.TAG);
            }

            MailToast.showToast(getBoundActivity(), R.string.restrict_attach_file_different_original, Toast.LENGTH_LONG);
        } else {
            UIEventDispatcher.getInstance().post(new MailWriteEvent.MailWriteAttachmentDownEvent(attach.getMailSN(),
                    Arrays.asList(attach), true));
        }
    }

    /**
     * Drafts use their own item array. Item 0 saves through
     * getRichEditorHtmlBodyAndAction(SAVE_ACTION), any other item discards and finishes, and
     * touching outside simply dismisses the dialog.
     */
    private void showWriteCloseDialog() {
        hideSnackBar();
        Context context = ContextProvider.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(getBoundActivity());
        int arrayResId = R.array.write_close_items;
        if (writeType == WriteType.TYPE_DRAFT)
            arrayResId = R.array.temp_mail_write_close_items;

        builder.setItems(arrayResId, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    statsService.sendNclicks("wtt.save");
                    getRichEditorHtmlBodyAndAction(SAVE_ACTION);
                } else {
                    statsService.sendNclicks("wtt.del");
                    finishAndRefreshOptionMenu();
                }
            }
        });

        AlertDialog confirmDialog = builder.create();
        AccessibilityUtils.announce(mailWriteRichEdit, getResources().getString(R.string.app_accessible_mail_save_popup));

        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    /**
     * Confirming sends with an empty subject through the same path as a normal send; cancelling
     * does nothing.
     */
    private void showNoTitleSendAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getBoundActivity());
        alertDialogBuilder
                .setTitle(getResources().getString(R.string.popup_default_title))
                .setMessage(getResources().getString(R.string.write_requried_title_popup))
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.popup_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                getRichEditorHtmlBodyAndAction(SEND_ACTION);
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.maillist_cancel_edit_ios_access), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void showWrongAddressAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getBoundActivity());
        alertDialogBuilder
                .setTitle(getResources().getString(R.string.popup_default_title))
                .setMessage(String.format(getResources().getString(R.string.write_invalid_email_popup)))
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.popup_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Confirming puts the cursor into the TO field so the user can add a recipient.
     */
    private void showRequriedToAddressAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getBoundActivity());
        alertDialogBuilder
                .setTitle(getResources().getString(R.string.popup_default_title))
                .setMessage(String.format(getResources().getString(R.string.mail_write_sendmenu_no_receiver)))
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.popup_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                addressControllerLayout.setCursorPosition(AddressControllerType.TO);
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Runs only when a camera app can handle the intent. The target file is created and stored in
     * lastRequestedFile before launching, and EXTRA_OUTPUT points the camera at it; an IOException
     * aborts without a message.
     */
    private void capturePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            File photoFile = null;
            try {
                photoFile = AttachmentUtils.createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
                return;
            }

            if (photoFile != null) {
                lastRequestedFile = photoFile;
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getFileUri(ContextProvider.getContext(), photoFile));
                openActivityForResult(REQUEST_CODE_CAPTURE_PICTURE, takePictureIntent);
            }
        }
    }

    private void captureVideo() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        openActivityForResult(REQUEST_CODE_CAPTURE_VIDEO, takeVideoIntent);
    }

    private void updateAttachmentCount(int size) {
        setAttachCount(size);
    }

    /**
     * count <= 0 shows "+", 1..99 show the number and 100 or more show "99+"; the badge is made
     * visible in every case.
     */
    private void setAttachCount(int count) {
        String countString = count <= 0 ? "+" :
                count > 99 ? "99+" : Integer.toString(count);
        attachCountTextView.setVisibility(View.VISIBLE);
        attachCountTextView.setText(countString);
    }

    /**
     * Confirming switches to send-to-me; cancelling calls setWriteMe(false) on the address layout.
     */
    private void showChangeSendToMEModeAlertDialog() {
        Context context = ContextProvider.getContext();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getBoundActivity());
        alertDialogBuilder
                .setTitle(context.getResources().getString(R.string.popup_default_title))
                .setMessage(context.getResources().getString(R.string.write_confirm_convert_to_write_to_me_popup))
                .setCancelable(true)
                .setPositiveButton(context.getResources().getString(R.string.popup_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                setSentToMeAddress();
                            }
                        })
                .setNegativeButton(context.getResources().getString(R.string.maillist_cancel_edit_ios_access), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addressControllerLayout.setWriteMe(false);
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Uses the editor's window token; hideSoftInputFromWindow closes the keyboard of that whole
     * window, whichever field had it open.
     */
    private void hideKeyboard() {
        Context context = ContextProvider.getContext();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mailWriteRichEdit != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(mailWriteRichEdit.getWindowToken(), 0);
        }
    }

    /**
     * Does nothing while the drawer is open, so a delayed request cannot pop the keyboard over it.
     */
    private void showKeyboardOnRichEditer() {
        if (isDrawerOpened()) return;

        Context context = ContextProvider.getContext();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mailWriteRichEdit != null & inputMethodManager != null) {
            inputMethodManager.showSoftInput(mailWriteRichEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void showKeyboard(View view) {
        if (isDrawerOpened()) return;

        Context context = ContextProvider.getContext();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null & view != null) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * Rebuilds the address layout in SENT_TO_ME mode with TO set to the account's user name and
     * primary email, which discards any earlier recipients. Focus moves to the title unless the
     * body already has it.
     */
    private void setSentToMeAddress() {
        resetAddressControlerLayout(getContainerView());
        addressControllerLayout.setOnChildEventListener(addressControlClickListener);
        addressControllerLayout.setLayoutType(AddressControllerLayout.AddressControllerLayoutType.SENT_TO_ME);
        addressControllerLayout.init(0, null, null, null, null);

        Address address = new Address(AccountServiceProvider.getAccountService().getAccount().getUserName(),
                AccountServiceProvider.getAccountService().getAccount().getPrimaryEmail());
        addressControllerLayout.setToList(Arrays.asList(address));

        invalidateOptionsMenu();

        if (!mailWriteRichEdit.isFocused()) {
            mailWriteTitle.requestFocus();
        }
    }

    /**
     * The sticker manager is created on first use. If its metadata is missing, it is downloaded
     * into files/stickers with the URLs from resources and the grid is built when the download
     * reports completion; otherwise the grid is built at once.
     */
    private void showStickerGridLayout(View buttonView) {
        final Context context = ContextProvider.getContext();

        mailWriteStickerButton.setSelected(true);

        if (stickerManager == null) {
            stickerManager = PWEStickerManagerProvider.getInstance();
            stickerManager.setDebugMode(true);
        }

        if (!stickerManager.isMetadataLoaded()) {
            String versionUrl = context.getString(R.string.sticker_version_url);
            String xmlUrl = context.getString(R.string.sticker_xml_url);
            String filePath = context.getFilesDir().getAbsolutePath() + File.separator + "stickers";

            // Keeps the button view so the grid can be built from the completion callback, which
            // arrives later.
            class ShowStickerGridLayoutListener implements PWEStickerManagerMetadataEventListener {
                View view;
                Context context;

                public ShowStickerGridLayoutListener(View view) {
                    this.view = view;
                    this.context = ContextProvider.getContext();
                }

                public void metadataDownloadStarted() {
                    hideKeyboard();
                }

                public void metadataDownloadError(int error) {
                    MailToast.showToast(context, context.getResources().getString(R.string.write_failed_download_sticker_toast), Toast.LENGTH_SHORT);
                }

                public void metadataDownloadCompleted(boolean isCompleted) {
                    initStickerGridLayout(view);
                }
            }

            stickerManager.checkMetadata(filePath, versionUrl, xmlUrl, new ShowStickerGridLayoutListener(buttonView), getBoundActivity());
        } else {
            initStickerGridLayout(buttonView);
        }
    }

    /**
     * The grid is inflated and added to the root once, with one button per sticker set. Every call
     * resizes the placeholder and picker from the measured heights, hides the keyboard, slides the
     * grid in, brings it to the front and reloads the last category.
     */
    public void initStickerGridLayout(View buttonView) {
        final Context context = ContextProvider.getContext();

        resizeWriteBodyLayout(true);

        ViewGroup stickerGridLayout = (ViewGroup) findViewById(R.id.mail_write_sticker_grid_layout);
        if (stickerGridLayout == null) {
            stickerGridLayout = (ViewGroup) View.inflate(context, R.layout.mail_write_sticker_grid, null);
            writeRootLayout.addView(stickerGridLayout);

            resetStickerGridItemAdapter();

            final LinearLayout stickerSetButtonsContainer = (LinearLayout) (stickerGridLayout.findViewById(R.id.mail_write_stickerset));
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            int stickerSetCount = stickerManager.getStickerSetGroup().getStickerSetCount();
            // Sized up front so each set's button sits at the index equal to its category id.
            stickerButtons.setSize(stickerSetCount);
            for (int i = 0; i < stickerSetCount; i++) {
                final ImageView imageViewButton = new ImageView(context);
                imageViewButton.setBackgroundResource(R.drawable.selector_sticker_line_bg);
                stickerButtons.set(i, imageViewButton);

                stickerSetButtonsContainer.addView(imageViewButton);

                final int catId = i;
                stickerManager.loadStickerSetImage(i, 240, metrics.densityDpi, metrics, new StickerSetDownloadCallback() {
                    @Override
                    public void stickerSetImageLoaded(StickerSet set, Bitmap bitmapSelected, Bitmap bitmapNormal) {
                        StateListDrawable buttonImages = new StateListDrawable();
                        StickerSet stickerSet = stickerManager.getStickerSet(catId);

                        BitmapDrawable imageSelected = new BitmapDrawable(bitmapSelected);
                        imageSelected.setTargetDensity(metrics);
                        // Selected and pressed share one bitmap; the empty state set is added last
                        // because StateListDrawable uses the first matching entry.
                        buttonImages.addState(new int[]{android.R.attr.state_selected}, imageSelected);
                        buttonImages.addState(new int[]{android.R.attr.state_pressed}, imageSelected);

                        BitmapDrawable imageNormal = new BitmapDrawable(bitmapNormal);
                        imageNormal.setTargetDensity(metrics);
                        buttonImages.addState(new int[]{}, imageNormal);

                        // 48.67dp converted to pixels, e.g. 146.01px at density 3.0, truncated to
                        // 146.
                        float buttonWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.67f, metrics);
                        int buttonWidthInt = (int) buttonWidth;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidthInt,
                                LinearLayout.LayoutParams.MATCH_PARENT);

                        imageViewButton.setImageDrawable(buttonImages);
                        imageViewButton.setOnClickListener(MailWriteContainer.this);
                        imageViewButton.setAdjustViewBounds(true);
                        imageViewButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageViewButton.setLayoutParams(params);

                        // The first set's button starts selected.
                        if (catId == 0) {
                            imageViewButton.setSelected(true);
                        }
                    }

                    @Override
                    public void stickerSetImageFailed(StickerSet set) {
                    }
                });

                GridView stickerView = (GridView) findViewById(R.id.mail_write_sticker_grid);
                // Picasso requests tagged with the context are paused while the grid flings and
                // resumed when it is idle or touch-scrolled.
                stickerView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        Picasso stickerPicasso = PWEStickerManagerProvider.getStickerPicasso();
                        switch (scrollState) {
                            case 0: //AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            case 1: //AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                                stickerPicasso.resumeTag(context);
                                break;
                            default: //AbsListView.OnScrollListener.SCROLL_STATE_FLING
                                stickerPicasso.pauseTag(context);
                                break;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
            }
        }

        View stickerViewPlacehoder = stickerGridLayout.findViewById(R.id.mail_write_sticker_empty);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stickerViewPlacehoder.getLayoutParams();
        // The placeholder fills the body area and the picker takes the keyboard's place: with 900
        // above a keyboard of 800 the placeholder is 900 and the picker 800; on a small screen
        // with a picker of 560 they are 1140 and 560.
        if (isSmallHeight) {
            stickerViewPlacehoder.getLayoutParams().height = keyboardExceptHeight + keyBoardHeight - smallStickerHeight;
        } else {
            stickerViewPlacehoder.getLayoutParams().height = keyboardExceptHeight;
        }
        // params is the same LayoutParams object changed through getLayoutParams above, so this
        // call applies the new height.
        stickerViewPlacehoder.setLayoutParams(params);

        ViewGroup stickerViewLotationParams = (ViewGroup) findViewById(R.id.sticker_picker_layout);
        ViewGroup.LayoutParams stickerViewParams = stickerViewLotationParams.getLayoutParams();
        if (isSmallHeight) {
            stickerViewParams.height = smallStickerHeight;
        } else {
            stickerViewParams.height = keyBoardHeight;
        }
        stickerViewLotationParams.setLayoutParams(stickerViewParams);

        hideKeyboard();

        stickerGridLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_bottom);
        stickerGridLayout.setAnimation(animation);

        stickerGridLayout.bringToFront();
        initStickerSet(stickerAdapter.getCategory());
    }

    /**
     * The adapter is created once and reattached to the current grid view, whose item clicks come
     * back to onItemClick.
     */
    private void resetStickerGridItemAdapter() {
        if (stickerAdapter == null) {
            stickerAdapter = new StickerAdapter(ContextProvider.getContext(), stickerManager);
        }

        GridView stickerView = (GridView) findViewById(R.id.mail_write_sticker_grid);
        stickerAdapter.setGridView(stickerView);
        stickerView.setVisibility(View.VISIBLE);

        stickerView.setAdapter(stickerAdapter);
        stickerView.setOnItemClickListener(this);
        stickerAdapter.notifyDataSetChanged();
    }

    /**
     * Records the category for onStickerDownloaded, resets the manager's cancel flag and scrolls
     * the grid back to the top.
     */
    private void initStickerSet(int catId) {
        currentStickerSetCatId = catId;

        stickerManager.resetCancelFlag();
        GridView stickerView = (GridView) findViewById(R.id.mail_write_sticker_grid);
        stickerAdapter.setCategory(catId);
        stickerView.setSelection(0);
    }

    /**
     * Exactly the button whose index equals catId ends up selected.
     */
    private void changeStickerSet(int catId) {
        initStickerSet(catId);

        for (int i = 0; i < stickerManager.getStickerSetGroup().getStickerSetCount(); i++) {
            stickerButtons.get(i).setSelected(catId == i);
        }
    }

    /**
     * Maps the grid position to an item id, then to a service code and a Sticker; the sticker is
     * inserted only once its bitmap is available, and otherwise the tap is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String packageName = getResources().getString(R.string.line_packagename);

        StickerSet stickerSet = stickerManager.getStickerSet(stickerAdapter.getCategory());
        long intId = stickerAdapter.getItemId(position);

        String serviceCode = stickerManager.getStickerIdByStickerSetSeq(stickerAdapter.getCategory(), (int) intId);

        Sticker sticker = stickerManager.getSticker(serviceCode);
        boolean isDownloaded = stickerManager.getStickerBitmap(sticker) != null;
        if (isDownloaded) {
            addSticker(sticker);
        }
    }

    /**
     * Inserts one placeholder character at the selection start and covers it with a
     * StickerImageSpan: with the cursor at 5 the span covers [5, 6) and the cursor moves to 6. The
     * exclusive-exclusive flags keep typed neighbours outside the span.
     */
    private void addSticker(Sticker sticker) {
        int startSel = mailWriteRichEdit.getSelectionStart();
        int endSel = mailWriteRichEdit.getSelectionEnd();

        mailWriteRichEdit.registerImage(sticker);

        Editable editable = mailWriteRichEdit.getEditableText();
        SpannableStringBuilder ssb = new SpannableStringBuilder(editable);
        ssb.insert(startSel, IMAGE_REPLACEMENT_CHARACTER);

        Bitmap stickerBitmap = stickerManager.getStickerBitmap(sticker);
        if (stickerBitmap != null) {
            BitmapDrawable d = new BitmapDrawable(stickerBitmap);
            int w = stickerBitmap.getWidth();
            int h = stickerBitmap.getHeight();
            d.setBounds(0, 0, w, h);
            ssb.setSpan(new StickerImageSpan(d, sticker.getImageurl(), ImageSpan.ALIGN_BASELINE, w / 2, h / 2), startSel, startSel + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Replacing the text with the builder applies the new span; the selection is then set
        // explicitly just after the sticker.
        mailWriteRichEdit.setText(ssb);
        mailWriteRichEdit.setSelection(startSel + 1);

        hideStickerListLayout(true);
    }

    /**
     * Default variant that also asks for the keyboard on the body editor.
     */
    private boolean hideStickerListLayout(boolean enableStickerButton) {
        return hideStickerListLayout(enableStickerButton, true);
    }

    private void setStickerButtonEnabled(boolean enabled) {
        mailWriteStickerButton.setSelected(enabled);
        mailWriteStickerButton.setEnabled(enabled);
    }

    /**
     * Returns true only when a visible grid was hidden. It restores the full-height layouts, sets
     * the sticker button and optionally requests the keyboard; with the grid already hidden
     * nothing changes.
     */
    private boolean hideStickerListLayout(boolean enableStickerButton, boolean showKeyboard) {
        ViewGroup stickerGridLayout = (ViewGroup) findViewById(R.id.mail_write_sticker_grid_layout);
        if (stickerGridLayout != null && stickerGridLayout.getVisibility() == View.VISIBLE) {
            stickerGridLayout.setVisibility(View.GONE);

            resizeWriteBodyLayout(false);

            setStickerButtonEnabled(enableStickerButton);

            if (showKeyboard) {
                showKeyboardOnRichEditer();
            }

            return true;
        }
        return false;
    }

    private boolean isStickerLayoutVisible() {
        ViewGroup stickerGridLayout = (ViewGroup) findViewById(R.id.mail_write_sticker_grid_layout);
        return stickerGridLayout != null && stickerGridLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * The expanded style needs a measured keyboard (keyboardExceptHeight > 0); otherwise both
     * layouts return to MATCH_PARENT. On small screens the body gets the keyboard area minus the
     * fixed sticker height.
     */
    private void resizeWriteBodyLayout(boolean isExpandStyle) {
        if (isExpandStyle && keyboardExceptHeight > 0) {
            if (isSmallHeight) {
                stickerFloatingLayout.getLayoutParams().height = keyboardExceptHeight + keyBoardHeight - smallStickerHeight;
                writeLayout.getLayoutParams().height = keyboardExceptHeight + keyBoardHeight - smallStickerHeight;
            } else {
                stickerFloatingLayout.getLayoutParams().height = keyboardExceptHeight;
                writeLayout.getLayoutParams().height = keyboardExceptHeight;
            }
        } else {
            stickerFloatingLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            writeLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    private int getEndPointY(View view) {
        int[] ret = new int[2];
        view.getLocationOnScreen(ret);
        return ret[1] + view.getHeight();
    }

    /**
     * Each element of the "files" array is converted by the drive delegator together with userIdc;
     * null results are skipped and the rest are validated by addAttachmentIfValid. Malformed JSON
     * prints a stack trace and adds nothing.
     */
    private void addNdriveAttachmentFiles(String fileInfos, String userIdc) {
        try {
            JSONObject jsonObject = new JSONObject(fileInfos);
            JSONArray jsonArray = jsonObject.getJSONArray("files");
            List<AttachmentModel> attachFiles = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonAttachFile = (JSONObject) jsonArray.get(i);
                String fileUri = jsonAttachFile.optString("fileUri");
                NdriveAttachmentModel ndriveAttachmentModel = driveAppDelegator.convertNdriveAttachmentModel(jsonAttachFile, userIdc);
                if (ndriveAttachmentModel != null) {
                    attachFiles.add(ndriveAttachmentModel);
                }
            }

            mailAttachContainer.addAttachmentIfValid(attachFiles);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Subject generated by displayBasicData; null until then, which isExistUserInputData treats as
     * "no pre-filled subject".
     */
    private String newTitle;

    /**
     * Checks in order: a forbidden forward shows an alert; a send with attachments then warns when
     * Wi-Fi is unavailable and refuses local files that no longer exist. A save skips the
     * attachment checks.
     */
    private void getRichEditorHtmlBodyAndAction(int action) {
        boolean wroteToFallowResend = forbiddenForward && this.writeType == WriteType.TYPE_FORWARD;
        if (wroteToFallowResend) {
            showNotResendAlert();
            return;
        }

        if (action == SEND_ACTION && mailAttachContainer.getAttachList().size() > 0) {
            if (NetworkUtils.isWifiUnavailable()) {
                showWiFiAlertDialog();
                return;
            }

            if (hasDeleteFils(mailAttachContainer.getAttachList())) {
                MailToast.showToast(getApplicationContext(), R.string.already_deleted_file_attached, Toast.LENGTH_LONG);
                return;
            }
        }

        sendOrSaveMail(action);
    }

    /**
     * Only TYPE_NORMAL attachments with a non-null file Uri are checked on disk; null entries,
     * null types and other types are skipped, and the types are compared by getValue.
     */
    private boolean hasDeleteFils(List<AttachmentModel> attachList) {
        if (attachList == null) {
            return false;
        }

        for (AttachmentModel attachmentModel : attachList) {
            if (attachmentModel == null) continue;
            if (attachmentModel.getAttachmentType() == null) continue;

            if (attachmentModel.getAttachmentType().getValue() == AttachmentType.TYPE_NORMAL.getValue()) {
                String fileUri = attachmentModel.getFileUri();
                if (fileUri != null) {
                    if (!checkFileExist(fileUri)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * The path must exist and be a regular file, so a directory also counts as missing.
     */
    private boolean checkFileExist(String path) {
        File file = new File(path);
        return file.exists() && file.isFile();
    }

    private void showWiFiAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getBoundActivity());
        alertDialogBuilder
                .setTitle(getResources().getString(R.string.popup_default_title))
                .setMessage(getResources().getString(R.string.write_caution_addition_network_charge_popup))
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.write_sending_popup),
                        new DialogInterface.OnClickListener() {
                            // Confirming the network-cost warning goes straight to sendOrSaveMail
                            // with SEND_ACTION.
                            public void onClick(DialogInterface dialog, int id) {
                                sendOrSaveMail(SEND_ACTION);
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.write_cancel_sending_popup), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Pushes TO, CC, BCC, subject, attachments, sender and body to the listener in that order,
     * then posts SendEvent or SaveAsDraftEvent with the send-to-me flag and finishes. The listener
     * must be set beforehand.
     */
    private void sendOrSaveMail(int action) {
        nextAction = action;
        mailWriteModelChangeListener.onAddressChanged(AddressControllerType.TO, addressControllerLayout.getToList());
        mailWriteModelChangeListener.onAddressChanged(AddressControllerType.CC, addressControllerLayout.getCcList());
        mailWriteModelChangeListener.onAddressChanged(AddressControllerType.BCC, addressControllerLayout.getBccList());
        mailWriteModelChangeListener.onSubjectChanged(mailWriteTitle.getText().toString());
        mailWriteModelChangeListener.onAttachmentModelListChanged(mailAttachContainer.getAttachList());
        String fromName;
        String fromEmail;

        // With domain addresses in use, the sender comes from the displayed sender fields the user
        // picked; otherwise from the account's selected from-name and primary email.
        if (AccountServiceProvider.getAccountService().loadLastAccount().isIdomainInUse()) {
            fromName = ((TextView) findViewById(R.id.mailWriteDomainSenderName)).getText().toString();
            fromEmail = ((TextView) findViewById(R.id.mailWriteDomainSenderEmail)).getText().toString();
        } else {
            Account account = AccountServiceProvider.getAccountService().getAccount();
            fromName = account.getSelectedFromName();
            fromEmail = account.getPrimaryEmail();
        }

        Address fromAddress = new Address(fromName, fromEmail);
        mailWriteModelChangeListener.onAddressChanged(AddressControllerType.FROM, Arrays.asList(fromAddress));

        // Linkify turns URLs, email addresses and phone numbers in the editor into links before
        // the HTML is taken, so they go out as anchors.
        Linkify.addLinks(mailWriteRichEdit, Linkify.ALL);
        String headerHtml = mailWriteRichEdit.getHtml();
        // With inclusion on, the quoted original is appended after the user's HTML; with None or
        // False only the editor HTML is sent.
        String bodyHtml = includeOriginalMessage.isTrue() ? headerHtml + originalBody : headerHtml;
        mailWriteModelChangeListener.onBodyChanged(bodyHtml);
        boolean sentToMe = addressControllerLayout.getLayoutType().isSentToMe();

        if (action == SEND_ACTION) {
            postEvent(new MailWriteEvent.SendEvent(sentToMe));
            finishAndRefreshOptionMenu();
        } else if (action == SAVE_ACTION) {
            postEvent(new MailWriteEvent.SaveAsDraftEvent(sentToMe));
            finishAndRefreshOptionMenu();
        }
    }

    private void showNotResendAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getBoundActivity());
        alertDialogBuilder
                .setTitle(getResources().getString(R.string.popup_default_title))
                .setMessage(getResources().getString(R.string.read_disallow_resending_caution))
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.popup_confirm),
                        null);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Types other than CC and BCC fall back to the TO request code; the contact picker's result
     * returns to onActivityResult.
     */
    public void onContactAddClicked(AddressControllerType addressType) {
        statsService.sendNclicks("wtm.contact");

        int requestCode = REQUEST_CODE_PICK_CONTACT_TO;
        if (addressType == AddressControllerType.TO) {
            requestCode = REQUEST_CODE_PICK_CONTACT_TO;
        } else if (addressType == AddressControllerType.CC) {
            requestCode = REQUEST_CODE_PICK_CONTACT_CC;
        } else if (addressType == AddressControllerType.BCC) {
            requestCode = REQUEST_CODE_PICK_CONTACT_BCC;
        }

        hideKeyboard();
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        openActivityForResult(requestCode, intent);
    }

    /**
     * Each picked contact row is looked up in the Email table by CONTACT_ID, and every email
     * becomes an Address with the contact's name, marked DEVICE_CONTACT; a contact with three
     * emails gives three addresses and one without email gives none. A null cursor gives an empty
     * list, and both cursors are closed in finally.
     */
    private List<Address> getSelectAddressList(Uri contactData) {
        List<Address> selectedAddressList = new ArrayList<>();
        Cursor c = ContextProvider.getContext().getContentResolver().query(contactData, null, null, null, null);
        if (c == null) {
            return selectedAddressList;
        }
        try {
            while (c.moveToNext()) {
                String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                Cursor contactEmail = ContextProvider.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null);
                if (contactEmail != null) {
                    try {
                        while (contactEmail.moveToNext()) {
                            String email = contactEmail.getString(contactEmail.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                            Address selectedAddress = new Address(name, email);
                            selectedAddress.setAddressType(Address.DEVICE_CONTACT);
                            selectedAddressList.add(selectedAddress);
                        }
                    } finally {
                        contactEmail.close();
                    }
                }
            }
        } finally {
            c.close();
        }

        return selectedAddressList;
    }

    private void showBigFileAlertDialog(long maxFileSize) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getBoundActivity());
        String maxFileSizeString = org.apache.commons.io.FileUtils.byteCountToDisplaySize(maxFileSize);
        alertDialogBuilder
                .setTitle(getResources().getString(R.string.popup_default_title))
                .setMessage(getResources().getString(R.string.write_limited_bigfile_attach_size_popup_android, maxFileSizeString))
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.popup_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void showBigFileCountAlertDialog(int maxFileCount) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getBoundActivity());

        String countString = String.valueOf(maxFileCount);
        countString = StringUtils.isEmpty(countString) ? "0" : countString;
        alertDialogBuilder
                .setTitle(getResources().getString(R.string.popup_default_title))
                .setMessage(getResources().getString(R.string.write_limited_bigfile_attach_count_popup_android, countString))
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.popup_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void showWriteToast(String errMsg, String param) {
        MailToast.showToast(ContextProvider.getContext(), errMsg + " \"" + param + "\"", Toast.LENGTH_SHORT);
    }

    /**
     * 원본 메시지를 다음과 같은 String으로 만들어준다.
     * <p>
     * 보낸사람 출력
     * 받는사람 출력
     * 제목 출력
     */
    private String getOriginalMessageString(MailExtensionData originalMessage) {
        // Each header line stays empty unless its data exists, and empty lines are left out of the
        // header below.
        String fromStringLine = "";
        String toStringLine = "";
        String ccStringLine = "";
        String dateStringLine = "";
        String subjectStringLine = "";

        Address fromAddress = originalMessage.getBasicData().getFromAddress();
        if (fromAddress != null) {
            fromStringLine = getResources().getString(R.string.write_mail_message_orgin_from_title) + " " + getFormattedAddressString(fromAddress.getName(), fromAddress.getAddress());
        }

        List<Address> toList = originalMessage.getBasicData().getToList();
        if (!Utils.isEmpty(toList)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(getResources().getString(R.string.write_mail_message_origin_to_title));
            stringBuilder.append(" ");

            Address address = toList.get(0);
            stringBuilder.append(getFormattedAddressString(address.getName(), address.getAddress()));

            // The first address follows the label and the others are appended after a "," with no
            // space.
            for (int i = 1; i < toList.size(); i++) {
                stringBuilder.append(",");
                stringBuilder.append(getFormattedAddressString(toList.get(i).getName(), toList.get(i).getAddress()));
            }

            toStringLine = stringBuilder.toString();
        }

        List<Address> ccList = originalMessage.getCcList();
        if (!Utils.isEmpty(ccList)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(getResources().getString(R.string.write_mail_message_origin_cc_title));
            stringBuilder.append(" ");

            Address address = ccList.get(0);
            stringBuilder.append(getFormattedAddressString(address.getName(), address.getAddress()));

            for (int i = 1; i < ccList.size(); i++) {
                stringBuilder.append(",");
                stringBuilder.append(getFormattedAddressString(ccList.get(i).getName(), ccList.get(i).getAddress()));
            }

            ccStringLine = stringBuilder.toString();
        }

        // The date and subject lines are built by WordHighlighter with the value inserted into a
        // resource string and a keyword put in bold, then flattened to text.
        WordHighlighter highlighter = WordHighlighter.create(R.string.write_mail_message_orgin_date,
                DateUtils.getDateString(originalMessage.getBasicData().getSentDateTime()));
        dateStringLine = highlighter.bold(R.string.write_mail_message_orgin_date_keyword).getResult().toString();

        highlighter = WordHighlighter.create(R.string.write_mail_message_orgin_subject, originalMessage.getBasicData().getSubject());
        subjectStringLine = highlighter.bold(R.string.write_bcc_title).getResult().toString();

        StringBuilder headerBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(fromStringLine)) {
            headerBuilder.append(fromStringLine + "<br>");
        }

        if (!StringUtils.isEmpty(toStringLine)) {
            headerBuilder.append(toStringLine + "<br>");
        }

        if (!StringUtils.isEmpty(ccStringLine)) {
            headerBuilder.append(ccStringLine + "<br>");
        }

        if (!StringUtils.isEmpty(dateStringLine)) {
            headerBuilder.append(dateStringLine + "<br>");
        }

        if (!StringUtils.isEmpty(subjectStringLine)) {
            headerBuilder.append(subjectStringLine + "<br>");
        }

        String orginString = getResources().getString(R.string.write_mail_message_origin_message);
        // Result: the original-message label, a line break, the header lines each ending in
        // "<br>", forwordHtmlHeader2, then the original body.
        return orginString + "<br>" + headerBuilder.toString() + forwordHtmlHeader2 + originalMessage.getOriginalBody();
    }

    private String getGuidString() {
        return "<br>" + "<br>" + "<br>" + "<br>";
    }

    /**
     * An empty name leaves just the bracketed address; otherwise the quoted name precedes it.
     */
    private String getFormattedAddressString(String name, String address) {
        return StringUtils.isEmpty(name) ? String.format(ORIGINAL_MAILADDRESS_FORMATTER, address) : String.format(ORIGINAL_MESSAGE_FORMATTER, name, address);
    }

    private int getAlreadyBigfileCount() {
        int bigFileCount = 0;
        for (AttachmentModel tmpAttachModel : mailAttachContainer.getAttachList()) {
            if (tmpAttachModel.getAttachmentType() == AttachmentType.TYPE_BIG_FILE || tmpAttachModel.getAttachmentType() == AttachmentType.TYPE_NDRIVE) {
                bigFileCount++;
            }
        }
        return bigFileCount;
    }

    /**
     * Deleted AttachInfo entries and ones without a file name are skipped; any attachment the
     * container does not accept is removed from the data's own list, so that list then holds only
     * what was skipped or added.
     */
    private void addAttachmentModels(MailExtensionData data) {
        Iterator<AttachmentModel> iterator = data.getAttachmentModelList().iterator();
        while (iterator.hasNext()) {
            final AttachmentModel attach = iterator.next();
            if (attach instanceof AttachInfo) {
                AttachInfo attachInfo = (AttachInfo) attach;
                if (attachInfo.isDeleted()) {
                    continue;
                }

                if (StringUtils.isEmpty(attachInfo.getFilename())) {
                    continue;
                }
            }

            AddFileResult addFileResult = mailAttachContainer.addAttachment(attach);
            if (addFileResult != AddFileResult.SUCCESS) {
                iterator.remove();
            }
        }
    }

    /**
     * Height in dp is heightPixels / density: 1280px at density 2.0 is 640dp and not small, while
     * 800px at 2.0 is 400dp, so isSmallHeight becomes true and the sticker panel height is 800 *
     * 0.35 = 280px.
     */
    private void getSmallScreenStickerLayoutHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 화면의 논리적인 밀도 (density-independent pixel = 1/160 inch)
        float dp = metrics.heightPixels / metrics.density;
        if (dp < 450) {
            isSmallHeight = true;
            smallStickerHeight = (int)(metrics.heightPixels * 0.35);
        }
    }

    /**
     * The refresh event is posted before finish so the list updates when it becomes visible again.
     */
    private void finishAndRefreshOptionMenu() {
        postEvent(new MailListEvent.RefreshMailListEvent(true));

        finish();
    }

    @Override
    protected DrawerController.ContentDrawerInterface getContentDrawerInterface() {
        return this;
    }

    @Override
    public void setMailWriteModelChangeListener(MailWriteModelChangeListener mailWriteModelChangeListener) {
        this.mailWriteModelChangeListener = mailWriteModelChangeListener;
    }

    /**
     * Updates a cell only if it belongs to the current category and is visible; the child index is
     * offset by the first visible position, e.g. first visible 12 and idx 15 give child 3.
     */
    @Override
    public void onStickerDownloaded(Sticker sticker, int catId, int idx, Bitmap bitmap) {
        if (currentStickerSetCatId != catId) {
            return;
        }

        GridView gridView = (GridView) findViewById(R.id.mail_write_sticker_grid);
        ImageView imageView = getStickerViewHolder(gridView, idx);
        if (imageView == null) {
            return;
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Waiting-list updates are passed on only while the drawer is open.
     */
    @Override
    public void onAttachWaitingLoaded(List<? extends AttachmentModel> attachList) {
        if (mailAttachContainer == null || !isDrawerOpened()) return;
        mailAttachContainer.onAttachWaitingLoaded((List) attachList);
        invalidateOptionsMenu();
    }

    @Override
    public void onAttachWaitingListAdded(int contentSN, String fileName) {
        if (mailAttachContainer == null || !isDrawerOpened()) return;
        mailAttachContainer.onAttachWaitAdded(contentSN, fileName);
        invalidateOptionsMenu();
    }

    /**
     * Download progress is passed on whether or not the drawer is open.
     */
    @Override
    public void onAttachDownloadStarted(int contentSN, String fileName) {
        if (mailAttachContainer == null) return;
        mailAttachContainer.onAttachDownloadStarted(contentSN, fileName);
        invalidateOptionsMenu();
    }

    @Override
    public void onAttachDownloadInProgress(int contentSN, String fileName, int percent) {
        if (mailAttachContainer == null) return;
        mailAttachContainer.onAttachDownloadInProgress(percent, contentSN);
    }

    @Override
    public void onAttachDownloadFinished(int contentSN, String fileName, int resultCode, boolean hasRemaining) {
        if (mailAttachContainer == null) return;
        mailAttachContainer.onAttachDownloadFinished(contentSN, fileName, resultCode, hasRemaining);
        // The menu is refreshed once the last pending download has finished.
        if (!hasRemaining) {
            invalidateOptionsMenu();
        }
    }

    /**
     * The progress indicator is hidden on success and failure alike; a null list adds nothing.
     */
    @Override
    public void onLocalAttachFileSuccess(List<File> fileList) {
        mailAttachContainer.setProgressVisible(View.GONE);
        if (fileList != null) {
            mailAttachContainer.addAttachmentFilesIfValid(fileList);
        }
    }

    @Override
    public void onLocalAttachFileFailed() {
        mailAttachContainer.setProgressVisible(View.GONE);
        MailToast.showToast(getApplicationContext(), R.string.write_file_add_file_by_other_app, Toast.LENGTH_SHORT);
    }

    /**
     * Returns null for positions outside the visible range, since the grid keeps child views only
     * for visible cells.
     */
    private ImageView getStickerViewHolder(GridView gridView, int idx) {
        if (isStickerValidPosition(gridView, idx)) {
            return (ImageView) gridView.getChildAt(idx - gridView.getFirstVisiblePosition());
        }
        return null;
    }

    private boolean isStickerValidPosition(GridView gridView, int position) {
        return gridView.getFirstVisiblePosition() <= position && gridView.getLastVisiblePosition() >= position;
    }

    /**
     * Dismisses every snackbar still alive and drops every reference, collected or not, so the
     * list is empty afterwards.
     */
    private void hideSnackBar() {
        if (weakSnackbarAdapterList == null) {
            return;
        }

        Iterator<WeakReference<SnackbarAdapter>> adapterIterator = weakSnackbarAdapterList.iterator();
        while (adapterIterator.hasNext()) {
            WeakReference<SnackbarAdapter> adapterWeakReference = adapterIterator.next();

            SnackbarAdapter adapter = adapterWeakReference.get();
            if (adapter == null) {
                adapterIterator.remove();
                continue;
            }

            adapter.dismiss();
            adapterIterator.remove();
        }
    }

    /**
     * Forwards address-layout events to this container; a new instance is not needed when the
     * layout is rebuilt, only reattachment.
     */
    public class AddressControlClickListener extends AddressControllerLayout.OnChildEventListener {
        @Override
        public void onContactAddClick(AddressControllerType addressType) {
            onContactAddClicked(addressType);
        }

        @Override
        public void onToMeClick() {
            onSendToMeClicked();
        }

        @Override
        public void onAddressItemClick(Address address) {
            // The profile dialog opens only for addresses that AddressControllerView accepts as
            // valid, after hiding the keyboard.
            if (AddressControllerView.checkValidAddress(address)) {
                addressControllerLayout.hideKeyboard();
                postEvent(new FragmentsEvent.ShowProfileDialogEvent(address, false));
            }
        }

        /**
         * After 400 ms, unless the drawer opened meanwhile, the contacts permission is checked
         * before the keyboard is shown on the field. An open sticker grid is closed, and the
         * sticker button is disabled in both branches.
         */
        @Override
        public void onAutoCompleteTextViewFocused(final View v) {
            UIUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDrawerOpened()) return;
                    runContactPermissionProcessAndFocus(v);
                }
            }, 400);

            if (isStickerLayoutVisible()) {
                hideStickerListLayout(false);
            } else {
                setStickerButtonEnabled(false);
            }

        }
    }
}
