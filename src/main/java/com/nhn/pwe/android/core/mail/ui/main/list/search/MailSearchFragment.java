/*
 * Drives the mail search screen: a search bar in the action bar, a history list, a detail-search
 * form and a swipeable result list, with one ViewMode value deciding which of them is visible. A
 * submitted query, a history tap or the detail form is turned into a SearchCondition and passed to
 * startSearch, which opens a new SearchSession and runs a local SearchLoadTask followed by a
 * network SearchSyncTask. Each result is accepted only if its condition still belongs to the
 * current session. Results are shown as a cursor in SearchResultAdapter plus header views for the
 * keyword summary and sender name cards. Selection mode, swipes and bus events start move, delete,
 * read, star and spam tasks, several of which refresh the list and then record a pending operation
 * in the account's MailListStore.
 */
package com.nhn.pwe.android.core.mail.ui.main.list.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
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

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.database.CursorHelper;
import com.nhn.pwe.android.core.mail.common.utils.AccessibilityUtils;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;
import com.nhn.pwe.android.core.mail.common.utils.FolderIdUtils;
import com.nhn.pwe.android.core.mail.common.utils.KeywordValidator;
import com.nhn.pwe.android.core.mail.common.utils.ListUtils;
import com.nhn.pwe.android.core.mail.common.utils.MessageBuilder;
import com.nhn.pwe.android.core.mail.model.ApiResponse;
import com.nhn.pwe.android.core.mail.model.attachment.model.ApprovalFlags;
import com.nhn.pwe.android.core.mail.model.list.FilterMode;
import com.nhn.pwe.android.core.mail.model.list.ListMode;
import com.nhn.pwe.android.core.mail.model.list.ListQueryResult;
import com.nhn.pwe.android.core.mail.model.list.ListType;
import com.nhn.pwe.android.core.mail.model.mail.MailId;
import com.nhn.pwe.android.core.mail.model.mail.MailItem;
import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;
import com.nhn.pwe.android.core.mail.model.search.SearchModels;
import com.nhn.pwe.android.core.mail.model.search.SearchResultItem;
import com.nhn.pwe.android.core.mail.model.sync.SyncInfo;
import com.nhn.pwe.android.core.mail.task.MailStatusEvents;
import com.nhn.pwe.android.core.mail.task.MailTask.TaskCallback;
import com.nhn.pwe.android.core.mail.task.TaskOptions.ApiTaskPrecondition;
import com.nhn.pwe.android.core.mail.task.delete.DeleteLocalMailTask;
import com.nhn.pwe.android.core.mail.task.delete.DeleteMailTask;
import com.nhn.pwe.android.core.mail.task.list.search.SearchHistoryDeleteTask;
import com.nhn.pwe.android.core.mail.task.list.search.SearchHistoryLoadTask;
import com.nhn.pwe.android.core.mail.task.list.search.SearchLoadTask;
import com.nhn.pwe.android.core.mail.task.list.search.SearchSuggestTask;
import com.nhn.pwe.android.core.mail.task.list.search.SearchSyncTask;
import com.nhn.pwe.android.core.mail.task.move.MoveMailTask;
import com.nhn.pwe.android.core.mail.task.move.MoveStatusTask;
import com.nhn.pwe.android.core.mail.task.pending.PendingOperation;
import com.nhn.pwe.android.core.mail.task.send.MailSendTask;
import com.nhn.pwe.android.core.mail.task.spam.SpamMarkTask;
import com.nhn.pwe.android.core.mail.task.spam.SpamPersistTask;
import com.nhn.pwe.android.core.mail.task.status.FlagStatusTask;
import com.nhn.pwe.android.core.mail.task.status.ReadSyncTask;
import com.nhn.pwe.android.core.mail.task.status.SetReadTask;
import com.nhn.pwe.android.core.mail.task.status.StarSyncTask;
import com.nhn.pwe.android.core.mail.ui.main.actionbar.ActionBarController;
import com.nhn.pwe.android.core.mail.ui.main.base.BaseFragment2;
import com.nhn.pwe.android.core.mail.ui.main.base.FragmentHolder;
import com.nhn.pwe.android.core.mail.ui.main.list.ListColors;
import com.nhn.pwe.android.core.mail.ui.main.list.ListPresenter;
import com.nhn.pwe.android.core.mail.ui.main.list.MailListBaseAdapter;
import com.nhn.pwe.android.core.mail.ui.main.list.conversation.ConversationListAdapter;
import com.nhn.pwe.android.core.mail.ui.main.list.mail.MailListEvents;
import com.nhn.pwe.android.core.mail.ui.main.picker.folder.FolderPickerFragment;
import com.nhn.pwe.android.core.mail.ui.main.read.ReadEvents;
import com.nhn.pwe.android.core.mail.ui.main.widgets.layout.RefreshableRelativeLayout;
import com.nhn.pwe.android.core.mail.ui.main.widgets.swipeablelistview.SwipeableListView;
import com.nhn.pwe.android.core.mail.ui.main.write.WriteType;
import com.squareup.otto.Subscribe;

