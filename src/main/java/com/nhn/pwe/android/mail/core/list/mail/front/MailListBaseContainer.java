/*
 * Runs a swipeable mail list screen. It builds a list adapter for the current folder through two
 * subclass hooks, feeds it cursors as loads finish, and turns taps, long presses, swipes,
 * pull-to-refresh and reaching the bottom into events posted to the rest of the app. Checking
 * mails happens inside an action mode: a long press checks a row and opens it, and each
 * invalidation redraws the checked-count title and the select-all icon. While the action mode is
 * open, swiping, pulling and drawer opening are blocked; when it ends they are restored and the
 * folder's own swipe limits are applied again. The adapter field is replaced on every folder
 * change, so every handler reads the current one.
 */
package com.nhn.pwe.android.mail.core.list.mail.front;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.DrawerLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.common.base.BaseContainer;
import com.nhn.pwe.android.mail.core.common.base.DrawerController;
import com.nhn.pwe.android.mail.core.common.base.MailSyncStateManager;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.front.ListViewLayerController;
import com.nhn.pwe.android.mail.core.common.front.MailDrawerLayout;
import com.nhn.pwe.android.mail.core.common.front.MailEvent;
import com.nhn.pwe.android.mail.core.common.front.RefreshableContainer;
import com.nhn.pwe.android.mail.core.common.front.ScrollStateTracker;
import com.nhn.pwe.android.mail.core.common.front.SwipeListView;
import com.nhn.pwe.android.mail.core.common.front.SyncModeViewBinder;
import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.AccessibilityUtils;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.TextUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.list.conversation.group.front.ConversationGroupAdapter;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.write.service.WriteType;

import java.util.List;
import java.util.Set;

/**
 * Abstract: subclasses supply the adapter for a folder and filter through getListAdapter and show
 * the unread count through updateActionBarCountData.
 */
