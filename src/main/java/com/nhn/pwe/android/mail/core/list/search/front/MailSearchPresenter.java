/*
 * Coordinates mail search for a search screen: bus events start, page, refresh or clear a search,
 * and the search service answers through one callback object that forwards results to the attached
 * container. A SearchSessionData object holds the current query, and its identifier string is
 * compared with each result's request, so results from an older or cleared search are dropped and
 * their cursor closed. The shared syncInfo carries the session id as user data, which lets
 * sync-mode notifications be filtered to the current session. Local mail changes (read, star,
 * move, delete, spam) go through the mail service, then schedule a reload of the local search
 * results.
 */
package com.nhn.pwe.android.mail.core.list.search.front;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.activity.ListType;
import com.nhn.pwe.android.mail.core.common.base.BasePresenter;
import com.nhn.pwe.android.mail.core.common.base.MailSyncStateCallback;
import com.nhn.pwe.android.mail.core.common.base.MailSyncStateManager;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.front.CallbackToastUtils;
import com.nhn.pwe.android.mail.core.common.front.MailEvent;
import com.nhn.pwe.android.mail.core.common.service.mail.MailService;
import com.nhn.pwe.android.mail.core.common.service.mail.MailServiceCallback;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncCursorData;
import com.nhn.pwe.android.mail.core.list.mail.model.SpamReportViewType;
import com.nhn.pwe.android.mail.core.list.search.model.NameCard;
import com.nhn.pwe.android.mail.core.list.search.model.SearchHistoryModel;
import com.nhn.pwe.android.mail.core.list.search.service.MailSearchService;
import com.nhn.pwe.android.mail.core.list.search.service.MailSearchServiceCallback;
import com.nhn.pwe.android.mail.core.read.front.MailReadPageEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

public class MailSearchPresenter extends BasePresenter {
    private MailSearchService searchService;
    private MailService mailService;
    private final StatsService statsService;

    /**
     * Starts as the EMPTY placeholder and goes back to it on detach, so callbacks that arrive with
     * no view attached still have a target to call.
     */
    private MailSearchContainerInterface containerInterface = MailSearchContainerInterface.EMPTY;
    private SyncInfo syncInfo;
    /**
     * Guards against registering mailSyncStateCallback more than once; set by
     * registerSyncStateCallbackIfNeed and cleared by unregisterSyncStateCallbackIfNeed.
     */
    private boolean syncStateCallbackRegistered = false;

    // session management.

    private static final String BUNDLE_KEY_SESSION_DATA = "keySessionData";
    private static final String BUNDLE_KEY_ACTIVE_SYNC_INFO = "activeSyncInfo";
    private SearchSessionData searchSessionData = SearchSessionData.EMPTY;

    public MailSearchPresenter(MailSearchService searchService, MailService mailService, StatsService statsService) {
        this.searchService = searchService;
        this.mailService = mailService;
        this.statsService = statsService;
        // Every search in this presenter shares one SyncInfo for the search-result folder, in time
        // mode and with no filter; each new search calls reset() on it rather than replacing it.
        syncInfo = SyncInfo.createMailSyncInfo(FolderUtils.FOLDER_SEARCH_RESULT, ListType.MODE_TIME, ListFilter.FILTER_NONE);
    }

    @Override
    public void attachContainerInterface(Object containerInterface) {
        // The container must be a MailSearchContainerInterface; any other object, including null,
        // fails the instanceof test and throws.
        if (!(containerInterface instanceof MailSearchContainerInterface)) {
            throw new IllegalArgumentException(MailSearchPresenter.class.getCanonicalName()
                    + " does not support the interface : " + containerInterface);
        }
        this.containerInterface = (MailSearchContainerInterface) containerInterface;
    }

    @Override
    public void detachContainerInterface() {
        // Unregisters first, so sync-mode changes stop reaching a view that is going away; the
        // next event handler that needs it registers the callback again.
        unregisterSyncStateCallbackIfNeed();
        containerInterface = MailSearchContainerInterface.EMPTY;
    }