import logging.Logger;
import toast.ToastUtils;
import html.HtmlConverter;
import taskresult.TaskResult;
import mailstore.MailDbContract;
import mailstore.MailListStore;
import mailstore.MailListStoreProvider;
import eventbus.EventBus;
import eventbus.Events;
import navigation.FragmentType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class MailSearchFragment extends BaseFragment2
        implements SearchBarView.SearchBarListener, SearchSuggestionPresenter.SearchSuggestionListener, TextView.OnEditorActionListener,
        RefreshableRelativeLayout.RefreshableContainerListener, SwipeableListView.SwipeCallbacks {
    /**
     * Bundle keys used by onSaveState and read back in onViewCreated. Each key must be spelled the
     * same on both sides, or the restored value comes back as null or false.
     */
    private static final String SYNC_INFO_KEY = "activeSyncInfo";
    private static final String LIST_VIEW_KEY = "stateSaveKeyListView";
    private static final String PREV_VIEW_MODE_KEY = "stateSaveKeyPrevViewMode";
    private static final String VIEW_MODE_KEY = "stateSaveKeyViewMode";
    private static final String SEARCH_KEYWORD_KEY = "stateSaveKeySearchKeyword";
    private static final String SESSION_DATA_KEY = "keySessionData";
    private static final String CONTINUALLY_KEY = "keyStateContinually";
    private static final String TARGET_ID_SET_KEY = "keyStateTargetIdSet";
    /**
     * Gate for onSearchTextChanged: while false, text changes are ignored. It is set right away on
     * a fresh start, but only after a 100 ms post when the view is restored.
     */
    private boolean searchReady = false;
    /**
     * Never null: SearchSession.EMPTY stands for "no active search", and the reload, refresh and
     * suggestion paths test isEmpty() before doing any work. Back and Up reset it to EMPTY.
     */
    private SearchSession searchSession = SearchSession.EMPTY;

    private enum ViewMode {
        MODE_SEARCH, MODE_HISTORY, MODE_DETAIL_SEARCH;

        /**
         * Linear lookup by ordinal that returns null when nothing matches. For example, 1 gives
         * MODE_HISTORY and 7 gives null.
         */
        public static ViewMode fromOrdinal(int ordinal) {
            for (ViewMode mode : ViewMode.values()) {
                if (mode.ordinal() == ordinal) {
                    return mode;
                }
            }
            return null;
        }

        /**
         * Case-insensitive lookup by constant name, so "mode_search" gives MODE_SEARCH. A null or
         * unknown name gives null, which onViewCreated treats as "no saved mode".
         */
        public static ViewMode fromName(String name) {
            for (ViewMode viewMode : ViewMode.values()) {
                if (StringUtils.equalsIgnoreCase(viewMode.name(), name)) {
                    return viewMode;
                }
            }
            return null;
        }
    }

    private SearchBarView searchBar;
    /**
     * Starts at MODE_HISTORY. prevViewMode holds the mode to return to when the detail form closes
     * (setSearchDetail(false)) and is saved with the state.
     */
    private ViewMode currentViewMode = ViewMode.MODE_HISTORY;
    private ViewMode prevViewMode = currentViewMode;
    @BindView(R.id.mailSearchListView)
    SwipeableListView mailSearchListView;
    @BindView(R.id.mailSearchHistoryView)
    ListView mailSearchHistoryView;
    @BindView(R.id.detailSearchLayout)
    ViewGroup detailSearchLayout;
    @BindView(R.id.emptyContentLayer)
    View emptyContentLayer;
    @BindView(R.id.emptyHistoryLayout)
    LinearLayout emptyHistoryLayout;
    @BindView(R.id.refreshableContainer)
    RefreshableRelativeLayout refreshableRelativeLayout;

    private SearchResultAdapter resultAdapter;
    private ListPresenter listPresenter;
    private SearchHistoryAdapter historyAdapter;
    private SearchSuggestionPresenter suggestionPresenter;
    private EditText fromKeywordEdit, toKeywordEdit, bodyKeywordEdit;
    private ToggleButton attachKeywordToggle;

    /**
     * Every header currently attached to the result list: at most one keyword header plus any
     * number of name cards. removeKeywordHeaders detaches and clears them all together, so this
     * list must stay in step with the ListView's headers.
     */
    private List<View> headerViews = new ArrayList<>();

    /**
     * List scroll state restored from the bundle. It is applied once, on the next
     * showSearchResults, and then set to null so later result updates do not jump back to the old
     * position.
     */
    private Parcelable listViewState = null;

    /**
     * Mails chosen for a move before the folder picker opens. It is kept here, and in the saved
     * state, because the result arrives later in onFragmentResult.
     */
    private Set<MailId> targetMails = new HashSet<>();
    private SyncInfo syncInfo;
    /**
     * Which move flavour moveSelected chose. moveToFolder passes it on to moveMails, where it
     * picks between the MoveStatusTask-first path and the MoveMailTask-first path.
     */
    private boolean continuallyMove = false;
    private String allKeywordLabel, fromLabel, toCcLabel, bccLabel, receiverLabel, contentLabel,
            subjectBodyAttachLabel, subjectKeywordLabel, senderKeywordLabel, attachLabel, attachDetailLabel;

    /**
     * Progress footer shown while loading more at the list bottom. Whether the list currently has
     * any footer doubles as the "load in progress" guard in onListBottomReached and
     * onLoadingModeChanged.
     */
    private View footerView;
    private int namecardTopMargin;
    private int namecardBottomMargin;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // The presenter wraps the whole inflated content view and is later used to show results,
        // errors and list refreshes for both adapters.
        View contentView = inflater.inflate(R.layout.mail_search_fragment_layout, null);
        listPresenter = new ListPresenter(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState, boolean isRestored) {
        super.onViewCreated(savedInstanceState, isRestored);

        suggestionPresenter = new SearchSuggestionPresenter(this);
        footerView = getLayoutInflater().inflate(R.layout.mail_list_footer_layout, null);

        refreshableRelativeLayout.setOnRefreshableContainerListener(this);
        setupBaseViews();
        loadStrings();
        setupActionBar();
        setupSearchList();
        setupHistoryList();
        bindDetailSearchViews();
        // Establishes history mode as the default first. A saved mode read below may then override
        // it.
        switchViewMode(ViewMode.MODE_HISTORY);
        emptyHistoryLayout.setVisibility(View.VISIBLE);
        mailSearchListView.unlockSwipe();

        listViewState = savedInstanceState.getParcelable(LIST_VIEW_KEY);
        searchBar.setText(savedInstanceState.getString(SEARCH_KEYWORD_KEY));

        // A restored mode replaces the default. prevViewMode is read only in this case, from its
        // own key.
        ViewMode viewMode = ViewMode.fromName(savedInstanceState.getString(VIEW_MODE_KEY));
        if (viewMode != null) {
            switchViewMode(viewMode);
            prevViewMode = ViewMode.fromName(savedInstanceState.getString(PREV_VIEW_MODE_KEY));
        }
        // History is fetched only if the final mode is history. A restored search or detail mode
        // relies on the session reload below instead.
        if (currentViewMode == ViewMode.MODE_HISTORY) {
            loadHistory();
        }

        targetMails.clear();
        // Rebuilds the move-target set from the saved list, casting each element back to MailId. A
        // missing key leaves the set empty after the clear above.
        final ArrayList fParcelableMailIds = savedInstanceState.getParcelableArrayList(TARGET_ID_SET_KEY);
        if (fParcelableMailIds != null) {
            for (Iterator iterator = fParcelableMailIds.iterator(); iterator.hasNext();) {
                Parcelable fParcelableMailId = (Parcelable) iterator.next();
                MailId mailId = (MailId) fParcelableMailId;
                targetMails.add(mailId);
            }
        }
        continuallyMove = savedInstanceState.getBoolean(CONTINUALLY_KEY);

        // Session and sync info are restored only as a pair. If either is missing, searchSession
        // keeps its EMPTY default and a fresh SyncInfo is created with folder -1002, time ordering
        // and no filter.
        if (savedInstanceState.containsKey(SESSION_DATA_KEY) && savedInstanceState.containsKey(SYNC_INFO_KEY)) {
            searchSession = (SearchSession) savedInstanceState.getParcelable(SESSION_DATA_KEY);
            syncInfo = (SyncInfo) savedInstanceState.getParcelable(SYNC_INFO_KEY);
        } else {
            syncInfo = SyncInfo.create(-1002, ListMode.MODE_TIME, FilterMode.FILTER_NONE);
        }

        // Keeps searchReady false briefly after a restore so that text events caused by restoring
        // the bar are ignored by onSearchTextChanged instead of resetting to history or requesting
        // suggestions.
        if (isRestored) {
            DeviceUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    markSearchReady();
                }
            }, 100);
        } else {
            searchReady = true;
        }

        // A restored session reloads only local results, with no network sync.
        // suggestionShown=true is passed so showSearchResults switches into MODE_SEARCH even if
        // the screen came back in history mode.
        if (!searchSession.isEmpty()) {
            setLoadingMode(LoadingMode.MODE_LOCAL_LOADING);

            new SearchLoadTask(searchSession.getCondition(), syncInfo)
                .setCallback(new TaskCallback<Pair<List<SearchResultItem>, ListQueryResult>>() {
                    @Override
                    public void onResult(final int taskId, TaskResult result, Pair<List<SearchResultItem>, ListQueryResult> pair) {
                        setLoadingMode(LoadingMode.MODE_LOCAL_LOADING_DONE);

                        setLoadingMode(LoadingMode.MODE_NONE);

                        if (result.isSuccess() && pair != null) {
                            applySearchResults(searchSession.getCondition(), pair.first, pair.second, true, false, true);
                        } else {
                            showSearchError(searchSession.getCondition(), result);
                        }
                    }
                }).execute();
        }
    }

    @Override
    public void onSearchFocusChanged() {

    }

    @Override
    public void onSearchTextChanged(String text) {
        if (!searchReady) {
            return;
        }

        if (StringUtils.isEmpty(text)) {
            resetToHistory();
        } else if (!KeywordValidator.isValid(text)) {
            clearSearchResults();
        } else {
            suggestionPresenter.suggest(text);
            if (!StringUtils.isEmpty(text)) {
                searchBar.setBackVisible(true);
            }
        }
    }

    @Override
    public void onSearchSubmitted(String query) {
        if (!StringUtils.isEmpty(query) && KeywordValidator.isValid(searchBar.getQuery())) {
            switchViewMode(ViewMode.MODE_SEARCH);

            SearchModels.SearchCondition searchCondition = new SearchModels.SearchCondition();
            searchCondition.setLocalOnly(false);
            searchCondition.setAllKeyword(query);
            startSearch(searchCondition);
        } else {
            clearSearchResults();
            switchViewMode(ViewMode.MODE_HISTORY);
            loadHistory();
        }
    }

    /**
     * Requires network via the task precondition. On success the items go to onHistoryLoaded,
     * otherwise onHistoryLoadFailed decides between the empty layout and an error display.
     */
    public void loadHistory() {
        new SearchHistoryLoadTask()
            .setPrecondition(ApiTaskPrecondition.PRECONDITION_NETWORK)
            .setCallback(new TaskCallback<List<SearchModels.SearchHistoryItem>>() {
                @Override
                public void onResult(int flag, TaskResult result, List<SearchModels.SearchHistoryItem> output) {
                    if (result.isSuccess()) {
                        onHistoryLoaded(output);
                    } else {
                        onHistoryLoadFailed(result);
                    }
                }
            }).execute();
    }

    /**
     * Accepts a local load result only if condition's search id matches the live session.
     * Otherwise the cursor is closed here, because no adapter will take it. On acceptance it
     * adopts the result's SyncInfo and stores the item list in the session before rendering.
     */
    public void applySearchResults(SearchModels.SearchCondition condition,
            List<SearchResultItem> searchResult, ListQueryResult result, boolean suggestionShown, boolean animate, boolean checked) {
        if (condition == null || !searchSession.isCurrentSession(condition.getSearchId())) {
            CursorHelper.close(result.cursor);
            return;
        }
        syncInfo = result.syncInfo;
        searchSession.setResults(searchResult);
        showSearchResults(condition, searchResult, result.cursor, suggestionShown, animate, checked);
    }

    /**
     * Like applySearchResults but for synced data, and it does not store the items in the session.
     * The flags map onto showSearchResults as suggestionShown=false, updateNamecard=force,
     * exe=animate.
     */
    public void applySyncedResults(SearchModels.SearchCondition condition,
            List<SearchResultItem> searchResult, ListQueryResult result, boolean force, boolean animate) {
        if (condition == null || !searchSession.isCurrentSession(condition.getSearchId())) {
            CursorHelper.close(result.cursor);
            return;
        }
        syncInfo = result.syncInfo;
        showSearchResults(condition, searchResult, result.cursor, false, force, animate);
        // A "no mails" toast appears only for a non-forced result whose sync is both synced and
        // complete yet returned zero rows, e.g. a finished remote search with no matches.
        if (!force && syncInfo.isSynced() && syncInfo.isComplete() && result.cursor.getCount() == 0) {
            MailApplication.showToast(R.string.maillist_load_no_mails, Toast.LENGTH_SHORT);
        }
    }

    public void showSearchResults(SearchModels.SearchCondition condition,
            List<SearchResultItem> searchResult, Cursor cursor, boolean suggestionShown, boolean updateNamecard, boolean exe) {
        if (!isAdded()) {
            CursorHelper.close(cursor);
            return;
        } else if (currentViewMode == ViewMode.MODE_HISTORY && !suggestionShown) {
            CursorHelper.close(cursor);
            return;
        }

        if (suggestionShown) {
            switchViewMode(ViewMode.MODE_SEARCH);
            searchBar.clearFocus();
        }

        // Headers are rebuilt from scratch on each render: old keyword and name-card headers are
        // removed, then re-added for this condition. The adapter is told whether any header
        // exists.
        removeKeywordHeaders();
        addKeywordHeader(condition);
        addNameCardHeaders(searchResult, cursor);
        resultAdapter.setResults(condition, cursor, headerViews.size() != 0);
        listPresenter.showResult(TaskResult.RESULT_SUCCESS, resultAdapter, updateNamecard);

        if (listViewState != null) {
            mailSearchListView.onRestoreInstanceState(listViewState);
            listViewState = null;
        }

        // When exe is set and nothing is selected, select-all is explicitly turned off so the
        // action bar state matches an empty selection.
        if (resultAdapter.isSelectionEmpty() && exe) {
            resultAdapter.setSelectAll(false);
        }
        if (getMainActivity() != null) {
            getMainActivity().refreshSelectionMode();
        }
    }

    public void showSearchError(SearchModels.SearchCondition condition, TaskResult result) {
        // Ignorable failures are shown as success, so the presenter displays the list rather than
        // an error state.
        if (result.isIgnorable()) {
            result = TaskResult.RESULT_SUCCESS;
        }
        listPresenter.showResult(result, resultAdapter, false);
    }

    /**
     * Shows a delete toast with the count, broadcasts the removal so other screens can drop these
     * mails, then re-queries local results so removed rows disappear.
     */
    public void onMailsRemoved(int displayRes, Set<MailId> mailIds) {
        ToastUtils.showDeleteToast(getMainActivity(), displayRes, -1, mailIds.size());
        EventBus.getInstance().post(new ReadEvents.MailsRemovedEvent(mailIds));

        refreshLocalResults();
    }

    /**
     * Same pattern as onMailsRemoved, with a move toast and a MailsMovedEvent.
     */
    public void onMailsMoved(int displayRes, Set<MailId> mailIds) {
        ToastUtils.showMoveToast(getMainActivity(), displayRes, mailIds.size());
        EventBus.getInstance().post(new ReadEvents.MailsMovedEvent(mailIds));

        refreshLocalResults();
    }

    @Override
    protected void onSaveState(Bundle state) {
        super.onSaveState(state);
        state.putParcelable(LIST_VIEW_KEY, mailSearchListView.onSaveInstanceState());
        state.putString(SEARCH_KEYWORD_KEY, searchBar.getQuery());
        state.putString(VIEW_MODE_KEY, currentViewMode.name());
        state.putString(PREV_VIEW_MODE_KEY, prevViewMode.name());
        final ArrayList parcelableId = new ArrayList();
        for (Iterator iterator = targetMails.iterator(); iterator.hasNext();) {
            MailId mailId = (MailId) iterator.next();
            parcelableId.add(mailId);
        }
        state.putParcelableArrayList(TARGET_ID_SET_KEY, parcelableId);
        state.putBoolean(CONTINUALLY_KEY, continuallyMove);

        state.putParcelable(SESSION_DATA_KEY, searchSession);
        state.putParcelable(SYNC_INFO_KEY, syncInfo);
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        getActionBarController().setStyle(ActionBarController.ActionBarStyle.STYLE_PREV);
        getActionBarController().update();
        if (searchBar != null) {
            getActionBarController().setCustomView(searchBar.getView());
            if (searchReady && currentViewMode == ViewMode.MODE_HISTORY) {
                searchBar.requestFocus();
            }
        }
    }

    @Override
    public void onFragmentHidden() {
        searchBar.clearFocus();
        refreshableRelativeLayout.finishRefreshing();
        super.onFragmentHidden();
    }

    @Subscribe
    public void refreshMailList(MailListEvents.MailListRefreshEvent event) {
        reloadSearchResults();
    }

    private void setupActionBar() {
        // The bar is created here and not in a field initializer because it needs the fragment's
        // layout inflater.
        searchBar = new SearchBarView(getLayoutInflater());
        searchBar.setListener(this);

        getActionBarController().setStyle(ActionBarController.ActionBarStyle.STYLE_PREV);
        if (searchBar != null) {
            getActionBarController().setCustomView(searchBar.getView());
        }
    }

    private void setupHistoryList() {
        // The history adapter starts empty. loadHistory fills it once the history task returns.
        historyAdapter = new SearchHistoryAdapter(getMainActivity(), 0, new ArrayList<SearchModels.SearchHistoryItem>());
        mailSearchHistoryView.setAdapter(historyAdapter);
        mailSearchHistoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                onHistoryItemClick(parent, view, position, id);
            }
        });
    }

    private void setupSearchList() {
        // Both click listeners delegate to methods that subtract the header count, so taps on name
        // cards or the keyword header never map to a mail row.
        mailSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                onResultItemClick(parent, view, position, id);
            }
        });
        mailSearchListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                return onResultItemLongClick(parent, view, position, id);
            }
        });

        // a temporary header is added around setAdapter so headers can be added later
        View headerView = createNameCardHeader(true);
        mailSearchListView.addHeaderView(headerView);
        mailSearchListView.setListener(this);

        resultAdapter = new SearchResultAdapter(getMainActivity(), R.layout.mail_list_item_layout, null, false);
        mailSearchListView.setAdapter(resultAdapter);
        // Removing it right after setAdapter leaves the list with no headers until
        // showSearchResults adds real ones.
        mailSearchListView.removeHeaderView(headerView);

        // The touch listener lets the list hide the keyboard and re-check suggestions on each
        // touch-down.
        mailSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onListTouch(v, event);
            }
        });
    }

    private void bindDetailSearchViews() {
        fromKeywordEdit = (EditText) detailSearchLayout.findViewById(R.id.fromKeywordView);
        toKeywordEdit = (EditText) detailSearchLayout.findViewById(R.id.toKeywordView);
        bodyKeywordEdit = (EditText) detailSearchLayout.findViewById(R.id.bodyKeywordView);
        attachKeywordToggle = (ToggleButton) detailSearchLayout.findViewById(R.id.attachKeywordCheckbox);
        // Updates the toggle's accessibility description to match its new checked state, then logs
        // a tracker page.
        attachKeywordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachKeywordToggle.isChecked()) {
                    AccessibilityUtils.setContentDescription(attachKeywordToggle,
                        MailApplication.getString2(R.string.app_accessible_attach_include_selected));
                } else {
                    AccessibilityUtils.setContentDescription(attachKeywordToggle,
                        MailApplication.getString2(R.string.app_accessible_attach_include_unselected));
                }

                MailApplication.sendTrackerPage("sch.attach");
            }
        });

        // All three detail fields route IME actions to onEditorAction, so pressing search on any
        // of them submits the whole form.
        fromKeywordEdit.setOnEditorActionListener(this);
        toKeywordEdit.setOnEditorActionListener(this);
        bodyKeywordEdit.setOnEditorActionListener(this);
    }

    /**
     * Caches label strings and name-card margins once. subjectBodyAttachLabel, subjectKeywordLabel
     * and senderKeywordLabel all read the same resource.
     */
    private void loadStrings() {
        fromLabel = MailApplication.getString2(R.string.write_from_label);   // 보낸사람
        toCcLabel = MailApplication.getString2(R.string.search_keyword_tocc);    // 받는사람, 참조
        receiverLabel = MailApplication.getString2(R.string.write_receiver_label);
        subjectBodyAttachLabel = MailApplication.getString2(R.string.search_keyword_subjectbodyattach);
        contentLabel = MailApplication.getString2(R.string.content);
        bccLabel = MailApplication.getString2(R.string.write_bcc_title);
        subjectKeywordLabel = MailApplication.getString2(R.string.search_keyword_subjectbodyattach);
        attachLabel = MailApplication.getString2(R.string.write_attach);
        senderKeywordLabel = MailApplication.getString2(R.string.search_keyword_subjectbodyattach);
        allKeywordLabel = MailApplication.getString2(R.string.search_keyword_all);   // 통합검색
        attachDetailLabel = MailApplication.getString2(R.string.search_detail_attach);
        namecardTopMargin = MailApplication.getAppResources().getDimensionPixelSize(R.dimen.namecard_top_margin);
        namecardBottomMargin = MailApplication.getAppResources().getDimensionPixelSize(R.dimen.namedard_bottom_margin);
    }

    private void onHistoryItemClick(AdapterView parent, View view, int position, long id) {
        // Ignores taps on missing items or items without a condition. Otherwise it reruns the
        // stored condition as a local-only search.
        SearchModels.SearchHistoryItem item = (SearchModels.SearchHistoryItem) historyAdapter.getItem(position);
        if (item == null) {
            return;
        }

        SearchModels.SearchCondition searchCondition = item.getCondition();
        if (null == searchCondition) {
            return;
        }
        MailApplication.sendTrackerPage("sch.recent");

        // The phrase keyword is wrapped in double quotes on the stored condition object itself,
        // e.g. hello becomes "hello".
        if (!StringUtils.isEmpty(searchCondition.getPhraseKeyword())) {
            searchCondition.setPhraseKeyword("\"" + searchCondition.getPhraseKeyword() + "\"");
        }
        searchCondition.setLocalOnly(true);
        // A history entry with an attachment keyword is treated as an attachment-only search.
        if (!StringUtils.isEmpty(searchCondition.getAttachKeyword())) {
            searchCondition.setAttachOnly(true);
        }
        startSearch(searchCondition);

        // Records the mode being left before entering search, so closing a later detail form
        // returns to it.
        prevViewMode = currentViewMode;
        currentViewMode = ViewMode.MODE_SEARCH;
        switchViewMode(currentViewMode);
        searchBar.clearFocus();
        if (!StringUtils.isEmpty(searchCondition.getAllKeyword())) {
            searchBar.setBackVisible(true);
        }
        if (!StringUtils.isEmpty(searchCondition.getAllKeyword())) {
            searchBar.setText(searchCondition.getAllKeyword());
        }
    }

    private void onResultItemClick(AdapterView parent, View view, int position, long id) {
        // Ignored while the fragment is inactive. A header tap gives a negative realPosition and
        // is dropped. For example, with two headers, list position 5 is result row 3.
        if (!isActive()) {
            return;
        }

        searchBar.clearFocus();
        int realPosition = position - mailSearchListView.getHeaderViewsCount();
        if (realPosition < 0) {
            return;
        }

        // In selection mode a tap toggles that row's selection instead of opening the mail.
        if (getMainActivity().isSelectionMode()) {
            removeMailAt(view, realPosition, (int) id);
        } else {
            MailApplication.sendTrackerPage("srs.read");
            openMail(resultAdapter.getMailAt(realPosition));
        }
    }

    /**
     * Returns false, so the click is not consumed, for header rows, when selection mode is already
     * on, or while a refresh is busy. Otherwise it selects the row and starts selection mode with
     * this fragment as the action mode callback.
     */
    private boolean onResultItemLongClick(AdapterView parent, View view, int position, long id) {
        int realPosition = position - mailSearchListView.getHeaderViewsCount();
        if (realPosition < 0) {
            return false;
        }

        if (getMainActivity().isSelectionMode()) {
            return false;
        } else if (refreshableRelativeLayout.isBusy()) {
            return false;
        }
        removeMailAt(view, realPosition, (int) id);
        getMainActivity().startSelectionMode(contentView.getId(), this);
        return true;
    }

    private boolean onListTouch(View v, MotionEvent event) {
        // Acts only on touch-down, and returns false so the list still scrolls and handles clicks
        // normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            DeviceUtils.hideKeyboard(mailSearchListView.getWindowToken());
            requestSuggestion();
        }
        return false;
    }

    /**
     * Leaves selection mode and posts a sender search for the tapped contact's email and address.
     */
    private void onNameCardClick(SearchResultItem result, View v) {
        MailApplication.sendTrackerPage("srs.sender");
        searchBar.clearFocus();
        getMainActivity().hideSelectionMode();

        EventBus.getInstance().post(new Events.SenderSearchEvent(result.getContact().getEmail(), result.getContact().getAddress()));
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Handles only request code 5000. Any nonzero resultCode clears the selection. With
        // resultCode 0 the chosen folder serial is read from the intent, and a missing value (-1)
        // also just clears the selection.
        if (requestCode == 5000) {
            if (resultCode != 0) {
                resultAdapter.clearSelection();
            } else {
                int folderSn = data.getIntExtra("keySelectedFolderSN", -1);
                if (folderSn < 0) {
                    resultAdapter.clearSelection();
                } else {
                    moveToFolder(folderSn);
                }
            }
        }
    }

    private void moveToFolder(int folderSn) {
        // Swaps in a fresh target set before moving, so the set given to moveMails is not shared
        // with the next selection.
        Set<MailId> mailIds = targetMails;
        targetMails = new HashSet<MailId>();
        moveMails(mailIds, folderSn, continuallyMove);

        resultAdapter.clearSelection();
    }

    public void moveMails(final Set<MailId> mailIds, final int folderSn, boolean continuallyMove) {
        // Continual move starts with MoveStatusTask; its MoveMailCallback then runs MoveMailTask
        // and finally onMailsMoved. The other path runs MoveMailTask first, notifies and
        // refreshes, then MoveStatusTask.
        if (continuallyMove) {
            new MoveStatusTask(mailIds, folderSn, true).setCallback(new MoveMailCallback(this, mailIds, folderSn)).execute();
        } else {
            // 1. local move
            // 2. remote move
            new MoveMailTask(mailIds, folderSn, false, true, false, false)
                .setCallback(new TaskCallback<Boolean>() {
                    @Override
                    public void onResult(int flag, TaskResult result, Boolean output) {
                        if (result.isSuccess()) {
                            onMailsMoved(flag, mailIds);

                            new MoveStatusTask(mailIds, folderSn, false)
                                .setCallback(new TaskCallback<Void>() {
                                    @Override
                                    public void onResult(int flag, TaskResult result, Void output) {
                                    }

                                    // The pending MOVE record is added from onSuccess, while
                                    // onResult is left empty. The store is locked so this
                                    // addPending is serialized with other code synchronizing on
                                    // the same store object.
                                    @Override
                                    public void onSuccess(int flag, TaskResult result, Void output) {
                                        if (result.isSuccess()) {
                                            MailListStore mailListStore = MailListStoreProvider.getStore(MailPreferences.getInstance()
                                                .getAccountId());
                                            if (mailListStore != null) {
                                                synchronized (mailListStore) {
                                                    mailListStore.addPending(mailIds, PendingOperation.MOVE);
                                                }
                                            }
                                        }
                                    }
                                }).execute();
                        }
                    }
                }).execute();
        }
    }

    /**
     * Marks the set as spam, then clears the selection and leaves selection mode.
     */
    private void onSpamConfirmed(Set<MailId> mailIds, DialogInterface dialog, int which) {
        markSpam(mailIds, true);
        resultAdapter.clearSelection();
        getMainActivity().hideSelectionMode();
    }

    /**
     * Hides the empty-history layout only when items arrived. For an empty list it leaves the
     * visibility that switchViewMode already set.
     */
    public void onHistoryLoaded(List<SearchModels.SearchHistoryItem> output) {
        if (output.size() != 0) {
            emptyHistoryLayout.setVisibility(View.GONE);
        }
        historyAdapter.setItems(output);
        listPresenter.updateList();
    }

    /**
     * Removes the deleted entry locally and shows the empty layout once the adapter count drops to
     * 0.
     */
    public void onHistoryDeleted(int historyId) {
        historyAdapter.removeItem(historyId);
        if (historyAdapter.getCount() == 0) {
            emptyHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            emptyHistoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ignorable failures show the empty-history layout. Other failures hide it and let the
     * presenter show the error over the history adapter.
     */
    public void onHistoryLoadFailed(TaskResult result) {
        if (result.isIgnorable()) {
            emptyHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            emptyHistoryLayout.setVisibility(View.GONE);
            listPresenter.showResult(result, historyAdapter, false);
        }
    }

    /**
     * Full return to the initial state: empty query, history mode with a fresh load, input-mode
     * search bar without a back control, and no refresh animation.
     */
    private void resetToHistory() {
        searchBar.setText("");
        switchViewMode(ViewMode.MODE_HISTORY);
        loadHistory();
        searchBar.setMode(SearchBarView.MODE_INPUT);
        searchBar.setBackVisible(false);
        refreshableRelativeLayout.finishRefreshing();
    }

    /**
     * Drops all headers and gives the adapter a null condition with an empty cursor built from the
     * search projection, so no rows remain.
     */
    private void clearSearchResults() {
        removeKeywordHeaders();
        resultAdapter.setResults(null, CursorHelper.getProjection(MailDbContract.SearchDataProjection.PROJECTION_SEARCH_DATA), false);
    }

    /**
     * Sets visibility for the three panes and the bar's controls, then records the mode. Entering
     * history also clears any results. MODE_DETAIL_SEARCH leaves the bar's search-enabled state
     * untouched.
     */
    private void switchViewMode(ViewMode viewMode) {
        switch (viewMode) {
            case MODE_SEARCH:
                emptyHistoryLayout.setVisibility(View.GONE);
                mailSearchListView.setVisibility(View.VISIBLE);
                mailSearchHistoryView.setVisibility(View.GONE);
                detailSearchLayout.setVisibility(View.GONE);

                searchBar.setSearchEnabled(true);
                searchBar.setDetailVisible(true);
                break;
            case MODE_HISTORY:
                clearSearchResults();
                mailSearchListView.setVisibility(View.GONE);
                mailSearchHistoryView.setVisibility(View.VISIBLE);
                detailSearchLayout.setVisibility(View.GONE);

                searchBar.setSearchEnabled(true);
                searchBar.setDetailVisible(true);
                // With no history items the empty-content layer is hidden and the empty-history
                // layout shown.
                if (historyAdapter.getCount() == 0) {
                    emptyContentLayer.setVisibility(View.GONE);
                    emptyHistoryLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyHistoryLayout.setVisibility(View.GONE);
                }
                break;
            case MODE_DETAIL_SEARCH:
                emptyHistoryLayout.setVisibility(View.GONE);
                mailSearchListView.setVisibility(View.GONE);
                mailSearchHistoryView.setVisibility(View.GONE);
                detailSearchLayout.setVisibility(View.VISIBLE);

                searchBar.setDetailVisible(false);
                break;
            default:
                break;
        }
        currentViewMode = viewMode;
    }

    /***************************************** Callback ******************************************/
    @Override
    public boolean canSwipeRight(int position) {
        // The position is treated as a mail serial number. Unknown serials cannot be swiped.
        MailItem mailItem = resultAdapter.findMailBySerial(position);
        if (mailItem == null) {
            return false;
        }
        return mailItem.isRightSwipeable();
    }

    @Override
    public boolean canSwipeLeft(int position) {
        MailItem mailItem = resultAdapter.findMailBySerial(position);
        if (mailItem == null) {
            return false;
        }
        return mailItem.isLeftSwipeable();
    }

    @Override
    public void onItemSwipedRight(int position) {
        // A right swipe deletes or moves the single mail, passing true as the remote-delete flag
        // to deleteOrMoveMails.
        MailItem mailItem = resultAdapter.findMailBySerial(position);
        if (mailItem == null) {
            return;
        }
        MailApplication.sendTrackerPage("lsm*s.del");

        final Set<MailId> mailIds = ListUtils.setOf(new MailId[]{mailItem.getMailId()});
        deleteOrMoveMails(mailIds, true);
    }

    @Override
    public void onItemSwipedLeft(int position) {
        MailItem mailItem = resultAdapter.findMailBySerial(position);
        if (mailItem == null) {
            return;
        }
        MailApplication.sendTrackerPage("lsm*s.read");
        // A left swipe toggles read state: an already read mail gets false, an unread one gets
        // true.
        final boolean targetMark = !ApprovalFlags.isRead(mailItem);
        EventBus.getInstance().post(new MailStatusEvents.MailReadEvent(mailItem.getMailId(), targetMark));
    }

    @Override
    public boolean onBackPressed() {
        searchSession = SearchSession.EMPTY;
        if (detailSearchLayout.getVisibility() == View.VISIBLE) {
            detailSearchLayout.setVisibility(View.GONE);
            searchBar.setSearchEnabled(true);
            searchBar.setMode(SearchBarView.MODE_INPUT);
            switchViewMode(ViewMode.MODE_HISTORY);
            refreshableRelativeLayout.finishRefreshing();
            return true;
        } else if (currentViewMode == ViewMode.MODE_DETAIL_SEARCH) {
            resetToHistory();
            return true;
        } else {
            DeviceUtils.hideKeyboard(mailSearchListView.getWindowToken());
            return super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigateUp() {
        searchSession = SearchSession.EMPTY;
        if (currentViewMode == ViewMode.MODE_DETAIL_SEARCH) {
            resetToHistory();
        } else {
            navigateBack();
        }
        return true;
    }

    public void openMail(MailItem mailItem) {
        // Drafts open in the composer by serial number. Other mails open in the reader with the
        // full serial list of the results and this mail's index in it, so the reader can page
        // through them.
        if (mailItem == null) {
            return;
        }
        if (FolderIdUtils.isDraftFolder(mailItem.getFolderId())) {
            EventBus.getInstance().post(new Events.ComposeOpenEvent(WriteType.TYPE_DRAFT, mailItem.getSerialNumber()));
        } else {
            List<Integer> serialNumbers = resultAdapter.getMailSerialNumbers();
            int pos = ListUtils.indexOf(serialNumbers, mailItem.getSerialNumber());
            EventBus.getInstance().post(new Events.MailListOpenEvent(serialNumbers, pos, false, -1));
        }
    }

    public void markSpam(final Set<MailId> mailIds, final boolean b) {
        // b is the spam flag. The SpamMarkCallback keeps the task so its folder id can be passed
        // to SpamPersistTask afterwards.
        final SpamMarkTask spamMarkTask = new SpamMarkTask(mailIds, ListType.TYPE_LIST, b, true, false);
        spamMarkTask.setCallback(new SpamMarkCallback(this, b, mailIds, spamMarkTask)).execute();
    }

    private void deleteSelected() {
        // The remote-delete flag is true only for a single selected mail, e.g. one mail gives true
        // and three give false.
        Set<MailId> mailIds = resultAdapter.getSelectedMails();
        deleteOrMoveMails(mailIds, mailIds.size() == 1);
        resultAdapter.clearSelection();
        getMainActivity().hideSelectionMode();
    }

    /**
     * Saves the selection and move flavour before opening the picker, because the answer arrives
     * later in onFragmentResult. Continual moves use createArguments(-1002, false, 2), otherwise
     * default arguments with the all-selected flag.
     */
    private void moveSelected(boolean continuallyMove) {
        targetMails = resultAdapter.getSelectedMails();
        this.continuallyMove = continuallyMove;
        Bundle args = continuallyMove
                ? FolderPickerFragment.createArguments(-1002, false, 2)
                : FolderPickerFragment.createDefaultArguments(-1002, resultAdapter.isAllSelected());

        getMainActivity().hideSelectionMode();
        getMainActivity().getNavigator().openForResult(args, this);
    }

    private void markSelectedRead() {
        // The adapter rows are updated and the action mode refreshed before the MailReadEvent is
        // posted. setReadStatus subscribes to that event type.
        Set<MailId> mailIds = resultAdapter.getSelectedKeys();
        if (mailIds.size() == 0 || getMainActivity() == null) {
            return;
        }
        resultAdapter.applyToSelected(true);
        getMainActivity().refreshSelectionMode();
        EventBus.getInstance().post(new MailStatusEvents.MailReadEvent(mailIds, true));
    }

    private void markSelectedUnread() {
        Set<MailId> mailIds = resultAdapter.getSelectedMails();
        if (mailIds.size() == 0 || getMainActivity() == null) {
            return;
        }
        resultAdapter.applyToSelected(false);
        getMainActivity().refreshSelectionMode();
        EventBus.getInstance().post(new MailStatusEvents.MailReadEvent(mailIds, false));
    }

    private void reportSelectedSpam() {
        // Picks one of three dialogs: a limit notice when getLayoutResId() exceeds MAX_SPAM_COUNT,
        // a caution notice when hasSelection() is true, or otherwise a confirmation whose positive
        // button calls onSpamConfirmed.
        if (resultAdapter.getLayoutResId() > HtmlConverter.MAX_SPAM_COUNT) {
            new AlertDialog.Builder(getMainActivity())
                .setMessage(R.string.maillist_limit_spam_popup)
                .setCancelable(true)
                .setPositiveButton(R.string.popup_confirm, null)
                .create().show();
        } else if (resultAdapter.hasSelection()) {
            new AlertDialog.Builder(getMainActivity())
                .setMessage(R.string.maillist_spam_caution_popup)
                .setTitle(R.string.popup_default_title)
                .setCancelable(true)
                .setPositiveButton(R.string.popup_confirm, null)
                .create().show();
        } else {
            // The mail set is captured before the dialog opens, so the confirm handler uses the
            // set as it was when the dialog was shown.
            final Set<MailId> mailIds = resultAdapter.getSelectedMails();
            new AlertDialog.Builder(getMainActivity())
                .setMessage(R.string.mail_list_item_spam_alert_msg)
                .setCancelable(true)
                .setPositiveButton(R.string.popup_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSpamConfirmed(mailIds, dialog, which);
                    }
                })
                .setNegativeButton(R.string.popup_cancel, null)
                .create().show();
        }
    }

    /***************************************** Action Mode ******************************************/
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // While selecting, pull-to-refresh and swipe are turned off so gestures cannot change the
        // list under the selection. onDestroyActionMode turns them back on.
        super.onCreateActionMode(mode, menu);
        refreshableRelativeLayout.setPullingEnabled(false);
        mailSearchListView.lockSwipe();
        mode.getMenuInflater().inflate(R.menu.mail_list_action_mode_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Read or Unread is shown depending on isSelectable(), never both. Select-all shows only
        // when getLayoutResId() is above 0.
        mode.setTitle(MailApplication.getString2(R.string.maillist_mulit_selected, resultAdapter.getLayoutResId()));
        updateSelectionTitle(mode);
        updateSelectAllIcon(menu);
        DeviceUtils.setMenuVisible(menu, R.id.actionRead, resultAdapter.isSelectable());
        DeviceUtils.setMenuVisible(menu, R.id.actionUnread, !resultAdapter.isSelectable());

        DeviceUtils.setMenuVisible(menu, R.id.actionMore, Boolean.valueOf(true));
        DeviceUtils.setMenuVisible(menu, R.id.actionMoveOnMoreMenu, Boolean.valueOf(true));
        DeviceUtils.setMenuVisible(menu, R.id.actionMoveContinuallyOnMoreMenu, Boolean.valueOf(true));
        DeviceUtils.setMenuVisible(menu, R.id.actionReportSpamOnMoreMenu, Boolean.valueOf(true));
        DeviceUtils.setMenuVisible(menu, R.id.actionCancelSpamOnMoreMenu, Boolean.valueOf(false));

        DeviceUtils.setMenuVisible(menu, R.id.actionDelete, Boolean.valueOf(true));
        DeviceUtils.setMenuVisible(menu, R.id.actionDeletePermanent, Boolean.valueOf(false));
        DeviceUtils.setSelectAllVisible(menu, resultAdapter.getLayoutResId() > 0, R.id.actionAllCheck, R.id.actionMore);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        // Each handled item returns true after its tracker page. Unknown items go to the base
        // class.
        switch (menuItem.getItemId()) {
            case R.id.actionAllCheck:
                resultAdapter.toggleSelectAll();
                if (getMainActivity() != null) {
                    getMainActivity().refreshSelectionMode();
                }

                MailApplication.sendTrackerPage("lst*m.selall");
                return true;
            case R.id.actionRead:
                markSelectedRead();
                MailApplication.sendTrackerPage("lst*m.read");
                return true;
            case R.id.actionUnread:
                markSelectedUnread();
                MailApplication.sendTrackerPage("lst*m.read");
                return true;
            case R.id.actionDelete:
                deleteSelected();
                MailApplication.sendTrackerPage("lst*m.del");
                return true;
            case R.id.actionMoveOnMoreMenu:
                moveSelected(false);
                MailApplication.sendTrackerPage("lst*m.move");
                return true;
            case R.id.actionMoveContinuallyOnMoreMenu:
                moveSelected(true);
                MailApplication.sendTrackerPage("lst*m.move");
                return true;
            case R.id.actionReportSpamOnMoreMenu:
                reportSelectedSpam();
                MailApplication.sendTrackerPage("lst*m.spam");
                return true;
            default:
                break;
        }
        return super.onActionItemClicked(mode, menuItem);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        MailApplication.sendTrackerPage("lst*m.desel");
        refreshableRelativeLayout.setPullingEnabled(true);
        mailSearchListView.unlockSwipe();
        resultAdapter.clearSelection();
        super.onDestroyActionMode(mode);
    }

    /**
     * Counts above 999 are shown as "999+". The first normalizedSelCount.length() characters of
     * the title get the selection colour and the rest white. For example, 1200 selected out of 35
     * gives "999+" and "35", with the first 4 characters coloured.
     */
    protected void updateSelectionTitle(ActionMode actionMode) {
        MailListBaseAdapter adapter = resultAdapter;
        int actualCount = 0;
        // The actual count comes from getConversationCount for a conversation adapter and from
        // getCount otherwise.
        if (adapter instanceof ConversationListAdapter) {
            actualCount = ((ConversationListAdapter) adapter).getConversationCount();
        } else {
            actualCount = adapter.getCount();
        }
        int selectedCount = this.resultAdapter.getLayoutResId();
        String normalizedSelCount = selectedCount > 999 ? "999+" : Integer.toString(selectedCount);
        String normalizedActualCount = actualCount > 999 ? "999+" : Integer.toString(actualCount);
        String titleFormat = MailApplication.getString2(R.string.maillist_mulit_selection, normalizedSelCount, normalizedActualCount);
        SpannableStringBuilder styledString = new SpannableStringBuilder(titleFormat);
        styledString.setSpan(new ForegroundColorSpan(ListColors.SELECTION_COLOR), 0, normalizedSelCount.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledString.setSpan(new ForegroundColorSpan(Color.WHITE), normalizedSelCount.length(), styledString.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionMode.setTitle(styledString);
    }

    /**
     * Swaps icon and title between select-all and deselect-all based on isAllSelected. A menu
     * without that item is left unchanged.
     */
    protected void updateSelectAllIcon(Menu menu) {
        MenuItem actionSelectAllItem = menu.findItem(R.id.actionAllCheck);
        if (actionSelectAllItem == null) {
            return;
        } else if (!resultAdapter.isAllSelected()) {
            actionSelectAllItem.setIcon(MailApplication.getAppResources().getDrawable(R.drawable.title_btn_select_enb));
            actionSelectAllItem.setTitle(MailApplication.getString2(R.string.actionmode_select_all));
        } else {
            actionSelectAllItem.setIcon(MailApplication.getAppResources().getDrawable(R.drawable.title_btn_select_sel));
            actionSelectAllItem.setTitle(MailApplication.getString2(R.string.actionmode_deselect_all));
        }
    }
    /********************************************* Event *********************************************/
    @Subscribe
    public void deleteHistory(final SearchEvents.HistoryDeleteEvent event) {
        // History entries are removed from the adapter only after the network delete succeeds. On
        // failure the list is left unchanged.
        new SearchHistoryDeleteTask(event.historyId)
            .setPrecondition(ApiTaskPrecondition.PRECONDITION_NETWORK)
            .setCallback(new TaskCallback<ApiResponse>() {
                @Override
                public void onResult(int flag, TaskResult result, ApiResponse output) {
                    if (result.isSuccess()) {
                        onHistoryDeleted(event.historyId);
                    }
                }
            }).execute();
    }

    @Subscribe
    public void folderDataChanged(Events.FolderChangedEvent event) {
        reloadSearchResults();
    }

    @Subscribe
    public void selectLandscapeMailLoaded(ReadEvents.ApprovalChangedEvent event) {
        refreshLocalResults();
    }

    @Subscribe
    public void onLandscapeMailReadDone(ReadEvents.LandscapeReadDoneEvent event) {
        if (DeviceUtils.isTablet(MailApplication.getAppResources()) && getMainActivity().getNavigator().isReadPaneShown()) {
            resultAdapter.setSelectedCount(event.mailId);
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void setReadStatus(final MailStatusEvents.MailReadEvent event) {
        new SetReadTask(event.target, event.value, true, false)
            .setCallback(new TaskCallback<Boolean>() {
                @Override
                public void onResult(int flag, TaskResult result, Boolean output) {
                    if (result.isSuccess()) {
                        EventBus.getInstance().post(
                            new ReadEvents.MailFieldChangedEvent(event.target, ReadEvents.MailFieldType.READ_FIELD,
                                event.value));
                        refreshLocalResults();
                        new ReadSyncTask(event.target, event.value)
                            .setCallback(new TaskCallback<Void>() {
                                @Override
                                public void onResult(int flag, TaskResult result, Void output) {
                                }

                                @Override
                                public void onSuccess(int flag, TaskResult result, Void output) {
                                    if (result.isSuccess()) {
                                        MailListStore mailListStore = MailListStoreProvider.getStore(MailPreferences.getInstance()
                                            .getAccountId());
                                        if (mailListStore != null) {
                                            synchronized (mailListStore) {
                                                mailListStore.addPending(event.target, PendingOperation.READ);
                                            }
                                        }
                                    }
                                }
                            }).execute();
                    }
                }
            }).execute();
    }

    @Subscribe
    public void setFlaggedStatus(final MailStatusEvents.CheckTaskEvent event) {
        new FlagStatusTask(event.target, event.value, true)
            .setCallback(new TaskCallback<Boolean>() {
                @Override
                public void onResult(int flag, TaskResult result, Boolean output) {
                    if (result.isSuccess()) {
                        EventBus.getInstance().post(
                            new ReadEvents.MailFieldChangedEvent(event.target, ReadEvents.MailFieldType.STAR_FIELD, event.value));
                        refreshLocalResults();
                        new StarSyncTask(event.target, event.value)
                            .setCallback(new TaskCallback<Void>() {
                                @Override
                                public void onResult(int flag, TaskResult result, Void output) {
                                }

                                @Override
                                public void onSuccess(int flag, TaskResult result, Void output) {
                                    if (result.isSuccess()) {
                                        MailListStore mailListStore = MailListStoreProvider.getStore(MailPreferences.getInstance()
                                            .getAccountId());
                                        if (mailListStore != null) {
                                            synchronized (mailListStore) {
                                                mailListStore.addPending(event.target, PendingOperation.STAR);
                                            }
                                        }
                                    }
                                }
                            }).execute();
                    }
                }
            }).execute();
        MailApplication.sendTrackerPage("lsm.star");
    }

    /********************************************* Utility *********************************************/

    public void removeMailAt(View view, int pos, int layoutId) {
        // Toggles selection at an adapter row, ignoring rows with no mail. If the getLayoutResId()
        // value becomes 0, selection mode is hidden, otherwise its title and menu are refreshed.
        MailItem mail = resultAdapter.getMailAt(pos);
        if (mail == null) {
            return;
        }
        resultAdapter.selectPosition(pos);
        if (getMainActivity() != null) {
            if (resultAdapter.getLayoutResId() == 0) {
                getMainActivity().hideSelectionMode();
            } else {
                getMainActivity().refreshSelectionMode();
            }
        }

        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Splits the input into two sets and runs each set's task only when it is non-empty, so a
     * mixed selection can trigger both a delete and a move.
     */
    public void deleteOrMoveMails(final Set<MailId> fMsgKeySet, final boolean isRemoteDelete) {
        final Set<MailId> delKeySet = new HashSet<>();
        final Set<MailId> moveKeySet = new HashSet<>();

        // mails in folder types 4 and 5 are deleted, the others are moved to folder 4
        for (MailId mailId : fMsgKeySet) {
            int folderType = mailId.getFolderType();
            if (folderType == 4 || folderType == 5) {
                delKeySet.add(mailId);
            } else {
                moveKeySet.add(mailId);
            }
        }

        // The local delete runs only after DeleteMailTask succeeds, and the removal toast and
        // event are posted before it starts.
        if (delKeySet.size() > 0) {
            new DeleteMailTask(delKeySet, -1002)
                .setCallback(new TaskCallback<Boolean>() {
                    @Override
                    public void onResult(int flag, TaskResult result, Boolean output) {
                        if (result.isSuccess()) {
                            onMailsRemoved(flag, delKeySet);
                            new DeleteLocalMailTask(delKeySet, -1002).execute();
                        }
                    }
                }).execute();
        }
        // Moves to folder 4 pass isRemoteDelete through to MoveMailTask. After success and
        // notification, MoveStatusTask's onSuccess records a pending MOVE.
        if (moveKeySet.size() > 0) {
            new MoveMailTask(moveKeySet, 4, false, true, isRemoteDelete, false)
                .setCallback(new TaskCallback<Boolean>() {
                    @Override
                    public void onResult(int flag, TaskResult result, Boolean output) {
                        if (result.isSuccess()) {
                            onMailsRemoved(flag, moveKeySet);

                            new MoveStatusTask(moveKeySet, 4, false)
                                .setCallback(new TaskCallback<Void>() {
                                    @Override
                                    public void onResult(int flag, TaskResult result, Void output) {
                                    }

                                    @Override
                                    public void onSuccess(int flag, TaskResult result, Void output) {
                                        if (result.isSuccess()) {
                                            MailListStore mailListStore = MailListStoreProvider.getStore(MailPreferences.getInstance()
                                                .getAccountId());
                                            if (mailListStore != null) {
                                                synchronized (mailListStore) {
                                                    mailListStore.addPending(moveKeySet, PendingOperation.MOVE);
                                                }
                                            }
                                        }
                                    }
                                }).execute();
                        }
                    }
                }).execute();
        }
    }

    public void startSearch(SearchModels.SearchCondition condition) {
        // Resets paging state before opening the new session, so the first load starts from the
        // beginning. The session's folder id is then copied into syncInfo.
        syncInfo.reset();

        // Creating a new session gives it a new search id. Callbacks of earlier searches then fail
        // isCurrentSession and close their cursors.
        searchSession = SearchSession.create(condition);
        syncInfo.setFolderId(searchSession.getFolderId());

        setLoadingMode(LoadingMode.MODE_LOCAL_LOADING);

        // The clone is handed to both the load and the follow-up sync, while the field is later
        // replaced by applySearchResults with the result's own SyncInfo.
        final SyncInfo copy = syncInfo.clone();
        new SearchLoadTask(condition, copy)
            .setCallback(new SearchLoadCallback(this, condition, copy))
            .execute();
    }

    /**
     * Full refresh for pull-to-refresh and bus events. It resets syncInfo and runs a local load
     * then a network sync, both against the current session's condition. With no session it only
     * clears the loading UI.
     */
    private void reloadSearchResults() {
        syncInfo.reset();
        if (searchSession.isEmpty()) {
            onLoadingModeChanged(LoadingMode.MODE_NONE);
        } else {
            syncInfo.setFolderId(searchSession.getFolderId());
            setLoadingMode(LoadingMode.MODE_LOCAL_LOADING);
            final SyncInfo copy = syncInfo.clone();
            new SearchLoadTask(searchSession.getCondition(), copy)
                .setCallback(new TaskCallback<Pair<List<SearchResultItem>, ListQueryResult>>() {
                    @Override
                    public void onResult(int taskId, TaskResult result, Pair<List<SearchResultItem>, ListQueryResult> pair) {
                        // The sync starts only after a successful local load. A failed load ends
                        // loading and shows the error instead.
                        setLoadingMode(LoadingMode.MODE_LOCAL_LOADING_DONE);
                        if (result.isSuccess() && pair != null) {
                            applySearchResults(searchSession.getCondition(), pair.first, pair.second, false, true, true);
                            setLoadingMode(LoadingMode.MODE_SYNCHRONIZING);

                            new SearchSyncTask(searchSession.getCondition(), copy, true)
                                .setPrecondition(ApiTaskPrecondition.PRECONDITION_NETWORK)
                                .setCallback(new TaskCallback<Pair<List<SearchResultItem>, ListQueryResult>>() {
                                    @Override
                                    public void onResult(int taskId, TaskResult result, Pair<List<SearchResultItem>, ListQueryResult> pair) {
                                        // Loading UI is ended before the synced result or error is
                                        // applied, so the refresh indicator stops whatever the
                                        // outcome.
                                        setLoadingMode(LoadingMode.MODE_SYNCHRONIZING_DONE);

                                        setLoadingMode(LoadingMode.MODE_NONE);

                                        if (result.isSuccess() && pair != null) {
                                            applySyncedResults(searchSession.getCondition(), pair.first, pair.second, false, true);
                                        } else {
                                            showSearchError(searchSession.getCondition(), result);
                                        }
                                    }
                                }).setFinishAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        flushSendQueue();
                                    }
                                }).execute();
                        } else {
                            setLoadingMode(LoadingMode.MODE_NONE);
                            showSearchError(searchSession.getCondition(), result);
                        }
                    }

                    private void flushSendQueue() {
                        MailSendTask.flush();
                    }
                }).execute();
        }
    }

    /**
     * Local-only re-query after edits such as moves, deletes and read changes. It passes the live
     * syncInfo rather than a clone, and uses false for suggestionShown, animate and checked.
     */
    private void refreshLocalResults() {
        if (searchSession.isEmpty()) {
            onLoadingModeChanged(LoadingMode.MODE_NONE);
        } else {
            setLoadingMode(LoadingMode.MODE_LOCAL_LOADING);

            new SearchLoadTask(searchSession.getCondition(), syncInfo)
                .setCallback(new TaskCallback<Pair<List<SearchResultItem>, ListQueryResult>>() {
                    @Override
                    public void onResult(int taskId, TaskResult result, Pair<List<SearchResultItem>, ListQueryResult> pair) {
                        setLoadingMode(LoadingMode.MODE_LOCAL_LOADING_DONE);

                        setLoadingMode(LoadingMode.MODE_NONE);
                        if (result.isSuccess() && pair != null) {
                            applySearchResults(searchSession.getCondition(), pair.first, pair.second, false, false, false);
                        } else {
                            showSearchError(searchSession.getCondition(), result);
                        }
                    }
                }).execute();
        }
    }

    /**
     * Same flow as reloadSearchResults but without resetting syncInfo, so the load and sync
     * continue from the current sync state. It is used when the list bottom is reached.
     */
    public void loadSearchResultsWithSync() {
        if (searchSession.isEmpty()) {
            onLoadingModeChanged(LoadingMode.MODE_NONE);
        } else {
            setLoadingMode(LoadingMode.MODE_LOCAL_LOADING);
            final SyncInfo copy = syncInfo.clone();
            new SearchLoadTask(searchSession.getCondition(), copy)
                .setCallback(new TaskCallback<Pair<List<SearchResultItem>, ListQueryResult>>() {
                    @Override
                    public void onResult(int taskId, TaskResult result, Pair<List<SearchResultItem>, ListQueryResult> pair) {
                        setLoadingMode(LoadingMode.MODE_LOCAL_LOADING_DONE);
                        if (result.isSuccess() && pair != null) {
                            applySearchResults(searchSession.getCondition(), pair.first, pair.second, false, true, true);
                            setLoadingMode(LoadingMode.MODE_SYNCHRONIZING);

                            new SearchSyncTask(searchSession.getCondition(), copy, true)
                                .setPrecondition(ApiTaskPrecondition.PRECONDITION_NETWORK)
                                .setCallback(new TaskCallback<Pair<List<SearchResultItem>, ListQueryResult>>() {
                                    @Override
                                    public void onResult(int taskId, TaskResult result, Pair<List<SearchResultItem>, ListQueryResult> pair) {
                                        setLoadingMode(LoadingMode.MODE_SYNCHRONIZING_DONE);

                                        setLoadingMode(LoadingMode.MODE_NONE);

                                        if (result.isSuccess() && pair != null) {
                                            applySyncedResults(searchSession.getCondition(), pair.first, pair.second, false, true);
                                        } else {
                                            showSearchError(searchSession.getCondition(), result);
                                        }
                                    }
                                }).setFinishAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        flushSendQueue();
                                    }
                                }).execute();
                        } else {
                            setLoadingMode(LoadingMode.MODE_NONE);
                            showSearchError(searchSession.getCondition(), result);
                        }
                    }

                    private void flushSendQueue() {
                        MailSendTask.flush();
                    }
                }).execute();
        }
    }

    @Override
    public void onListTopReached() {
    }

    @Override
    public void onListBottomReached() {
        // Runs only when no footer is attached. The footer stays until MODE_NONE removes it, which
        // keeps repeated bottom events from starting parallel loads.
        if (mailSearchListView.getFooterViewsCount() == 0) {
            mailSearchListView.addFooterView(footerView);
            ((AnimationDrawable) footerView.findViewById(R.id.progressView).getBackground()).start();
            // Scrolls to the end so the newly added progress footer is visible.
            mailSearchListView.setSelection(resultAdapter.getCount());
            loadSearchResultsWithSync();
        }
    }

    @Override
    public void onLoadingModeChanged(LoadingMode mode) {
        // LOCAL_LOADING shows the spinner only over an empty list. SYNCHRONIZING always starts the
        // pull indicator and adds the spinner when empty. MODE_NONE also stops and removes the
        // bottom footer. Other modes are ignored.
        switch (mode) {
            case MODE_LOCAL_LOADING:
                if (DeviceUtils.isEmptyAdapter(resultAdapter)) {
                    listPresenter.updateList();
                    refreshableRelativeLayout.startRefreshing();
                }
                break;
            case MODE_LOCAL_LOADING_DONE:
                refreshableRelativeLayout.finishRefreshing();
                break;
            case MODE_SYNCHRONIZING:
                refreshableRelativeLayout.startPullRefreshing();
                if (DeviceUtils.isEmptyAdapter(resultAdapter)) {
                    refreshableRelativeLayout.startRefreshing();
                }
                break;
            case MODE_NONE:
                refreshableRelativeLayout.finishRefreshing();
                if (mailSearchListView.getFooterViewsCount() > 0) {
                    ((AnimationDrawable) mailSearchListView.findViewById(R.id.progressView).getBackground()).stop();
                    mailSearchListView.removeFooterView(footerView);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setSearchDetail(boolean show) {
        if (show) {
            prevViewMode = currentViewMode;
            switchViewMode(ViewMode.MODE_DETAIL_SEARCH);
            fromKeywordEdit.requestFocus();
            DeviceUtils.showKeyboard(fromKeywordEdit);
        } else {
            currentViewMode = prevViewMode;
            switchViewMode(currentViewMode);
            searchBar.requestFocus();
            if (resultAdapter.hasResults()) {
                searchBar.setMode(SearchBarView.MODE_RESULT);
            }
        }
    }

    @Override
    public boolean onDismissSearch() {
        DeviceUtils.clearFocus(mailSearchListView);
        return true;
    }

    @Override
    public void onClearQuery() {
        switchViewMode(ViewMode.MODE_HISTORY);
        suggestionPresenter.suggest("");
        clearSearchResults();
        loadHistory();
    }

    @Override
    public void onKeyboardHide() {
        DeviceUtils.hideKeyboard(mailSearchListView.getWindowToken());
    }

    /**
     * A keyword summary header is added only for conditions without an all-keyword, such as detail
     * or history searches, and the bar switches to result mode. All-keyword searches keep the bar
     * in input mode with no summary header.
     */
    private void addKeywordHeader(SearchModels.SearchCondition condition) {
        if (StringUtils.isEmpty(condition.getAllKeyword())) {
            final View view = getLayoutInflater().inflate(R.layout.mail_search_keyword_layout, null);
            bindKeywordHeader(condition, view);
            view.setTag(condition);
            mailSearchListView.addHeaderView(view);
            headerViews.add(view);
            searchBar.setMode(SearchBarView.MODE_RESULT);
        } else {
            searchBar.setMode(SearchBarView.MODE_INPUT);
        }
    }

    private void addNameCardHeaders(List<SearchResultItem> searchResult, Cursor cursor) {
        // One header per result item. Only the first card, and only when no keyword header
        // precedes it, gets the extra top and bottom margins.
        if (!CollectionUtils.isEmpty(searchResult) || !CursorHelper.isEmpty(cursor)) {
            for (int i = 0; i < searchResult.size(); i++) {
                final SearchResultItem item = searchResult.get(i);
                View view = createNameCardHeader(i == 0 && mailSearchListView.getHeaderViewsCount() == 0);
                bindNameCardHeader(item, view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onNameCardClick(item, v);
                    }
                });
                mailSearchListView.addHeaderView(view);
                headerViews.add(view);
            }
        }
    }

    /**
     * Detaches every tracked header and clears the tracking list so the next render starts from
     * none.
     */
    private void removeKeywordHeaders() {
        for (View view : headerViews) {
            mailSearchListView.removeHeaderView(view);
        }
        headerViews.clear();
    }

    private View createNameCardHeader(boolean isFirst) {
        // Inflates a name card. When isFirst is set, margins from loadStrings are applied to the
        // inner layout's LinearLayout params.
        View view = getLayoutInflater().inflate(R.layout.mail_search_namecard_layout, null);
        if (isFirst) {
            View nameCardLayout = view.findViewById(R.id.name_card_layout);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nameCardLayout.getLayoutParams();
            params.setMargins(0, namecardTopMargin, 0, namecardBottomMargin);
            nameCardLayout.setLayoutParams(params);
        }
        return view;
    }

    private void bindNameCardHeader(final SearchResultItem item, View view) {
        TextView typeView = (TextView) view.findViewById(R.id.name_card_keyword_type);
        TextView nameView = (TextView) view.findViewById(R.id.name_card_person);
        TextView vipView = (TextView) view.findViewById(R.id.name_card_vip_mark);
        TextView addressView = (TextView) view.findViewById(R.id.name_card_address);

        // Types 1, 2 and 3 select the from, to and from/to labels. Any other type leaves the label
        // as inflated.
        if (item.getType() == 2) {
            typeView.setText(MailApplication.getString2(R.string.search_namecard_to));
        } else if (item.getType() == 1) {
            typeView.setText(MailApplication.getString2(R.string.search_namecard_from));
        } else if (item.getType() == 3) {
            typeView.setText(MailApplication.getString2(R.string.search_namecard_from_to));
        }
        nameView.setText(item.getContact().getName());
        if (item.getContact().isVip()) {
            vipView.setVisibility(View.VISIBLE);
        } else {
            vipView.setVisibility(View.GONE);
        }
        addressView.setText(item.getContact().getAddress());
        // The name is set raw first and then replaced by the adapter's formatted version of that
        // same text.
        nameView.setText(resultAdapter.formatName(nameView.getText().toString()));
    }

    private void bindKeywordHeader(SearchModels.SearchCondition condition, View view) {
        TextView keywordView1 = (TextView) view.findViewById(R.id.search_keyword_1);
        TextView keywordView2 = (TextView) view.findViewById(R.id.search_keyword_2);
        TextView keywordView3 = (TextView) view.findViewById(R.id.search_keyword_3);
        TextView attachView = (TextView) view.findViewById(R.id.has_attachment);

        if (!StringUtils.isEmpty(condition.getAllKeyword())) { // 통합검색 +
            Spannable span = MessageBuilder.format(R.string.searchKeywordFormat, allKeywordLabel, condition.getAllKeyword())
                .highlight(condition.getAllKeyword()).build();
            keywordView1.setVisibility(View.VISIBLE);
            keywordView1.setText(span);
        } else if (!StringUtils.isEmpty(condition.getPhraseKeyword())) { // phrase +
            Spannable span = MessageBuilder.format(R.string.searchKeywordFormat, senderKeywordLabel, condition.getPhraseKeyword())
                .highlight(condition.getPhraseKeyword()).build();
            keywordView1.setVisibility(View.VISIBLE);
            keywordView1.setText(span);
        } else {
            if (!StringUtils.isEmpty(condition.getFromKeyword())) { // keyword 1
                Spannable span = MessageBuilder.format(R.string.searchKeywordFormat, fromLabel, condition.getFromKeyword())
                    .highlight(condition.getFromKeyword()).build();
                keywordView1.setVisibility(View.VISIBLE);
                keywordView1.setText(span);
            }
            if (!StringUtils.isEmpty(condition.getToKeyword())) { // keyword 2
                Spannable span = MessageBuilder.format(R.string.searchKeywordFormat, toCcLabel, condition.getToKeyword())
                    .highlight(condition.getToKeyword()).build();
                keywordView2.setVisibility(View.VISIBLE);
                keywordView2.setText(span);
            } else if (!StringUtils.isEmpty(condition.getReceiverKeyword())) { // 수신자
                Spannable span = MessageBuilder.format(R.string.searchKeywordFormat, receiverLabel, condition.getReceiverKeyword())
                    .highlight(condition.getReceiverKeyword()).build();
                keywordView2.setVisibility(View.VISIBLE);
                keywordView2.setText(span);
            }
            if (!StringUtils.isEmpty(condition.getSubjectKeyword())) { // keyword 3
                Spannable span = MessageBuilder.format(R.string.searchKeywordFormat, subjectBodyAttachLabel, condition.getSubjectKeyword())
                    .highlight(condition.getSubjectKeyword()).build();
                keywordView3.setVisibility(View.VISIBLE);
                keywordView3.setText(span);
            } else if (!StringUtils.isEmpty(condition.getBodyKeyword())) { // 내용
                Spannable span = MessageBuilder.format(R.string.searchKeywordFormat, contentLabel, condition.getBodyKeyword())
                    .highlight(condition.getBodyKeyword()).build();
                keywordView3.setVisibility(View.VISIBLE);
                keywordView3.setText(span);
            } else if (!StringUtils.isEmpty(condition.getBccKeyword())) { // 숨은참조
                Spannable span = MessageBuilder.format(R.string.searchKeywordFormat, bccLabel, condition.getBccKeyword())
                    .highlight(condition.getBccKeyword()).build();
                keywordView3.setVisibility(View.VISIBLE);
                keywordView3.setText(span);
            } else if (!StringUtils.isEmpty(condition.getSubjectBodyKeyword())) { // 제목+내용
                Spannable span = MessageBuilder.format(R.string.searchKeywordFormat, subjectKeywordLabel,
                    condition.getSubjectBodyKeyword()).highlight(condition.getSubjectBodyKeyword()).build();
                keywordView3.setVisibility(View.VISIBLE);
                keywordView3.setText(span);
            } else if (!StringUtils.isEmpty(condition.getAttachKeyword())) { // 첨부파일
                Spannable span = MessageBuilder.format(R.string.searchKeywordFormat, attachLabel, condition.getAttachKeyword())
                    .highlight(condition.getAttachKeyword()).build();
                keywordView3.setVisibility(View.VISIBLE);
                keywordView3.setText(span);
            } else if (!StringUtils.isEmpty(condition.getAllKeyword())) { // 모두
                Spannable span = MessageBuilder.format(R.string.searchKeywordFormat, allKeywordLabel, condition.getAllKeyword())
                    .highlight(condition.getAllKeyword()).build();
                keywordView3.setVisibility(View.VISIBLE);
                keywordView3.setText(span);
            }
            // The attachment-only line appears only in the per-field branch.
            if (condition.isAttachOnly()) {
                attachView.setVisibility(View.VISIBLE);
                attachView.setText(attachDetailLabel);
            }
        }
    }

    /**
     * All three fields empty shows a toast and returns true, consuming the IME action so the form
     * stays open. Otherwise it starts a local-only detail search, resets the form and bar,
     * switches to search mode, hides the keyboard and returns false.
     */
    private boolean onSearchButtonClick() {
        String keyword1 = fromKeywordEdit.getText().toString();
        String keyword2 = toKeywordEdit.getText().toString();
        String keyword3 = bodyKeywordEdit.getText().toString();
        Context context = MailApplication.getAppContext();

        if (StringUtils.isEmpty(keyword1) && StringUtils.isEmpty(keyword2) && StringUtils.isEmpty(keyword3)) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.search_alert_write_keryword),
                Toast.LENGTH_LONG);
            return true;
        }

        // local search
        SearchModels.SearchCondition condition = new SearchModels.SearchCondition();
        condition.setFromKeyword(keyword1);
        condition.setToKeyword(keyword2);
        condition.setBodyKeyword(keyword3);
        condition.setAttachOnly(attachKeywordToggle.isChecked());
        condition.setLocalOnly(true);
        startSearch(condition);
        MailApplication.sendTrackerPage("sch.detail");

        // reset detail fields
        fromKeywordEdit.setText("");
        toKeywordEdit.setText("");
        bodyKeywordEdit.setText("");
        attachKeywordToggle.setChecked(false);

        searchBar.clear();

        prevViewMode = currentViewMode;
        currentViewMode = ViewMode.MODE_SEARCH;
        switchViewMode(currentViewMode);

        DeviceUtils.hideKeyboard(mailSearchListView.getWindowToken());
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action submits the form. Other editor actions are not consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            return onSearchButtonClick();
        }
        return false;
    }

    @Override
    public boolean canPull() {
        return (currentViewMode == ViewMode.MODE_SEARCH) && DeviceUtils.isListAtTop(mailSearchListView);
    }

    @Override
    public void onPullRefresh() {
        reloadSearchResults();
    }

    @Override
    public void onScrollIdle() {
    }

    private void markSearchReady() {
        searchReady = true;
    }

    public void requestSuggestion() {
        // Skips when there is no session, the session is still ongoing, or the session has no
        // all-keyword. A successful suggestion call marks the session as having shown suggestions,
        // unless it was cleared meanwhile.
        if (searchSession.isEmpty()) {
            return;
        }

        if (searchSession.isOngoing()) {
            return;
        }

        final String keyword = searchSession.getCondition().getAllKeyword();
        if (StringUtils.isEmpty(keyword)) {
            return;
        }

        new SearchSuggestTask(keyword)
            .setPrecondition(ApiTaskPrecondition.PRECONDITION_NETWORK)
            .setCallback(new TaskCallback<ApiResponse>() {
                @Override
                public void onResult(int flag, TaskResult result, ApiResponse output) {
                    if (result.isSuccess() && !searchSession.isEmpty()) {
                        searchSession.setSuggestionShown();
                    }
                }
            }).execute();
    }

    /**
     * Factory that wraps a new instance with the search fragment tag for the navigator.
     */
    public static FragmentHolder newSearchTab() {
        return new FragmentHolder(new MailSearchFragment(), FragmentType.TYPE_SEARCH.getTag());
    }

    /**
     * Static nested callback holding explicit references instead of an inner class. onResult runs
     * a follow-up MoveMailTask on success, and onSuccess records a pending MOVE under the store
     * lock.
     */
    private static class MoveMailCallback extends TaskCallback<Void> {
        private final MailSearchFragment fragment;
        private final Set<MailId> mailIds;
        private final int destFolder;

        public MoveMailCallback(MailSearchFragment fragment, Set<MailId> mailIds, int destFolder) {
            super();
            this.fragment = fragment;
            this.mailIds = mailIds;
            this.destFolder = destFolder;
        }

        @Override
        public void onResult(int flag, TaskResult result, Void output) {
            if (result.isSuccess()) {
                Logger.log("MailSync", "[RES-REMOTE-MOVE] : SUCCESS");
                new MoveMailTask(mailIds, destFolder, true, false, false, false)
                    .setCallback(new MoveRetryCallback(this))
                    .execute();
            }
        }

        @Override
        public void onSuccess(int flag, TaskResult result, Void output) {
            if (result.isSuccess()) {
                MailListStore mailListStore = MailListStoreProvider.getStore(MailPreferences.getInstance().getAccountId());
                if (mailListStore != null) {
                    synchronized (mailListStore) {
                        mailListStore.addPending(mailIds, PendingOperation.MOVE);
                    }
                }
            }
        }
    }

    /**
     * Final step of the continual move: on success it notifies the parent's fragment with the
     * parent's mail set.
     */
    private static class MoveRetryCallback extends TaskCallback<Boolean> {
        private final MoveMailCallback parent;

        public MoveRetryCallback(MoveMailCallback moveMailCallback) {
            super();
            this.parent = moveMailCallback;
        }

        @Override
        public void onResult(int flag, TaskResult result, Boolean output) {
            if (result.isSuccess()) {
                parent.fragment.onMailsMoved(flag, parent.mailIds);
            }
        }
    }

    /**
     * Records a pending SPAM or NOT_SPAM operation, chosen by the parent's flag, after the persist
     * task succeeds.
     */
    private static class SpamPersistCallback extends TaskCallback<Void> {
        private final SpamMarkCallback parent;

        public SpamPersistCallback(SpamMarkCallback spamMarkCallback) {
            super();
            this.parent = spamMarkCallback;
        }

        @Override
        public void onResult(int flag, TaskResult result, Void output) {
        }

        @Override
        public void onSuccess(int flag, TaskResult result, Void output) {
            if (result.isSuccess()) {
                MailListStore mailListStore = MailListStoreProvider.getStore(MailPreferences.getInstance().getAccountId());
                if (mailListStore != null) {
                    synchronized (mailListStore) {
                        mailListStore.addPending(parent.mailIds, parent.isSpam ? PendingOperation.SPAM : PendingOperation.NOT_SPAM);
                    }
                }
            }
        }
    }

    /**
     * On success, marking as spam shows a toast and refreshes results, while unmarking does
     * neither. In both cases SpamPersistTask then runs with the folder id read from the original
     * task.
     */
    private static class SpamMarkCallback extends TaskCallback<Boolean> {
        private final MailSearchFragment fragment;
        private final boolean isSpam;
        private final Set<MailId> mailIds;
        private final SpamMarkTask task;

        public SpamMarkCallback(MailSearchFragment fragment, boolean isSpam, Set<MailId> mailIds, SpamMarkTask task) {
            this.fragment = fragment;
            this.isSpam = isSpam;
            this.mailIds = mailIds;
            this.task = task;
        }

        @Override
        public void onResult(int flag, TaskResult result, Boolean output) {
            if (result.isSuccess()) {
                if (isSpam) {
                    ToastUtils.showSpamToast(fragment.getMainActivity(), flag, mailIds.size());
                    fragment.refreshLocalResults();
                }
                new SpamPersistTask(mailIds, task.getFolderId(), ListType.TYPE_LIST, isSpam)
                    .setCallback(new SpamPersistCallback(this))
                    .execute();
            }
        }
    }

    /**
     * Handles the first local load of startSearch: it scrolls to the top, applies the results with
     * animate and checked set, then starts a network sync with the same SyncInfo and flushes the
     * send queue when the sync finishes.
     */
    private static class SearchLoadCallback extends TaskCallback<Pair<List<SearchResultItem>, ListQueryResult>> {
        private final MailSearchFragment fragment;
        private final SearchModels.SearchCondition condition;
        private final SyncInfo syncInfo;

        public SearchLoadCallback(MailSearchFragment fragment, SearchModels.SearchCondition condition, SyncInfo syncInfo) {
            this.fragment = fragment;
            this.condition = condition;
            this.syncInfo = syncInfo;
        }

        @Override
        public void onResult(int flag, TaskResult result, Pair<List<SearchResultItem>, ListQueryResult> pair) {
            fragment.setLoadingMode(LoadingMode.MODE_LOCAL_LOADING_DONE);

            if (result.isSuccess() && pair != null) {
                fragment.mailSearchListView.smoothScrollToPosition(0);
                fragment.applySearchResults(condition, pair.first, pair.second, false, true, true);

                fragment.setLoadingMode(LoadingMode.MODE_SYNCHRONIZING);

                new SearchSyncTask(condition, syncInfo, true)
                    .setPrecondition(ApiTaskPrecondition.PRECONDITION_NETWORK)
                    .setCallback(new SearchSyncCallback(this))
                    .setFinishAction(new Runnable() {
                        @Override
                        public void run() {
                            flushSendQueue();
                        }
                    }).execute();
            } else {
                fragment.setLoadingMode(LoadingMode.MODE_NONE);
                fragment.showSearchError(condition, result);
            }
        }

        private static void flushSendQueue() {
            MailSendTask.flush();
        }
    }

    /**
     * Ends both loading states first, then applies the synced results or shows the error, always
     * against the parent's original condition, so stale syncs are dropped by the session check.
     */
    private static class SearchSyncCallback extends TaskCallback<Pair<List<SearchResultItem>, ListQueryResult>> {
        private final SearchLoadCallback parent;

        public SearchSyncCallback(SearchLoadCallback searchLoadCallback) {
            this.parent = searchLoadCallback;
        }

        @Override
        public void onResult(int flag, TaskResult result, Pair<List<SearchResultItem>, ListQueryResult> pair) {
            parent.fragment.setLoadingMode(LoadingMode.MODE_SYNCHRONIZING_DONE);

            parent.fragment.setLoadingMode(LoadingMode.MODE_NONE);

            if (result.isSuccess() && pair != null) {
                parent.fragment.applySyncedResults(parent.condition, pair.first, pair.second, false, true);
            } else {
                parent.fragment.showSearchError(parent.condition, result);
            }
        }
    }
}
