/*
 * Drives the read page for one mail inside a parent MailReadFragment. The mail serial and flags
 * come from the fragment arguments, and data arrives through the load callbacks. refreshMail then
 * fills the header, address controller, attachment badge and star, and hands the body to
 * MailReadWebView through MailReadWebViewHandler. User actions are not carried out here: they
 * become events sent with postEvent, and their results come back through the interface callbacks
 * such as onMailUpdated or onMailMoved. A right-side drawer holds either an attachment list or an
 * address list; while one is set in readDrawerContainer, it also owns the options menu. Calendar
 * and approval panels are added to the header, and translation is a TranslateMode state machine
 * driven by JavaScript calls into the web view and by 500 ms polling with 10-second limits.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.OnClick;

import com.nhn.pwe.android.common.stats.PWESplogManager;
import com.nhn.pwe.android.common.util.SamsungUtil;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.CommonPickerType;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.attach.DriveAppDelegatorFactory;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailCacheKey;
import com.nhn.pwe.android.mail.core.common.base.BaseContainer;
import com.nhn.pwe.android.mail.core.common.base.DrawerController;
import com.nhn.pwe.android.mail.core.common.base.MailActionBar;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.front.AddressControllerLayout;
import com.nhn.pwe.android.mail.core.common.front.AddressControllerType;
import com.nhn.pwe.android.mail.core.common.front.AddressControllerView;
import com.nhn.pwe.android.mail.core.common.front.ApprovalRejectDialog;
import com.nhn.pwe.android.mail.core.common.front.MailDrawerLayout;
import com.nhn.pwe.android.mail.core.common.front.MailToast;
import com.nhn.pwe.android.mail.core.common.front.picker.folder.FolderPickerContainer;
import com.nhn.pwe.android.mail.core.common.front.picker.folder.FolderPickerScheme;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.model.ApprovalStatus;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.CalendarInfo;
import com.nhn.pwe.android.mail.core.common.model.CalendarStatus;
import com.nhn.pwe.android.mail.core.common.model.HideImageStatus;
import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.common.service.attach.AttachDownloadManager;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.ApiCompatUtils;
import com.nhn.pwe.android.mail.core.common.utils.DateUtils;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.LoggingUtils;
import com.nhn.pwe.android.mail.core.common.utils.PermissionUtils;
import com.nhn.pwe.android.mail.core.common.utils.TextUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.WordHighlighter;
import com.nhn.pwe.android.mail.core.common.utils.snackbar.PermissionListener;
import com.nhn.pwe.android.mail.core.common.utils.snackbar.SnackbarShop;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListEvent;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.read.model.ApprovalInfo;
import com.nhn.pwe.android.mail.core.read.model.BigfileStatusModel;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;
import com.nhn.pwe.android.mail.core.translate.front.MailTranslationDialogFragment;
import com.nhn.pwe.android.mail.core.translate.front.TranslationUtils;
import com.nhn.pwe.android.mail.core.translate.model.TranslateInfoModel;
import com.nhn.pwe.android.mail.core.write.service.WriteType;
import com.nhn.pwe.log.PWELog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * The same object is the long-click listener (image saving), the drawer content callback, the web
 * view listener and a touch listener; onTouch always returns false, so touches are never consumed
 * here.
 */