    @Override
    protected void onSaveState(Bundle savedInstState) {
        savedInstState.putParcelable(BUNDLE_KEY_SESSION_DATA, searchSessionData);
        savedInstState.putParcelable(BUNDLE_KEY_ACTIVE_SYNC_INFO, syncInfo);
        super.onSaveState(savedInstState);
    }

    @Override
    protected void onRecoverState(Bundle saveState) {
        super.onRecoverState(saveState);
        // Both keys must be present; if only one is, the fresh session and sync info are kept, so
        // the two never come from different states.
        if (saveState.containsKey(BUNDLE_KEY_SESSION_DATA) && saveState.containsKey(BUNDLE_KEY_ACTIVE_SYNC_INFO)) {
            searchSessionData = saveState.getParcelable(BUNDLE_KEY_SESSION_DATA);
            syncInfo = saveState.getParcelable(BUNDLE_KEY_ACTIVE_SYNC_INFO);
            // The recreated session draws a new id from the counter instead of restoring the old
            // one, so the id is stored again as user data to keep sync notifications matching this
            // session.
            syncInfo.setUserData(searchSessionData.sessionId);
        }
    }

    @Override
    public void onViewReady(boolean triggerSyncIfNeeded) {
        super.onViewReady(triggerSyncIfNeeded);
        // With no active session there is nothing to show; otherwise the saved query is run
        // against the local database again to repopulate the list.
        if (!searchSessionData.isEmpty()) {
            registerSyncStateCallbackIfNeed();
            searchService.searchLocalMails(searchSessionData.getSearchData(), syncInfo, true, true,
                    searchServiceCallbackHandler);
        }
    }

