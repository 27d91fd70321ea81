/*
 * Shows the read-status mail list in a swipe-capable list view, sends user actions to the
 * presenter as posted events, and gets data back through ReadStatusListContainerInterface.
 * onViewCreated builds the footer, scroll tracker, adapter and SyncModeViewBinder, and starts the
 * refresh indicator before any data exists. Each load result swaps the adapter's cursor and
 * updates the layer controller, and list scroll state saved in onSaveState is applied once, after
 * the first successful load. Reaching the bottom adds a progress footer and posts a load-more
 * event, pull-to-refresh posts a sync event, and sync mode changes go to syncModeViewBinder.
 * Swiping is blocked, and both swipe directions are refused.
 */
package com.nhn.pwe.android.mail.core.list.receipt.group.front;

import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.activity.ListModeController;
import com.nhn.pwe.android.mail.core.common.base.BaseContainer;
import com.nhn.pwe.android.mail.core.common.base.MailSyncStateManager;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.front.ListViewLayerController;
import com.nhn.pwe.android.mail.core.common.front.RefreshableContainer;
import com.nhn.pwe.android.mail.core.common.front.ScrollStateTracker;
import com.nhn.pwe.android.mail.core.common.front.SwipeListView;
import com.nhn.pwe.android.mail.core.common.front.SyncModeViewBinder;
import com.nhn.pwe.android.mail.core.common.utils.AccessibilityUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.list.mail.front.MailReceiptListAdapter;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;

import java.util.Set;