public abstract class MailListBaseContainer extends BaseContainer implements MailListContainerInterface,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		RefreshableContainer.OnRefreshableContainerListener, SwipeListView.OnSwipeListViewListener,
		SyncModeViewBinder.SyncModeViewBinderCallbacks, MailCheckable.OnMailCheckedStateListener,
		DrawerController.ContentDrawerInterface {

	/**
	 * Bundle key under which the ListView's own saved state (its scroll position) is kept between
	 * onSaveState and onRecoverState.
	 */
	private static final String STATE_SAVE_KEY_LISTVIEW = "stateSaveKeyListView";

	public static final int READ_FILTER = 0;
	public static final int SPAM_FILTER = 1;

	/**
	 * Green used for the checked-count part of the action mode title; the rest of that title is
	 * drawn white.
	 */
	public static final int CHECKED_COUNT_COLOR = Color.rgb(29, 205, 65);

	private SwipeListView mailListView;

	private RefreshableContainer refreshableContainer;
	/**
	 * Progress footer. installAdapter attaches it only around setAdapter, and doLoadMoreIfNeed
	 * attaches it while more mail is loading; it is also passed to the SyncModeViewBinder.
	 */
	protected View footerView;

	private MailListBaseAdapter adapter;

	/**
	 * Serial number of the shown folder. It picks the adapter, the title form (drafts show no
	 * unread count), the swipe blocks and the stats tag for deletes; it is still 0 in
	 * onViewCreated unless set earlier.
	 */
	protected int folderSN = 0;
	protected int unreadCount = 0;
	protected String folderName = "";
	private ListViewLayerController listViewLayerController;

	// for recovering list position
	private Parcelable listViewSavedState = null;

	protected StatsService statsService = CommonServiceProvider.getStatsService();

	private SyncModeViewBinder syncModeViewBinder;

	private ScrollStateTracker scrollStateTracker;

	/**
	 * Returns the adapter in use now; onFolderChanged replaces it, so a reference taken earlier
	 * can belong to a previous folder.
	 */
	protected MailListBaseAdapter getCurrentAdapter() {
		return adapter;
	}

	@Override
	protected View onCreateContainerView(LayoutInflater inflater, ViewGroup container) {
		// Because a non-null root is given, the layout is attached to container and the returned
		// view is the container itself.
		View view = inflater.inflate(R.layout.mail_list_fragment_layout, container);

		listViewLayerController = new ListViewLayerController(view);
		return view;
	}

	@Override
	public void onViewCreated() {
		// Order matters here: the footer must exist before installAdapter runs, and the
		// SyncModeViewBinder is created last because it needs every view set up above.
		super.onViewCreated();

		footerView = getLayoutInflater().inflate(R.layout.mail_list_footer_layout, null);

		refreshableContainer = (RefreshableContainer) findViewById(R.id.refreshableContainer);
		refreshableContainer.setOnRefreshableContainerListener(this);
		// Refreshing starts at once so the progress indicator shows until the first load result
		// arrives.
		refreshableContainer.startRefreshing();

		mailListView = (SwipeListView) findViewById(R.id.mailListListView);
		scrollStateTracker = new ScrollStateTracker();
		scrollStateTracker.setOnScrollStateTrackerListener(scrollTrackerListener);
		mailListView.setOnScrollListener(scrollStateTracker);
		mailListView.setOnItemClickListener(this);
		mailListView.setOnItemLongClickListener(this);
		mailListView.setOnSwipeListViewListener(this);

		boolean isVirtualFolder = FolderUtils.isVirtualFolder(folderSN);
		adapter = getListAdapter(folderSN, ListFilter.FILTER_NONE, isVirtualFolder);
		adapter.setOnMailCheckedStateListener(this);

		installAdapter(adapter, ListFilter.FILTER_NONE);

		syncModeViewBinder = new SyncModeViewBinder(refreshableContainer, listViewLayerController, mailListView,
				footerView, this);
	}

	/**
	 * Passes scroll state to the adapter (idle or active) and starts a load-more when the list
	 * reaches its bottom.
	 */
	private ScrollStateTracker.OnScrollStateTrackerListener scrollTrackerListener = new ScrollStateTracker.OnScrollStateTrackerListener() {

		@Override
		public void onScrollIdle() {
			adapter.listStateIdle();
		}

		@Override
		public void onScrolling() {
			adapter.listStateActive();
		}

		@Override
		public void onReachedBottom() {
			MailListBaseContainer.this.doLoadMoreIfNeed();
		}
	};

	@Override
	public void onHiddenStatusChanged(boolean hidden) {
		super.onHiddenStatusChanged(hidden);

		// Each time the container becomes visible again, a list refresh is requested.
		if (!hidden) {
			postEvent(new MailListEvent.RefreshMailListEvent(true));
		}
	}

	@Override
	protected void onSaveState(Bundle bundle) {
		// save listview state
		bundle.putParcelable(STATE_SAVE_KEY_LISTVIEW, mailListView.onSaveInstanceState());
	}

	@Override
	protected void onRecoverState(Bundle recoveredState) {
		// The state is only kept here; handleChagedAdapter applies it once data has arrived,
		// because restoring a scroll position on an empty list would have nothing to scroll to.
		if (recoveredState != null && recoveredState.containsKey(STATE_SAVE_KEY_LISTVIEW)) {
			listViewSavedState = recoveredState.getParcelable(STATE_SAVE_KEY_LISTVIEW);
		}
	}

	@Override
	public void onViewDestroying() {

		// Stops the refresh indicator and lifts the drawer block in case the view is torn down
		// while the action mode still holds it.
		refreshableContainer.stopRefreshing();

		unblockFolderDrawerOpening();

		super.onViewDestroying();
		// Detaching the cursor last leaves the adapter holding no data once the view is gone.
		adapter.changeCursor(null);
	}

	@Override
	public void onViewPause() {
		super.onViewPause();
		// Ends selection mode so checked rows and the action bar do not carry over past a pause.
		finishActionMode();
	}

	@Override
	public boolean onBackPressed() {
		// While selecting, Back clears every check, redraws and closes the action mode, and the
		// press counts as handled instead of leaving the screen.
		if (isActionMode()) {
			adapter.clearAllCheckedStatus();
			adapter.notifyDataSetChanged();
			finishActionMode();
			return true;
		}
		return super.onBackPressed();
	}

	@Override
	public void onMailCheckedStateChanged() {
		// Closes the action mode when the adapter reports that no mail is checked anymore.
		if (isActionMode() && adapter.getCheckedItemCount() == 0) {
			finishActionMode();
		}
	}

	@Override
	public void onMailListLoaded(Cursor data, SyncInfo syncInfo, String folderName, int unreadCount,
			boolean useRecipientAddress, boolean hasMoreMail) {
		handleChagedAdapter(data, folderName, unreadCount, useRecipientAddress);

		// True only when the list is not in recipient-address mode, the sync info reports nothing
		// left to sync, and the folder has been synced with the server.
		boolean noMoreMailToGet = !useRecipientAddress && syncInfo.hasNoMailToSync() && syncInfo.isRemotelySynced();
		invalidateActionModeWhenMailListLoaded(noMoreMailToGet, hasMoreMail);
	}

	/**
	 * Swaps in the new cursor, sets the action bar title, and passes the result to the layer
	 * controller, which decides between the list and an empty or error layer.
	 */
	private void handleChagedAdapter(Cursor data, String folderName, int unreadCount, boolean useRecipientAddress) {
		adapter.changeCursor(data);
		// Recipient addresses are shown for send-type folders; this choice is made from folderSN.
		adapter.setUseRecipientAddress(FolderUtils.isSendTypeFolder(folderSN));

		this.unreadCount = unreadCount;
		String titleString = null;
		// Drafts get a title without an unread count; every other folder shows the stripped name
		// together with unreadCount.
		if (FolderUtils.isDraftFolder(folderSN)) {
			titleString = TextUtils.stripHtmlSpecialChrs(folderName);
			getActionBar().setTitle(titleString);
		} else {
			titleString = TextUtils.stripHtmlSpecialChrs(folderName);
			getActionBar().setTitle(titleString, unreadCount);
		}
		updateActionBarCountData(unreadCount);
		listViewLayerController.onDataChanged(MailResultCode.RESULT_SUCCESS, adapter, useRecipientAddress);

		// The saved scroll state is applied once and then dropped, so later loads do not jump back
		// to the old position.
		if (listViewSavedState != null) {
			mailListView.onRestoreInstanceState(listViewSavedState);
			listViewSavedState = null;
		}

	}

	/**
	 * Keeps the select-all state in line with what can still load. For example, if every shown row
	 * is checked and the server may still hold more mail, the all-checked state is cleared; once
	 * sync reports nothing left and the adapter says all were checked before, it is set again.
	 */
	private void invalidateActionModeWhenMailListLoaded(boolean noMoreMailToGet, boolean hasMoreMail) {
		if (adapter.isAllChecked()) {
			if (hasMoreMail && !noMoreMailToGet) {
				// Mails which are not displayed on the list yet may still be
				// loaded, so the all-checked state is cleared.
				getCurrentAdapter().setAllCheck(false);
			}
		}
		if (noMoreMailToGet) {
			boolean beforeAllChecked = getCurrentAdapter().isBeforeAllChecked();
			if (beforeAllChecked) {
				getCurrentAdapter().setAllCheck(true);
			}
		}
		// Invalidating reruns onPrepareActionMode, which redraws the count title and the
		// select-all icon.
		invalidateActionMode();
	}

	@Override
	public void onMailListLoadFailed(MailResultCode resultCode, SyncInfo syncInfo) {
		// On failure the current adapter stays in place, and the result code lets the layer
		// controller choose what to show.
		listViewLayerController.onDataChanged(resultCode, adapter, false);
	}

	@Override
	public void onAttachmentLoaded(int mailSN) {
		// The adapter can still be null if this arrives before onViewCreated; the redraw is
		// skipped while the list is scrolling.
		if (adapter != null) {
			adapter.notifyDataSetChangedIfIdle();
		}
	}

	@Override
	public void onFolderChanged(Folder folder, ListFilter listFilter) {

		// Selection is ended on the old adapter before it is replaced, so no checked state or
		// action mode points at the previous folder.
		if (adapter != null) {
			// 왼쪽 메뉴에서 다른 폴더로 이동하는 경우) 액션모드를 해제하고 adapter 포인터를 날린다
			finishActionMode();
			adapter.clearAllCheckedStatus();
			adapter.changeCursor(null);
		}

		folderSN = folder.getFolderSN();
		folderName = folder.getFolderName();

		// Drafts can only be swiped from the right (delete), mail-tracking folders cannot be
		// swiped at all, and every other folder allows both directions.
		if (FolderUtils.isDraftFolder(folderSN)) {
			mailListView.blockFromLeftSwipeing();
		} else if (FolderUtils.isMailTrackingFolder(folderSN)) {
			mailListView.blockSwiping();
		} else {
			mailListView.unblockSwiping();
		}

		boolean isVirtualFolder = FolderUtils.isVirtualFolder(folderSN);
		FolderUtils.isDraftFolder(folderSN);
		// The new adapter must be registered as the check listener again and told whether to show
		// sent time before it is installed.
		adapter = getListAdapter(folderSN, listFilter, isVirtualFolder);
		adapter.setOnMailCheckedStateListener(this);
		adapter.setUseSentTime(FolderUtils.isSentTimeUseFolder(folderSN));
		scrollStateTracker.setCurrentListFilter(listFilter);

		installAdapter(adapter, listFilter);
	}

	private void installAdapter(MailListBaseAdapter adapter, ListFilter filter) {

		// The footer view is added before ListView.setAdapter() is called
		// and removed again afterwards.

		boolean helloFooterAdded = false;
		// On older Android versions a ListView accepts a footer added later only if one existed
		// when setAdapter ran, because that is when it wraps the adapter in a
		// HeaderViewListAdapter. Adding the footer for that moment lets doLoadMoreIfNeed add it
		// again later. A footer that is already attached stays where it is.
		if (mailListView.getFooterViewsCount() == 0) {
			mailListView.addFooterView(footerView);
			helloFooterAdded = true;
		}

		mailListView.setAdapter(adapter);

		if (helloFooterAdded) {
			mailListView.removeFooterView(footerView);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// A click is ignored unless this container should handle the event or selection mode is
		// on.
		if (!shouldIDealWithThisEvent() && !isActionMode()) {
			return;
		}

		// The ListView position is converted to a row index in the adapter before any mail data is
		// looked up.
		int listItemPosition = UIUtils.getListItemPosition(mailListView, position);
		MailBasicData mailData = adapter.getMailData(listItemPosition);
		if (mailData == null) {
			return;
		}

		// In selection mode a tap toggles the row, but only for mail that can be modified;
		// otherwise the tap opens the mail, and on wide screens the row stays highlighted.
		if (isActionMode()) {
			if (!mailData.canModify()) { // check conversationMail condition
				return;
			}
			toggleCheckStatus(view, listItemPosition);
		} else {
			openMail(mailData);

			if (UIUtils.isWideScreen(getResources())) {
				adapter.setSelectedItem(mailData.getMailSN());
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// A long press starts selection only when no action mode is open, no refresh is running,
		// the row has data, the mail is not a pending send in the sent folder, and its mailSN is
		// not negative.
		int listItemPosition = UIUtils.getListItemPosition(mailListView, position);

		if (isActionMode()) {
			return false;
		}

		if (refreshableContainer.isRefreshing()) {
			return false;
		}

		MailBasicData mailBasicData = adapter.getMailData(listItemPosition);
		if (mailBasicData == null) {
			return false;
		}

		if (mailBasicData != null) {
			if (FolderUtils.isSentFolder(mailBasicData.getFolderSN()) && mailBasicData.isPendingSend()) {
				return false;
			}

			if (mailBasicData.getMailSN() < 0) {
				return false;
			}
		}

		toggleCheckStatus(view, listItemPosition);
		startActionMode();
		return true;
	}

	private void openMail(MailBasicData data) {
		// The mail opens in the draft editor when either the current folder or the mail's own
		// folder is a draft folder; otherwise a pending send shows the send options and any other
		// mail opens for reading.
		if (!FolderUtils.isDraftFolder(folderSN) && !FolderUtils.isDraftFolder(data.getFolderSN())) {
			if (data.isPendingSend()) {
				showSendingMailOptions(data);
			} else {
				readMail(data);
			}
		} else {
			editMail(data);
		}
	}

	private void readMail(MailBasicData data) {
		MailListBaseAdapter mailListAdapter = null;
		// When a footer is attached, the ListView holds a HeaderViewListAdapter wrapper, so the
		// mail adapter has to be taken from inside it.
		if (mailListView.getAdapter() instanceof MailListBaseAdapter) {
			mailListAdapter = (MailListBaseAdapter) mailListView.getAdapter();
		} else if (mailListView.getAdapter() instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter adapter = (HeaderViewListAdapter) mailListView.getAdapter();
			mailListAdapter = (MailListBaseAdapter) adapter.getWrappedAdapter();
		}
		if (mailListAdapter == null) {
			NLog.w("openMail - mailListAdapter = null");
			return;
		}
		// The reader gets the whole mailSN list and the index of this mail in it; if the mail is
		// not in the list (-1), nothing opens.
		List mailSNList = mailListAdapter.getAllMailSN();

		int position = Utils.findPosition(mailSNList, data.getMailSN());

		if (position == -1) {
			NLog.w("openMail - position = -1");
			return;
		}

		statsService.sendNclicks("lsm.read");
		postEvent(new FragmentsEvent.OpenReadFragmentEvent(getBoundFragment(), mailSNList, position, false, -1));
	}

	private void editMail(MailBasicData data) {
		postEvent(new FragmentsEvent.OpenWriteFragmentEvent(getBoundFragment(), WriteType.TYPE_DRAFT, data.getMailSN()));
	}

	private void showSendingMailOptions(MailBasicData mailData) {

		// Marking and waiting sends show the wait dialog, a send in progress only shows a toast,
		// and any other status counts as failed once retries reach 3. For example, retry 2 shows
		// the wait dialog and retry 3 shows the failure dialog.
		switch (mailData.getSendingStatus()) {
		case STATUS_MARKING:
		case STATUS_WAITING:
			showSendMailDialog(mailData, false);
			break;
		case STATUS_SENDING:
			showToast(R.string.maillist_not_cancel_sending_toast, Toast.LENGTH_SHORT);
			break;
		default:
			boolean isFail = mailData.getRetry() >= 3;
			showSendMailDialog(mailData, isFail);
			break;
		}
	}

	protected ListView getListView() {
		return mailListView;
	}

	/**
	 * Takes a raw ListView position, unlike toggleCheckStatus, which takes a position that has
	 * already been converted.
	 */
	protected MailBasicData getMailData(int position) {
		int listItemPosition = UIUtils.getListItemPosition(mailListView, position);
		return adapter.getMailData(listItemPosition);
	}

	public void toggleCheckStatus(View view, int listItemPosition) {

		MailBasicData mailData = adapter.getMailData(listItemPosition);
		if (mailData == null) {
			NLog.w("toggleCheckStatus - mailData is null");
			return;
		}

		// If the toggle leaves nothing checked the action mode closes; otherwise the title is
		// refreshed and accessibility services announce the selection. The row is redrawn in both
		// cases.
		adapter.toggleCheckedStatus(listItemPosition);
		if (adapter.getCheckedItemCount() == 0) {
			finishActionMode();
		} else {
			invalidateActionMode();
			AccessibilityUtils.announce(view, getResources().getString(R.string.app_accessible_selected));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSwipeViewDown() {
		adapter.onListViewTouched();
	}

	@Override
	public void onSwipedFromLeft(int listItemPosition) {
		// The mail is looked up with getMailDataOfSN using the value the swipe list reports; if no
		// mail is found, nothing happens.
		MailBasicData mailData = adapter.getMailDataOfSN(listItemPosition);
		if (mailData == null) {
			return;
		}

		statsService.sendNclicks("lsm*s.read");

		boolean read = MailStatusUtil.isRead(mailData);
		// A left swipe flips the read state by posting the opposite of the current state.
		postEvent(new MailEvent.ChangeReadStatusEvent(mailData.getMailId(), !read));
	}

	@Override
	public void onSwipedFromRight(int listItemPosition) {
		MailBasicData mailData = adapter.getMailDataOfSN(listItemPosition);
		if (mailData == null) {
			return;
		}

		// In trash and spam a delete is logged under a separate stats tag from deletes in other
		// folders.
		boolean isDeleteOut = FolderUtils.isTrashFolder(folderSN) || FolderUtils.isSpamFolder(folderSN);
		if (isDeleteOut) {
			statsService.sendNclicks("lsm*s.delout");
		} else {
			statsService.sendNclicks("lsm*s.del");
		}
		postEvent(new MailEvent.DeleteMailListEvent(mailData.getMailId(), true));
	}

	@Override
	public boolean canSwipingFromLeft(int listItemPosition) {
		// Left swipe is allowed only when the mail's read status can change; a missing row refuses
		// the swipe.
		MailBasicData mailData = adapter.getMailDataOfSN(listItemPosition);
		if (mailData == null) {
			return false;
		}

		return mailData.canChangeReadStatus();
	}

	@Override
	public boolean canSwipingFromRight(int listItemPosition) {
		// Right swipe is allowed only when the mail can be deleted; a missing row refuses the
		// swipe.
		MailBasicData mailData = adapter.getMailDataOfSN(listItemPosition);
		if (mailData == null) {
			return false;
		}

		return mailData.canDelete();
	}

	@Override
	public boolean canPullRefreshing() {
		// Pull-to-refresh may start only while the list is scrolled to its top.
		return UIUtils.isOnTop(mailListView);
	}

	@Override
	public void onPullRefreshing() {
		postEvent(new MailListEvent.SyncMailListEvent());
	}

	private void doLoadMoreIfNeed() {
		// An attached footer marks a load-more already in progress, so reaching the bottom again
		// posts no second request until the footer is gone. The footer sits at index getCount(),
		// so selecting that index scrolls it into view.
		if (mailListView.getFooterViewsCount() == 0) {
			// add footer view
			mailListView.addFooterView(footerView);

			// start footer progress view animation
			View progressView = footerView.findViewById(R.id.progressView);
			// The progress view's background must be an AnimationDrawable, or this cast throws.
			AnimationDrawable progressAnimation = (AnimationDrawable) progressView.getBackground();
			progressAnimation.start();

			// move listview focus to the last item
			mailListView.setSelection(adapter.getCount());
			postEvent(new MailListEvent.LoadMoreMailListEvent());
		}
	}

	@Override
	public void onSyncModeChanged(MailSyncStateManager.SyncMode nextSyncMode) {
		NLog.d("MailSync", "MailListBaseContainer : SyncMode : " + nextSyncMode);
		// All view changes for the new sync mode are left to the binder.
		syncModeViewBinder.bindSyncMode(nextSyncMode);
	}

	@Override
	public boolean isAdapterEmpty() {
		return UIUtils.isEmpty(adapter);
	}

	private void showSendMailDialog(final MailBasicData mailData, boolean isFail) {

		// Strings come from the app context, but the dialog is built on the activity context
		// because a dialog needs an activity window.
		Context context = ContextProvider.getContext();
		String title = null;
		String msg = null;
		String positiveButton = context.getResources().getString(R.string.popup_sending_retry_title);

		if (isFail) {
			title = context.getResources().getString(R.string.popup_sending_failed_title);
			msg = getFailContentsString(mailData.getSendLastErrorCode());
		} else {
			title = context.getResources().getString(R.string.popup_sending_wating_title);
			msg = context.getResources().getString(R.string.save_to_mail_temporary);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
		// Cancelable; the positive button posts a resend and the negative button posts a
		// cancel-sending event, each carrying the mail's serial number.
		builder.setTitle(title).setMessage(msg).setCancelable(true)
				.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						postEvent(new MailListEvent.ResendingMailEvent(mailData.getMailSN()));
					}
				})
				.setNegativeButton(context.getResources().getString(R.string.noti_cancel_sending),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								postEvent(new MailListEvent.CancelSendingMailEvent(mailData.getMailSN()));
							}
						});
		builder.create().show();
	}

	private String getFailContentsString(int sendResult) {
		Context context = ContextProvider.getContext();
		// A send over the big-file limit gets the attachment-size message; any other error code
		// gets the general send-failed message.
		if (MailResultCode.of(sendResult).isBigFileSendOver()) {
			return context.getResources().getString(R.string.write_limited_attach_size_popup);
		} else {
			return context.getResources().getString(R.string.maillist_sending_failed_popup);
		}
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		super.onCreateActionMode(mode, menu);

		// While selecting, pull-to-refresh, swiping and opening the folder drawer are all switched
		// off; onDestroyActionMode switches them back on.
		refreshableContainer.setPullingEnabled(false);
		mailListView.blockSwiping();
		blockFolderDrawerOpening();

		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Runs on every invalidateActionMode call, so the count title and select-all icon follow
		// each check change.
		setCheckedMailCountTitle(mode);
		setAllCheckedIcon(menu);
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Select-all toggles all rows at once; every other menu item goes to the base class.
		if (item.getItemId() == R.id.actionAllCheck) {
			adapter.toggleAllCheckedStatus();
			invalidateActionMode();
			statsService.sendNclicks("lst*m.selall");
			return true;
		}
		return super.onActionItemClicked(mode, item);
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {

		// The drawer block lifted here matches the one set in onCreateActionMode.
		refreshableContainer.setPullingEnabled(true);
		mailListView.unblockSwiping();
		unblockFolderDrawerOpening();
		// unblockSwiping() lifts every block, so the draft and mail-tracking folder blocks are
		// applied again here.
		if (FolderUtils.isDraftFolder(folderSN)) {
			mailListView.blockFromLeftSwipeing();
		} else if (FolderUtils.isMailTrackingFolder(folderSN)) {
			mailListView.blockSwiping();
		}

		super.onDestroyActionMode(mode);
	}

	@Override
	public boolean onActionTitleAreaClicked() {
		// Tapping the action mode title scrolls the list smoothly back to the top.
		UIUtils.smoothScrollToTop(mailListView);
		return true;
	}

	private SpannableStringBuilder getMailCountString(int checkedCount, int totalCount) {

		// Counts above 999 show as "999+". The green span covers the first
		// checkedMailCount.length() characters, so the colors only line up if the formatted string
		// starts with the checked count; for example, 1234 checked colors the first four
		// characters, "999+".
		String checkedMailCount = checkedCount > 999 ? "999+" : Integer.toString(checkedCount);
		String totalMailCount = totalCount > 999 ? "999+" : Integer.toString(totalCount);

		String countString = getResources().getString(R.string.maillist_mulit_selection, checkedMailCount,
                totalMailCount);

		SpannableStringBuilder countSpan = new SpannableStringBuilder(countString);
		countSpan.setSpan(new ForegroundColorSpan(CHECKED_COUNT_COLOR), 0, checkedMailCount.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		countSpan.setSpan(new ForegroundColorSpan(Color.WHITE), checkedMailCount.length(), countSpan.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return countSpan;
	}

	protected void setCheckedMailCountTitle(ActionMode mode) {
		int totalMailCount = getTotalMailCount();
		// The title is set first; changeCheckedMailCountTitle then checks after layout whether it
		// was cut off.
		mode.setTitle(getMailCountString(getCurrentAdapter().getCheckedItemCount(), totalMailCount));

		changeCheckedMailCountTitle(mode);
	}

	/**
	 * If Title is ellipsised, the title text size is resized.
	 */
	private void changeCheckedMailCountTitle(final ActionMode mode) {

		// Finds the platform action bar title view by its system id name. Without a window or that
		// view, nothing is resized.
		Resources systemResources = Resources.getSystem();
		int titleId = systemResources.getIdentifier("action_bar_title", "id", "android");
		if (getWindow() == null) {
			return;
		}

		final TextView titleview = (TextView) getWindow().findViewById(titleId);
		if (titleview == null) {
			return;
		}

		ViewTreeObserver observer = titleview.getViewTreeObserver();
		// The listener removes itself on the first layout that has text lines, so the check runs
		// only once per call.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				Layout layout = titleview.getLayout();
				if (layout == null) {
					return;
				}
				int lines = layout.getLineCount();
				if (lines == 0) {
					return;
				}

				ViewTreeObserver observer = titleview.getViewTreeObserver();
				// Before API 16 the remove method has its older, deprecated name.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					observer.removeOnGlobalLayoutListener(this);
				} else {
					observer.removeGlobalOnLayoutListener(this);
				}

				// Nothing changes unless the last line is ellipsized.
				if (layout.getEllipsisCount(lines - 1) == 0) {
					return;
				}

				int totalMailCount = getTotalMailCount();
				int checkedItemCount = getCurrentAdapter().getCheckedItemCount();
				SpannableStringBuilder countSpan = getMailCountString(checkedItemCount, totalMailCount);

				// Shrinking applies only when the total is above 99; the more digits the checked
				// count has, the smaller the scale. For example, total 250 with 42 checked uses
				// 0.8, and 150 checked uses 0.75.
				if (totalMailCount > 99) {
					float relativeScaleVlalue = 0.9f;
					if (checkedItemCount > 99) {
						relativeScaleVlalue = 0.75f;
					} else if (checkedItemCount > 9) {
						relativeScaleVlalue = 0.8f;
					}

					countSpan.setSpan(new RelativeSizeSpan(relativeScaleVlalue), 0, countSpan.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					mode.setTitle(countSpan);
				}
			}
		});
	}

	/**
	 * The icon and title show whether the next tap will select or deselect all; nothing happens if
	 * the menu has no select-all item.
	 */
	protected void setAllCheckedIcon(Menu menu) {
		MenuItem item = menu.findItem(R.id.actionAllCheck);
		if (item == null) {
			return;
		}

		if (!adapter.isAllChecked()) {
			item.setIcon(getResources().getDrawable(R.drawable.title_btn_select_enb));
			item.setTitle(getResources().getString(R.string.actionmode_select_all));
		} else {
			item.setIcon(getResources().getDrawable(R.drawable.title_btn_select_sel));
			item.setTitle(getResources().getString(R.string.actionmode_deselect_all));
		}
	}

	@Override
	public void onCommonPickerResult(int requestCode, int resultCode, Intent data) {
		super.onCommonPickerResult(requestCode, resultCode, data);
		// The options menu is rebuilt after a picker result so its items match the current state.
		invalidateOptionsMenu();
	}

	protected Set<MailID> getReadStatusTargetMailIDs(final boolean read) {
		// The filter returns true for checked mails whose read state equals the argument; how
		// getCheckIdSet uses that result decides which IDs are returned.
		return adapter.getCheckIdSet(new MailCheckable.Filter() {
			@Override
			public boolean doFilter(MailBasicData data) {
				boolean dataRead = MailStatusUtil.isRead(data);
				return dataRead == read;
			}
		});
	}

	protected int getTotalMailCount() {
		MailListBaseAdapter adapter = getCurrentAdapter();
		// A conversation group adapter reports its own total count, which can differ from its row
		// count; every other adapter uses getCount.
		if (adapter instanceof ConversationGroupAdapter) {
			return ((ConversationGroupAdapter) adapter).getTotalCount();
		}

		return adapter.getCount();
	}

	/**
	 * Called from onViewCreated with FILTER_NONE and again on every folder change, and each
	 * adapter it returns replaces the previous one.
	 */
	protected abstract MailListBaseAdapter getListAdapter(int folderSN, ListFilter listFilter, boolean isVirtualFolder);

	protected abstract void updateActionBarCountData(int count);

	// ////////////////////////////// DRAWER START
	@Override
	protected DrawerLayout getDrawerLayout() {
		// Returns no drawer layout, and the drawer callbacks below are left empty.
		return null;
	}

	@Override
	public void onDrawerCreated(MailDrawerLayout drawerLayout, ViewGroup contentView) {
	}

	@Override
	public void onDrawerOpened(MailDrawerLayout drawerLayout) {
	}

	@Override
	public void onDrawerClosed(MailDrawerLayout drawerLayout) {
	}

	// ////////////////////////////// DRAWER END

	// ////////////////// List Operation Interface Start ///////////////////
	@Override
	public void onChangeReadStatusDone(Set<MailID> targetMailIDs, boolean read) {
		// Do nothing
	}

	/**
	 * The list-operation callbacks do nothing here; a subclass that needs to react overrides them.
	 */
	@Override
	public void onDeletedDone(Set<MailID> targetMailIDs) {
		// Do nothing
	}

	@Override
	public void onReportSpamDone(Set<MailID> targetMailIDs) {
		// Do nothing
	}

	@Override
	public void onCancelSpamDone(Set<MailID> targetMailIDs) {
		// Do nothing
	}

	@Override
	public void onMoveDone(Set<MailID> targetMailIds, int targetFolderSN) {
		// Do nothing
	}

	@Override
	public void onFlagedDone(Set<MailID> targetMailIDs, boolean flaged) {
		// Do nothing
	}

	@Override
	public void onSenderAddressChanged(String prevAddress, String changedAddress) {
		// Do nothing
	}
	// ////////////////// List Operation Interface End ///////////////////
}