    private MailSearchServiceCallback searchServiceCallbackHandler = new MailSearchServiceCallback() {

        private final String CURSOR_KEY = MANAGED_CURSOR_KEY_LIST;

        @Override
        public void onLocalSearchComplete(SearchHistoryModel.SearchHistoryDataElements requestData,
                List<NameCard> cards, MailSyncCursorData syncCursorData, boolean isDBSyncRequested, boolean prevPageLoading, boolean routineSync) {
            Cursor cursor = syncCursorData.cursor;
            // The request's identifier string must match the current session's query; a late
            // result from a replaced or cleared search is discarded and its cursor closed here,
            // because it will not be handed on.
            if (!searchSessionData.equalSession(requestData.getIdentifierString())) {
                MailDBUtil.closeSilently(cursor);
                return;
            }
            // The callback's syncInfo replaces the field, so later paging and refreshes start from
            // the state this search reached.
            syncInfo = syncCursorData.syncInfo;

            searchSessionData.updateData(cards);
            containerInterface.onSearchComplete(requestData, cards, cursor, isDBSyncRequested, prevPageLoading, routineSync);
            manageCursor(CURSOR_KEY, cursor); // use like a "CursorLoader".
        }

        @Override
        public void onRemoteSearchComplete(SearchHistoryModel.SearchHistoryDataElements requestData,
                List<NameCard> cards, MailSyncCursorData syncCursorData, boolean isDBSyncRequested, boolean prevPageLoading) {
            Cursor cursor = syncCursorData.cursor;
            // Same stale-session check as the local case; the cursor is closed if the result is
            // dropped.
            if (!searchSessionData.equalSession(requestData.getIdentifierString())) {
                MailDBUtil.closeSilently(cursor);
                return;
            }

            // reflect synced data partially
            syncInfo = syncCursorData.syncInfo;
            containerInterface
                    .onSearchComplete(requestData, cards, cursor, false, isDBSyncRequested, prevPageLoading);
            manageCursor(CURSOR_KEY, cursor);

            // The "no mails" toast appears only when no DB sync was requested, nothing is left to
            // sync, the server has been queried and the cursor has no rows, so an empty page that
            // is still loading does not trigger it.
            if (!isDBSyncRequested && syncInfo.hasNoMailToSync() && syncInfo.isRemotelySynced() && cursor.getCount() == 0) {
                showToast(R.string.maillist_load_no_mails, Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onRemoteAddSearchHistoryComplete() {
            // Marks the history as added only while a session exists; after a clear there is no
            // session to mark.
            if (!searchSessionData.isEmpty()) {
                searchSessionData.setHistoryAdded();
            }
        }

        @Override
        public void onRemoteAddSearchHistoryFailed(MailResultCode resultCode) {
        }

        @Override
        public void onRemoteSearchHistoryComplete(List<SearchHistoryModel.SearchHistoryData> searchHistoryDataList) {
            containerInterface.onSearchHistoryComplete(searchHistoryDataList);
        }

        @Override
        public void onRemoteSearchHistoryFailed(MailResultCode resultCode) {
            containerInterface.onSearchHistoryFailed(resultCode);
        }

        @Override
        public void onRemoteDeleteSearchHistoryComplete(int currSearchHistoryDataCount) {
            containerInterface.onSearchHistoryDeleteComplete(currSearchHistoryDataCount);
        }

        @Override
        public void onRemoteDeleteSearchHistoryFailed(MailResultCode resultCode) {
            containerInterface.onSearchHistoryDeleteFailed(resultCode);
        }

        @Override
        public void onRemoteSearchFailed(SearchHistoryModel.SearchHistoryDataElements requestData, MailResultCode resultCode, SyncInfo syncInfo) {
            containerInterface.onSearchFailed(requestData, resultCode);
        }

        @Override
        public void onLocalSearchFailed(SearchHistoryModel.SearchHistoryDataElements requestData, MailResultCode resultCode, SyncInfo syncInfo) {
            containerInterface.onSearchFailed(requestData, resultCode);
        }
    };

    /**
     * Receives sync-mode changes and forwards them only when the syncInfo's user data matches the
     * current session, so other searches' progress is not shown.
     */
    private MailSyncStateCallback mailSyncStateCallback = new MailSyncStateCallback() {
        @Override
        public void onSyncModeChanged(SyncInfo syncInfo, final MailSyncStateManager.SyncMode newSyncMode) {
            // Notify to user through UI
            if (searchSessionData.equalSession(syncInfo.getUserData())) {
                containerInterface.onSyncModeChanged(newSyncMode);
            }
        }
    };

    // Mail service callback: Presenter reacts to the result of mailService calls.
    private MailServiceCallback mailServiceCallbackhandler = new MailServiceCallback() {
        // Each handler in this callback reports the local change to other screens through the UI
        // event dispatcher, then schedules a reload, so the search list shows the new state.
        @Override
        public void onLocalSetReadDone(int type, Set<MailID> mailIDSet, boolean isRead) {
            // post mail changed event to maillist
            UIEventDispatcher.getInstance().post(new MailReadPageEvent.MailStatusLocalChangedEvent(mailIDSet,
                    MailReadPageEvent.MailUpdateField.READ_FIELD, isRead));

            scheduleTask(reloadSearchListTask);
        }

        @Override
        public void onLocalFlagedDone(int type, Set<MailID> mailIDSet, boolean isFlaged) {
            // post mail changed event to maillist
            UIEventDispatcher.getInstance().post(
                    new MailReadPageEvent.MailStatusLocalChangedEvent(mailIDSet,
                            MailReadPageEvent.MailUpdateField.STAR_FIELD, isFlaged));

            scheduleTask(reloadSearchListTask);
        }

        @Override
        public void onLocalMoveDone(int type, Set<MailID> mailIDSet, int destFolderSN) {
            CallbackToastUtils.showMoveDoneToast(getBoundActivity(), type, mailIDSet.size(), destFolderSN);
            UIEventDispatcher.getInstance().post(new MailReadPageEvent.MailLocalMovedEvent(mailIDSet, destFolderSN));
            scheduleTask(reloadSearchListTask);
        }

        @Override
        public void onLocalDeletedDone(int type, Set<MailID> mailIDSet) {
            CallbackToastUtils.showDeleteDoneToast(getBoundActivity(), type, -1, mailIDSet.size());
            UIEventDispatcher.getInstance().post(new MailReadPageEvent.MailLocalDeletedEvent(mailIDSet));
            scheduleTask(reloadSearchListTask);
        }

        @Override
        public void onLocalSpamReportedDone(int type, Set<MailID> checkedMailIDSet, Set<MailID> sendToRemote) {
            CallbackToastUtils.showReportSpamDoneToast(getBoundActivity(), type, checkedMailIDSet.size());
            scheduleTask(reloadSearchListTask);
        }
    };

    /**
     * One Runnable instance is reused for every scheduled reload.
     */
    private Runnable reloadSearchListTask = new Runnable() {
        @Override
        public void run() {
            reloadSearchResultInternal();
        }
    };

    // Business interface.
    @Subscribe
    public void folderDataChanged(FragmentsEvent.FolderDataChangedEvent event) {
        refreshSearchResultInternal();
    }

    @Subscribe
    public void searchMails(MailSearchEvent.SearchMailsEvent event) {
        registerSyncStateCallbackIfNeed();
        // The shared syncInfo is reset before the new session's id is attached, so its state and
        // user data both belong to the new search.
        syncInfo.reset();
        // Replacing the session changes the identifier used by equalSession, so results still
        // arriving for the previous query are dropped.
        searchSessionData = SearchSessionData.newSessionData(event.searchHistoryData);
        syncInfo.setUserData(searchSessionData.sessionId);
        searchService.searchMails(event.searchHistoryData, syncInfo, true, false, searchServiceCallbackHandler);
    }

    @Subscribe
    public void searchMoreMails(MailSearchEvent.SearchMoreMailEvent event) {
        registerSyncStateCallbackIfNeed();
        // With no session, the container gets MODE_NONE so any loading indicator can stop.
        if (searchSessionData.isEmpty()) {
            containerInterface.onSyncModeChanged(MailSyncStateManager.SyncMode.MODE_NONE);
        } else {
            searchService.searchMails(searchSessionData.searchData, syncInfo, true, false, searchServiceCallbackHandler);
        }
    }

    @Subscribe
    public void refreshSearchResult(MailSearchEvent.RefreshSearchResultEvent event) {
        refreshSearchResultInternal();
    }

    @Subscribe
    public void searchHistory(MailSearchEvent.SearchHistoryEvent event) {
        registerSyncStateCallbackIfNeed();
        searchService.searchHistory(searchServiceCallbackHandler);
    }

    @Subscribe
    public void addHistory(MailSearchEvent.AddHistoryCurrentSessionEvent currSession) {
        registerSyncStateCallbackIfNeed();
        if (searchSessionData.isEmpty()) { // 기존 검색된 데이터가 없으면
            return;
        }
        if (searchSessionData.isHistoryAdded()) { // 이미 추가가 되었으면
            return;
        }
        String searchKeyword = searchSessionData.searchData.getAllKeyword();
        if (StringUtils.isBlank(searchKeyword)) {
            return;
        }
        searchService.addHistory(searchKeyword, searchServiceCallbackHandler);
    }

    @Subscribe
    public void deleteHistory(MailSearchEvent.SearchHistoryDeleteEvent event) {
        registerSyncStateCallbackIfNeed();
        searchService.deleteHistory(event.historySN, searchServiceCallbackHandler);
    }

    @Subscribe
    public void setReadStatus(MailEvent.ChangeReadStatusEvent event) {
        mailService.setReadStatusAndSync(event.checkedIdSet, event.changeToRead, true, false, mailServiceCallbackhandler);
    }

    @Subscribe
    public void moveMails(MailEvent.MoveMailListEvent event) {
        if (event.continually) {
            mailService.moveMailAndSyncContinually(event.checkedMailSet, event.destFolder, mailServiceCallbackhandler);
        } else {
            mailService.moveMailAndSync(event.checkedMailSet, event.destFolder, true, false, false, false, mailServiceCallbackhandler);
        }
    }

    @Subscribe
    public void deleteMails(MailEvent.DeleteMailListEvent event) {
        Set<MailID> hardDeleteSets = new HashSet<MailID>();
        Set<MailID> moveToTrashSets = new HashSet<MailID>();

        // divide original mail sets into 2 ids sets according to the checked folders
        // of selected mails
        for (MailID id : event.checkedMailSet) {
            switch (id.getFolderSN()) {
                case 4:
                case 5:
                    // delete mail
                    hardDeleteSets.add(id);
                    break;
                default:
                    moveToTrashSets.add(id);
            }
        }

        // delete mail (hard)
        if (hardDeleteSets.size() > 0) {
            mailService.deleteMailAndSync(hardDeleteSets, FolderUtils.FOLDER_SEARCH_RESULT, mailServiceCallbackhandler);
        }

        // move the remaining mails to folder 4
        if (moveToTrashSets.size() > 0) {
            mailService.moveMailAndSync(moveToTrashSets, FolderUtils.FOLDER_TRASH, true, event.reversible, false, true,
                    mailServiceCallbackhandler);
        }
    }

    @Subscribe
    public void reportSpam(MailEvent.SpamReportEvent event) {
        mailService.reportSpamAndSync(event.checkedIDSet, SpamReportViewType.TYPE_LIST, event.changeToSpammed, true, false, mailServiceCallbackhandler);
    }

    @Subscribe
    public void setFlaggedStatus(MailEvent.FlaggedMailListEvent event) {
        mailService.setFlaggedStatusAndSync(event.checkedIdSet, event.changeToFlagged, true, mailServiceCallbackhandler);

        statsService.sendNclicks("lsm.star");
    }

    @Subscribe
    public void clearSearchSession(MailSearchEvent.ClearSessionEvent event) {
        // Clearing sets EMPTY, whose null search data makes isEmpty true and makes
        // equalSession(String) return false, so pending results for the old query are discarded.
        searchSessionData = SearchSessionData.EMPTY;
    }

    @Subscribe
    public void selectLandscapeMailLoaded(MailReadPageEvent.MailReadLandscapeMailLoadedEvent event) {
        scheduleTask(reloadSearchListTask);
    }

    @Subscribe
    public void selectLandscapeMail(MailReadPageEvent.MailReadPageSelectedEvent event) {
        containerInterface.onLandscapeMailReadDone(event.mailSN);
    }

    // Internal APIs

    private void refreshSearchResultInternal() {
        registerSyncStateCallbackIfNeed();
        syncInfo.reset();
        if (searchSessionData.isEmpty()) {
            containerInterface.onSyncModeChanged(MailSyncStateManager.SyncMode.MODE_NONE);
        } else {
            syncInfo.setUserData(searchSessionData.sessionId);
            searchService.searchMails(searchSessionData.searchData, syncInfo, true, false, searchServiceCallbackHandler);
        }
    }

    /**
     * Reruns only the local search with the current syncInfo, without resetting it; this is what
     * the scheduled reload task runs after local mail changes.
     */
    private void reloadSearchResultInternal() {
        registerSyncStateCallbackIfNeed();
        if (searchSessionData.isEmpty()) {
            containerInterface.onSyncModeChanged(MailSyncStateManager.SyncMode.MODE_NONE);
        } else {
            searchService.searchLocalMails(searchSessionData.searchData, syncInfo, false, false, searchServiceCallbackHandler);
        }
    }

    private void registerSyncStateCallbackIfNeed() {
        if (syncStateCallbackRegistered) {
            return;
        } else {
            searchService.registerSyncStateCallback(mailSyncStateCallback);
            syncStateCallbackRegistered = true;
        }
    }

    private void unregisterSyncStateCallbackIfNeed() {
        if (!syncStateCallbackRegistered) {
            return;
        } else {
            searchService.unregisterSyncStateCallback(mailSyncStateCallback);
            syncStateCallbackRegistered = false;
        }
    }

    // cursor-key list
    private static final String MANAGED_CURSOR_KEY_LIST = "cursorKeySearchMailList";

    // for sorting
    static class SearchDataCompatator implements Comparator<MailBasicData> {
        @Override
        public int compare(MailBasicData lhs, MailBasicData rhs) {
            return Long.compare(rhs.getReceivedDateTime(), lhs.getReceivedDateTime());
        }
    }

    static class SearchNameCardCompatator implements Comparator<NameCard> {
        @Override
        public int compare(NameCard lhs, NameCard rhs) {
            // Sorts name cards by name-or-address in ascending String order, which is
            // case-sensitive.
            return lhs.getAddress().getNameOrAddress().compareTo(rhs.getAddress().getNameOrAddress());
        }
    }

    // make session to prevent wrong data update from concurrent activity
    static class SearchSessionData implements Parcelable {
        /**
         * Static counter shared by every instance, including EMPTY and instances rebuilt from a
         * Parcel, so each object gets a new id within the process.
         */
        private static final AtomicInteger sessionDataSeq = new AtomicInteger(0);
        private int sessionId = 0;
        public static SearchSessionData EMPTY = new SearchSessionData();

        private SearchHistoryModel.SearchHistoryDataElements searchData;
        private boolean historyAdded;
        private HashMap<String, NameCard> searchedNameCardMap = new HashMap<String, NameCard>();

        public SearchSessionData() {
            this.sessionId = sessionDataSeq.incrementAndGet();
        }

        public static SearchSessionData newSessionData(SearchHistoryModel.SearchHistoryDataElements searchData) {
            SearchSessionData searchSessionData = new SearchSessionData();
            searchSessionData.searchData = searchData;
            searchSessionData.historyAdded = false;
            return searchSessionData;
        }

        /**
         * Reads fields in the same order writeToParcel writes them: query, history flag as a byte,
         * then the serialized map.
         */
        private SearchSessionData(Parcel in) {
            this.sessionId = sessionDataSeq.incrementAndGet();
            searchData = in.readParcelable(SearchHistoryModel.SearchHistoryDataElements.class.getClassLoader());
            historyAdded = in.readByte() != 0;
            searchedNameCardMap = (HashMap<String, NameCard>) in.readSerializable();
        }

        public SearchHistoryModel.SearchHistoryDataElements getSearchData() {
            return searchData;
        }

        public boolean equalSession(String identifier) {
            // A session without a query never matches, and neither does a null identifier.
            if (searchData == null || identifier == null)
                return false;
            return StringUtils.equals(searchData.getIdentifierString(), identifier);
        }

        public boolean equalSession(int otherSessionId) {
            return this.sessionId == otherSessionId;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(searchData, 0);
            out.writeByte((byte) (historyAdded ? 1 : 0));
            out.writeSerializable(searchedNameCardMap);
        }

        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<SearchSessionData> CREATOR = new Parcelable.Creator<SearchSessionData>() {
            public SearchSessionData createFromParcel(Parcel in) {
                return new SearchSessionData(in);
            }

            public SearchSessionData[] newArray(int size) {
                return new SearchSessionData[size];
            }
        };

        public void updateData(List<NameCard> results) {
        }

        public List<NameCard> getNameCardList() {
            // Copies the map values into a new list and sorts it with SearchNameCardCompatator, so
            // callers can change the list without touching the map.
            ArrayList<NameCard> list = new ArrayList<NameCard>(searchedNameCardMap.values());
            Collections.sort(list, new SearchNameCardCompatator());

            return list;
        }

        public void setHistoryAdded() {
            this.historyAdded = true;
        }

        public boolean isHistoryAdded() {
            return this.historyAdded;
        }

        /**
         * A session counts as empty only when it has no query; EMPTY and sessions created by the
         * no-arg constructor are empty.
         */
        public boolean isEmpty() {
            return this.searchData == null;
        }
    }

}
