/*
 * Runs the mail search screen, which switches between three modes: search history, a result list,
 * and a detailed search form. Text from the action-bar search view is checked and either passed to
 * a throttle or committed. Searches leave as posted events, and results come back through
 * onSearchComplete. That method rebuilds the list's header views (a keyword summary and name
 * cards) and swaps the adapter's cursor. A long press starts a selection action mode for bulk
 * read, unread, delete, move and spam actions, while single rows can be swiped to delete or to
 * toggle read status. A folder move is split across the folder picker: the checked IDs and the
 * continual flag wait in fields, which are also saved with the state, until onCommonPickerResult
 * applies them.
 */
package com.nhn.pwe.android.mail.core.list.search.front;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.CommonPickerType;
import com.nhn.pwe.android.mail.core.activity.FragmentContainerController;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.base.BaseContainer;
import com.nhn.pwe.android.mail.core.common.base.MailActionBar;
import com.nhn.pwe.android.mail.core.common.base.MailSyncStateManager;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.database.MailDBScheme;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.front.ListViewLayerController;
import com.nhn.pwe.android.mail.core.common.front.MailEvent;
import com.nhn.pwe.android.mail.core.common.front.MailToast;
import com.nhn.pwe.android.mail.core.common.front.RefreshableContainer;
import com.nhn.pwe.android.mail.core.common.front.ScrollStateTracker;
import com.nhn.pwe.android.mail.core.common.front.SwipeListView;
import com.nhn.pwe.android.mail.core.common.front.SyncModeViewBinder;
import com.nhn.pwe.android.mail.core.common.front.picker.folder.FolderPickerContainer;
import com.nhn.pwe.android.mail.core.common.front.picker.folder.FolderPickerScheme;
import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.AccessibilityUtils;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.SearchKeywordChecker;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.common.utils.WordHighlighter;
import com.nhn.pwe.android.mail.core.list.conversation.group.front.ConversationGroupAdapter;
import com.nhn.pwe.android.mail.core.list.mail.front.MailCheckable;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBaseAdapter;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBaseContainer;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.search.model.NameCard;
import com.nhn.pwe.android.mail.core.list.search.model.SearchHistoryModel;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.write.service.WriteType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class MailSearchContainer extends BaseContainer implements MailSearchContainerInterface,
										MailSearchView.OnSearchViewListener, MailSearchThrottle.OnSearchThrottleListener, TextView.OnEditorActionListener,
										RefreshableContainer.OnRefreshableContainerListener, SwipeListView.OnSwipeListViewListener, SyncModeViewBinder.SyncModeViewBinderCallbacks{
	/**
	 * Request code passed to the folder picker in actionMove; onCommonPickerResult acts only on
	 * results that carry this code.
	 */
	private static final int REQUEST_CODE_FOLDER_PICKER = 100;
	/**
	 * Bundle keys used by onSaveState and read back by onRecoverState; the two view-mode entries
	 * hold enum names, which ViewMode.find(String) matches without regard to case.
	 */
	private static final String STATE_SAVE_KEY_LISTVIEW = "stateSaveKeyListView";
	private static final String STATE_SAVE_KEY_VIEW_MODE = "stateSaveKeyViewMode";
	private static final String STATE_SAVE_KEY_PREV_VIEW_MODE = "stateSaveKeyPrevViewMode";
	private static final String STATE_SAVE_KEY_SEARCH_KEYWORD = "stateSaveKeySearchKeyword";

	/**
	 * Keys for a pending folder move, so that the checked IDs and the continual flag survive a
	 * state save while the folder picker is open.
	 */
	private static final String KEY_STATE_TARGET_ID_SET = "keyStateTargetIdSet";
	private static final String KEY_STATE_CONTINUALLY = "keyStateContinually";

	@BindView(R.id.refreshableContainer)
	RefreshableContainer refreshableContainer;
	@BindView(R.id.detailSearchLayout)
	ViewGroup detailSearchLayout;
	@BindView(R.id.emptyContentLayer)
	View emptyContentLayer;
	@BindView(R.id.emptyHistoryLayout)
	LinearLayout emptyHistoryLayout;
	@BindView(R.id.mailSearchListView)
	SwipeListView mailSearchListView;
	@BindView(R.id.mailSearchHistoryView)
	ListView mailSearchHistoryView;

	/**
	 * Current screen mode; setViewMode writes it only after it has adjusted visibility, so code
	 * inside that method still sees the old mode.
	 */
	private ViewMode viewMode = ViewMode.MODE_HISTORY;
	/**
	 * Mode to return to when the detail search closes; it is recorded before detail or
	 * history-started searches and is saved and restored with viewMode.
	 */
	private ViewMode previousViewMode = ViewMode.MODE_HISTORY;

	private MailSearchView mailSearchActionView;
	private MailSearchAdapter mailSearchListAdapter;
	private MailSearchHistoryAdapter mailSearchHistoryAdapter;
	private MailSearchThrottle searchThrottle;
	private View footerView;
	/**
	 * Headers added for the current result; clearHeaderView removes exactly these, and a non-zero
	 * size tells the adapter in changeCursor that headers are present.
	 */
	private List<View> headerViewList = new ArrayList<>();

	/**
	 * List scroll state from a restored bundle; it is applied once, at the next onSearchComplete,
	 * and then set back to null.
	 */
	private Parcelable listViewSavedState = null;

	private EditText fromKeywordView;
	private EditText toKeywordView;
	private EditText bodyKeywordView;
	private ToggleButton attachKeywordToggleButton;

	private ListViewLayerController listViewLayerController;
	private SyncModeViewBinder syncModeViewBinder;

	private StatsService statsService = CommonServiceProvider.getStatsService();

	/**
	 * Gate for onQueryStringChanged and for the focus request in onResetActionBar; it stays false
	 * until onViewReady, so text set during creation or recovery starts no search.
	 */
	private boolean isReady = false;

	private String fromKeywordTypeString;
	private String toCCKeywordTypeString;
	private String toKeywordTypeString;
	private String subjectBodyAttachKeywordTypeString;
	private String subjectBodyKeywordTypeString;
	private String subjectKeywordTypeString;
	private String bodyKeywordTypeString;
	private String attachKeywordTypeString;
	private String matchKeywordTypeString;
	private String allKeywordTypeString;
	private String hasAttacmentString;

	/**
	 * Pixel margins read once from dimens; they are applied only to a name card that becomes the
	 * first header in the list.
	 */
	private int namecardTopMargin;
	private int namecardBottomMargin;
	
	// Folder Picker 선택 후 데이터 저장용
	private Set<MailID> moveTargetIdSet = new HashSet<>();
	/**
	 * Whether the pending move is the continual variant; it travels with the IDs in
	 * MoveMailListEvent and is saved with the state.
	 */
	private boolean continually = false;

	@Override
	protected View onCreateContainerView(LayoutInflater inflater, ViewGroup container) {
		// With a non-null container, this two-argument inflate attaches the layout and returns the
		// container itself, so the layer controller works over the whole container.
		View containerView = inflater.inflate(R.layout.mail_search_fragment_layout, container);
		listViewLayerController = new ListViewLayerController(containerView);
		return containerView;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();
		// 변수 초기화
		searchThrottle = new MailSearchThrottle(this);
		// One footer is inflated and reused; doLoadMoreIfNeed adds it while a load-more is
		// pending, and SyncModeViewBinder receives the same instance.
		footerView = getLayoutInflater().inflate(R.layout.mail_list_footer_layout, null);

		refreshableContainer.setOnRefreshableContainerListener(this);

		blockFolderDrawerOpening();
		
		// String resource 가져오기
		initResourceStringAndMargin();

		searchActionBarInit();

		searchResultViewInit();
		searchHistoryViewInit();

		advanceSearchLayoutInit();

		// Must come after the init calls above, because setViewMode uses the search action view,
		// both adapters (through clearSearchResult) and the detail layout.
		setViewMode(ViewMode.MODE_HISTORY);

		// Built after the views and footer exist; onSyncModeChanged forwards every sync mode to
		// it.
		syncModeViewBinder = new SyncModeViewBinder(refreshableContainer, listViewLayerController, mailSearchListView, footerView, this);

		emptyHistoryLayout.setVisibility(View.VISIBLE);
		
		mailSearchListView.unblockSwiping();
	}

	/**
	 * Caches the type labels that bindKeywordData puts in front of each keyword, plus the
	 * name-card margins; it must run before any header is built.
	 */
	private void initResourceStringAndMargin() {
		fromKeywordTypeString = getString(R.string.write_from_label);
		toCCKeywordTypeString = getString(R.string.search_keyword_tocc);
		toKeywordTypeString = getString(R.string.write_receiver_label);
		subjectBodyAttachKeywordTypeString = getString(R.string.search_keyword_subjectbodyattach);
		subjectBodyKeywordTypeString = getString(R.string.content);
		subjectKeywordTypeString = getString(R.string.write_bcc_title);
		bodyKeywordTypeString = getString(R.string.search_keyword_subjectbodyattach);
		attachKeywordTypeString = getString(R.string.write_attach);
		matchKeywordTypeString = getString(R.string.search_keyword_subjectbodyattach);
		allKeywordTypeString = getString(R.string.search_keyword_all);
		hasAttacmentString = getString(R.string.search_detail_attach);

		namecardTopMargin = getResources().getDimensionPixelSize(R.dimen.namecard_top_margin);
		namecardBottomMargin = getResources().getDimensionPixelSize(R.dimen.namedard_bottom_margin);

	}

	/**
	 * Installs the custom search view in the action bar with a back-style home button;
	 * onResetActionBar installs it again whenever the bar is reset.
	 */
	private void searchActionBarInit() {
		mailSearchActionView = new MailSearchView(getLayoutInflater());
		mailSearchActionView.setOnSearchViewListener(this);

		getActionBar().showHomeAsUpButton(MailActionBar.HomeAsUpStyle.STYLE_PREV);
		if (mailSearchActionView != null) {
			getActionBar().setCustomView(mailSearchActionView.getSearchView());
		}

	}

	private void searchResultViewInit() {
		mailSearchListView.setOnItemClickListener(new SearchItemClickListener());
		mailSearchListView.setOnItemLongClickListener(new SearchItemLongClickListener());

		ScrollStateTracker scrollTracker = new ScrollStateTracker();
		mailSearchListView.setOnScrollListener(scrollTracker);
		scrollTracker.setOnScrollStateTrackerListener(scrollTrackerListener);

		// 네임카드 뷰 먼저 삽입.
		View nameCardView = createNameCardView(true);
		// A throwaway name card header is added before setAdapter and removed right after. Some
		// platform versions wrap the adapter for headers only if a header exists when setAdapter
		// runs, and this lets onSearchComplete add headers later.
		mailSearchListView.addHeaderView(nameCardView);

		mailSearchListView.setOnSwipeListViewListener(this);

		// The adapter starts with no cursor; rows arrive through changeCursor from
		// onSearchComplete or clearSearchResult.
		mailSearchListAdapter = new MailSearchAdapter(getActivityContext(), R.layout.mail_list_item_layout, null,
				false);
		mailSearchListView.setAdapter(mailSearchListAdapter);
		// adapter에 등록된 이후에 네임카드및 키워드 헤더뷰를 삽입. 
		mailSearchListView.removeHeaderView(nameCardView);

		// A press on the list hides the keyboard and posts AddHistoryCurrentSessionEvent;
		// returning false lets the list still scroll and handle clicks.
		mailSearchListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					UIUtils.hideKeyboard(mailSearchListView.getWindowToken());
					postEvent(new MailSearchEvent.AddHistoryCurrentSessionEvent());
				}
				return false;
			}
		});

	}

	/**
	 * Starts with an empty history list; onSearchHistoryComplete fills it and
	 * onSearchHistoryDeleteComplete removes entries.
	 */
	private void searchHistoryViewInit() {
		mailSearchHistoryAdapter = new MailSearchHistoryAdapter(getActivityContext(), 0, new ArrayList<SearchHistoryModel.SearchHistoryData>());
		mailSearchHistoryView.setAdapter(mailSearchHistoryAdapter);
		mailSearchHistoryView.setOnItemClickListener(new HistoryItemClickListener());
	}

	/**
	 * Finds the detail-search fields; all three text fields use this class as their editor
	 * listener, so the keyboard search action on any of them runs onEditorAction.
	 */
	private void advanceSearchLayoutInit() {
		fromKeywordView = (EditText) detailSearchLayout.findViewById(R.id.fromKeywordView);
		toKeywordView = (EditText) detailSearchLayout.findViewById(R.id.toKeywordView);
		bodyKeywordView = (EditText) detailSearchLayout.findViewById(R.id.bodyKeywordView);
		attachKeywordToggleButton = (ToggleButton) detailSearchLayout.findViewById(R.id.attachKeywordCheckbox);

		// The toggle only announces its new state for accessibility and logs the click; its
		// checked value is read when a detail search is submitted.
		attachKeywordToggleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (attachKeywordToggleButton.isChecked()) {
					AccessibilityUtils.announce(attachKeywordToggleButton, getString(R.string.app_accessible_attach_include_selected));
				} else {
					AccessibilityUtils.announce(attachKeywordToggleButton, getString(R.string.app_accessible_attach_include_unselected));
				}

				statsService.sendNclicks("sch.attach");
			}
		});

		fromKeywordView.setOnEditorActionListener(this);
		toKeywordView.setOnEditorActionListener(this);
		bodyKeywordView.setOnEditorActionListener(this);
	}

	@Override
	public void onResetActionBar() {
		super.onResetActionBar();

		getActionBar().showHomeAsUpButton(MailActionBar.HomeAsUpStyle.STYLE_PREV);
		getActionBar().hideWriteButton();

		if (mailSearchActionView != null) {
			getActionBar().setCustomView(mailSearchActionView.getSearchView());
			// Focus goes to the search editor only after isReady is set, so a bar reset during
			// creation does not request it.
			if (isReady) {
				mailSearchActionView.requestFocusToSearchEditor();
			}
		}

	}

	@Override
	public void onLandscapeMailReadDone(int previouseReadMailPosition) {
		// Acts only on wide screens with a right-hand fragment present, where the previously read
		// row is marked as selected in the list.
		if (UIUtils.isWideScreen(getResources()) == false) {
			return;
		}

		if (FragmentContainerController.getRightFragment(getBoundActivity()) == null) {
			return;
		}
		mailSearchListAdapter.setSelectedItem(previouseReadMailPosition);
		mailSearchListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onViewReady(boolean firedByInstanceCreation) {
		super.onViewReady(firedByInstanceCreation);

		// On fresh creation, isReady flips 100 ms later on the UI thread, so query changes fired
		// in that window (such as the restored keyword) are ignored; on other calls it flips at
		// once.
		if (firedByInstanceCreation) {
			UIUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					isReady = true;
				}
			}, 100);
		} else {
			isReady = true;
		}
	}

	@Override
	protected void onSaveState(Bundle outState) {
		outState.putParcelable(STATE_SAVE_KEY_LISTVIEW, mailSearchListView.onSaveInstanceState());
		outState.putString(STATE_SAVE_KEY_SEARCH_KEYWORD, mailSearchActionView.getSearchKeyword());
		outState.putString(STATE_SAVE_KEY_VIEW_MODE, viewMode.name());
		outState.putString(STATE_SAVE_KEY_PREV_VIEW_MODE, previousViewMode.name());
		// The ID set is copied into an ArrayList because a Bundle stores parcelable lists, not
		// sets.
		ArrayList<MailID> idList = new ArrayList<>();
		for (MailID id : moveTargetIdSet) {
			idList.add(id);
		}
		outState.putParcelableArrayList(KEY_STATE_TARGET_ID_SET, idList);
		outState.putBoolean(KEY_STATE_CONTINUALLY, continually);
		
		super.onSaveState(outState);
	}

	@Override
	protected void onRecoverState(Bundle savedState) {
		super.onRecoverState(savedState);
		
		listViewSavedState = savedState.getParcelable(STATE_SAVE_KEY_LISTVIEW);
		// The keyword is restored while isReady is still false, so onQueryStringChanged does not
		// start a search for it.
		setSearchKeyword(savedState.getString(STATE_SAVE_KEY_SEARCH_KEYWORD));
		// find returns null when the saved string is missing or unknown, and then the history mode
		// set in onViewCreated stays.
		ViewMode mode = ViewMode.find(savedState.getString(STATE_SAVE_KEY_VIEW_MODE));

		if (mode != null) {
			setViewMode(mode);
			previousViewMode = ViewMode.find(savedState.getString(STATE_SAVE_KEY_PREV_VIEW_MODE));
		}

		// History mode asks for its data again here, since the history adapter starts empty after
		// recreation.
		if (viewMode == ViewMode.MODE_HISTORY) {
			postEvent(new MailSearchEvent.SearchHistoryEvent());
		}
		// The pending move set is rebuilt from the bundle, so a folder picker result that arrives
		// after recreation still finds its target IDs.
		moveTargetIdSet.clear();
		ArrayList<MailID> idList = savedState.getParcelableArrayList(KEY_STATE_TARGET_ID_SET);
		if (idList != null) {
			for (Parcelable parcelable : idList) {
				moveTargetIdSet.add((MailID)parcelable);
			}
		}
		
		continually = savedState.getBoolean(KEY_STATE_CONTINUALLY);
	}

	@Override
	public boolean onActionTitleAreaClicked() {
		UIUtils.smoothScrollToTop(mailSearchListView);
		return true;
	}

	/**
	 * 네임카드 헤더뷰 객체 만들기
	 */
	private View createNameCardView(boolean applyMargin) {
		View namecardView = getLayoutInflater().inflate(R.layout.mail_search_namecard_layout, null);
		if (applyMargin) {
			View namecardLayout = namecardView.findViewById(R.id.namecardLayout);
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) namecardLayout.getLayoutParams();
			param.setMargins(0, namecardTopMargin, 0, namecardBottomMargin);
			namecardLayout.setLayoutParams(param);

		}
		return namecardView;
	}

	/**
	 * 키워드 헤더뷰 객체 만들기
	 */
	private View createKeywordView() {
		return getLayoutInflater().inflate(R.layout.mail_search_keyword_layout, null);
	}

	/**
	 * Every call first clears the headers and the cursor, even when the mode does not change, then
	 * shows exactly one of the three content areas. Only the detail mode leaves the search view's
	 * check listener and state untouched.
	 */
	private void setViewMode(ViewMode mode) {

		clearSearchResult();
		switch (mode) {
			case MODE_HISTORY:
				mailSearchListView.setVisibility(View.GONE);
				mailSearchHistoryView.setVisibility(View.VISIBLE);
				detailSearchLayout.setVisibility(View.GONE);

				mailSearchActionView.clearCheckListenerAndState(true);
				mailSearchActionView.showNormalSearchLayout(true);

				// With no history entries, the generic empty layer is hidden and the empty-history
				// layout shown; otherwise only the empty-history layout is hidden.
				if (mailSearchHistoryAdapter.getCount() == 0) {
					emptyContentLayer.setVisibility(View.GONE);
					emptyHistoryLayout.setVisibility(View.VISIBLE);
				} else {
					emptyHistoryLayout.setVisibility(View.GONE);
				}
				break;
			case MODE_SEARCH:
				emptyHistoryLayout.setVisibility(View.GONE);
				mailSearchListView.setVisibility(View.VISIBLE);
				mailSearchHistoryView.setVisibility(View.GONE);
				detailSearchLayout.setVisibility(View.GONE);

				mailSearchActionView.clearCheckListenerAndState(true);
				mailSearchActionView.showNormalSearchLayout(true);

				break;
			case MODE_DETAIL_SEARCH:
				emptyHistoryLayout.setVisibility(View.GONE);
				mailSearchListView.setVisibility(View.GONE);
				mailSearchHistoryView.setVisibility(View.GONE);
				detailSearchLayout.setVisibility(View.VISIBLE);

				mailSearchActionView.showNormalSearchLayout(false);
				break;
		}

		viewMode = mode;
	}

	@Override
	public boolean canPullRefreshing() {
		if (viewMode == ViewMode.MODE_SEARCH) {
			return UIUtils.isOnTop(mailSearchListView);
		} else {
			return false;
		}
	}

	@Override
	public void onPullRefreshing() {
		postEvent(new MailSearchEvent.RefreshSearchResultEvent());
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String fromKeyword = fromKeywordView.getText().toString();
			String toKeyword = toKeywordView.getText().toString();
			String subjectBodyKeyword = bodyKeywordView.getText().toString();

			Context context = ContextProvider.getContext();

			if (StringUtils.isEmpty(fromKeyword) && StringUtils.isEmpty(toKeyword) && StringUtils.isEmpty(subjectBodyKeyword)) {
				MailToast.showToast(context, context.getResources().getString(R.string.search_alert_write_keryword), Toast.LENGTH_LONG);
				return true;
			}

			UIUtils.hideKeyboard(mailSearchListView.getWindowToken());

			SearchHistoryModel.SearchHistoryDataElements searchHistoryDataElements = new SearchHistoryModel.SearchHistoryDataElements();
			searchHistoryDataElements.setFromKeyword(fromKeyword);
			searchHistoryDataElements.setToKeyword(toKeyword);
			searchHistoryDataElements.setSubjectBodyKeyword(subjectBodyKeyword);
			searchHistoryDataElements.setHasAttach(attachKeywordToggleButton.isChecked());
			searchHistoryDataElements.setRegisterHistory(true);

			postEvent(new MailSearchEvent.SearchMailsEvent(searchHistoryDataElements));
			statsService.sendNclicks("sch.detail");
			clearDetailData();
			mailSearchActionView.clearSearchKeyword();
			// previousViewMode keeps the mode in effect at submit time, which is the detail mode
			// because these fields are visible only there.
			previousViewMode = viewMode;
			viewMode = ViewMode.MODE_SEARCH;

			setViewMode(viewMode);
		}
		return false;
	}

	private void setSearchKeyword(String searchKeyword) {
		mailSearchActionView.setSearchKeyword(searchKeyword);
	}

	@Override
	public void onSwipeViewDown() {
		mailSearchListAdapter.onListViewTouched();
	}

	@Override
	public boolean canSwipingFromLeft(int listPosition) {
		MailBasicData mailBasicData = mailSearchListAdapter.getMailDataOfSN(listPosition);
		if (mailBasicData == null) {
			return false;
		}
		return mailBasicData.canChangeReadStatus();
	}

	@Override
	public boolean canSwipingFromRight(int listPosition) {
		MailBasicData mailBasicData = mailSearchListAdapter.getMailDataOfSN(listPosition);
		if (mailBasicData == null) {
			return false;
		}
		return mailBasicData.canDelete();
	}

	@Override
	public void onSwipedFromRight(int listPosition) {
		final MailBasicData mailBasicData = mailSearchListAdapter.getMailDataOfSN(listPosition);
		if (mailBasicData == null) {
			return;
		}

		statsService.sendNclicks("lsm*s.del");
		postEvent(new MailEvent.DeleteMailListEvent(mailBasicData.getMailId(), true));
	}

	@Override
	public void onSwipedFromLeft(int listPosition) {
		final MailBasicData mailBasicData = mailSearchListAdapter.getMailDataOfSN(listPosition);
		if (mailBasicData == null) {
			return;
		}

		statsService.sendNclicks("lsm*s.read");
		postEvent(new MailEvent.ChangeReadStatusEvent(mailBasicData.getMailId(), !MailStatusUtil.isRead(mailBasicData)));
	}

	/**
	 * Flips one row's checked state. When no row is left checked, action mode ends; otherwise the
	 * action-mode menu is rebuilt for the new count. Does nothing if the position holds no mail.
	 */
	public void toggleCheckStatus(View clickedView, int listItemPosition, int mailSN) {
		MailBasicData mailData = mailSearchListAdapter.getMailData(listItemPosition);
		if (mailData == null) {
			return;
		}

		mailSearchListAdapter.toggleCheckedStatus(listItemPosition);

		if (mailSearchListAdapter.getCheckedItemCount() == 0) {
			finishActionMode();
		} else {
			invalidateActionMode();
		}

		mailSearchListAdapter.notifyDataSetChanged();
	}

	/**
	 * Drafts reopen in the write screen. Any other mail opens in the reader with the SN list of
	 * the whole current result, so the reader can page through it, starting at this mail's
	 * position in that list.
	 */
	public void openMail(MailBasicData mailData) {
		if (mailData == null) {
			return;
		}
		if (FolderUtils.isDraftFolder(mailData.getFolderSN()) == true) {
			postEvent(new FragmentsEvent.OpenWriteFragmentEvent(getBoundFragment(), WriteType.TYPE_DRAFT,
					mailData.getMailSN()));
		} else {
			List<Integer> listSNs = mailSearchListAdapter.getAllMailSN();
			int readMailPosition = Utils.findPosition(listSNs, mailData.getMailSN());

			postEvent(new FragmentsEvent.OpenReadFragmentEvent(getBoundFragment(), listSNs, readMailPosition, false, -1));
		}
	}

	@Override
	public void onViewDestroying() {
		// Clears editor focus and stops any refresh animation before the base teardown runs.
		mailSearchActionView.clearFocusFromSearchEditor();
		refreshableContainer.stopRefreshing();
		super.onViewDestroying();
	}

	@Override
	public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
		super.onCreateActionMode(mode, menu);

		refreshableContainer.setPullingEnabled(false);
		mailSearchListView.blockSwiping();

		MenuInflater inflater = mode.getMenuInflater();

		inflater.inflate(R.menu.mail_list_action_mode_menu, menu);

		return true;
	}

	@Override
	public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {

		// This plain title is then replaced by the coloured count title from
		// setCheckedMailCountTitle.
		mode.setTitle(getResources().getString(R.string.maillist_mulit_selected,
                mailSearchListAdapter.getCheckedItemCount()));

		setCheckedMailCountTitle(mode);
		setAllCheckedIcon(menu);

		// The read action is shown when any checked mail is unread, and the unread action
		// otherwise; cancel-spam is always hidden on this screen.
		UIUtils.menuItemVisible(menu, R.id.actionRead, mailSearchListAdapter.hasUnreadCheckedItem());
		UIUtils.menuItemVisible(menu, R.id.actionUnread, !mailSearchListAdapter.hasUnreadCheckedItem());
		UIUtils.menuItemVisible(menu, R.id.actionMore, true);
		UIUtils.menuItemVisible(menu, R.id.actionMoveOnMoreMenu, true);
		UIUtils.menuItemVisible(menu, R.id.actionMoveContinuallyOnMoreMenu, true);
		UIUtils.menuItemVisible(menu, R.id.actionReportSpamOnMoreMenu, true);
		UIUtils.menuItemVisible(menu, R.id.actionCancelSpamOnMoreMenu, false);

		// Select-all and the more menu are enabled only while at least one mail is checked.
		UIUtils.setEnableChildMenu(menu,mailSearchListAdapter.getCheckedItemCount() > 0, R.id.actionAllCheck, R.id.actionMore);

		return true;
	}

	@Override
	public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.actionAllCheck:
			mailSearchListAdapter.toggleAllCheckedStatus();
			invalidateActionMode();
			statsService.sendNclicks("lst*m.selall");
			return true;
		case R.id.actionRead:
			actionRead();
			statsService.sendNclicks("lst*m.read");
			return true;
		case R.id.actionUnread:
			actionUnread();
			statsService.sendNclicks("lst*m.read");
			return true;
		case R.id.actionDelete:
			actionDelete();
			statsService.sendNclicks("lst*m.del");
			return true;
		case R.id.actionMoveOnMoreMenu:
			actionMove(false);
			statsService.sendNclicks("lst*m.move");
			return true;
		case R.id.actionMoveContinuallyOnMoreMenu:
			actionMove(true);
			statsService.sendNclicks("lst*m.move");
			return true;
		case R.id.actionReportSpamOnMoreMenu:
			actionReportSpam();
			statsService.sendNclicks("lst*m.spam");
			return true;
		}
		return super.onActionItemClicked(mode, item);
	}

	@Override
	public void onDestroyActionMode(android.view.ActionMode mode) {
		// Leaving selection logs the event, restores pull and swipe, and clears every check before
		// the base class finishes the mode.
		statsService.sendNclicks("lst*m.desel");

		refreshableContainer.setPullingEnabled(true);
		mailSearchListView.unblockSwiping();

		mailSearchListAdapter.clearAllCheckedStatus();

		super.onDestroyActionMode(mode);
	};

	@Override
	public boolean onActionHomeAsUpButtonClicked() {
		postEvent(new MailSearchEvent.ClearSessionEvent());

		if (detailSearchLayout.getVisibility() == View.VISIBLE) {
			detailSearchLayout.setVisibility(View.GONE);
			mailSearchActionView.clearCheckListenerAndState(true);
			mailSearchActionView.changeDetailSeachArrowState(MailSearchView.DETAIL_ARROW_GONE);
			setViewMode(ViewMode.MODE_HISTORY);
			refreshableContainer.stopRefreshing();
			return true;
		} else if (viewMode != ViewMode.MODE_HISTORY) {
			setHistoryModeState();
			return true;
		}
		return super.onActionHomeAsUpButtonClicked();
	}
	

	/**
	 * The target IDs come from getReadStatusTargetMailIDs(true), and nothing changes when that set
	 * is empty; otherwise the rows are updated locally before the event is posted.
	 */
	private void actionRead() {
		// 메일 상태 변경요청
		Set<MailID> checkIdSet = getReadStatusTargetMailIDs(true);
		if (checkIdSet.size() == 0) {
			return;
		}
		// 메일 상태 변경
		mailSearchListAdapter.changeReadStatusOfAllItems(true);
		invalidateActionMode();

		postEvent(new MailEvent.ChangeReadStatusEvent(checkIdSet, true));
	}

	/**
	 * Unlike actionRead, this takes every checked ID without a read-status filter, and returns
	 * early only if nothing is checked.
	 */
	private void actionUnread() {
		Set<MailID> checkIdSet = mailSearchListAdapter.getCheckIdSet();
		if (checkIdSet.size() == 0) {
			return;
		}
		// 체크항목 읽음 상태 변경
		mailSearchListAdapter.changeReadStatusOfAllItems(false);
		invalidateActionMode();

		postEvent(new MailEvent.ChangeReadStatusEvent(checkIdSet, false));
	}

	/**
	 * Posts the delete for all checked IDs, then clears the checks and ends selection.
	 */
	private void actionDelete() {
		Set<MailID> checkIdSet = mailSearchListAdapter.getCheckIdSet();

		postEvent(new MailEvent.DeleteMailListEvent(checkIdSet));

		mailSearchListAdapter.clearAllCheckedStatus();
		finishActionMode();
	}

	/**
	 * The checked IDs and the flag are stored in fields because the folder choice arrives later in
	 * onCommonPickerResult. They are read before finishActionMode, while the checks still exist,
	 * since onDestroyActionMode clears them. The continual variant adds a confirm-dialog type to
	 * the picker arguments.
	 */
	private void actionMove(boolean continually) {

		moveTargetIdSet = mailSearchListAdapter.getCheckIdSet();
		this.continually = continually;
		
		Bundle bundle = null;
		if (continually) {
			bundle = FolderPickerContainer.makeArguments(FolderUtils.FOLDER_SEARCH_RESULT, mailSearchListAdapter.areAllItemFromMe(),
					FolderPickerScheme.Request.VALUE_CONFIRM_DIALOG_TYPE_MOVE_CONTINUALLY);
		}else {
			bundle = FolderPickerContainer.makeArguments(FolderUtils.FOLDER_SEARCH_RESULT, mailSearchListAdapter.areAllItemFromMe());
		}

		finishActionMode();
		openCommonPickerForResult(CommonPickerType.TYPE_FOLDER, REQUEST_CODE_FOLDER_PICKER, bundle);
	}
	
	/**
	 * A fresh empty set replaces the stored one before the event is posted, so a later move starts
	 * clean; the stored continual flag goes with the IDs.
	 */
	private void onMoveMailFolderSelected(int targetFolderSN) {
		Set<MailID> idSet = moveTargetIdSet;
		moveTargetIdSet = new HashSet<>();
		postEvent(new MailEvent.MoveMailListEvent(idSet, targetFolderSN, continually));
		mailSearchListAdapter.clearAllCheckedStatus();
	}

	/**
	 * Reporting is refused with an info dialog above 80 checked mails (81 is refused, 80 goes on),
	 * and with a caution dialog if any checked mail is from the user; otherwise all checked IDs
	 * are reported and selection ends.
	 */
	private void actionReportSpam() {
		if (mailSearchListAdapter.getCheckedItemCount() > 80) {
			new AlertDialog.Builder(getActivityContext()).setMessage(R.string.maillist_limit_spam_popup).setCancelable(true)
					.setPositiveButton(R.string.popup_confirm, null).create().show();
			return;
		}
		if (mailSearchListAdapter.hasFromMeCheckedItem()) {
			new AlertDialog.Builder(getActivityContext()).setMessage(R.string.maillist_spam_caution_popup).setCancelable(true)
					.setPositiveButton(R.string.popup_confirm, null).create().show();
			return;
		}
		postEvent(new MailEvent.SpamReportEvent(mailSearchListAdapter.getCheckIdSet(), true));
		mailSearchListAdapter.clearAllCheckedStatus();
		finishActionMode();
	}

	@Override
	public void onCommonPickerResult(int requestCode, int resultCode, Intent data) {
		super.onCommonPickerResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_FOLDER_PICKER) {
			if (resultCode != 0) {
				mailSearchListAdapter.clearAllCheckedStatus();
			} else {
				int selectedFolderSN = data.getIntExtra("keySelectedFolderSN", -1);
				if (selectedFolderSN < 0) {
					mailSearchListAdapter.clearAllCheckedStatus();
				} else {
					onMoveMailFolderSelected(selectedFolderSN);
				}
			}
		}
	}

	@Override
	public void onQueryStringChanged(String queryString) {
		if (isReady == false) {
			return;
		}

		if (StringUtils.isEmpty(queryString)) {
			setHistoryModeState();
		} else if (SearchKeywordChecker.isKeywardSearchable(queryString) == false) {
			clearSearchResult();
			return;
		} else {
			searchThrottle.onQueryStringChanged(queryString);
			if (!StringUtils.isEmpty(queryString)) {
				mailSearchActionView.showSeachCancelButton(true);
			}
		}
	}

	@Override
	public void onDetailSearchButtonClicked(boolean detailSearchOpen) {

		if (detailSearchOpen) {
			previousViewMode = viewMode;
			setViewMode(ViewMode.MODE_DETAIL_SEARCH);
			fromKeywordView.requestFocus();
			UIUtils.showKeyboard(fromKeywordView);
		} else {
			viewMode = previousViewMode;
			setViewMode(viewMode);
			mailSearchActionView.requestFocusToSearchEditor();

			if (mailSearchListAdapter.isDetailSearchResult()) {
				mailSearchActionView.changeDetailSeachArrowState(MailSearchView.DETAIL_ARROW_RESULT_STATE);
			}
		}
	}

	@Override
	public void onCancelButtonClicked() {
		setViewMode(ViewMode.MODE_HISTORY);
		searchThrottle.onQueryStringChanged("");
		clearSearchResult();
		postEvent(new MailSearchEvent.SearchHistoryEvent());
	}

	@Override
	public void onActionSearch() {
		UIUtils.hideKeyboard(mailSearchListView.getWindowToken());
	}

	@Override
	public void onQueryCommit(String queryString) {
		if (StringUtils.isEmpty(queryString) == false
				&& SearchKeywordChecker.isKeywardSearchable(mailSearchActionView.getSearchKeyword())) {
			setViewMode(ViewMode.MODE_SEARCH);
			SearchHistoryModel.SearchHistoryDataElements searchHistoryDataElements = new SearchHistoryModel.SearchHistoryDataElements();
			searchHistoryDataElements.setRegisterHistory(false);
			searchHistoryDataElements.setAllKeyword(queryString);

			postEvent(new MailSearchEvent.SearchMailsEvent(searchHistoryDataElements));
		} else {
			clearSearchResult();
			setViewMode(ViewMode.MODE_HISTORY);
			postEvent(new MailSearchEvent.SearchHistoryEvent());
		}
	}

	/**
	 * Caps both counts at "999+"; for example, 3 checked out of 1200 gives "3" and "999+". The
	 * checked-count colour covers the first checkedCountString.length() characters and white
	 * covers the rest, so the colours only line up if the formatted text begins with the checked
	 * count.
	 */
	protected void setCheckedMailCountTitle(android.view.ActionMode mode) {
		int totalCount = getTotalMailCount();
		int checkedCount = mailSearchListAdapter.getCheckedItemCount();
		String checkedCountString = checkedCount > 999 ? "999+" : Integer.toString(checkedCount);
		String totalCountString = totalCount > 999 ? "999+" : Integer.toString(totalCount);

		String titleString = getResources().getString(R.string.maillist_mulit_selection, checkedCountString,
				totalCountString);
		SpannableStringBuilder title = new SpannableStringBuilder(titleString);

		ForegroundColorSpan redSpan = new ForegroundColorSpan(MailListBaseContainer.CHECKED_COUNT_COLOR);
		ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);

		title.setSpan(redSpan, 0, checkedCountString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		title.setSpan(whiteSpan, checkedCountString.length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mode.setTitle(title);
	}

	/**
	 * When not everything is checked, the item offers select-all; when everything is checked, it
	 * shows the selected icon and offers deselect-all.
	 */
	protected void setAllCheckedIcon(Menu menu) {
		MenuItem allCheckItem = menu.findItem(R.id.actionAllCheck);

		if (allCheckItem == null) {
			return;
		}

		// actionbar menu all check
		if (!mailSearchListAdapter.isAllChecked()) {
			allCheckItem.setIcon(getResources().getDrawable(R.drawable.title_btn_select_enb));
			allCheckItem.setTitle(getResources().getString(R.string.actionmode_select_all));
		} else {
			allCheckItem.setIcon(getResources().getDrawable(R.drawable.title_btn_select_sel));
			allCheckItem.setTitle(getResources().getString(R.string.actionmode_deselect_all));
		}
	}

	/**
	 * Uses the conversation total when the adapter is a ConversationGroupAdapter, and otherwise
	 * the adapter's row count; the result feeds the action-mode title.
	 */
	protected int getTotalMailCount() {
		MailListBaseAdapter baseAdapter = mailSearchListAdapter;

		if (baseAdapter instanceof ConversationGroupAdapter) {
			return ((ConversationGroupAdapter) baseAdapter).getTotalCount();
		} else {
			return baseAdapter.getCount();
		}
	}

	/**
	 * Passes getCheckIdSet a filter that tests whether a mail's read status equals the argument;
	 * how the filter limits the set is decided in the adapter.
	 */
	protected Set<MailID> getReadStatusTargetMailIDs(final boolean read) {
		return mailSearchListAdapter.getCheckIdSet(new MailCheckable.Filter() {
			@Override
			public boolean doFilter(MailBasicData mailData) {
				final boolean isReadMail = MailStatusUtil.isRead(mailData);
				return isReadMail == read;
			}
		});
	}

	/**
	 * Only reaching the bottom matters here; idle and scrolling are no-ops.
	 */
	private ScrollStateTracker.OnScrollStateTrackerListener scrollTrackerListener = new ScrollStateTracker.OnScrollStateTrackerListener() {

		@Override
		public void onScrollIdle() {
		}

		@Override
		public void onScrolling() {

		}

		@Override
		public void onReachedBottom() {
			doLoadMoreIfNeed();
		}
	};

	/**
	 * The footer doubles as an in-flight flag: while it is attached, further bottom events post no
	 * second request. Selecting the position at the adapter count scrolls the spinner into view
	 * before the next page is requested.
	 */
	private void doLoadMoreIfNeed() {
		if (mailSearchListView.getFooterViewsCount() == 0) {
			mailSearchListView.addFooterView(footerView);

			AnimationDrawable footerAnimation = (AnimationDrawable) footerView.findViewById(R.id.progressView)
					.getBackground();
			footerAnimation.start();

			mailSearchListView.setSelection(mailSearchListAdapter.getCount());

			postEvent(new MailSearchEvent.SearchMoreMailEvent());
		}
	}

	@Override
	public void onSyncModeChanged(MailSyncStateManager.SyncMode syncMode) {
		syncModeViewBinder.bindSyncMode(syncMode);
	}

	@Override
	public boolean isAdapterEmpty() {
		return UIUtils.isEmpty(mailSearchListAdapter);
	}

	@Override
	public void onSearchComplete(SearchHistoryModel.SearchHistoryDataElements searchKeyword, List<NameCard> nameCardList, Cursor mailDataList,
			boolean isNewSearch, boolean searchEndOfList, boolean isSyncedWithSync) {

		if (viewMode == ViewMode.MODE_HISTORY && !isNewSearch) {
			MailDBUtil.closeSilently(mailDataList);
			return;
		}
		
		if (isNewSearch) {
			setViewMode(ViewMode.MODE_SEARCH);
			mailSearchActionView.clearFocusFromSearchEditor();
		}
		
		// 기존 Header 삭제
		clearHeaderView();

		// 키워드 insert 및 bind
		AddKeywordView(searchKeyword);

		// 네임카드 insert 및 bind
		AddNameCardView(nameCardList, mailDataList);

		// The last argument tells the adapter whether any header was added for this result.
		mailSearchListAdapter.changeCursor(searchKeyword, mailDataList, headerViewList.size() != 0);
		listViewLayerController.onDataChanged(MailResultCode.RESULT_SUCCESS, mailSearchListAdapter, searchEndOfList);
		
		// Restores the recovered scroll position only once, after real rows exist to scroll to.
		if (listViewSavedState != null) {
			mailSearchListView.onRestoreInstanceState(listViewSavedState);
			listViewSavedState = null;
		}
		
		// If every row was checked and this result came with sync, select-all is turned off;
		// invalidateActionMode then refreshes the title and menu counts.
		if (mailSearchListAdapter.isAllChecked() && isSyncedWithSync) {
			mailSearchListAdapter.setAllCheck(false);
		}
		
		invalidateActionMode();
	}

	/**
	 * A keyword summary header is built only when the search has no all-field keyword, meaning a
	 * per-field search; its tag keeps the elements. The arrow shows result state then, and is
	 * hidden otherwise.
	 */
	private void AddKeywordView(final SearchHistoryModel.SearchHistoryDataElements searchElements) {
		if (StringUtils.isEmpty(searchElements.getAllKeyword())) {
			// 키워드 만들기
			View keywordView = createKeywordView();
			bindKeywordData(searchElements, keywordView);
			keywordView.setTag(searchElements);
			// 키워드 삽입
			mailSearchListView.addHeaderView(keywordView);
			headerViewList.add(keywordView);
			mailSearchActionView.changeDetailSeachArrowState(MailSearchView.DETAIL_ARROW_RESULT_STATE);
		} else {
			mailSearchActionView.changeDetailSeachArrowState(MailSearchView.DETAIL_ARROW_GONE);
		}
	}

	/**
	 * Cards are added when there are cards or mail rows. The first card gets margins only when no
	 * header comes before it, so after a keyword header the count is 1 and no margin is added.
	 * Each card closes selection and opens a search list for that card's address.
	 */
	private void AddNameCardView(List<NameCard> nameCardList, Cursor mailDataList) {
		if (!Utils.isEmpty(nameCardList) || MailDBUtil.isEmpty(mailDataList) == false) {

			for (int idx = 0; idx < nameCardList.size(); idx++) {
				final NameCard nameCard = nameCardList.get(idx);
				View namecardView = createNameCardView(idx == 0 && mailSearchListView.getHeaderViewsCount() == 0 ? true : false);
				bindNameCardData(nameCard, namecardView);

				namecardView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						statsService.sendNclicks("srs.sender");
						mailSearchActionView.clearFocusFromSearchEditor();
						finishActionMode();
						postEvent(new FragmentsEvent.OpenSpecificSearchedListFragmentEvent(getBoundFragment(),
								nameCard.getAddress().getName(), nameCard.getAddress().getAddress()));
					}
				});
				mailSearchListView.addHeaderView(namecardView);
				headerViewList.add(namecardView);
			}

		}
	}

	@Override
	public void onSearchHistoryDeleteFailed(MailResultCode resultCode) {
	}

	@Override
	public void onSearchFailed(SearchHistoryModel.SearchHistoryDataElements searchKeyword, MailResultCode resultCode) {
		if (resultCode.isNetworkFail()) {
			resultCode = MailResultCode.RESULT_SUCCESS;
		}
		listViewLayerController.onDataChanged(resultCode, mailSearchListAdapter, false);
	}

	@Override
	public void onSearchHistoryComplete(List<SearchHistoryModel.SearchHistoryData> searchHistoryDataList) {
		
		if(searchHistoryDataList.size() != 0){
			emptyHistoryLayout.setVisibility(View.GONE);
		}
		
		mailSearchHistoryAdapter.setSearchHistoryData(searchHistoryDataList);
		listViewLayerController.showContentLayer();
	}

	@Override
	public void onSearchHistoryFailed(MailResultCode resultCode) {
		if (resultCode.isNetworkFail()) {
			emptyHistoryLayout.setVisibility(View.VISIBLE);
		} else {
			emptyHistoryLayout.setVisibility(View.GONE);
			listViewLayerController.onDataChanged(resultCode, mailSearchHistoryAdapter, false);
		}
	}

	@Override
	public void onSearchHistoryDeleteComplete(int deletedItemPosition) {
		mailSearchHistoryAdapter.deleteSearchHistory(deletedItemPosition);
		if(mailSearchHistoryAdapter.getCount() == 0){
			emptyHistoryLayout.setVisibility(View.VISIBLE);
		}else{
			emptyHistoryLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onBackPressed() {
		postEvent(new MailSearchEvent.ClearSessionEvent());

		if (viewMode != ViewMode.MODE_HISTORY) {
			setHistoryModeState();
			return true;
		} else {
			finish();
			return true;
		}
	}

	/**
	 * Removes only the headers this class recorded, then forgets them; the list's other headers
	 * are not touched.
	 */
	private void clearHeaderView() {
		Iterator<View> iter = headerViewList.iterator();
		while (iter.hasNext()) {
			mailSearchListView.removeHeaderView(iter.next());
		}
		headerViewList.clear();
	}

	/**
	 * Uses an empty cursor with the search projection instead of null, so the adapter keeps a
	 * cursor with the expected columns.
	 */
	private void clearSearchResult() {
		clearHeaderView();
		mailSearchListAdapter.changeCursor(null, MailDBUtil.createEmptyCursor(MailDBScheme.Mail.PROJECTION_SEARCH_DATA), false);
	}

	/**
	 * Clears the keyword and shows history; history is requested only when the adapter has no
	 * entries, so an already loaded list is reused.
	 */
	private void setHistoryModeState() {
		setSearchKeyword("");
		setViewMode(ViewMode.MODE_HISTORY);
		if(mailSearchHistoryAdapter.getCount() < 1){
			postEvent(new MailSearchEvent.SearchHistoryEvent());
		}
		mailSearchActionView.changeDetailSeachArrowState(MailSearchView.DETAIL_ARROW_GONE);
		mailSearchActionView.showSeachCancelButton(false);
		refreshableContainer.stopRefreshing();
	}

	/**
	 * Resets the detail form after a submit so that it opens empty the next time.
	 */
	private void clearDetailData() {
		fromKeywordView.setText("");
		toKeywordView.setText("");
		bodyKeywordView.setText("");
		attachKeywordToggleButton.setChecked(false);
	}

	/**
	 * Handles row taps in the result list, ignoring them when shouldIDealWithThisEvent is false
	 * and skipping any position that UIUtils converts to a negative item index. In selection mode
	 * a tap toggles the row's check; otherwise it opens the mail.
	 */
	class SearchItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (shouldIDealWithThisEvent() == false) {
				return;
			}
			mailSearchActionView.clearFocusFromSearchEditor();

			int listItemPosition = UIUtils.getListItemPosition(mailSearchListView, position);

			if (listItemPosition < 0) {
				return;
			}

			if (isActionMode()) {
				toggleCheckStatus(view, listItemPosition, (int) id);
			} else {
				statsService.sendNclicks("srs.read");
				openMail(mailSearchListAdapter.getMailData(listItemPosition));
			}

		}

	}

	/**
	 * A long press starts selection only when no action mode is active and no refresh is running;
	 * the pressed row is checked before the mode starts, so the first menu preparation already
	 * counts it.
	 */
	class SearchItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			int listItemPosition = UIUtils.getListItemPosition(mailSearchListView, position);

			if (listItemPosition < 0) {
				return false;
			}

			if (isActionMode()) {
				return false;
			}
			if (refreshableContainer.isRefreshing()) {
				return false;
			}

			toggleCheckStatus(view, listItemPosition, (int) id);

			startActionMode();
			return true;
		}

	}

	/**
	 * Reruns a stored search with history registration on. A stored match keyword is wrapped in
	 * double quotes, so foo becomes "foo". An attach keyword turns on the attachment flag. An
	 * all-field keyword is put back into the search box together with the cancel button.
	 */
	class HistoryItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			SearchHistoryModel.SearchHistoryData searchHistoryData = mailSearchHistoryAdapter.getItem(position);
			if(searchHistoryData == null){
				return;
			}
			SearchHistoryModel.SearchHistoryDataElements elements = searchHistoryData.getElements();

			if (elements == null) {
				return;
			}

			statsService.sendNclicks("sch.recent");

			if (!StringUtils.isEmpty(elements.getMatchKeyword())) {
				elements.setMatchKeyword("\"" + elements.getMatchKeyword() + "\"");
			}

			elements.setRegisterHistory(true);

			if (!StringUtils.isEmpty(elements.getAttachKeyword())) {
				elements.setHasAttach(true);
			}

			postEvent(new MailSearchEvent.SearchMailsEvent(elements));

			previousViewMode = viewMode;
			viewMode = ViewMode.MODE_SEARCH;

			setViewMode(viewMode);

			mailSearchActionView.clearFocusFromSearchEditor();

			if (!StringUtils.isEmpty(elements.getAllKeyword())) {
				mailSearchActionView.showSeachCancelButton(true);
			}

			if (!StringUtils.isEmpty(elements.getAllKeyword())) {
				setSearchKeyword(elements.getAllKeyword());
			}
		}

	}

	/**
	 * The label depends on the card type, and other types leave it unset. The VIP mark follows the
	 * address flag. The person's text is set plainly and then replaced with the adapter's
	 * highlighted version of the same text.
	 */
	private void bindNameCardData(final NameCard nameCard, View nameCardView) {

		TextView namecardKeywordType = (TextView) nameCardView.findViewById(R.id.namecardKeywordType);
		TextView namecardPerson = (TextView) nameCardView.findViewById(R.id.namecardPerson);
		TextView namecardVipMark = (TextView) nameCardView.findViewById(R.id.namecardVIPMark);
		TextView namecardAddress = (TextView) nameCardView.findViewById(R.id.namecardAddress);

		if (nameCard.getNamecardType() == NameCard.NAMECARD_TYPE_TO_ADDRESS) {
			namecardKeywordType.setText(getResources().getString(R.string.search_namecard_to));
		} else if (nameCard.getNamecardType() == NameCard.NAMECARD_TYPE_FROM_ADDRESS) {
			namecardKeywordType.setText(getResources().getString(R.string.search_namecard_from));
		} else if (nameCard.getNamecardType() == NameCard.NAMECARD_TYPE_FROM_TO_ADDRESS) {
			namecardKeywordType.setText(getResources().getString(R.string.search_namecard_from_to));
		}
		namecardPerson.setText(nameCard.getAddress().getNameOrAddress());

		if (nameCard.getAddress().isVip()) {
			namecardVipMark.setVisibility(View.VISIBLE);
		} else {
			namecardVipMark.setVisibility(View.GONE);
		}

		namecardAddress.setText(nameCard.getAddress().getAddress());
		namecardPerson.setText(mailSearchListAdapter.highlight(namecardPerson.getText().toString()));
	}

	/**
	 * Only sets views to visible, never hides them. The all-field keyword, and failing that the
	 * match keyword, fills the first line on its own. Otherwise from goes on line one, to-and-cc
	 * or else to on line two, and the first non-empty of the subject, body and attachment fields
	 * on line three. For example, from and body keywords fill lines one and three. The attachment
	 * note appears only in this per-field branch.
	 */
	private void bindKeywordData(SearchHistoryModel.SearchHistoryDataElements searchHistoryDataElements, View keywordView) {
		TextView searchKeyword1 = (TextView) keywordView.findViewById(R.id.searchKeyword1);
		TextView searchKeyword2 = (TextView) keywordView.findViewById(R.id.searchKeyword2);
		TextView searchKeyword3 = (TextView) keywordView.findViewById(R.id.searchKeyword3);
		TextView hasAttachment = (TextView) keywordView.findViewById(R.id.hasAttachment);

		Spannable displayKeyword = null;

		if (!StringUtils.isEmpty(searchHistoryDataElements.getAllKeyword())) {
			displayKeyword = WordHighlighter
					.create(R.string.searchKeywordFormat, allKeywordTypeString, searchHistoryDataElements.getAllKeyword())
					.bold(searchHistoryDataElements.getAllKeyword()).getResult();

			searchKeyword1.setVisibility(View.VISIBLE);
			searchKeyword1.setText(displayKeyword);
		} else if (!StringUtils.isEmpty(searchHistoryDataElements.getMatchKeyword())) {
			displayKeyword = WordHighlighter
					.create(R.string.searchKeywordFormat, matchKeywordTypeString,
							searchHistoryDataElements.getMatchKeyword()).bold(searchHistoryDataElements.getMatchKeyword())
					.getResult();

			searchKeyword1.setVisibility(View.VISIBLE);
			searchKeyword1.setText(displayKeyword);
		} else {

			if (!StringUtils.isEmpty(searchHistoryDataElements.getFromKeyword())) {
				displayKeyword = WordHighlighter
						.create(R.string.searchKeywordFormat, fromKeywordTypeString,
								searchHistoryDataElements.getFromKeyword()).bold(searchHistoryDataElements.getFromKeyword())
						.getResult();

				searchKeyword1.setVisibility(View.VISIBLE);
				searchKeyword1.setText(displayKeyword);
			}
			if (!StringUtils.isEmpty(searchHistoryDataElements.getToAndCcKeyword())) {
				displayKeyword = WordHighlighter
						.create(R.string.searchKeywordFormat, toCCKeywordTypeString,
								searchHistoryDataElements.getToAndCcKeyword())
						.bold(searchHistoryDataElements.getToAndCcKeyword()).getResult();

				searchKeyword2.setVisibility(View.VISIBLE);
				searchKeyword2.setText(displayKeyword);
			} else if (!StringUtils.isEmpty(searchHistoryDataElements.getToKeyword())) {
				displayKeyword = WordHighlighter
						.create(R.string.searchKeywordFormat, toKeywordTypeString, searchHistoryDataElements.getToKeyword())
						.bold(searchHistoryDataElements.getToKeyword()).getResult();

				searchKeyword2.setVisibility(View.VISIBLE);
				searchKeyword2.setText(displayKeyword);

			}

			if (!StringUtils.isEmpty(searchHistoryDataElements.getSubjectBodyAttachKeyword())) {
				displayKeyword = WordHighlighter
						.create(R.string.searchKeywordFormat, subjectBodyAttachKeywordTypeString,
								searchHistoryDataElements.getSubjectBodyAttachKeyword())
						.bold(searchHistoryDataElements.getSubjectBodyAttachKeyword()).getResult();

				searchKeyword3.setVisibility(View.VISIBLE);
				searchKeyword3.setText(displayKeyword);
			} else if (!StringUtils.isEmpty(searchHistoryDataElements.getSubjectBodyKeyword())) {
				displayKeyword = WordHighlighter
						.create(R.string.searchKeywordFormat, subjectBodyKeywordTypeString,
								searchHistoryDataElements.getSubjectBodyKeyword())
						.bold(searchHistoryDataElements.getSubjectBodyKeyword()).getResult();

				searchKeyword3.setVisibility(View.VISIBLE);
				searchKeyword3.setText(displayKeyword);
			} else if (!StringUtils.isEmpty(searchHistoryDataElements.getSubjectKeyword())) {

				displayKeyword = WordHighlighter
						.create(R.string.searchKeywordFormat, subjectKeywordTypeString,
								searchHistoryDataElements.getSubjectKeyword())
						.bold(searchHistoryDataElements.getSubjectKeyword()).getResult();

				searchKeyword3.setVisibility(View.VISIBLE);
				searchKeyword3.setText(displayKeyword);
			} else if (!StringUtils.isEmpty(searchHistoryDataElements.getBodyKeyword())) {

				displayKeyword = WordHighlighter
						.create(R.string.searchKeywordFormat, bodyKeywordTypeString, searchHistoryDataElements.getBodyKeyword())
						.bold(searchHistoryDataElements.getBodyKeyword()).getResult();

				searchKeyword3.setVisibility(View.VISIBLE);
				searchKeyword3.setText(displayKeyword);
			} else if (!StringUtils.isEmpty(searchHistoryDataElements.getAttachKeyword())) {

				displayKeyword = WordHighlighter
						.create(R.string.searchKeywordFormat, attachKeywordTypeString,
								searchHistoryDataElements.getAttachKeyword())
						.bold(searchHistoryDataElements.getAttachKeyword()).getResult();

				searchKeyword3.setVisibility(View.VISIBLE);
				searchKeyword3.setText(displayKeyword);
			} else if (!StringUtils.isEmpty(searchHistoryDataElements.getAllKeyword())) {
				displayKeyword = WordHighlighter
						.create(R.string.searchKeywordFormat, allKeywordTypeString, searchHistoryDataElements.getAllKeyword())
						.bold(searchHistoryDataElements.getAllKeyword()).getResult();

				searchKeyword3.setVisibility(View.VISIBLE);
				searchKeyword3.setText(displayKeyword);
			}

			if (searchHistoryDataElements.isHasAttach()) {
				hasAttachment.setVisibility(View.VISIBLE);
				hasAttachment.setText(hasAttacmentString);
			}
		}
	}

	/**
	 * find(int) matches by ordinal and find(String) matches by name without regard to case; both
	 * return null when nothing matches.
	 */
	private static enum ViewMode {
		MODE_SEARCH, MODE_HISTORY, MODE_DETAIL_SEARCH;

		public static ViewMode find(int index) {
			for (ViewMode viewMode : ViewMode.values()) {
				if (viewMode.ordinal() == index) {
					return viewMode;
				}
			}
			return null;
		}

		public static ViewMode find(String viewModeString) {
			for (ViewMode viewMode : ViewMode.values()) {
				if (StringUtils.equalsIgnoreCase(viewMode.name(), viewModeString)) {
					return viewMode;
				}
			}
			return null;
		}
	}

}