public class MailReadPageContainer extends BaseContainer implements MailReadPageContainerInterface,
		View.OnLongClickListener, DrawerController.ContentDrawerInterface, MailReadWebViewHandler.ReadWebviewListener,
		View.OnTouchListener {
	private static final String TAG = MailReadPageContainer.class.getSimpleName();

	/**
	 * Passed to openCommonPickerForResult in actionMove and matched in onCommonPickerResult, so
	 * the folder picker's answer becomes a move event.
	 */
	private static final int REQUEST_CODE_FOLDER_PICKER = 1000;
	/**
	 * Serial of the shown mail, read from the arguments. It suffixes the saved-state keys and the
	 * stats page key, so several read pages can save into one Bundle without overwriting each
	 * other.
	 */
	private int mailSn;
	/**
	 * Set by onMailReadLoadStarted and cleared by onMailReadLoadFinished; clickAttachmentEvent
	 * ignores taps while it is true.
	 */
	private boolean isLoading = false;

	/**
	 * Content of the open drawer, either MailReadAttachContainer or MailReadMoreContainer. While
	 * non-null it receives menu creation, preparation and selection. onDrawerClosed sets it back
	 * to null.
	 */
	private MailReadDrawerInterface readDrawerContainer;
	/**
	 * Supplied by onDrawerCreated. Both open-drawer methods return without doing anything while it
	 * is still null.
	 */
	private ViewGroup drawerContainer;
	/**
	 * When it equals mailSn and the loaded mail is fully synced, openDrawerIfNeed opens the
	 * attachment drawer on its own, unless a saved drawer state is being restored.
	 */
	private int autoOpenAttachDrawerMailSN;

	/**
	 * Renders content, sets image blocking and saves images for webView; created in onViewCreated.
	 */
	private MailReadWebViewHandler webViewHandler;
	private MailReadWebView webView;

	/**
	 * Loaded mail, assigned at the start of refreshMail. Most handlers dereference it, so they
	 * expect a finished load.
	 */
	private MailExtensionData mailData;
	/**
	 * Looked up again on every refreshMail; onExpandHeaderView skips it until the first refresh.
	 */
	private AddressControllerLayout addressControllerLayout;

	/**
	 * Calendar and approval panels are inflated at most once, appended to the header layout, and
	 * reused on later refreshes.
	 */
	private View calendarView;
	private View approvalView;

	/**
	 * Starts true so the first onViewResume resumes the web view. It pairs pauseTimers with
	 * resumeTimers so each runs once per pause/resume transition. WebView.pauseTimers affects all
	 * web views in the process.
	 */
	private boolean isWebViewTimePaused = true;

	private StatsService statsService = CommonServiceProvider.getStatsService();

	/**
	 * The saved-state keys get mailSn appended, for example "KeyMailReadDrawerState42" for mail
	 * 42.
	 */
	private static final String KEY_READ_DRAWER_STATE = "KeyMailReadDrawerState";
	private static final String KEY_READ_DRAWER_STATE_TAG = "KeyMailReadDrawerStateTag";
	/**
	 * 0 means no drawer, READ_DRAWER_ATTACH or READ_DRAWER_MORE means one to reopen. It is read in
	 * onRecoverState and used only once by openDrawerIfNeed, which sets it back to 0.
	 */
	private int recoverDrawerState = 0;
	private String recoverDrawerStateTag = null;
	/**
	 * When true, onPrepareOptionMenu shows only actionEmpty, so no action on the mail is offered.
	 */
	private boolean isBlockOperation;

	private static final int READ_DRAWER_ATTACH = 1;
	private static final int READ_DRAWER_MORE = 2;
	/**
	 * Root returned from onCreateContainerView; used as the anchor for snackbars and handed to the
	 * image saver.
	 */
	View containerView;

	/**
	 * Calendar methods are compared with equalsIgnoreCase in setCalendarButton, so "CANCEL" and
	 * "cancel" behave the same.
	 */
	private static final String METHOD_CANCEL = "cancel";
	private static final String METHOD_REPLY = "reply";
	private static final String METHOD_PUBLISH = "publish";
	private static final String METHOD_REQUEST = "request";

	/**
	 * Reads the per-page arguments and finds the translation banner as soon as the layout exists,
	 * before onViewCreated sets up the rest.
	 */
	@Override
	protected View onCreateContainerView(LayoutInflater inflater, ViewGroup container) {
		// allow use support fragment as nestedFragment
		setAsNestedContainer();
		// LayoutInflater.inflate with a non-null root attaches the layout to that root and returns
		// the root, not the inflated child.
		containerView = inflater.inflate(R.layout.mail_read_page_layout, container);
		// The argument keys must match those the creator of the fragment uses; Bundle.getInt
		// returns 0 and getBoolean false when a key is missing.
		mailSn = getArguments().getInt("MailReadPageFragmentMailSnKey");
		isBlockOperation = getArguments().getBoolean("MailReadPageFragmentMailBlockOperationKey");
		autoOpenAttachDrawerMailSN = getArguments().getInt("MailReadPageFragmentMailAutoOpenDrawerMailSN");
		// Found here because the translation methods use it without a null check.
		translateStatusContainer = containerView.findViewById(R.id.mailTranslateLayout);
		return containerView;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();

		// The stats key is "MailReadView#" plus the serial. didLoadDataWith with the same key runs
		// when a load finishes or fails, closing the measurement opened here.
		PWESplogManager.getInstance().setCurPageName(getSPLogKey(mailSn));
		PWESplogManager.getInstance().willLoadDataWith(getSPLogKey(mailSn));

		// Wide screens hide the home button; narrow ones show the "previous" style up button.
		// onResetActionBar repeats the same choice.
		if (UIUtils.isWideScreen(getResources())) {
			getActionBar().hideHomeButton();
		} else {
			getActionBar().showHomeAsUpButton(MailActionBar.HomeAsUpStyle.STYLE_PREV);
		}

		getActionBar().setTitle("", 0);

		// Long clicks on the web view reach onLongClick, which offers to save tapped images.
		webView = (MailReadWebView)findViewById(R.id.mailReadPageWebView);
		webView.setOnLongClickListener(this);
		// The handler gets a drive delegator for the bound fragment; it is used by initWebView,
		// renderContent and saveImageFromWebView.
		webViewHandler = new MailReadWebViewHandler(DriveAppDelegatorFactory.getDriveAppDelegator(getBoundFragment()));

		// The web view is given the header, its container and the error layer so it can lay them
		// out together. computeLayout is called again whenever header content changes height, such
		// as the calendar, approval or translation panels.
		webView.setHeaderView(findViewById(R.id.mailReadPageHeaderLayout));
		webView.setContainerView((FrameLayout)findViewById(R.id.mailReadPageWebViewContainerLayout));
		webView.setErrorView(findViewById(R.id.networkErrorLayer));

		// The touch-block frame forwards its touch events to the web view; it is made inactive and
		// unfocusable so it never takes focus itself.
		MailReadTouchBlockView touchBlockView = (MailReadTouchBlockView)findViewById(R.id.mailReadPageFrameLayout);
		touchBlockView.setTouchEventListener(webView);

		touchBlockView.setActivated(false);
		touchBlockView.setFocusable(false);
		touchBlockView.setFocusableInTouchMode(false);
		touchBlockView.dispatchSetActivated(false);

		// First layout pass with the header still empty; refreshMail and the panel methods lay out
		// again later.
		webView.computeLayout();

		// Impersonation views are cached here and filled or cleared by every refreshMail.
		impersonationCautionContainer = findViewById(R.id.impersonation_caution_container);

		impersonationMessageTitleView = (TextView)findViewById(R.id.impersonation_caution_title_view);
	}

	/**
	 * Chooses whether images load. Only when the app type isWorks() and the account uses image
	 * hiding does it read mailData's hide-image status: while hiding, images are blocked and the
	 * show-images button appears; in FALSE_WAIT images load and the button offers "always show";
	 * otherwise the button is hidden. In all other setups images are never blocked. It expects
	 * mailData to be set, as refreshMail does first.
	 */
	protected void resetView() {
		if (webView != null) {
			if (ContextProvider.getConfiguration().getAppType().isWorks()
					&& AccountServiceProvider.getAccountService().loadLastAccount().isHideImageUse()) {
				if (mailData.getHideImage().isHidingImage()) {
					MailReadWebViewHandler.blockImageWebView(webView, true);
					findViewById(R.id.mailReadPageShowImageTextView).setVisibility(View.VISIBLE);
				} else if (mailData.getHideImage() == HideImageStatus.FALSE_WAIT) {
					((TextView)findViewById(R.id.mailReadPageShowImageTextView))
							.setText(R.string.read_always_show_images);
					findViewById(R.id.mailReadPageShowImageTextView).setVisibility(View.VISIBLE);
					MailReadWebViewHandler.blockImageWebView(webView, false);
				} else {
					findViewById(R.id.mailReadPageShowImageTextView).setVisibility(View.GONE);
				}
			} else {
				MailReadWebViewHandler.blockImageWebView(webView, false);
			}
		}
	}

	/**
	 * Resumes web view timers only if they were paused, so repeated resumes have no extra effect.
	 */
	@Override
	public void onViewResume() {
		super.onViewResume();
		if (isWebViewTimePaused) {
			webView.resumeTimers();
			webView.onResume();
			isWebViewTimePaused = false;
		}
	}

	/**
	 * Pauses before calling super, and only once per resume, by checking isWebViewTimePaused.
	 */
	@Override
	public void onViewPause() {
		if (!isWebViewTimePaused) {
			webView.pauseTimers();
			webView.onPause();
			isWebViewTimePaused = true;
		}
		super.onViewPause();
	}

	@Override
	public void onResetActionBar() {
		if (UIUtils.isWideScreen(getResources())) {
			getActionBar().hideHomeButton();
		} else {
			getActionBar().showHomeAsUpButton(MailActionBar.HomeAsUpStyle.STYLE_PREV);
		}
		getActionBar().setTitle("", 0);
	}

	/**
	 * The action bar belongs to the parent's container; the cast requires the parent fragment to
	 * be a MailReadFragment.
	 */
	@Override
	public MailActionBar getActionBar() {
		return ((MailReadFragment)getParentFragment()).getContainer().getActionBar();
	}

	/**
	 * No own toolbar: the page uses the parent's action bar returned by getActionBar.
	 */
	@Override
	protected boolean useToolbar() {
		return false;
	}

	@Override
	protected void onRecoverState(Bundle savedInstanceState) {
		super.onRecoverState(savedInstanceState);
		// Keys carry mailSn to match onSaveState. getInt yields 0 when nothing was saved, which
		// means no drawer to reopen.
		recoverDrawerState = savedInstanceState.getInt(KEY_READ_DRAWER_STATE + mailSn);
		recoverDrawerStateTag = savedInstanceState.getString(KEY_READ_DRAWER_STATE_TAG + mailSn, null);
	}

	@Override
	protected void onSaveState(Bundle outState) {
		// save drawer state on saveInstanceState for recover more drawer when activity recreated
		if (isDrawerOpened()) {
			// The attachment drawer is checked first. For the address drawer, its tag (the
			// AddressControllerType name set in openAddressMoreDrawer) is saved too, so
			// openDrawerIfNeed can find the address type again. Any other case saves 0.
			if (getAttachmentDrawerContainer() != null) {
				outState.putInt(KEY_READ_DRAWER_STATE + mailSn, READ_DRAWER_ATTACH);
			} else if (getMoreDrawerContainer() != null) {
				outState.putInt(KEY_READ_DRAWER_STATE + mailSn, READ_DRAWER_MORE);
				outState.putString(KEY_READ_DRAWER_STATE_TAG + mailSn, getMoreDrawerContainer().getTag());
			} else {
				outState.putInt(KEY_READ_DRAWER_STATE + mailSn, 0);
			}
		} else {
			outState.putInt(KEY_READ_DRAWER_STATE + mailSn, 0);
		}

		// super runs after the drawer keys are written to the same Bundle.
		super.onSaveState(outState);
	}

	@Override
	public void onCreateOptionMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionMenu(menu, inflater);

		// While a drawer is shown, it builds the menu. Otherwise the normal read menu is inflated
		// and the title is cleared.
		if (readDrawerContainer != null && readDrawerContainer instanceof MailReadDrawerInterface) {
			readDrawerContainer.onCreateOptionMenu(menu, inflater);
		} else {
			inflater.inflate(R.menu.mail_read_normal_mode_menu, menu);

			getActionBar().setTitle("");
		}
	}

	@Override
	public boolean onActionHomeAsUpButtonClicked() {
		// Up first closes an open drawer and consumes the event; only with no drawer open does it
		// leave the page.
		if (isDrawerOpened()) {
			closeDrawer();
			return true;
		} else {
			return super.onActionHomeAsUpButtonClicked();
		}
	}

	@Override
	public void onPrepareOptionMenu(Menu menu) {
		// The drawer handles preparation while open. Otherwise every item, including those in
		// submenus, is hidden first and then only the items for this mail's folder are shown
		// again.
		if (readDrawerContainer != null && readDrawerContainer instanceof MailReadDrawerInterface) {
			readDrawerContainer.onPrepareOptionMenu(menu);
		} else {
			// remove previous menu
			invisibleChildMenu(menu);

			// Before data has loaded, every item stays hidden.
			if (mailData == null) {
				return;
			}
			// process add action menu
			if (isBlockOperation) {
				UIUtils.menuItemVisible(menu, R.id.actionEmpty, true);
				return;
			}

			// The folder decides the visible set. For example, a mail in the sent folder shows
			// send, reply all, forward, delete, move, move continually and translate, but neither
			// reply nor spam report.
			int folderSN = mailData.getBasicData().getFolderSN();

			// Checks run in order: trash, spam, sent, draft, mail tracking, write-to-me, then all
			// other folders. The draft and tracking branches return early, so every item stays
			// hidden, including read and unread.
			if (FolderUtils.isTrashFolder(folderSN)) {
				visibleMenu(menu, true, R.id.actionDeleteAll, R.id.actionMoveOnMoreMenu,
						R.id.actionMoveContinuallyOnMoreMenu, R.id.actionTranslateOnMoreMenu, R.id.actionReportSpamOnMoreMenu);

			} else if (FolderUtils.isSpamFolder(folderSN)) {
				visibleMenu(menu, true, R.id.actionDeleteAll, R.id.actionMoveOnMoreMenu,
						R.id.actionMoveContinuallyOnMoreMenu, R.id.actionTranslateOnMoreMenu, R.id.actionCancelSpamOnMoreMenu);
			} else if (FolderUtils.isSentFolder(folderSN)) {
				visibleMenu(menu, true, R.id.actionSend, R.id.actionReplyAll, R.id.actionForward,
						R.id.actionDelete, R.id.actionMoveOnMoreMenu, R.id.actionMoveContinuallyOnMoreMenu, R.id.actionTranslateOnMoreMenu);
			} else if (FolderUtils.isDraftFolder(folderSN)) {
				// 발송 실패 메일
				return;
			} else if (FolderUtils.isMailTrackingFolder(folderSN)) {
				// 메일 트래킹
				return;
			} else if (FolderUtils.isWriteToMeFolder(folderSN)) {
				visibleMenu(menu, true, R.id.actionSend, R.id.actionForward, R.id.actionDelete, R.id.actionMoveOnMoreMenu, R.id.actionMoveContinuallyOnMoreMenu, R.id.actionTranslateOnMoreMenu);
			} else {
				// inbox, else제외
				visibleMenu(menu, true, R.id.actionSend, R.id.actionReply, R.id.actionReplyAll, R.id.actionForward,
						R.id.actionDelete, R.id.actionMoveOnMoreMenu, R.id.actionMoveContinuallyOnMoreMenu, R.id.actionTranslateOnMoreMenu,
						R.id.actionReportSpamOnMoreMenu);
			}

			// 재발송 금지 처리
			if (MailStatusUtil.isReSentForbidden(mailData.getBasicData())) {
				// A mail that forbids resending loses forward after the folder set is applied.
				visibleMenu(menu, false, R.id.actionForward);
			}

			// Exactly one of the pair is visible: a read mail shows actionRead and an unread mail
			// shows actionUnread.
			visibleMenu(menu, MailStatusUtil.isRead(mailData.getBasicData()), R.id.actionRead);
			visibleMenu(menu, !MailStatusUtil.isRead(mailData.getBasicData()), R.id.actionUnread);
		}
	}

	/**
	 * Sets visibility for each given id; ids missing from this menu are skipped. The checkable
	 * parameter is the visibility to apply.
	 */
	public void visibleMenu(Menu menu, boolean checkable, int... menuIds) {
		for (int id : menuIds) {
			MenuItem item = menu.findItem(id);

			if (item != null) {
				item.setVisible(checkable);
			}
		}
	}

	/**
	 * Recurses into submenus so items under the overflow submenu are hidden as well.
	 */
	public void invisibleChildMenu(Menu menu) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			item.setVisible(false);
			if (item.hasSubMenu()) {
				invisibleChildMenu(item.getSubMenu());
			}
		}
	}

	@Override
	public boolean onOptionItemSelected(MenuItem item) {
		// While a drawer is open, all selections go to it and its return value is used.
		if (readDrawerContainer != null && readDrawerContainer instanceof MailReadDrawerInterface) {
			return readDrawerContainer.onOptionItemSelected(item);
		} else {

			// Each action posts an event or opens a screen and then sends a click stat. Results
			// come back later through callbacks such as onMailUpdated.
			switch (item.getItemId()) {
				// The ids name the state that is visible: actionUnread is shown on an unread mail
				// and selecting it marks it read; actionRead is shown on a read mail and selecting
				// it marks it unread. Both send "rdt.read".
				case R.id.actionUnread: {
					actionRead();
					statsService.sendNclicks("rdt.read");
				}
					return true;
				case R.id.actionRead: {
					actionUnread();
					statsService.sendNclicks("rdt.read");
				}
					return true;
				// Send only records the stat here.
				case R.id.actionSend: {
					statsService.sendNclicks("rdt.send");
				}
					return true;
				case R.id.actionReply: {
					actionReply();
					statsService.sendNclicks("rdt.reply");
				}
					return true;
				case R.id.actionReplyAll: {
					actionReplyAll();
					statsService.sendNclicks("rdt.replyall");
				}
					return true;
				case R.id.actionForward: {
					actionForward();
					statsService.sendNclicks("rdt.forward");
				}
					return true;
				case R.id.actionMoveOnMoreMenu: {
					actionMove(false);
					statsService.sendNclicks("rdt.move");
				}
					return true;
				case R.id.actionMoveContinuallyOnMoreMenu: {
					actionMove(true);
					statsService.sendNclicks("rdt.move");
				}
					return true;
				// Delete and delete-all share one event; only the stat name differs ("rdt.del" or
				// "rdt.delout").
				case R.id.actionDelete:
				case R.id.actionDeleteAll:
					actionDelete();
					if (item.getItemId() == R.id.actionDelete) {
						statsService.sendNclicks("rdt.del");
					} else {
						statsService.sendNclicks("rdt.delout");
					}
					return true;

				case R.id.actionReportSpamOnMoreMenu:
					actionReportSpam();
					statsService.sendNclicks("rdt.spam");
					return true;

				case R.id.actionCancelSpamOnMoreMenu:
					actionCancelSpam();
					statsService.sendNclicks("rdt.unspam");
					return true;
				// Translation opens the option dialog and sends no stat.
				case R.id.actionTranslateOnMoreMenu:
					actionMailTranlate();
					return true;

				default: {
					return super.onOptionItemSelected(item);
				}
			}
		}
	}

	/**
	 * Ignored while loading or before data exists. The event carries the mail's own SN.
	 */
	@OnClick(R.id.mailReadPageAttachmentLayout)
	public void clickAttachmentEvent() {
		if (isLoading || mailData == null || mailData.getBasicData() == null) {
			return;
		}
		postEvent(new MailReadPageEvent.BindAndOpenAttachDrawerEvent(mailData.getBasicData().getMailSN()));
	}

	/**
	 * Asks for the star to be updated. onMailUpdated later sets the toggle from the reported
	 * result.
	 */
	@OnClick(R.id.mailReadPageStarToggleButton)
	public void toggleVipEvent() {
		if (mailData == null || mailData.getBasicData() == null) {
			return;
		}

		// ToggleButton flips its checked state before click listeners run, so this is the newly
		// requested state.
		boolean isChecked = ((ToggleButton)findViewById(R.id.mailReadPageStarToggleButton)).isChecked();

		postEvent(new MailReadPageEvent.MailReadUpdateEvent(mailData.getBasicData().getMailId(),
				MailReadPageEvent.MailUpdateField.STAR_FIELD, isChecked));
		statsService.sendNclicks("rdm.star");
	}

	/**
	 * Two-step button. The first tap, while images are hidden, moves the status to FALSE_WAIT,
	 * relabels the button and asks for a reload without image blocking. The second tap, in
	 * FALSE_WAIT, posts the allow-image event with the sender address and hides the button.
	 */
	@OnClick(R.id.mailReadPageShowImageTextView)
	public void clickAllowImageButton() {
		if (mailData.getHideImage().isHidingImage()) {
			mailData.setHideImage(HideImageStatus.FALSE_WAIT);
			((TextView)findViewById(R.id.mailReadPageShowImageTextView))
					.setText(R.string.read_always_show_images);
			// Sent through the shared dispatcher with this page's mailSn and false for image
			// hiding.
			UIEventDispatcher.getInstance().post(new MailReadPageEvent.ReloadHideImageEvent(mailSn, false));
		} else if (mailData.getHideImage() == HideImageStatus.FALSE_WAIT) {

			if (mailData == null || mailData.getBasicData() == null) {
				return;
			}

			postEvent(new MailReadPageEvent.MailReadAllowImageEvent(mailData.getBasicData().getMailId(), mailData.getBasicData().getFromAddress()));
			findViewById(R.id.mailReadPageShowImageTextView).setVisibility(View.GONE);

			// The button was removed from the header, so the web view lays out again for the new
			// header height.
			webView.computeLayout();
		}
	}

	/**
	 * Reply, reply-all and forward differ only in the WriteType they pass to the write screen
	 * along with the mail SN.
	 */
	private void actionReply() {
		if (mailData == null || mailData.getBasicData() == null) {
			return;
		}
		postEvent(new FragmentsEvent.OpenWriteFragmentEvent(getBoundFragment(),
				WriteType.TYPE_REPLY, mailData.getBasicData().getMailSN()));
	}

	/**
	 * Read and unread post the same update event for READ_FIELD, with true or false.
	 */
	private void actionRead() {
		if (mailData == null || mailData.getBasicData() == null) {
			return;
		}
		postEvent(new MailReadPageEvent.MailReadUpdateEvent(mailData.getBasicData().getMailId(),
				MailReadPageEvent.MailUpdateField.READ_FIELD, true));
	}

	private void actionUnread() {
		if (mailData == null || mailData.getBasicData() == null) {
			return;
		}
		postEvent(new MailReadPageEvent.MailReadUpdateEvent(mailData.getBasicData().getMailId(),
				MailReadPageEvent.MailUpdateField.READ_FIELD, false));
	}

	private void actionDelete() {
		if (mailData == null || mailData.getBasicData() == null) {
			return;
		}
		postEvent(new MailReadPageEvent.MailReadDeleteEvent(mailData.getBasicData().getMailId()));
	}

	private void actionReplyAll() {
		if (mailData == null || mailData.getBasicData() == null) {
			return;
		}
		postEvent(new FragmentsEvent.OpenWriteFragmentEvent(getBoundFragment(),
				WriteType.TYPE_REPLY_ALL, mailData.getBasicData().getMailSN()));
	}

	private void actionForward() {
		if (mailData == null || mailData.getBasicData() == null) {
			return;
		}
		postEvent(new FragmentsEvent.OpenWriteFragmentEvent(getBoundFragment(),
				WriteType.TYPE_FORWARD, mailData.getBasicData().getMailSN()));
	}

	/**
	 * Remembers which move variant was chosen, so onCommonPickerResult can add it to the move
	 * event after the picker returns.
	 */
	boolean continually = false;

	/**
	 * Opens the folder picker starting from the mail's current folder, telling it whether the mail
	 * was sent by the account's own primary address.
	 */
	private void actionMove(boolean continually) {
		if (mailData == null || mailData.getBasicData() == null) {
			return;
		}
		int nowFolderSN = mailData.getBasicData().getFolderSN();
		// Sent-mail check: the primary email is compared with the sender address using equals, so
		// letter case must match.
		boolean isSentMail = AccountServiceProvider.getAccountService().getAccount().getPrimaryEmail()
				.equals(mailData.getBasicData().getFromAddress().getAddress());
		this.continually = continually;
		// The continual-move variant passes a confirm-dialog type to the picker; the plain variant
		// passes only the folder and sent flag.
		Bundle bundle = continually ?
				FolderPickerContainer.makeArguments(nowFolderSN, isSentMail, FolderPickerScheme.Request.VALUE_CONFIRM_DIALOG_TYPE_MOVE_CONTINUALLY) :
				FolderPickerContainer.makeArguments(nowFolderSN, isSentMail);
		openCommonPickerForResult(CommonPickerType.TYPE_FOLDER, REQUEST_CODE_FOLDER_PICKER, bundle);
	}

	/**
	 * A mail whose sender matches the account's primary email (ignoring case) only gets a caution
	 * dialog and is not reported; any other sender is reported with a spam event set to true.
	 */
	private void actionReportSpam() {
		if (mailData == null || mailData.getBasicData() == null) {
			return;
		}
		if (AccountServiceProvider.getAccountService().getAccount().getPrimaryEmail()
				.equalsIgnoreCase(mailData.getBasicData().getFromAddress().getAddress())) {
			new AlertDialog.Builder(getActivityContext())
					.setTitle(getResources().getString(R.string.popup_default_title))
					.setMessage(getResources().getString(R.string.maillist_spam_caution_popup))
					.setCancelable(true)
					.setPositiveButton(getResources().getString(R.string.popup_confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
		} else {
			postEvent(new MailReadPageEvent.MailReadSpamEvent(mailData.getBasicData().getMailId(), true));
		}
	}

	private void actionCancelSpam() {
		if (mailData == null || mailData.getBasicData() == null) {
			return;
		}
		postEvent(new MailReadPageEvent.MailReadSpamEvent(mailData.getBasicData().getMailId(), false));
	}

	private void actionMailTranlate() {
		if (mailData == null || mailData.getBasicData() == null) {
			return;
		}
		showTranslationOptionDialog();
	}

	/**
	 * Only result code 0 with REQUEST_CODE_FOLDER_PICKER is handled here; all codes still reach
	 * super.
	 */
	@Override
	public void onCommonPickerResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			case 0: {
				switch (requestCode) {

					// 메일 이동
					case REQUEST_CODE_FOLDER_PICKER: {
						// The chosen folder comes from "keySelectedFolderSN", with -1 when the
						// extra is missing. The continually flag comes from actionMove.
						int targetFolderSN = data.getIntExtra("keySelectedFolderSN", -1);
						postEvent(new MailReadPageEvent.MailReadMoveEvent(mailData.getBasicData().getMailId(), targetFolderSN, continually));
					}
						break;
				}
				break;
			}
		}
		super.onCommonPickerResult(requestCode, resultCode, data);
	}

	@Override
	public void onExpandHeaderView(boolean isExpanded) {
		if (addressControllerLayout != null) {
			addressControllerLayout.toggleExpandAddressView(isExpanded);
		}
	}

	/**
	 * Renders a loaded mail. mailData is stored first, so it is kept even when the method returns
	 * early for missing basic data or sender. Steps: subject and time, address controller,
	 * attachment badge, star, web view setup, image blocking, body rendering, header expansion,
	 * menu, drawer restore, security notice, approval panel, and impersonation warning.
	 */
	private void refreshMail(MailExtensionData mailData) {
		this.mailData = mailData;
		MailBasicData basicData = mailData.getBasicData();

		if (basicData == null || basicData.getFromAddress() == null) {
			return;
		}

		findViewById(R.id.networkErrorLayer).setVisibility(View.GONE);
		findViewById(R.id.mailReadPageWebView).setVisibility(View.VISIBLE);

		// A subject that is empty or blank after trimming is replaced by the no-subject string;
		// for example "   " shows maillist_no_subject.
		setText(R.id.mailReadPageTilteTextView, TextUtils.stripHtmlSpecialChrs
				(StringUtils.trimToNull(basicData.getSubject()) != null ?
						basicData.getSubject() : getString(R.string.maillist_no_subject)));

		// Folders for which isSentTimeUseFolder holds show the sent time; all others show the
		// received time.
		setText(R.id.mailReadPageTimeTextView,
				DateUtils.formatDetailDate(FolderUtils.isSentTimeUseFolder(basicData.getFolderSN()) ? basicData
						.getSentDateTime() : basicData.getReceivedDateTime()));

		addressControllerLayout = (AddressControllerLayout)findViewById(R.id.mailReadPageAddressControllerView);
		// A new listener is set on each refresh: the more button opens the address drawer, expand
		// re-lays out the web view, and tapping an address opens its profile.
		addressControllerLayout.setOnChildEventListener(new AddressControlClickListener());
		addressControllerLayout.init(basicData.getMailSN(),
				basicData.getFromAddress(),
				basicData.getToList(),
				mailData.getCcList(),
				mailData.getBccList(),
				basicData.isFromVip());

		addressControllerLayout.setLayoutType(AddressControllerLayout.AddressControllerLayoutType.READ);

		// With no attachments the whole row is hidden. With attachments that are all deleted the
		// row stays but the count label is hidden.
		int attachmentCount = this.mailData.getAttachmentModelList().size();
		int availableAttachmentCount = getNotDeletedCount(this.mailData.getAttachmentModelList());
		if (attachmentCount < 1) {
			findViewById(R.id.mailReadPageAttachmentLayout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.mailReadPageAttachmentLayout).setVisibility(View.VISIBLE);

			if (availableAttachmentCount < 1) {
				findViewById(R.id.mailReadPageAttachmentCountTextView).setVisibility(View.GONE);
			} else {
				// The shown number is the count of attachments that are not deleted, capped at
				// "99+". For example, 120 attachments show "99+", and 5 attachments with 2 deleted show "3".
				String attachmentCountString = availableAttachmentCount > 99 ? "99+" : String.valueOf(availableAttachmentCount);
				findViewById(R.id.mailReadPageAttachmentCountTextView).setVisibility(View.VISIBLE);
				setText(R.id.mailReadPageAttachmentCountTextView, attachmentCountString);
			}
		}

		((ToggleButton)findViewById(R.id.mailReadPageStarToggleButton)).setChecked(MailStatusUtil
				.isFlagged(basicData));

		View mailReadHeaderLayout = findViewById(R.id.mailReadPageHeaderLayout);
		// The web view is initialized before resetView sets image blocking and before
		// renderContent loads the body.
		webViewHandler.initWebView(webView, this);

		resetView();

		// The header's measured height goes to rendering; getMeasuredHeight is 0 if the header has
		// not been measured yet.
		webViewHandler.renderContent(webView, mailData, mailReadHeaderLayout.getMeasuredHeight());

		// The initial expanded or collapsed state of the address header follows the account
		// setting.
		onExpandHeaderView(AccountServiceProvider.getAccountService().getAccount().isReadExpandHeader());

		invalidateOptionsMenu();

		// Runs after the menu is refreshed, so a restored or auto-opened drawer takes over a menu
		// that is already up to date.
		openDrawerIfNeed(basicData.isFullSynced());

		// 재발송 금지 보안정책인 경우
		if (MailStatusUtil.isReSentForbidden(this.mailData.getBasicData())) {
			displaySecurityInfo();
		}

		// The message status flags decide both the approval panel and the impersonation warning.
		long messageStatus = this.mailData.getBasicData().getMailMessageStatus();

		if (MailStatusUtil.isApprovalMail(messageStatus)) {
			displayApprovalInfo(messageStatus);
			webView.computeLayout();
		}

		if (MailStatusUtil.isImpersonation(messageStatus)) {
			String[] emails = StringUtils.split(basicData.getFromAddress().getAddress(), '@');
			String domain = "";
			if (emails != null && emails.length > 1) {
				domain = emails[1];
			}
			String messageTitle = getString(R.string.mail_read_pretended_title, domain);
			impersonationMessageTitleView.setText(messageTitle);
			impersonationCautionContainer.setVisibility(View.VISIBLE);
		} else {
			// The warning views are reused between refreshes, so they are cleared when the new
			// mail has no impersonation flag.
			impersonationMessageTitleView.setText("");
			impersonationCautionContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Renders the original body and subject again; actionRecover uses it to undo a translation.
	 */
	private void revocoverMailBody() {

		View mailReadHeaderLayout = findViewById(R.id.mailReadPageHeaderLayout);
		webViewHandler.renderContent(webView, mailData, mailReadHeaderLayout.getMeasuredHeight());

		setText(R.id.mailReadPageTilteTextView, TextUtils.stripHtmlSpecialChrs
				(StringUtils.trimToNull(mailData.getBasicData().getSubject()) != null ?
						mailData.getBasicData().getSubject() : getString(R.string.maillist_no_subject)));

	}

	/**
	 * A restored drawer state wins over auto-opening and is used once. For example a saved state
	 * READ_DRAWER_MORE with tag "CC" becomes AddressControllerType.find("CC") and then its view id
	 * for the address drawer event.
	 */
	private void openDrawerIfNeed(boolean fullSynced) {
		if (recoverDrawerState != 0) {
			if (recoverDrawerState == READ_DRAWER_ATTACH) {
				postEvent(new MailReadPageEvent.BindAndOpenAttachDrawerEvent(mailSn));
			} else if (recoverDrawerState == READ_DRAWER_MORE) {
				postEvent(new MailReadPageEvent.BindAndOpenAddressMoreDrawerEvent(mailSn, AddressControllerType.find(
						recoverDrawerStateTag).getViewId()));
			}
			recoverDrawerState = 0;
			recoverDrawerStateTag = null;
		} else if (autoOpenAttachDrawerMailSN == mailSn && fullSynced) {
			postEvent(new MailReadPageEvent.BindAndOpenAttachDrawerEvent(mailSn));
		}
	}

	@Override
	public void invalidateOptionsMenu() {
		// The parent can be null while detached, and then nothing happens. Otherwise the parent
		// container refreshes the menu for this mailSn.
		final MailReadFragment readFragment = (MailReadFragment)getParentFragment();
		if (readFragment != null) {
			readFragment.getContainer().invalidateOptionsMenu(mailSn);
		}
	}

	/**
	 * Counts only AttachInfo entries that are not deleted; other AttachmentModel types are never
	 * counted. For example [deleted AttachInfo, AttachInfo, other model] gives 1, and an empty
	 * list gives 0.
	 */
	public static int getNotDeletedCount(List<AttachmentModel> attachmentModelList) {
		int count = 0;

		for (AttachmentModel attachmentModel : attachmentModelList) {
			if (attachmentModel instanceof AttachInfo && !((AttachInfo)attachmentModel).isDeleted()) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Ids that are missing or not TextViews are skipped.
	 */
	private void setText(int id, CharSequence text) {
		View view = findViewById(id);
		if (view instanceof TextView) {
			((TextView)view).setText(text);
		}
	}

	/**
	 * Shows the loading animation and sets isLoading; the passed data is not rendered here.
	 */
	@Override
	public void onMailReadLoadStarted(MailExtensionData mailData) {
		isLoading = true;
		showLoadingView();
	}

	/**
	 * Renders the mail, then posts requests that answer through later callbacks: calendar info for
	 * invitation mails and language detection for the translation banner.
	 */
	@Override
	public void onMailReadLoadFinished(MailExtensionData mailData) {
		isLoading = false;
		refreshMail(mailData);

		if (MailStatusUtil.isCalendar(mailData.getBasicData())) {
			// 일정 초청 메일 여부 판단
			postEvent(new MailReadPageEvent.MailReadCalendarInfoEvent(this.mailData.getBasicData().getMailId()));
		}

		// Detection text is the subject followed directly by the preview, with no separator.
		postEvent(new MailReadPageEvent.AutoDetectLanguageEvent(this.mailData.getBasicData().getMailSN(),
				this.mailData.getBasicData().getSubject() + this.mailData.getBasicData().getPreview()));

		PWESplogManager.getInstance().didLoadDataWith(getSPLogKey(mailSn));

		// enable address controller view
		findViewById(R.id.mailReadPageAddressControllerView).setVisibility(View.VISIBLE);

		// The loading layer stays up while the mail is not fully synced.
		if (mailData.getBasicData().isFullSynced()) {
			hideLoadingView();
		}
	}

	/**
	 * The address controller is shown again and the loading layer removed before the error layer
	 * appears; the stats measurement is closed as on success.
	 */
	@Override
	public void onMailReadLoadFailed(int mailSn) {
		// enable address controller view
		findViewById(R.id.mailReadPageAddressControllerView).setVisibility(View.VISIBLE);

		hideLoadingView();
		onReceiveError();
		PWESplogManager.getInstance().didLoadDataWith(getSPLogKey(mailSn));
	}

	@Override
	public void onMailNotExist() {
		finish();
	}

	/**
	 * Shows the loading layer in place of the web view and starts the background animation. The
	 * address controller is hidden while no sender address exists yet.
	 */
	private void showLoadingView() {
		findViewById(R.id.mailReadPageLoadingLayout).setVisibility(View.VISIBLE);
		findViewById(R.id.mailReadPageWebView).setVisibility(View.GONE);
		((AnimationDrawable)((ImageView)findViewById(R.id.mailReadPageLoadingImageView)).getBackground()).start();

		// 주소록 가져오기 전에 refresh를 호출할 수도 있기 때문에 
		// 처리 해 줌
		if (mailData == null || mailData.getBasicData().getFromAddress() == null) {
			findViewById(R.id.mailReadPageAddressControllerView).setVisibility(View.GONE);
		}
	}

	/**
	 * Stops the animation before hiding its layout, then shows the web view again.
	 */
	private void hideLoadingView() {
		((AnimationDrawable)((ImageView)findViewById(R.id.mailReadPageLoadingImageView)).getBackground()).stop();

		findViewById(R.id.mailReadPageLoadingLayout).setVisibility(View.GONE);
		findViewById(R.id.mailReadPageWebView).setVisibility(View.VISIBLE);
	}

	/**
	 * For the isWorks() app type with fully synced data, no error layer is shown. Otherwise the
	 * body is replaced by the error layer and a retry button.
	 */
	@Override
	public void onReceiveError() {

		// NOTE: 작스 상세보기 실패 메세지는 다른 경로로 들어 옵니다.
		if (ContextProvider.getConfiguration().getAppType().isWorks()) {
			if (mailData != null && mailData.isFullSynced()) {
				return;
			}
		}

		View networkErrorLayer = findViewById(R.id.networkErrorLayer);
		networkErrorLayer.setVisibility(View.VISIBLE);
		findViewById(R.id.mailReadPageWebView).setVisibility(View.GONE);
		TextView textView = (TextView)networkErrorLayer.findViewById(R.id.network_check_textview);
		textView.setText(R.string.read_failed_loading_mail_body);

		View retryButton = networkErrorLayer.findViewById(R.id.network_check_retry_button);
		if (retryButton == null) {
			return;
		}
		retryButton.setVisibility(View.VISIBLE);
		// A new listener replaces the old one on each error; retry records a stat and posts a
		// reload for this mailSn.
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				statsService.sendNclicks("rdm.refresh");
				postEvent(new MailReadPageEvent.ReloadEvent(mailSn));
			}
		});
	}

	/**
	 * Only image hits on the web view are consumed. Other hits, and other views, return false so
	 * the default long-click behavior continues.
	 */
	@Override
	public boolean onLongClick(View view) {
		switch (view.getId()) {
			case R.id.mailReadPageWebView:
				WebView.HitTestResult result = ((WebView)view).getHitTestResult();
				if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
						|| result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
					final Context context = ContextProvider.getContext();
					// Haptic feedback is skipped when no application context is available.
					if (context != null) {
						SamsungUtil.hapticFeedback(context, 50);
					}

					// The confirm dialog appears only while the activity is alive, but the long
					// click is consumed in either case.
					final Activity activity = getBoundActivity();
					final WebView.HitTestResult hitTestResult = result;
					if (UIUtils.isActivityAlive(activity)) {
						new AlertDialog.Builder(activity)
								.setTitle(R.string.read_attach_image_save)
								.setMessage(R.string.read_attach_image_saveto_gallery)
								.setPositiveButton(R.string.popup_confirm, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Uses the hit result captured at long-click time, not one
										// read again when the dialog is confirmed.
										webViewHandler.saveImageFromWebView(containerView, activity, hitTestResult);
										dialog.dismiss();
									}
								})
								.setNegativeButton(R.string.maillist_cancel_edit_ios_access,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										})
								.show();
					}
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * For example mailSn 42 gives "MailReadView#42".
	 */
	private String getSPLogKey(int mailSn) {
		return "MailReadView#" + mailSn;
	}

	/********************************************************
	 * Calendar
	 ********************************************************/
	@Override
	public void onCalendarLoaded(int mailSn, CalendarInfo calendarInfo) {

		// Null info is ignored. After the panel is shown the web view lays out again, since the
		// header grew.
		if (calendarInfo == null) {
			return;
		}

		displayCalendar(calendarInfo);
		webView.computeLayout();
	}

	/**
	 * Returns at once for a null status. Otherwise it fills the calendar panel from the event's
	 * title, start date, date range and place, hiding rows that are empty, then sets the info text
	 * and buttons.
	 */
	private void displayCalendar(CalendarInfo calendarInfo) {
		if (calendarInfo.getStatus() == null) {
			return;
		}

		String place = calendarInfo.getPlace();
		String title = calendarInfo.getContent();
		Date startDate = getStartDate(calendarInfo);
		String dateText = getDateInfo(startDate, calendarInfo);

		if (calendarView == null) {
			calendarView = inflate(R.layout.mail_read_calendar, null);
			((LinearLayout)findViewById(R.id.mailReadPageHeaderLayout)).addView(calendarView);
		}

		TextView titleTextView = (TextView)calendarView.findViewById(R.id.mail_read_cal_title);

		if (StringUtils.isNotEmpty(title)) {
			titleTextView.setText(title);
		} else {
			titleTextView.setVisibility(View.GONE);
		}

		// Day label in the default time zone, for example 5 March gives "03.05".
		SimpleDateFormat formatter = new SimpleDateFormat("MM.dd");
		String dayText = formatter.format(startDate);
		TextView dayTextView = (TextView)calendarView.findViewById(R.id.mail_read_cal_date);
		dayTextView.setText(dayText);

		TextView dateInfoTextView = (TextView)calendarView.findViewById(R.id.mail_read_cal_date_info);
		if (StringUtils.isNotEmpty(dateText)) {
			dateInfoTextView.setText(dateText);
		} else {
			dateInfoTextView.setVisibility(View.GONE);
		}

		TextView placeTextView = (TextView)calendarView.findViewById(R.id.mail_read_cal_place);
		if (StringUtils.isNotEmpty(place)) {
			placeTextView.setText(place);
		} else {
			placeTextView.setVisibility(View.GONE);
		}

		View acceptInfoLayout = calendarView.findViewById(R.id.mail_read_cal_accept_info_layout);
		TextView infoText2 = (TextView)calendarView.findViewById(R.id.mail_read_cal_info_text2);
		// The accept info row is shown only for the app type checked here. Its tag holds the event
		// URL when the event was auto-created or registered, so a tap opens the calendar.
		// Otherwise the tag is null and a tap shows the invitation guide.
		if (ContextProvider.getApplication().getConfiguration().getAppType().isNaver()) {
			acceptInfoLayout.setVisibility(View.VISIBLE);
			acceptInfoLayout.setOnClickListener(calendarClickListener);
			if (calendarInfo.isAutoCreate() || calendarInfo.isRegister()) {
				infoText2.setText(R.string.calendar_info_show_detail);
				acceptInfoLayout.setTag(calendarInfo.getUrl());
			} else {
				infoText2.setText(R.string.calendar_info_message);
				acceptInfoLayout.setTag(null);
			}
		} else {
			acceptInfoLayout.setVisibility(View.GONE);
		}

		setCalendarButton(calendarInfo.getMethod(), calendarInfo.getStatus());
	}

	/**
	 * All-day events show only the start date; timed events show start and end with hour and
	 * minute, for example "2024.03.05(Tue) 14:00" and the end, both in the default time zone.
	 */
	private String getDateInfo(Date startDate, CalendarInfo calendarInfo) {
		String dateText;

		if (calendarInfo.isAllDay()) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd(EEE)");
			String startDateString = formatter.format(startDate);
			dateText = getResources().getString(R.string.calendar_alldaydate_date_text, startDateString);
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd(EEE) HH:mm");
			String startDateString = formatter.format(startDate);
			// The end is taken directly as an instant with getEndUnixtime.
			String endDateString = formatter.format(new Date(calendarInfo.getEndUnixtime()));
			dateText = getResources().getString(R.string.calendar_date_text, startDateString, endDateString);
		}

		return dateText;
	}

	/**
	 * 시작날짜 반환 메소드
	 */
	private Date getStartDate(CalendarInfo calendar) {
		// For all-day events the calendar day is read in the event's master zone and rebuilt as
		// midnight in the device zone; timed events use the start instant as it is.
		Date startDate;
		if (calendar.isAllDay()) {
			TimeZone timeZone = null;
			if (StringUtils.isNotEmpty(calendar.getMasterTimeZoneId())) {
				// TimeZone.getTimeZone returns GMT for an id it does not know.
				timeZone = TimeZone.getTimeZone(calendar.getMasterTimeZoneId());
			} else {
				timeZone = TimeZone.getDefault();
			}

			// For example, an all-day start stored as midnight of 5 March at UTC+9 is 15:00 on 4
			// March in UTC. Read in the master zone it is 5 March, so a UTC device still shows 5
			// March.
			Calendar localeCal = Calendar.getInstance(timeZone != null ? timeZone : TimeZone.getDefault());
			localeCal.setTimeInMillis(calendar.getStartUnixtime());

			// Carry the event's calendar day into the device zone, where the date is formatted.
			Calendar deviceCal = Calendar.getInstance();
			// clear() zeroes hour, minute, second and millisecond; without it the current time of
			// day from getInstance would remain.
			deviceCal.clear();
			deviceCal.set(localeCal.get(Calendar.YEAR), localeCal.get(Calendar.MONTH),
					localeCal.get(Calendar.DAY_OF_MONTH));
			startDate = deviceCal.getTime();
		} else {
			startDate = new Date(calendar.getStartUnixtime());
		}
		return startDate;
	}

	/**
	 * Makes two separate choices. Info text: a cancel method shows cancelled; otherwise a
	 * non-reply method with an expired status shows expired; otherwise an invalid status shows
	 * invalid; otherwise the text is hidden. Buttons: shown for request, or for publish when not
	 * invalid; hidden for all other methods.
	 */
	private void setCalendarButton(String method, CalendarStatus status) {
		TextView infoTextView1 = (TextView)calendarView.findViewById(R.id.mail_read_cal_info_text1);

		// 1. method가 반복불가인데 cancel인 경우 취소 텍스트를 노출 (결정 버튼 노출 X)
		if (METHOD_CANCEL.equalsIgnoreCase(method)) {
			infoTextView1.setText(getString(R.string.calendar_text_cancel));
			infoTextView1.setVisibility(View.VISIBLE);
			// 2. method가 반복불가인데 다른 method의 만료상태인 경우 만료 텍스트를 노출 (결정 버튼 / 삭제 버튼 미노출) 
		} else if (!METHOD_REPLY.equalsIgnoreCase(method) && status.isExpire()) {
			// 2.1 sender에게 답장이 왔을 경우에는 월정식중에 선택한 일정과 다른 정보(예를들면 참석자,장소)만 변경하고 날짜는 수정되지 않을 수 있음
			infoTextView1.setText(getString(R.string.calendar_text_expire));
			infoTextView1.setVisibility(View.VISIBLE);
			// 3. method가 반복불가인데 유효하지 않은 일정인 경우 unprocessable method를 강제하여 무효 텍스트를 노출 (결정 버튼 / 삭제 버튼 미노출) */
		} else if (status.isInvalid()) {
			infoTextView1.setText(getString(R.string.calendar_text_invalid));
			infoTextView1.setVisibility(View.VISIBLE);
			// accept , reject
		} else {
			infoTextView1.setVisibility(View.GONE);
		}

		LinearLayout acceptButton = (LinearLayout)calendarView.findViewById(R.id.mail_read_cal_accept_button);
		LinearLayout tentativeButton = (LinearLayout)calendarView.findViewById(R.id.mail_read_cal_tentative_button);
		LinearLayout rejectButton = (LinearLayout)calendarView.findViewById(R.id.mail_read_cal_reject_button);
		View buttonsLayout = calendarView.findViewById(R.id.mail_read_cal_buttons_layout);

		// 1. method가 반복불가 인데 Request 인 경우 or Method가 반복가능(cancel, reply) 인데 publish인 경우에 버튼을 노출해줌
		if (METHOD_REQUEST.equalsIgnoreCase(method)
				|| (METHOD_PUBLISH.equalsIgnoreCase(method) && !status.isInvalid())) {
			// Active answers enable each button except the one matching the current status. For
			// example method "REQUEST" with ACCEPT enables tentative and reject but not accept.
			// Expired or invalid statuses disable all three.
			if (!status.isExpire() && !status.isInvalid()) {
				acceptButton.setEnabled(!status.isAccept());
				tentativeButton.setEnabled(!status.isTentative());
				rejectButton.setEnabled(!status.isReject());

				acceptButton.setOnClickListener(calendarClickListener);
				rejectButton.setOnClickListener(calendarClickListener);
				tentativeButton.setOnClickListener(calendarClickListener);
			} else {
				acceptButton.setEnabled(false);
				tentativeButton.setEnabled(false);
				rejectButton.setEnabled(false);
			}
			buttonsLayout.setVisibility(View.VISIBLE);
		} else {
			buttonsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Answer buttons update the panel at once, as if the request now has the chosen status, and
	 * then post the reply. onPostCalendarReply reloads the real state afterwards.
	 */
	public View.OnClickListener calendarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.mail_read_cal_accept_button: {
					setCalendarButton(METHOD_REQUEST, CalendarStatus.ACCEPT);
					postEvent(new MailReadPageEvent.ReplyCalendar(mailData.getBasicData().getMailId(), CalendarStatus.ACCEPT));
					break;
				}
				case R.id.mail_read_cal_reject_button: {
					setCalendarButton(METHOD_REQUEST, CalendarStatus.REJECT);
					postEvent(new MailReadPageEvent.ReplyCalendar(mailData.getBasicData().getMailId(), CalendarStatus.REJECT));
					break;
				}
				case R.id.mail_read_cal_tentative_button: {
					setCalendarButton(METHOD_REQUEST, CalendarStatus.TENTATIVE);
					postEvent(new MailReadPageEvent.ReplyCalendar(mailData.getBasicData().getMailId(), CalendarStatus.TENTATIVE));
					break;
				}
				// A non-null tag is the event URL set in displayCalendar; null shows the
				// invitation guide dialog.
				case R.id.mail_read_cal_accept_info_layout: {
					if (v.getTag() != null) {
						MailReadWebViewHandler.openCalendar(getActivityContext(), (String)v.getTag());
					} else {
						showCalencarInvitationDialog(v.getContext());
					}
					break;
				}
			}
		}
	};

	/********************************************************
	 * Approval
	 ********************************************************/

	private void displayApprovalInfo(long messageStatus) {

		// The panel is inflated once and added to the header. Its state comes from the message
		// status flags: accepted, rejected, or not yet decided.
		if (approvalView == null) {
			approvalView = inflate(R.layout.mail_read_approval, null);
			((LinearLayout)findViewById(R.id.mailReadPageHeaderLayout)).addView(approvalView);
		}

		View acceptView = approvalView.findViewById(R.id.mail_read_approval_accept);
		View rejectView = approvalView.findViewById(R.id.mail_read_approval_reject);

		if (MailStatusUtil.isApprovalAccepted(messageStatus)) {
			setApprovalButton(ApprovalStatus.ACCEPT);
		} else if (MailStatusUtil.isApprovalRejected(messageStatus)) {
			setApprovalButton(ApprovalStatus.REJECT);
			// For a rejected mail it also posts an approval event with ApprovalStatus.STATUE and
			// an empty reason; onApprovalInfoLoaded fills in the reject reason when it is called
			// with a REJECT status.
			postEvent(new MailReadPageEvent.MailReadApprovalEvent(mailData.getBasicData(), mailData.getMessageId(),
					ApprovalStatus.STATUE, ""));
		} else {
			// An undecided mail keeps both buttons enabled with click listeners attached.
			setApprovalButton(ApprovalStatus.BEFORE);
		}
	}

	/**
	 * A decided status disables both buttons and marks only the chosen one as selected; any other
	 * status attaches the click listeners.
	 */
	private void setApprovalButton(ApprovalStatus status) {
		View approvalLayout = approvalView.findViewById(R.id.mail_read_approval_layout);
		View acceptView = approvalView.findViewById(R.id.mail_read_approval_accept);
		View rejectView = approvalView.findViewById(R.id.mail_read_approval_reject);

		if (status.isAccepted()) {
			setButtonState(acceptView, false, true);
			setButtonState(rejectView, false, false);
		} else if (status.isRejected()) {
			setButtonState(acceptView, false, false);
			setButtonState(rejectView, false, true);
		} else {
			acceptView.setOnClickListener(approvalClickListener);
			rejectView.setOnClickListener(approvalClickListener);
		}
	}

	private void setButtonState(View button, boolean isEnabled, boolean isSelected) {
		button.setEnabled(isEnabled);
		button.setSelected(isSelected);
	}

	/**
	 * Accept posts directly; reject is handed to the UI thread, where it opens the reason dialog.
	 */
	public View.OnClickListener approvalClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.mail_read_approval_accept: {
					processApprovalAccept();
					break;
				}
				case R.id.mail_read_approval_reject: {
					UIUtils.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								processApprovalReject();
							}
						});
					break;
				}
			}
		}
	};

	/**
	 * Accept needs no input, so it goes to the server at once with an empty reason.
	 */
	private void processApprovalAccept() {
		remoteApprovalRequest(mailData.getBasicData(), mailData.getMessageId(), ApprovalStatus.ACCEPT, "");
	}

	/**
	 * Opens the reject dialog. Only when it reports which == 0 is the reason shown in the panel,
	 * sent with the reject request, and the web view laid out again.
	 */
	private void processApprovalReject() {
		final ApprovalRejectDialog fragment = ApprovalRejectDialog.newInstance(getActivityContext());

		if (fragment != null) {
			fragment.setOnClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						String rejectReason = fragment.getRejectReason();
						showAndSetRejectReason(true, rejectReason);
						remoteApprovalRequest(mailData.getBasicData(), mailData.getMessageId(),
								ApprovalStatus.REJECT, rejectReason);
						webView.computeLayout();
					}
				}
			});

			// The listener is set before showing. Without a FragmentActivity context the dialog is
			// not shown at all.
			FragmentActivity activity = (FragmentActivity)getActivityContext();
			if (activity == null) {
				return;
			}
			UIUtils.show(fragment, activity.getSupportFragmentManager(), ApprovalRejectDialog.TAG);
		}
	}

	/**
	 * The event is always posted. A confirmation toast and the button update follow only for
	 * ACCEPT or REJECT; any other status only posts.
	 */
	private void remoteApprovalRequest(MailBasicData mailData, String messageId, ApprovalStatus status, String rejectReason) {
		postEvent(new MailReadPageEvent.MailReadApprovalEvent(mailData, messageId, status, rejectReason));
		Spannable spannable;
		if (status == ApprovalStatus.ACCEPT) {
			spannable = WordHighlighter.create(R.string.approval_approved_mail)
					.highlight(R.string.approval_accepted_state, R.color.settingSignColunt)
					.getResult();
		} else if (status == ApprovalStatus.REJECT) {
			spannable = WordHighlighter.create(R.string.approval_rejected_mail)
					.highlight(R.string.approval_reject_state, R.color.settingSignColunt)
					.getResult();
		} else {
			return;
		}
		MailToast.showToast(ContextProvider.getContext(), spannable, Toast.LENGTH_SHORT);
		setApprovalButton(status);
	}

	/**
	 * An empty reason hides the reason row and divider even when visible is requested; the text is
	 * set either way.
	 */
	private void showAndSetRejectReason(boolean visible, String reason) {
		View rejectInfoLayout = approvalView.findViewById(R.id.mail_read_approval_reject_info_layout);
		View rejectInfoLayoutDivide = approvalView.findViewById(R.id.mail_read_approval_reject_info_layout_divide);

		if (visible && StringUtils.isEmpty(reason)) {
			visible = false;
		}

		rejectInfoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		rejectInfoLayoutDivide.setVisibility(visible ? View.VISIBLE : View.GONE);
		TextView rejectReasonView = (TextView)approvalView.findViewById(R.id.mail_read_approval_reject_reason);

		rejectReasonView.setText(reason);
	}

	/**
	 * The guide message has one keyword in bold and another colored, and a single confirm button.
	 */
	private void showCalencarInvitationDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage(WordHighlighter.create(R.string.read_auto_accept_guide)
				.bold(R.string.calendar_invitation_info_keyword)
				.highlight(R.string.calendar_invitation_keyword, R.color.calendar_invitation_info)
				.getResult());
		builder.setTitle(null);
		builder.setPositiveButton(R.string.popup_confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Calendar info is reloaded whether or not the reply succeeded, so the panel shows the
	 * server's state; a failure also shows a toast.
	 */
	@Override
	public void onPostCalendarReply(boolean success) {
		// reload calendar info
		postEvent(new MailReadPageEvent.MailReadCalendarInfoEvent(mailData.getBasicData().getMailId()));
		if (!success) {
			MailToast.showToast(getActivityContext(), R.string.calendar_response_fail_message, Toast.LENGTH_LONG);
		}
	}

	@Override
	protected DrawerController.ContentDrawerInterface getContentDrawerInterface() {
		return this;
	}

	/**
	 * A closed drawer stays locked and gives touches to the content; the web view lays out again
	 * once the drawer exists.
	 */
	@Override
	public void onDrawerCreated(MailDrawerLayout layout, ViewGroup drawerContainer) {
		this.drawerContainer = drawerContainer;
		layout.setDrawerLockMode(1); // locked closed
		layout.setYieldTouchEvent(true); // 드로어 비활성화 상태에서는 터치 무시를 해야함
		layout.setDrawerShadow(R.drawable.right_drawer_shadow, Gravity.END);

		MailReadWebView readWebView = (MailReadWebView)findViewById(R.id.mailReadPageWebView);
		readWebView.computeLayout();
	}

	/**
	 * Opening unlocks the drawer and keeps touches. It then refreshes the menu, which is now built
	 * by readDrawerContainer, registers this page with the action bar's event interceptor, and
	 * notifies the content and listeners. It dereferences mailData, so data must be loaded.
	 */
	@Override
	public void onDrawerOpened(MailDrawerLayout layout) {
		layout.setDrawerLockMode(0); // unlocked
		layout.setYieldTouchEvent(false);
		invalidateOptionsMenu();
		getActionBar().registerMailActionBarEventInterceptor(MailReadPageContainer.this);

		if (readDrawerContainer != null) {
			readDrawerContainer.onDrawerOpened();
		}
		postEvent(new MailReadEvent.ReadPageDrawerOpened(mailData.getBasicData().getMailSN()));
	}

	/**
	 * Closing locks the drawer again and drops the content, so the next menu refresh builds the
	 * normal read menu.
	 */
	@Override
	public void onDrawerClosed(MailDrawerLayout layout) {

		layout.setDrawerLockMode(1); // locked closed
		layout.setYieldTouchEvent(true); // 드로어 비활성화 상태에서는 터치 무시를 해야함

		// The closed event is skipped before data exists; the open path has no such check.
		if (mailData != null) {
			postEvent(new MailReadEvent.ReadPageDrawerClosed(mailData.getBasicData().getMailSN()));
		}

		if (readDrawerContainer != null) {
			readDrawerContainer.onDrawerClosed();
			readDrawerContainer = null;
		}
		invalidateOptionsMenu();
	}

	/**
	 * Given to MailReadMoreContainer so it can close the drawer it sits in.
	 */
	public interface DrawerCloseListener {
		void close();
	}

	/**
	 * Closes any open drawer and turns off JavaScript in the web view before the base class tears
	 * the view down.
	 */
	@Override
	public void onViewDestroying() {
		if (isDrawerOpened()) {
			closeDrawer();
		}

		webView.getSettings().setJavaScriptEnabled(false);

		super.onViewDestroying();
	}

	/**
	 * Returns null when no drawer is set or the drawer is the address list; the callbacks below
	 * use this to drop events.
	 */
	public MailReadAttachContainer getAttachmentDrawerContainer() {
		if (readDrawerContainer != null && readDrawerContainer instanceof MailReadAttachContainer) {
			return (MailReadAttachContainer)readDrawerContainer;
		}
		return null;
	}

	public MailReadMoreContainer getMoreDrawerContainer() {
		if (readDrawerContainer != null && readDrawerContainer instanceof MailReadMoreContainer) {
			return (MailReadMoreContainer)readDrawerContainer;
		}
		return null;
	}

	/**
	 * Each call builds a new attachment container for the current mail and replaces any earlier
	 * drawer content before opening.
	 */
	@Override
	public void openAttachmentDrawer() {
		if (drawerContainer == null) {
			return;
		}

		readDrawerContainer = new MailReadAttachContainer(getBoundFragment(), getActionBar(),
				mailData.getBasicData(), CommonServiceProvider.getStatsService());
		drawerContainer.removeAllViews();
		drawerContainer.addView(readDrawerContainer.getContainerView());
		openDrawer();
	}

	@Override
	public void openAddressMoreDrawer(AddressControllerType type) {
		if (drawerContainer == null || mailData == null) {
			return;
		}

		// FROM wraps the single sender in a list; TO, CC and BCC use the stored lists; any other
		// type leaves null.
		List<Address> showTo = null;

		if (type == AddressControllerType.FROM) {
			showTo = Arrays.asList(mailData.getBasicData().getFromAddress());
		} else if (type == AddressControllerType.TO) {
			showTo = mailData.getBasicData().getToList();
		} else if (type == AddressControllerType.CC) {
			showTo = mailData.getCcList();
		} else if (type == AddressControllerType.BCC) {
			showTo = mailData.getBccList();
		}

		readDrawerContainer = new MailReadMoreContainer(getActivityContext(), getActionBar(), type,
				showTo, new DrawerCloseListener() {
					@Override
					public void close() {
						closeDrawer();
					}
				});

		// The enum name is the tag saved in onSaveState and passed to AddressControllerType.find
		// on restore.
		readDrawerContainer.setTag(type.name());
		drawerContainer.removeAllViews();
		drawerContainer.addView(readDrawerContainer.getContainerView());
		openDrawer();
	}

	/**
	 * Thumbnail results are forwarded only while the attachment drawer is showing; otherwise they
	 * are dropped.
	 */
	@Override
	public void onLoadedThumbnail(Bitmap bitmap, int tag) {
		if (getAttachmentDrawerContainer() != null) {
			getAttachmentDrawerContainer().onLoadedThumbnail(bitmap, tag);
		}
	}

	@Override
	public void onAttachmentThumbnailLoaded() {
		if (getAttachmentDrawerContainer() != null) {
			getAttachmentDrawerContainer().notifyDataChanged();
		}
	}

	@Override
	public void onThumbnailNotExist(ThumbnailCacheKey thumbnailCacheKey) {
		if (getAttachmentDrawerContainer() != null) {
			getAttachmentDrawerContainer().onThumbnailNotExist(thumbnailCacheKey);
		}
	}

	@Override
	public void onApprovalAccepted() {
	}

	/**
	 * Shows the reject message only for a REJECT status with a non-empty message. It relies on
	 * approvalView already having been inflated by displayApprovalInfo.
	 */
	@Override
	public void onApprovalInfoLoaded(int mailSn, ApprovalInfo approvalInfo) {
		if (approvalInfo.getStatus() == ApprovalStatus.REJECT) {
			String rejectMessage = approvalInfo.getRejectMessage();
			if (StringUtils.isNotEmpty(rejectMessage)) {
				View rejectInfoLayout = approvalView.findViewById(R.id.mail_read_approval_reject_info_layout);
				View rejectInfoLayoutDivide = approvalView
						.findViewById(R.id.mail_read_approval_reject_info_layout_divide);

				rejectInfoLayout.setVisibility(View.VISIBLE);
				rejectInfoLayoutDivide.setVisibility(View.VISIBLE);
				TextView rejectReasonView = (TextView)approvalView.findViewById(R.id.mail_read_approval_reject_reason);

				rejectReasonView.setText(rejectMessage);
				webView.computeLayout();
			}
		}
	}

	@Override
	public void onApprovalAcceptFailed() {
	}

	@Override
	public void onApprovalInfoFailed(MailResultCode resultCode, int mailSn) {
	}

	@Override
	public void onApprovalRejectFailed() {
	}

	@Override
	public void onApprovalRejected() {
	}

	/**
	 * The toast text depends on whether the delete was permanent, with the mail count in the
	 * message.
	 */
	@Override
	public void onMailDeleted(int count, boolean permanently, boolean showResult) {
		if (showResult) {
			Spannable spannable = permanently
					? WordHighlighter.create(R.string.permanent_delete_mail_done, count)
							.highlight(R.string.maillist_deleteout_mail_access, R.color.actionDeleteLayoutApply)
							.getResult()
					: WordHighlighter.create(R.string.maillist_delete_mail_count_toast, count)
							.highlight(R.string.maillist_delete_mail_access, R.color.actionDeleteLayoutApply)
							.getResult();
			MailToast.showToast(getActivityContext(), spannable, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onMailMoved(int targetFolderSN, int movedCount, boolean showResult) {
		if (showResult) {
			Spannable spannable = WordHighlighter.create(R.string.maillist_move_mail_count_toast, movedCount)
					.highlight(R.string.maillist_move_access, R.color.searchStringHighlightColor)
					.getResult();
			MailToast.showToast(ContextProvider.getContext(), spannable, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Writes the server-confirmed change back into the local data. A read change refreshes the
	 * menu, because it swaps read and unread; a star change sets the toggle.
	 */
	@Override
	public void onMailUpdated(MailReadPageEvent.MailUpdateField field, boolean value) {
		if (mailData == null) {
			return;
		}

		if (field == MailReadPageEvent.MailUpdateField.READ_FIELD) {
			MailStatusUtil.setRead(mailData.getBasicData(), value);
			invalidateOptionsMenu();
		} else if (field == MailReadPageEvent.MailUpdateField.STAR_FIELD) {
			MailStatusUtil.setFlagged(mailData.getBasicData(), value);
			((ToggleButton)findViewById(R.id.mailReadPageStarToggleButton)).setChecked(value);
		}
	}

	@Override
	public void onAttachLoaded(List<AttachmentModel> attachmentList) {
		if (getAttachmentDrawerContainer() != null) {
			getAttachmentDrawerContainer().onAttachLoaded(attachmentList);
			invalidateOptionsMenu();
		}
	}

	/**
	 * Waiting-list updates go to the drawer only while it is open, and the menu is refreshed
	 * afterwards.
	 */
	@Override
	public void onAttachWaitingLoaded(List<? extends AttachmentModel> waitingList) {
		if (getAttachmentDrawerContainer() != null && isDrawerOpened()) {
			getAttachmentDrawerContainer().onAttachWaitingLoaded((List)waitingList);
			invalidateOptionsMenu();
		}
	}

	@Override
	public void onAttachWaitingListAdded(int contentSN, String fileName) {
		if (getAttachmentDrawerContainer() != null && isDrawerOpened()) {
			getAttachmentDrawerContainer().onAttachWaitAdded(contentSN, fileName);
			invalidateOptionsMenu();
		}
	}

	/**
	 * The count is always 1 because this page shows a single mail.
	 */
	@Override
	public void onSpamMailReported(boolean isSpam, boolean showResult) {
		if (showResult) {
			showToast(isSpam
					? WordHighlighter.create(R.string.maillist_spam_report_mail_count_toast, 1)
							.highlight(R.string.maillist_spam_report, R.color.actionDeleteLayoutApply)
							.getResult()
					: WordHighlighter.create(R.string.maillist_spam_remove_mail_count_toast, 1)
							.highlight(R.string.maillist_spam_remove, R.color.searchStringHighlightColor)
							.getResult(), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onSpamMailCanceled() {
	}

	@Override
	public void onAttachDownloadStarted(int contentSN, String fileName) {
		if (getAttachmentDrawerContainer() != null) {
			getAttachmentDrawerContainer().onAttachDownloadStarted(contentSN, fileName);
			invalidateOptionsMenu();
		}
	}

	@Override
	public void onAttachDownloadInProgress(int contentSN, String fileName, int progress) {
		if (getAttachmentDrawerContainer() != null) {
			getAttachmentDrawerContainer().onAttachDownloadInProgress(progress, contentSN);
		}
	}

	/**
	 * The menu is refreshed only when no downloads remain.
	 */
	@Override
	public void onAttachDownloadFinished(int contentSN, String fileName, int result, boolean hasRemaining) {
		if (getAttachmentDrawerContainer() != null) {
			getAttachmentDrawerContainer().onAttachDownloadFinished(contentSN, fileName, result, hasRemaining);
			if (!hasRemaining) {
				invalidateOptionsMenu();
			}
		}
	}

	/********************************************************
	 * AutoTranslate
	 ********************************************************/

	private View translateStatusContainer;

	/**
	 * NORMAL hides the banner. Language detection moves to RECOMMEND; a request moves to
	 * TRANSLATING; completion or timeout moves to TRANSLATED; recovery goes back to RECOMMEND or
	 * NORMAL depending on whether the translation was recommended.
	 */
	enum TranslateMode {
		MODE_NORMAL,
		MODE_RECOMMEND,
		MODE_TRANSLATING,
		MODE_TRANSLATED,
	}

	/**
	 * The banner starts hidden.
	 */
	private TranslateMode translateMode = TranslateMode.MODE_NORMAL;
	/**
	 * Holds source and target locales, the recommended flag, the translated flag and the original
	 * state restored by recoverOriginState.
	 */
	private TranslateInfoModel translateInfoModel = new TranslateInfoModel(ContextProvider.getContext());
	/**
	 * Start time of the current polling window. It is set before readiness polling and before
	 * translation polling, and both give up 10 000 ms after it.
	 */
	private long checkingStartedTime = 0;

	/**
	 * With no detected language, or one that matches the device language, only the banner is
	 * redrawn and the mode does not change.
	 */
	@Override
	public void onLanguageDetected(Locale srcLocale, Locale destLocale) {
		if (srcLocale == null) {
			invalidateTranslationStatusView();

			PWELog.warn(TAG, " There are no available src locales.");
			return;
		}

		if (StringUtils.equals(srcLocale.getLanguage(), Locale.getDefault().getLanguage())) {
			invalidateTranslationStatusView();
			return;
		}

		List<Locale> srcLocales = TranslationUtils.getAvailableSrcLocales();
		List<Locale> destLocales = TranslationUtils.getAvailableDestLocales(srcLocale);

		// Locales not found in the lists (index -1) fall back to the first entry; for example an
		// unsupported detected language becomes srcLocales.get(0).
		int srcIndex = Math.max(TranslationUtils.findLocaleIndex(srcLocales, srcLocale), 0);
		int destIndex = Math.max(TranslationUtils.findLocaleIndex(destLocales, destLocale), 0);

		translateInfoModel.setSrcLocale(srcLocales.get(srcIndex));
		translateInfoModel.setDestLocale(destLocales.get(destIndex));

		// A translation is recommended only when the chosen source and target languages differ,
		// ignoring case.
		if (!StringUtils.equalsIgnoreCase(translateInfoModel.getSrcLocaleLanguage(),
				translateInfoModel.getDestLocaleLanguage())) {
			TextView srcLocaleView = (TextView)translateStatusContainer.findViewById(R.id.src_locale);
			TextView destLocaleView = (TextView)translateStatusContainer.findViewById(R.id.dest_locale);
			srcLocaleView.setText(translateInfoModel.getSrcLocalToUserFriendlyText());
			destLocaleView.setText(translateInfoModel.getDestLocalToUserFriendlyText());

			translateMode = TranslateMode.MODE_RECOMMEND;
			translateInfoModel.setIsRecommnaed(true);

			invalidateTranslationStatusView();
		}
	}

	/**
	 * Locales chosen in the option dialog replace the detected ones before translation starts.
	 */
	@Override
	public void onTranslationRequested(Locale srcLocale, Locale destLocale) {
		translateInfoModel.setSrcLocale(srcLocale);
		translateInfoModel.setDestLocale(destLocale);

		translateMode = TranslateMode.MODE_TRANSLATING;
		actionTranslation();
	}

	/**
	 * Refreshes the mail list and closes this page.
	 */
	@Override
	public void onPageFinished() {

		postEvent(new MailListEvent.RefreshMailListEvent(true));

		finish(true);
	}

	/**
	 * The translated subject is shown only in TRANSLATED mode, and onMailSubjectRecovered shows
	 * the original only outside it, so a late callback cannot override the current mode.
	 */
	@Override
	public void onMailSubjectTranslated(MailBasicData mailData) {
		if (translateMode != MailReadPageContainer.TranslateMode.MODE_TRANSLATED) {
			return;
		}

		setText(R.id.mailReadPageTilteTextView,
				TextUtils.stripHtmlSpecialChrs(
						StringUtils.trimToNull(mailData.getTranslatedSubject()) != null
								? mailData.getTranslatedSubject()
								: getString(
								R.string.maillist_no_subject)));
	}

	@Override
	public void onMailSubjectRecovered(MailBasicData mailData) {
		if (translateMode == MailReadPageContainer.TranslateMode.MODE_TRANSLATED) {
			return;
		}

		setText(R.id.mailReadPageTilteTextView, TextUtils.stripHtmlSpecialChrs
				(StringUtils.trimToNull(mailData.getSubject()) != null ?
						mailData.getSubject() : getString(R.string.maillist_no_subject)));
	}

	/**
	 * Missing status data shows a download failure. Otherwise the download starts at once when
	 * storage write permission is already granted; if not, a snackbar asks first, and the download
	 * starts only if permission is allowed.
	 */
	@Override
	public void onBigfileStatusQueried(final String bigfileUrl, final BigfileStatusModel bigfileStatusModel) {
		if (bigfileStatusModel == null || bigfileStatusModel.getBigfileStatus() == null
				|| bigfileStatusModel.getBigfileStatus().getData() == null) {
			MailToast.showToast(ContextProvider.getContext(), getString(R.string.mail_attach_download_fail),
					Toast.LENGTH_SHORT);
		} else {

			if (!PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				SnackbarShop.makeLongSnack(containerView, R.string.request_storage_write_permission).setAction(R.string.popup_confirm,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PermissionUtils.runWithPermissions(getBoundActivity(), new PermissionListener() {
									@Override
									public void onAllow() {
										AttachDownloadManager.getInstance().bigfileDownload(mailSn, bigfileUrl, bigfileStatusModel.getBigfileStatus().getData().getFilename(), 0);
										MailToast.showToast(ContextProvider.getContext(), getResources().getString(R.string.com_downloading), Toast.LENGTH_SHORT);
									}

									@Override
									public void onDeny() {
										SnackbarShop.makeLongSnack(containerView, R.string.denied_storage_permission).show();
									}
								}, Manifest.permission.WRITE_EXTERNAL_STORAGE);
							}
						}).show();
				return;
			}

			AttachDownloadManager.getInstance().bigfileDownload(mailSn, bigfileUrl, bigfileStatusModel.getBigfileStatus().getData().getFilename(), 0);
			MailToast.showToast(ContextProvider.getContext(), getResources().getString(R.string.com_downloading),
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * The three listed result codes get their own messages; any other code shows the generic
	 * download failure.
	 */
	@Override
	public void onBigfileStatusQueryFailed(MailResultCode resultCode) {
		String msg = getString(R.string.mail_attach_download_fail);

		if (resultCode == MailResultCode.RESULT_BIGFILE_DOWNLOAD_OVER_MAXCOUNT_ERROR) {
			msg = getString(R.string.mail_download_error_over_maxcount);
		} else if (resultCode == MailResultCode.RESULT_BIGFILE_DOWNLOAD_ELAPSED_TERM_ERROR) {
			msg = getString(R.string.mail_download_error_expiration);
		} else if (resultCode == MailResultCode.RESULT_BIGFILE_NONEXIST_FILE) {
			msg = getString(R.string.mail_download_error_file_notexist);
		}
		MailToast.showToast(ContextProvider.getContext(), msg, Toast.LENGTH_SHORT);
	}

	/**
	 * Formats the resource with both language names and makes bold each match of the pattern built
	 * from "src dest"; when makePattern returns null, the text stays plain.
	 */
	private Spannable getTranslateStatusInfo(int resId, String src, String dest) {
		PWELog.debug("Translate", "getTranslateStatusInfo");

		String description = getResources().getString(resId, src, dest);
		Spannable spannable = new SpannableString(description);

		Pattern pattern = UIUtils.makePattern(src + " " + dest);
		if (pattern != null) {
			Matcher m = pattern.matcher(description);
			while (m.find()) {
				spannable.setSpan(new StyleSpan(Typeface.BOLD), m.start(), m.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;

	}

	/**
	 * Asks the page for the translated subject 500 ms later, after completion.
	 */
	private void runGetSubjectScript() {
		PWELog.debug("Translate", "runGetSubjectScrip = {}", translateMode);

		UIUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getSubjectScript();
			}
		}, 500);
	}

	/**
	 * Script callback with the translated subject. After 500 ms on the UI thread it escapes HTML
	 * tags, stores the result so runTranslate can show it again from cache, shows it as the title
	 * and redraws the banner.
	 */
	@Override
	public void onGetSubjectString(final String subject) {
		UIUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String translatedSubject = TextUtils.escapeHTMLTag(subject);
				mailData.getBasicData().setTranslatedSubject(translatedSubject);
				setText(R.id.mailReadPageTilteTextView, translatedSubject);

				invalidateTranslationStatusView();
			}
		}, 500);
	}

	/**
	 * Reached from the script or from checkTranslateTimeout after 10 s; the mode is set before the
	 * subject is fetched so onMailSubjectTranslated accepts the result.
	 */
	@Override
	public void onTranslationComplete() {
		PWELog.debug("Translate", "onTranslationComplete");

		translateMode = TranslateMode.MODE_TRANSLATED;
		runGetSubjectScript();
	}

	@Override
	public void onBigFileDownloadRequested(String signature) {
		postEvent(new MailReadPageEvent.MailBigfileDownloadEvent(mailData.getBasicData().getMailSN(), signature));
	}

	/**
	 * Readiness polling: ready leads to onTranslationScriptReady; not ready within 10 s of
	 * checkingStartedTime checks again in 500 ms; later than that it fails. For example, not ready
	 * at 10.2 s calls onFailedTranslationScriptReady.
	 */
	@Override
	public void onCheckTranslatorReadyResult(boolean isReady) {
		PWELog.debug("Translate", "onCheckTranslatorReadyResult {} ", isReady);

		if (isReady) {
			onTranslationScriptReady();
		} else {
			if (System.currentTimeMillis() > checkingStartedTime + 10000L) {
				onFailedTranslationScriptReady();
			} else {
				UIUtils.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						checkTranslationScript();
					}
				}, 500);
			}
		}
	}

	/**
	 * The dialog gets the mail SN and the same subject-plus-preview text used for language
	 * detection.
	 */
	private void showTranslationOptionDialog() {
		MailTranslationDialogFragment dialog =
				MailTranslationDialogFragment.newInstance(mailData.getBasicData().getMailSN(),
						mailData.getBasicData().getSubject() + mailData.getBasicData().getPreview());
		UIUtils.show(dialog, getChildFragmentManager(), MailTranslationDialogFragment.TAG);
	}

	/**
	 * Calls initTranslator in the page, starts the 10 s window, then sends the first readiness
	 * check; answers arrive in onCheckTranslatorReadyResult.
	 */
	private void prepareTranslationScript() {
		PWELog.debug("Translate", "prepareTranslationScript");
		ApiCompatUtils.evaluateJavascript(webView,
				TextUtils.formatMachineReadable("javascript:initTranslator();"));
		checkingStartedTime = System.currentTimeMillis();
		checkTranslationScript();
	}

	private void checkTranslationScript() {
		PWELog.debug("Translate", "checkTranslationScript");
		ApiCompatUtils.evaluateJavascript(webView,
				TextUtils.formatMachineReadable("javascript:checkTranslatorReady();"));
	}

	private void getSubjectScript() {
		PWELog.debug("Translate", "getSubjectScript");
		ApiCompatUtils.evaluateJavascript(webView,
				TextUtils.formatMachineReadable("javascript:getSubjectString();"));
	}

	/**
	 * Acts only while the script mode is still PREPARING, so a late failure after preparation is
	 * ignored. Resetting to NORMAL makes the next request prepare again.
	 */
	private void onFailedTranslationScriptReady() {
		PWELog.debug("Translate", "onFailedTranslationScriptReady");

		if (webView.getScriptMode() != MailReadWebView.ScriptMode.MODE_PREPARING) {
			return;
		}
		webView.setScriptMode(MailReadWebView.ScriptMode.MODE_NORMAL);

		UIUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				invalidateTranslationStatusView();
				MailToast.showToast(ContextProvider.getContext(),
						getResources().getString(R.string.cts_list_error_network), Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * With the script already prepared it translates now. Otherwise it marks PREPARING and starts
	 * preparation, and runTranslate follows from onTranslationScriptReady. The banner is redrawn
	 * either way.
	 */
	private void actionTranslation() {
		PWELog.debug("Translate", "actionTranslation ");

		if (webView.getScriptMode() == MailReadWebView.ScriptMode.MODE_PREPARED) {
			runTranslate();
		} else {
			webView.setScriptMode(MailReadWebView.ScriptMode.MODE_PREPARING);
			prepareTranslationScript();
		}
		invalidateTranslationStatusView();
	}

	/**
	 * Needs both locales. A second request while TRANSLATED undoes the translation instead. A
	 * translation already held in translateInfoModel switches straight to TRANSLATED and shows the
	 * cached subject; otherwise the mode becomes TRANSLATING.
	 */
	private void runTranslate() {
		PWELog.debug("Translate", "runTranslate ");

		if (translateInfoModel.getSrcLocale() == null || translateInfoModel.getDestLocale() == null) {
			PWELog.warn(TAG, "Failed to request translation. srcLocale : {} destLocale : {}",
					LoggingUtils.toString(translateInfoModel.getSrcLocale()),
					LoggingUtils.toString(translateInfoModel.getDestLocale()));
			return;
		}
		if (translateMode == TranslateMode.MODE_TRANSLATED) {
			PWELog.warn(TAG, "Duplicated Translation requested. At first, recover translated body.");
			actionRecover();
			return;
		}

		if (translateInfoModel.isTranslated()) {
			translateMode = TranslateMode.MODE_TRANSLATED;
			setText(R.id.mailReadPageTilteTextView, mailData.getBasicData().getTranslatedSubject());
		} else {
			translateMode = TranslateMode.MODE_TRANSLATING;
		}

		// The chosen target language is saved as the last one used, in the global preferences.
		ContextProvider.getApplication().getGlobalPreferences()
				.setLastTranslationDest(translateInfoModel.getDestLocale());

		PWELog.debug("Translate", "runTranslate  srcLocale : {} destLocale : {}",
				translateInfoModel.getSrcLocaleLanguage(), translateInfoModel.getDestLocaleLanguage());

		invalidateTranslationStatusView();

		// Calls the translate_extend script function with the two language codes, then starts
		// timeout polling; in TRANSLATED mode that polling stops on its first check.
		ApiCompatUtils.evaluateJavascript(webView, TextUtils.formatMachineReadable(
				"javascript:NaverTranslator.translate_extend('%s', '%s');",
				translateInfoModel.getSrcLocaleLanguage(), translateInfoModel.getDestLocaleLanguage()));
		checkingStartedTime = System.currentTimeMillis();
		checkTranslateTimeout();
	}

	/**
	 * Works only with both locales set and in TRANSLATED mode. It returns to RECOMMEND or NORMAL,
	 * clears the translated subject, renders the original body again, resets the script mode so
	 * the next translation prepares again, and restores the model's original locales.
	 */
	private void actionRecover() {
		PWELog.debug("Translate", "actionRecover");

		if (translateInfoModel.getSrcLocale() == null || translateInfoModel.getDestLocale() == null) {
			PWELog.warn(TAG, "Failed to request translation. srcLocale : {} destLocale : {}",
					LoggingUtils.toString(translateInfoModel.getSrcLocale()),
					LoggingUtils.toString(translateInfoModel.getDestLocale()));
			return;
		}
		if (translateMode != TranslateMode.MODE_TRANSLATED) {
			PWELog.warn(TAG, "Failed to recover translation. Has not translated yet.");
			return;
		}

		PWELog.debug("Translate", "translateInfoMode  = {}",
				translateInfoModel.isRecommnaed());
		if (translateInfoModel.isRecommnaed()) {
			translateMode = TranslateMode.MODE_RECOMMEND;
		} else {
			translateMode = TranslateMode.MODE_NORMAL;
		}

		PWELog.debug("Translate", "translateInfoMode  = {}",
				translateInfoModel.isRecommnaed());

		PWELog.debug("Translate", "actionRecover  srcLocale : {} destLocale : {}",
				translateInfoModel.getOriginSrcLocaleLanguage(), translateInfoModel.getOriginDestLocaleLanguage());

		invalidateTranslationStatusView();

		mailData.getBasicData().setTranslatedSubject("");
		revocoverMailBody();
		webView.setScriptMode(MailReadWebView.ScriptMode.MODE_NORMAL);
		webView.computeLayout();

		translateInfoModel.recoverOriginState();
	}

	private void checkTranslateTimeout() {
		// The loop ends when the page leaves TRANSLATING mode, or when 10 seconds have passed
		// since checkingStartedTime (about 20 checks, 500 ms apart), and then onTranslationComplete runs.
		if (translateMode != TranslateMode.MODE_TRANSLATING) {
			return;
		}
		if (System.currentTimeMillis() > checkingStartedTime + 10000L) {
			onTranslationComplete();
			return;
		}

		UIUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				checkTranslateTimeout();
			}
		}, 500);
	}

	/**
	 * In NORMAL the banner is hidden and the method returns before layout. In the other modes it
	 * sets the recommend row, status text, action button and progress bar, and lays out the web
	 * view because the banner's height changed.
	 */
	private void invalidateTranslationStatusView() {
		PWELog.debug("Translate", "invalidateTranslationStatusView = {} ", translateMode);

		if (translateMode == TranslateMode.MODE_NORMAL) {
			translateStatusContainer.setVisibility(View.GONE);
			return;
		}

		translateStatusContainer.setVisibility(View.VISIBLE);
		String srcLocale = translateInfoModel.getSrcLocalToUserFriendlyText();
		String destLocale = translateInfoModel.getDestLocalToUserFriendlyText();

		LinearLayout recommand = (LinearLayout)translateStatusContainer.findViewById(R.id.translate_recommand);
		TextView statusView = (TextView)translateStatusContainer.findViewById(R.id.translate_status_view);
		TextView actionButton = (TextView)translateStatusContainer.findViewById(R.id.translate_action_button);
		ProgressBar progressBar = (ProgressBar)translateStatusContainer.findViewById(R.id.translate_progress);

		switch (translateMode) {
			case MODE_RECOMMEND:
				recommand.setVisibility(View.VISIBLE);
				statusView.setVisibility(View.GONE);
				actionButton.setVisibility(View.VISIBLE);

				actionButton.setText(getResources().getString(R.string.mail_do_translation));
				progressBar.setVisibility(View.GONE);
				break;
			case MODE_TRANSLATING:
				recommand.setVisibility(View.GONE);
				statusView.setVisibility(View.VISIBLE);
				statusView.setText(
						getTranslateStatusInfo(R.string.mail_translate_progress_description, srcLocale, destLocale));

				actionButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				break;
			case MODE_TRANSLATED:
				recommand.setVisibility(View.GONE);
				statusView.setVisibility(View.VISIBLE);
				statusView
						.setText(getTranslateStatusInfo(R.string.mail_translate_result_description, srcLocale, destLocale));

				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText(getResources().getString(R.string.mail_translate_title_button_return_original));

				progressBar.setVisibility(View.GONE);
				break;
		}

		// The listener reads translateMode when clicked, so a button drawn in one mode acts on the
		// mode current at that time; TRANSLATING shows no button.
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (translateMode == TranslateMode.MODE_RECOMMEND) {
					actionTranslation();
				} else if (translateMode == TranslateMode.MODE_TRANSLATED) {
					actionRecover();
				}
			}
		});

		webView.computeLayout();
	}

	/**
	 * Ignored once translation is done. Otherwise the script mode becomes PREPARED, so later
	 * requests skip preparation, and the translation runs on the UI thread.
	 */
	private void onTranslationScriptReady() {
		PWELog.debug("Translate", "onTranslationScriptReady");

		if (translateMode == TranslateMode.MODE_TRANSLATED) {
			return;
		}
		webView.setScriptMode(MailReadWebView.ScriptMode.MODE_PREPARED);

		UIUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				runTranslate();
			}
		});
	}

	/**
	 * Shows the resend-forbidden notice at the top of the header (index 0). The layout is inflated
	 * only when its text view is not already present, so later refreshes reuse it.
	 */
	private void displaySecurityInfo() {
		int layoutId = R.layout.mail_read_header_info_layout;
		TextView infoView = (TextView)findViewById(R.id.mailReadHeaderInfoTextView);

		if (infoView == null) {
			View newInfo = inflate(layoutId, null);
			ViewGroup headerLayout = (ViewGroup)findViewById(R.id.mailReadPageHeaderLayout);
			if (headerLayout == null) {
				return;
			}
			headerLayout.addView(newInfo, 0);
			infoView = (TextView)newInfo.findViewById(R.id.mailReadHeaderInfoTextView);
		}
		infoView.setText(WordHighlighter.create(R.string.read_disallow_resending_caution)
				.highlight(R.string.mail_read_interdict_title, R.color.actionDeleteLayoutApply).getResult());
	}

	/**
	 * Found in onViewCreated; refreshMail fills or hides them each time.
	 */
	View impersonationCautionContainer;
	TextView impersonationMessageTitleView;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}

	/**
	 * The mail list refresh is posted on every back press, even when back only closes the drawer.
	 */
	@Override
	public boolean onBackPressed() {
		postEvent(new MailListEvent.RefreshMailListEvent(true));

		if (isDrawerOpened()) {
			closeDrawer();
			return true;
		}
		return super.onBackPressed();
	}

	/**
	 * Receives events from the address controller installed in refreshMail.
	 */
	public class AddressControlClickListener extends AddressControllerLayout.OnChildEventListener {
		@Override
		public void onMoreClick(int viewId, List<Address> addressList) {
			// Posts the drawer request with the tapped view's id for this mail.
			postEvent(new MailReadPageEvent.BindAndOpenAddressMoreDrawerEvent(mailData.getBasicData().getMailSN(),
					viewId));
		}

		/**
		 * Expanding or collapsing changes the header height, so the web view lays out and redraws.
		 */
		@Override
		public void onExpandClick(boolean isExpanded) {
			webView.computeLayout();
			webView.invalidate();
		}

		@Override
		public void onAddressItemClick(Address address) {
			// Only addresses that pass checkValidAddress open a profile; the keyboard is hidden
			// first.
			if (AddressControllerView.checkValidAddress(address)) {
				addressControllerLayout.hideKeyboard();
				postEvent(new FragmentsEvent.ShowProfileDialogEvent(address, true));
			}
		}
	}
}