public class ReadStatusListContainer extends BaseContainer implements ReadStatusListContainerInterface,
		AdapterView.OnItemClickListener, RefreshableContainer.OnRefreshableContainerListener, SwipeListView.OnSwipeListViewListener,
		SyncModeViewBinder.SyncModeViewBinderCallbacks {
	/**
	 * Bundle key for the list view's own saved state, written in onSaveState and read in
	 * onRecoverState.
	 */
	private static final String STATE_SAVE_KEY_LISTVIEW = "stateSaveKeyListView";

	private ListViewLayerController listViewLayerController;
	private RefreshableContainer refreshableContainer;
	private SyncModeViewBinder syncModeViewBinder;

	private SwipeListView readStatusListView;
	private MailReceiptListAdapter mailReceiptListAdapter;
	/**
	 * Held from onRecoverState until the next successful load, which applies it and clears it, so
	 * the scroll position is restored once and only after rows exist.
	 */
	private Parcelable listViewSavedState = null;

	private View footerView;

	/**
	 * Only reaching the bottom of the list matters here; it starts a load-more through
	 * doLoadMoreIfNeed, while idle and scrolling notifications are ignored.
	 */
	private ScrollStateTracker.OnScrollStateTrackerListener scrollTrackerListener = new ScrollStateTracker.OnScrollStateTrackerListener() {

		@Override
		public void onScrollIdle() {
		}

		@Override
		public void onReachedBottom() {
			doLoadMoreIfNeed();
		}

		@Override
		public void onScrolling() {
		}

	};

	@Override
	protected View onCreateContainerView(LayoutInflater inflater, ViewGroup parentViewGroup) {
		View containerView = inflater.inflate(R.layout.check_read_list_fragment_layout, parentViewGroup);
		// Shows the list, empty or error layers; onDataChanged is called on it after every load
		// result.
		listViewLayerController = new ListViewLayerController(containerView);
		return containerView;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();

		// Inflated once with no parent and reused; whether it is attached to the list is what
		// doLoadMoreIfNeed checks before posting another load-more.
		footerView = getLayoutInflater().inflate(R.layout.mail_list_footer_layout, null);

		ScrollStateTracker scrollStateTracker = new ScrollStateTracker();
		scrollStateTracker.setOnScrollStateTrackerListener(scrollTrackerListener);

		refreshableContainer = (RefreshableContainer) findViewById(R.id.refreshableContainer);
		refreshableContainer.setOnRefreshableContainerListener(this);

		// 리스트 첫로딩시 로딩 프로그레스를 보여주기 위해서 리스트 출력 전에 리프레시 상태로 변경함.
		refreshableContainer.startRefreshing();

		readStatusListView = (SwipeListView) findViewById(R.id.readStatusListView);
		// The adapter starts with no cursor; rows appear only when onReadStatusListLoaded hands it
		// one.
		mailReceiptListAdapter = new MailReceiptListAdapter(getActivityContext(), R.layout.mail_list_item_receipt_layout, null);

		mailReceiptListAdapter.setShowReadStatus(false);
		// Goes through installAdapter so that footers can still be added to the list after the
		// adapter is set.
		installAdapter(mailReceiptListAdapter);
		readStatusListView.setOnScrollListener(scrollStateTracker);
		readStatusListView.setOnItemClickListener(this);
		readStatusListView.setOnSwipeListViewListener(this);
		// Swiping is also refused per row by canSwipingFromLeft and canSwipingFromRight below.
		readStatusListView.blockSwiping();

		// Created last because it needs the refreshable container, layer controller, list and
		// footer assigned above; onSyncModeChanged relies on this field.
		syncModeViewBinder = new SyncModeViewBinder(refreshableContainer, listViewLayerController, readStatusListView, footerView, this);
	}

	@Override
	public void onResetActionBar() {
		super.onResetActionBar();

		getActionBar().setTitle(getResources().getString(R.string.mailbox_receipt_confirmed), 0);
		getActionBar().showHomeButton();
		getActionBar().hideWriteButton();
	}

	@Override
	public void onViewDestroying() {
		// Stops the indicator started in onViewCreated or by a pull-to-refresh before the base
		// class tears the view down.
		refreshableContainer.stopRefreshing();

		super.onViewDestroying();
	}

    @Override
	public void onCreateOptionMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionMenu(menu, inflater);

        inflater.inflate(R.menu.primary_mail_list_normal_mode_menu, menu);
	}

	@Override
	public void onPrepareOptionMenu(Menu menu) {
		super.onPrepareOptionMenu(menu);

        // Whether the view-mode item is visible is decided by
        // ListModeController.canChangeListOptions with the argument 2.
        UIUtils.menuItemVisible(menu, R.id.actionChangeViewMode, ListModeController.canChangeListOptions(2));
	}

	/**
	 * The view-mode item posts an event and announces the change for accessibility, search opens
	 * the search fragment, and any other item falls through to the base class.
	 */
	@Override
	public boolean onOptionItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.actionChangeViewMode) {
			postEvent(new FragmentsEvent.ShowCurrentListModeEvent());
			AccessibilityUtils.announce(getContainerView(), getResources().getString(R.string.app_accessible_expand_view_type));
			return true;
		} else if (itemId == R.id.actionSearch) {
			postEvent(new FragmentsEvent.OpenSearchFragmentEvent(getBoundFragment()));
			return true;
		} else {
			return super.onOptionItemSelected(item);
		}
	}

	/**
	 * Attaches the footer around setAdapter when none is present, then removes it; a ListView only
	 * wraps its adapter for footer support if a footer exists when setAdapter is called, and this
	 * lets doLoadMoreIfNeed add the footer later.
	 */
	private void installAdapter(BaseAdapter adapter) {
		boolean removeFooterNeeded = false;

		if (readStatusListView.getFooterViewsCount() == 0) {
			readStatusListView.addFooterView(footerView);
			removeFooterNeeded = true;
		}

		readStatusListView.setAdapter(adapter);

		if (removeFooterNeeded) {
			readStatusListView.removeFooterView(footerView);
		}
	}

	@Override
	protected void onSaveState(Bundle outState) {
		outState.putParcelable(STATE_SAVE_KEY_LISTVIEW, readStatusListView.onSaveInstanceState());
	}

	@Override
	protected void onRecoverState(Bundle savedState) {
		// A null Bundle or a missing key leaves listViewSavedState as it was.
		if (savedState != null && savedState.containsKey(STATE_SAVE_KEY_LISTVIEW)) {
			listViewSavedState = savedState.getParcelable(STATE_SAVE_KEY_LISTVIEW);
		}
	}

	@Override
	public void onSyncModeChanged(MailSyncStateManager.SyncMode syncMode) {
		NLog.d("MailSync", "ReadStatusListContainer : SyncMode : " + syncMode);
		syncModeViewBinder.bindSyncMode(syncMode);
	}

	@Override
	public boolean isAdapterEmpty() {
		return UIUtils.isEmpty(mailReceiptListAdapter);
	}

	@Override
	public void onReadStatusListLoaded(Cursor readStatusListCursor, boolean hasMore) {
		// The cursor replaces the adapter's current one; the presenter passes its needToSync flag
		// as hasMore, and passes a null cursor while the view is being destroyed.
		mailReceiptListAdapter.setUseRecipientAddress(true);
		mailReceiptListAdapter.changeCursor(readStatusListCursor);
		listViewLayerController.onDataChanged(MailResultCode.RESULT_SUCCESS, mailReceiptListAdapter, hasMore);

		// Restored after the cursor change so that the saved position refers to rows that now
		// exist.
		if (listViewSavedState != null) {
			readStatusListView.onRestoreInstanceState(listViewSavedState);
			listViewSavedState = null;
		}
	}

	@Override
	public void onReadStatusListLoadingFailed(MailResultCode resultCode) {
		// On failure the adapter keeps whatever rows it already has, and hasMore is false so no
		// more rows are offered.
		listViewLayerController.onDataChanged(resultCode, mailReceiptListAdapter, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked list position is mapped through UIUtils to an adapter index before the
		// cursor row is read.
		int realIndex = UIUtils.getListItemPosition(readStatusListView, position);

		Cursor cursor = (Cursor)mailReceiptListAdapter.getItem(realIndex);
		// The row at that index is converted to MailBasicData and posted so the detail screen can
		// open for that mail.
		postEvent(new FragmentsEvent.OpenReadStatusDetailFragmentEvent(getBoundFragment(), MailBasicData.ofCursor(cursor)));
	}

	@Override
	public boolean onActionTitleAreaClicked() {
		// Tapping the action bar title scrolls the list to its top; returning true marks the tap
		// as handled.
		UIUtils.smoothScrollToTop(readStatusListView);
		return true;
	}

	@Override
	public boolean canPullRefreshing() {
		// Pull-to-refresh is allowed only while the list is scrolled to its top.
		return UIUtils.isOnTop(readStatusListView);
	}

	@Override
	public void onPullRefreshing() {
		// Handled by the presenter's syncReadStatusList, which resets its sync info and loads
		// again.
		postEvent(new ReadStatusListEvent.SyncReadStatusListEvent());
	}
	
	/**
	 * The footer-count check drops repeated bottom hits while a request is pending: with the
	 * footer already attached, a second onReachedBottom does nothing. Otherwise the footer is
	 * attached, its progress background animation started, and selecting index getCount() moves to
	 * the footer itself (with 30 rows, index 30 is the footer) before the load-more event is
	 * posted for the presenter.
	 */
	private void doLoadMoreIfNeed() {
		if (readStatusListView.getFooterViewsCount() == 0) {
			readStatusListView.addFooterView(footerView);

			AnimationDrawable animation = (AnimationDrawable)footerView.findViewById(R.id.progressView).getBackground();
			animation.start();
			
			readStatusListView.setSelection(mailReceiptListAdapter.getCount());
			
			ReadStatusListEvent.LoadMoreReadStatusListEvent loadMoreReadStatusListEvent = new ReadStatusListEvent.LoadMoreReadStatusListEvent();
			postEvent(loadMoreReadStatusListEvent);
		}
	}

	@Override
	public void onSwipeViewDown() {
		// Touching the list is passed on to the adapter.
		mailReceiptListAdapter.onListViewTouched();
	}

	@Override
	public void onFlagedDone(Set<MailID> readStatusMailIDs, boolean isFlagedMails) {
		// 즐겨찾기 하지않음.
	}

	@Override
	public boolean canSwipingFromLeft(int position) {
		// 즐겨찾기 하지 않음.
		return false;
	}

	@Override
	public boolean canSwipingFromRight(int position) {
		// 영수증 메일에서는 휴지통에 삭제하지 않음.
		return false;
	}

	/**
	 * No-ops, since both swipe checks above return false.
	 */
	@Override
	public void onSwipedFromLeft(int position) {
	}

	@Override
	public void onSwipedFromRight(int position) {
	}
}
