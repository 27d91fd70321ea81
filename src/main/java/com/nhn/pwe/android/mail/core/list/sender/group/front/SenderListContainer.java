/*
 * Shows one mail folder's messages grouped by sender, as sender rows with their mails as child
 * rows in a swipeable list, and turns taps, long presses, swipes, pulls and menu picks into posted
 * events instead of changing mail data itself. Results come back through the interface callbacks:
 * onSenderListLoaded fills the adapter and restores the saved scroll position, and the done
 * callbacks show toasts. A long press starts action mode, in which taps toggle checks, and the
 * action menu sends read, delete, move or spam events for the checked IDs. A move first opens a
 * folder picker; the checked IDs and the continue flag are kept in fields, saved and restored with
 * state, and used when the picker result arrives.
 */
package com.nhn.pwe.android.mail.core.list.sender.group.front;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.CommonPickerType;
import com.nhn.pwe.android.mail.core.activity.FragmentContainerController;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.activity.ListModeController;
import com.nhn.pwe.android.mail.core.common.base.BaseContainer;
import com.nhn.pwe.android.mail.core.common.base.MailSyncStateManager;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.front.ListViewLayerController;
import com.nhn.pwe.android.mail.core.common.front.MailEvent;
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
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.common.utils.WordHighlighter;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.list.mail.front.MailCheckable;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBaseContainer;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderData;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderUnreadData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Container for the sender-grouped list; it is also the list's click, long-click and swipe
 * listener, the pull-to-refresh listener and the sync-mode callback, so all list input comes
 * through these overrides.
 */
public class SenderListContainer extends BaseContainer implements SenderListContainerInterface, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, RefreshableContainer.OnRefreshableContainerListener,
        SwipeListView.OnSwipeListViewListener, SyncModeViewBinder.SyncModeViewBinderCallbacks {

    /**
     * Request code that ties the folder picker's result back to the move flow in
     * onCommonPickerResult.
     */
    private static final int REQUEST_CODE_FOLDER_PICKER = 100;

    /**
     * Bundle keys for the pending move's continue flag, its target IDs and the list view's scroll
     * state.
     */
    private static final String KEY_STATE_CONTINUALLY = "keyStateContinually";
    private static final String KEY_STATE_TARGET_ID_SET = "keyStateTargetIdSet";
    private static final String STATE_SAVE_KEY_LISTVIEW = "stateSaveKeyListView";

    /**
     * Stays 0 until onFolderChanged sets it; the menu, swipe and statistics choices all branch on
     * its folder type.
     */
    protected int folderSN = 0;

    protected String folderName = "";
    protected int unreadCount = 0;

    private View footerView;
    private SwipeListView senderListView;
    private SenderListAdapter senderListAdapter;
    private ListViewLayerController listViewLayerController;
    private SyncModeViewBinder syncModeViewBinder;
    private RefreshableContainer refreshableContainer;
    /**
     * Saved scroll state held from onRecoverState until the next onSenderListLoaded, because
     * restoring it before the adapter has rows would have nothing to position against.
     */
    private Parcelable listViewState = null;

    private StatsService statsService = CommonServiceProvider.getStatsService();

    /**
     * Checked IDs captured when a move starts; they must outlive action mode and the picker round
     * trip, since ending action mode clears the adapter's checks.
     */
    private Set<MailID> moveTargetIdSet = new HashSet<MailID>();
    /**
     * True when the move came from the "move continually" item; it is passed on with the move
     * event and kept across state save and restore.
     */
    private boolean continually = false;

    @Override
    protected View onCreateContainerView(LayoutInflater layoutInflater, ViewGroup parent) {
        // The layer controller wraps the whole content view so that it can switch between list,
        // empty and error layers in onDataChanged.
        View contentView = layoutInflater.inflate(R.layout.sender_list_fragment_layout, parent);
        listViewLayerController = new ListViewLayerController(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        // The tracker's bottom-reached callback is what drives paging through doLoadMoreIfNeed.
        ScrollStateTracker scrollTracker = new ScrollStateTracker();
        scrollTracker.setOnScrollStateTrackerListener(scrollTrackerListener);

        footerView = getLayoutInflater().inflate(R.layout.mail_list_footer_layout, null);

        refreshableContainer = (RefreshableContainer) findViewById(R.id.refreshableContainer);
        refreshableContainer.setOnRefreshableContainerListener(this);

        // Refreshing starts before any data is requested, so the pull indicator shows during the
        // first load; onViewDestroying stops it.
        refreshableContainer.startRefreshing();

        senderListView = (SwipeListView) findViewById(R.id.senderListView);
        senderListView.setOnScrollListener(scrollTracker);
        // Adding the footer before setAdapter and removing it right after makes the ListView wrap
        // the adapter so that footers can be added later on older Android versions;
        // doLoadMoreIfNeed depends on this.
        senderListView.addFooterView(footerView);

        senderListAdapter = new SenderListAdapter(getActivityContext(), R.layout.sender_list_group_item_layout, R.layout.sender_list_child_item_layout);

        senderListView.setAdapter(senderListAdapter);
        senderListView.removeFooterView(footerView);

        senderListView.setOnItemClickListener(this);
        senderListView.setOnItemLongClickListener(this);
        senderListView.setOnSwipeListViewListener(this);

        // The binder gets the refresh container, layers, list and footer so that sync-mode changes
        // can update all of them together.
        syncModeViewBinder = new SyncModeViewBinder(refreshableContainer, listViewLayerController, senderListView, footerView, this);
    }

    @Override
    public void onResetActionBar() {
        super.onResetActionBar();
        // Title and unread count come from fields last set by onFolderChanged and
        // onSenderListLoaded, so a reset shows the latest loaded values.
        getActionBar().setTitle(folderName, unreadCount);
        getActionBar().showHomeButton();
        getActionBar().showWriteButton();
    }

    @Override
    public void onViewDestroying() {
        // Stops the refresh started in onViewCreated before the base class tears the view down.
        refreshableContainer.stopRefreshing();
        super.onViewDestroying();
    }

    /**
     * 뒤로키가 눌렸을 경우 ActionMode 상태라면 종료하고 true를, 아니면 상위 처리 결과를 return한다.
     */
    @Override
    public boolean onBackPressed() {
        if (isActionMode()) {
            senderListAdapter.clearCheckedStatus();
            finishActionMode();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * OptionMenu를 생성한다.
     */
    @Override
    public void onCreateOptionMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionMenu(menu, inflater);
        inflater.inflate(R.menu.primary_mail_list_normal_mode_menu, menu);
    }

    @Override
    public void onPrepareOptionMenu(Menu menu) {
        super.onPrepareOptionMenu(menu);

        MenuItem item = menu.findItem(R.id.actionChangeViewMode);
        if (item == null) {
            return;
        }
        // The view-mode item is shown only for folders that ListModeController allows; the icon
        // below is set only while an activity is bound.
        item.setVisible(ListModeController.canChangeListOptions(folderSN));

        if (getBoundActivity() == null) {
            return;
        }

        menu.findItem(R.id.actionChangeViewMode).setIcon(
                isListModeViewVisible() ? getCurrentListType().getMenuIconFocusedResid() : getCurrentListType().getMenuIconResId());
    }

    @Override
    public boolean onOptionItemSelected(MenuItem item) {
        // When this container should not handle the event, false lets another handler take the
        // menu item.
        if (!shouldIDealWithThisEvent()) {
            return false;
        }
        switch (item.getItemId()) {
            case R.id.actionChangeViewMode:
                postEvent(new FragmentsEvent.ShowCurrentListModeEvent());
                AccessibilityUtils.announce(getContainerView(), getResources().getString(R.string.app_accessible_expand_view_type));
                return true;
            case R.id.actionSearch:
                postEvent(new FragmentsEvent.OpenSearchFragmentEvent(getBoundFragment()));
                return true;
        }
        return super.onOptionItemSelected(item);
    }

    /**
     * ActionMode를 생성한다.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Write button, pulling, swiping and the folder drawer are all disabled while selecting;
        // onDestroyActionMode restores each one.
        getActionBar().hideWriteButton();
        super.onCreateActionMode(mode, menu);
        refreshableContainer.setPullingEnabled(false);
        senderListView.blockSwiping();
        blockFolderDrawerOpening();
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.mail_list_action_mode_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        super.onPrepareActionMode(mode, menu);
        setCheckedMailCountTitle(mode);
        setAllCheckedIcon(menu);

        UIUtils.menuItemVisible(menu, R.id.actionMore, true);
        UIUtils.menuItemVisible(menu, R.id.actionRead, true);
        UIUtils.menuItemVisible(menu, R.id.actionUnread, false);
        UIUtils.menuItemVisible(menu, R.id.actionMoveOnMoreMenu, true);
        UIUtils.menuItemVisible(menu, R.id.actionMoveContinuallyOnMoreMenu, true);

        // Spam items by folder: the write-to-me folder hides both, the spam folder offers only
        // cancel-spam, and every other folder offers only report-spam.
        if (FolderUtils.isWriteToMeFolder(folderSN)) {
            UIUtils.menuItemVisible(menu, R.id.actionReportSpamOnMoreMenu, false);
            UIUtils.menuItemVisible(menu, R.id.actionCancelSpamOnMoreMenu, false);
        } else if (FolderUtils.isSpamFolder(folderSN)) {
            UIUtils.menuItemVisible(menu, R.id.actionReportSpamOnMoreMenu, false);
            UIUtils.menuItemVisible(menu, R.id.actionCancelSpamOnMoreMenu, true);
        } else {
            UIUtils.menuItemVisible(menu, R.id.actionReportSpamOnMoreMenu, true);
            UIUtils.menuItemVisible(menu, R.id.actionCancelSpamOnMoreMenu, false);
        }

        // Select-all and more stay disabled until at least one item is checked.
        UIUtils.setEnableChildMenu(menu, senderListAdapter.getCheckedItemCount() > 0, R.id.actionAllCheck, R.id.actionMore);
        return true;
    }

    /**
     * ActionMode에서 선택된 Mail 수를 ActionMode의 타이틀에 표시한다.
     */
    protected void setCheckedMailCountTitle(ActionMode mode) {
        // The total and checked counts are both capped by validateCount, so 1500 checked of 2000
        // shows as 999+ of 999+.
        final int totalCount = senderListAdapter.getTotalCount();
        final int checkedMailCount = senderListAdapter.getCheckedItemCount();

        String title = getResources().getString(R.string.maillist_mulit_selection,
                validateCount(checkedMailCount),
                validateCount(totalCount));

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(title);
        // Colors the first N characters with the checked-count color, N being the length of the
        // checked-count text (1 for 3, 4 for 999+); this assumes the formatted title starts with
        // the checked count, and the rest of the title is white.
        spanBuilder.setSpan(new ForegroundColorSpan(MailListBaseContainer.CHECKED_COUNT_COLOR),
                0,
                validateCount(checkedMailCount).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanBuilder.setSpan(new ForegroundColorSpan(Color.WHITE),
                validateCount(checkedMailCount).length(),
                spanBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mode.setTitle(spanBuilder);
    }

    /**
     * 전체선택 버튼항목을 표시하기위한 아이콘으로 변경한다.
     */
    protected void setAllCheckedIcon(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.actionAllCheck);

        if (menuItem == null) {
            return;
        }

        // The icon and title show the action that a tap will perform: select-all while anything is
        // unchecked, deselect-all once everything is checked.
        if (!senderListAdapter.isAllChecked()) {
            menuItem.setIcon(getResources().getDrawable(R.drawable.title_btn_select_enb));
            menuItem.setTitle(getResources().getString(R.string.actionmode_select_all));
        } else {
            menuItem.setIcon(getResources().getDrawable(R.drawable.title_btn_select_sel));
            menuItem.setTitle(getResources().getString(R.string.actionmode_deselect_all));
        }
    }

    /**
     * Caps display counts at three digits: 1000 gives "999+", 42 gives "42".
     */
    private String validateCount(int count) {
        return count > 999 ? "999+" : Integer.toString(count);
    }

    /**
     * 읽음/안읽음상태 변경에 대상이 되는 ID를 얻는다.
     */
    protected Set<MailID> getReadStatusTargetMailIDs(final boolean read) {
        // Keeps only checked mails whose MailStatusUtil.isRead result equals the argument, so
        // passing true returns the checked mails that isRead reports as read.
        return senderListAdapter.getCheckIdSet(new MailCheckable.Filter() {
            @Override
            public boolean doFilter(MailBasicData mailBasicData) {
                return MailStatusUtil.isRead(mailBasicData) == read;
            }
        });
    }

    /**
     * ActionMode에서 특정 항목 클릭시 호출된다.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionMore: // 더보기 펼쳐보기
                AccessibilityUtils.announce(getContainerView(), getResources().getString(R.string.app_accessible_open_attach_drawer));
                return true;
            case R.id.actionCancelSpamOnMoreMenu: // 스팸해제 더 보기 메뉴에 있음.
                actionCancelSpam();
                statsService.sendNclicks("lst*m.unspam");
                return true;
            case R.id.actionDelete:
                actionDelete();
                // Deletes from the trash or spam folder are counted under a separate statistics
                // code from other deletes.
                if (FolderUtils.isTrashFolder(folderSN) || FolderUtils.isSpamFolder(folderSN)) {
                    statsService.sendNclicks("lst*m.delout");
                } else {
                    statsService.sendNclicks("lst*m.del");
                }
                return true;
            case R.id.actionAllCheck:
                // After toggling, invalidateActionMode redraws the count title and the select-all
                // icon.
                senderListAdapter.toggleAllCheckedStatus();
                invalidateActionMode();
                statsService.sendNclicks("lst*m.selall");
                return true;
            case R.id.actionRead: // 읽음 처리.
                actionRead();
                statsService.sendNclicks("lst*m.read");
                return true;
            case R.id.actionMoveOnMoreMenu: // 메일 이동.
                actionMove(false);
                statsService.sendNclicks("lst*m.move");
                return true;
            case R.id.actionMoveContinuallyOnMoreMenu: // 계속해서 메일 이동.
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
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing checks here means every path that ends action mode also drops the selection,
        // which is why actionMove captures its IDs before finishing.
        statsService.sendNclicks("lst*m.desel");
        senderListAdapter.clearCheckedStatus();
        refreshableContainer.setPullingEnabled(true);
        senderListView.unblockSwiping();
        // Draft folders get their left-swipe block back after swiping is unblocked, matching what
        // onFolderChanged set up.
        if (FolderUtils.isDraftFolder(folderSN)) {
            senderListView.blockFromLeftSwipeing();
        }
        unblockFolderDrawerOpening();
        super.onDestroyActionMode(mode);
        invalidateActionBar();
    }

    /**
     * 읽음 처리 이벤트를 보낸다.
     */
    private void actionRead() {
        // If no checked mail matches the filter, nothing is posted and action mode stays open.
        Set<MailID> mailIDs = getReadStatusTargetMailIDs(true);

        if (mailIDs.size() == 0) {
            return;
        }

        invalidateActionMode();
        postEvent(new MailEvent.ChangeReadStatusEvent(mailIDs, true));
        senderListAdapter.clearCheckedStatus();
        finishActionMode();
    }


    /**
     * 선택된 메일의 삭제를 요청하고 액션모드를 종료한다.
     */
    private void actionDelete() {
        Set<MailID> mailIDs = senderListAdapter.getCheckIdSet();
        // The second event argument is true only when exactly one mail is checked.
        postEvent(new MailEvent.DeleteMailListEvent(mailIDs, mailIDs.size() == 1 ? true : false));
        senderListAdapter.clearCheckedStatus();
        finishActionMode();
    }

    /**
     * 이동 대상 메일을 저장하고 폴더 Picker를 띄운다.
     * Picker에서 돌아왔을 때 사용할 수 있도록 대상은 상태 저장/복구 시 유지된다.
     *
     * @param continually true = 폴더이동을 완료하고 action mode를 그 자리에 남겨둔다.
     */
    private void actionMove(boolean continually) {
        // The IDs and the from-me check are read before finishActionMode, since ending action mode
        // clears the adapter's checks.
        moveTargetIdSet = senderListAdapter.getCheckIdSet();
        this.continually = continually;

        // Only the continual move passes the extra confirm-dialog type to the picker; otherwise
        // the picker gets just the folder and the from-me flag.
        Bundle bundle = continually ? FolderPickerContainer.makeArguments(folderSN, senderListAdapter.areAllItemFromMe(), FolderPickerScheme.Request.VALUE_CONFIRM_DIALOG_TYPE_MOVE_CONTINUALLY)
                : FolderPickerContainer.makeArguments(folderSN, senderListAdapter.areAllItemFromMe());

        finishActionMode();
        openCommonPickerForResult(CommonPickerType.TYPE_FOLDER, REQUEST_CODE_FOLDER_PICKER, bundle);
    }

    private void onMoveMailFolderSelected(final int targetFolderSN) {
        // Swaps in a fresh set so that a later state save does not persist IDs that have already
        // been sent for moving.
        Set<MailID> mailIDs = moveTargetIdSet;
        moveTargetIdSet = new HashSet<MailID>();
        postEvent(new MailEvent.MoveMailListEvent(mailIDs, targetFolderSN, continually));
        senderListAdapter.clearCheckedStatus();
    }

    private void actionReportSpam() {
        // More than 80 checked items (81 or more) only shows a limit dialog; exactly 80 is still
        // reported.
        if (senderListAdapter.getCheckedItemCount() > 80) {
            new AlertDialog.Builder(getActivityContext())
                    .setMessage(R.string.maillist_limit_spam_popup)
                    .setCancelable(true)
                    .setPositiveButton(R.string.popup_confirm, null)
                    .create()
                    .show();
            return;
        }

        // Any checked mail from the user blocks the whole report with a caution dialog, and the
        // selection and action mode are kept.
        if (senderListAdapter.hasFromMeCheckedItem()) {
            new AlertDialog.Builder(getActivityContext())
                    .setMessage(R.string.maillist_spam_caution_popup)
                    .setCancelable(true)
                    .setPositiveButton(R.string.popup_confirm, null)
                    .create()
                    .show();
            return;
        }

        postEvent(new MailEvent.SpamReportEvent(senderListAdapter.getCheckIdSet(), true));
        senderListAdapter.clearCheckedStatus();
        finishActionMode();
    }

    private void actionCancelSpam() {
        // Same limit of 80 as reporting spam, shown with the cancel-specific message.
        if (senderListAdapter.getCheckedItemCount() > 80) {
            new AlertDialog.Builder(getActivityContext())
                    .setMessage(R.string.maillist_warning_spamcancel_limit)
                    .setCancelable(true)
                    .setPositiveButton(R.string.popup_confirm, null)
                    .create()
                    .show();
            return;
        }
        postEvent(new MailEvent.SpamReportEvent(senderListAdapter.getCheckIdSet(), false));
        senderListAdapter.clearCheckedStatus();
        finishActionMode();
    }

    @Override
    public void onCommonPickerResult(int requestCode, int resultCode, Intent data) {
        super.onCommonPickerResult(requestCode, resultCode, data);
        // Menus are refreshed for every picker result, because action mode ended when the picker
        // opened.
        invalidateOptionsMenu();
        switch (requestCode) {
            case REQUEST_CODE_FOLDER_PICKER:
                if (resultCode != Activity.RESULT_CANCELED) {
                    senderListAdapter.clearCheckedStatus();
                } else {
                    // The folder number defaults to -1 when the extra is missing; any negative
                    // number clears the checks rather than posting a move.
                    final int selectedFolderSN = data.getIntExtra("keySelectedFolderSN", -1);
                    if (selectedFolderSN < 0) { // invalid sn.
                        senderListAdapter.clearCheckedStatus();
                    } else {
                        onMoveMailFolderSelected(selectedFolderSN);
                    }
                }
                break;
        }
    }

    @Override
    protected void onSaveState(Bundle state) {
        state.putParcelable(STATE_SAVE_KEY_LISTVIEW, senderListView.onSaveInstanceState());

        // Bundles take parcelable lists rather than sets, so the IDs are copied into an ArrayList;
        // onRecoverState casts each entry back to MailID.
        ArrayList<MailID> moveTargetIdList = new ArrayList<MailID>();
        for (MailID mailID : moveTargetIdSet) {
            moveTargetIdList.add(mailID);
        }
        state.putParcelableArrayList(KEY_STATE_TARGET_ID_SET, moveTargetIdList);
        state.putBoolean(KEY_STATE_CONTINUALLY, continually);
    }

    @Override
    protected void onRecoverState(Bundle outState) {
        super.onRecoverState(outState);

        // The scroll state is only kept here; onSenderListLoaded applies it once rows exist.
        if (outState.containsKey(STATE_SAVE_KEY_LISTVIEW)) {
            listViewState = outState.getParcelable(STATE_SAVE_KEY_LISTVIEW);
        }

        // The set is cleared before refilling so that recovered IDs replace, rather than add to,
        // any IDs already held; a missing list leaves it empty.
        moveTargetIdSet.clear();
        ArrayList<Parcelable> moveTargetIDList = outState.getParcelableArrayList(KEY_STATE_TARGET_ID_SET);
        if (moveTargetIDList != null) {
            for (Parcelable parcelable : moveTargetIDList) {
                moveTargetIdSet.add((MailID) parcelable);
            }
        }
        continually = outState.getBoolean(KEY_STATE_CONTINUALLY);

    }

    @Override
    public void onFolderChanged(Folder folder) {
        // The null check covers calls made before onViewCreated created the adapter; old rows are
        // dropped only when the folder number actually changes, so re-selecting the same folder
        // keeps its data.
        if (senderListAdapter != null) {
            if (folderSN != folder.getFolderSN()) {
                senderListAdapter.clearData();
            }
        }

        folderSN = folder.getFolderSN();

        if (FolderUtils.isDraftFolder(folderSN)) {
            senderListView.blockFromLeftSwipeing();
        }

        folderName = folder.getFolderName();
        getActionBar().setTitle(folder.getFolderName());
        invalidateOptionsMenu();
    }

    // [SECTION] Sender List Data Event Handling

    @Override
    public void onSenderListLoaded(SenderUnreadData senderUnreadData, String folderName, int unreadCount, boolean hasMore) {
        // The unread count is stored for onResetActionBar, but draft folders show the title
        // without a count.
        senderListAdapter.changeData(senderUnreadData);
        this.unreadCount = unreadCount;
        if (FolderUtils.isDraftFolder(folderSN)) {
            getActionBar().setTitle(folderName);
        } else {
            getActionBar().setTitle(folderName, unreadCount);
        }
        listViewLayerController.onDataChanged(MailResultCode.RESULT_SUCCESS, senderListAdapter, hasMore);

        // The saved scroll state is applied once and then cleared so that later reloads or paging
        // do not jump back to it.
        if (listViewState != null) {
            senderListView.onRestoreInstanceState(listViewState);
            listViewState = null;
        }

        // An all-checked state is reset after new data arrives, and invalidateActionMode then
        // refreshes the title count and the select-all icon.
        if (senderListAdapter.isAllChecked()) {
            senderListAdapter.setAllCheck(false);
        }
        invalidateActionMode();
    }

    @Override
    public void onSenderListLoadingFailed(MailResultCode mailResultCode) {
        // Failures pass hasMore as false, so the layer controller has no further page to offer.
        listViewLayerController.onDataChanged(mailResultCode, senderListAdapter, false);
    }

    @Override
    public void onDeleteDone(Set<String> mailIds, int deleteSucceededCount) {
        // The toast text holds the succeeded count, with the access phrase highlighted in the
        // delete color.
        showToast(WordHighlighter.create(R.string.maillist_delete_mail_count_toast, deleteSucceededCount)
                .highlight(R.string.maillist_delete_mail_access, R.color.actionDeleteLayoutApply)
                .getResult(), Toast.LENGTH_SHORT);
    }

    @Override
    public void onSetReadStatusDone(Set<String> mailIds, boolean isRead) {
    }

    @Override
    public void onMoveDone(Set<String> mailIds, int moveSucceededCount) {
        showToast(WordHighlighter.create(R.string.maillist_move_mail_count_toast, moveSucceededCount)
                .highlight(R.string.maillist_move_access, R.color.searchStringHighlightColor)
                .getResult(), Toast.LENGTH_SHORT);
    }

    @Override
    public void onReportSpamDone(Set<String> mailIds, int reportStatusSucceededCount) {
        showToast(WordHighlighter.create(R.string.maillist_spam_report_mail_count_toast, reportStatusSucceededCount)
                .highlight(R.string.maillist_spam_report, R.color.actionDeleteLayoutApply)
                .getResult(), Toast.LENGTH_SHORT);
    }


    @Override
    public void onLandscapeMailReadDone(int mailSN) {
        // Highlighting the mail that was read applies only on wide screens where a right-hand
        // fragment is showing.
        if (UIUtils.isWideScreen(getResources()) && FragmentContainerController.getRightFragment(getBoundActivity()) != null) {
            senderListAdapter.setSelectedItem(mailSN);
            senderListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOptionMenuRefresh() {
        invalidateOptionsMenu();
    }


    @Override
    public void onSyncModeChanged(MailSyncStateManager.SyncMode newSyncMode) {
        NLog.d("MailSync", "SenderListContainer : SyncMode : " + newSyncMode);
        syncModeViewBinder.bindSyncMode(newSyncMode);
    }

    @Override
    public boolean onActionTitleAreaClicked() {
        // Tapping the title area scrolls the list to the top and consumes the tap.
        UIUtils.smoothScrollToTop(senderListView);
        return true;
    }

    @Override
    public boolean isAdapterEmpty() {
        return UIUtils.isEmpty(senderListAdapter);
    }

    @Override
    public boolean canPullRefreshing() {
        // Pull-to-refresh may start only when the list is scrolled to its top.
        return UIUtils.isOnTop(senderListView);
    }

    @Override
    public void onPullRefreshing() {
        postEvent(new SenderListEvent.RefreshSenderListEvent());
    }


    @Override
    public void onSwipeViewDown() {
    }

    @Override
    public boolean canSwipingFromLeft(int position) {
        // Positions with no mail (for example sender rows) cannot be swiped; left swipes depend on
        // whether the read state can change, right swipes on whether the mail can be deleted.
        MailBasicData mailData = senderListAdapter.getMailDataOfSN(position);
        if (mailData == null) {
            return false;
        }
        return mailData.canChangeReadStatus();
    }

    @Override
    public boolean canSwipingFromRight(int position) {
        MailBasicData mailData = senderListAdapter.getMailDataOfSN(position);
        if (mailData == null) {
            return false;
        }

        return mailData.canDelete();
    }

    /**
     * Only reaching the bottom matters; idle and scrolling callbacks do nothing.
     */
    private ScrollStateTracker.OnScrollStateTrackerListener scrollTrackerListener = new ScrollStateTracker.OnScrollStateTrackerListener() {
        @Override
        public void onReachedBottom() {
            doLoadMoreIfNeed();
        }

        @Override
        public void onScrollIdle() {
        }

        @Override
        public void onScrolling() {
        }
    };

    private void doLoadMoreIfNeed() {
        // The attached footer acts as the in-flight flag: while it is present, further
        // bottom-reached callbacks post no new load-more event.
        if (senderListView.getFooterViewsCount() == 0) {
            senderListView.addFooterView(footerView);
            ((AnimationDrawable) footerView.findViewById(R.id.progressView).getBackground()).start();
            // Selecting the position just past the last row scrolls the new footer with its
            // animated progress view into sight.
            senderListView.setSelection(senderListAdapter.getCount());
            postEvent(new SenderListEvent.LoadMoreSenderListEvent());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int internalPosition, long id) {
        // Sender rows open that sender's mail list, mail rows open or toggle a mail, and any other
        // position is ignored.
        if (senderListAdapter.isGroupView(internalPosition)) {
            onSenderGroupClick(parent, view, internalPosition, id);
        } else if (senderListAdapter.isItemView(internalPosition)) {
            onSenderItemClick(parent, view, internalPosition, id);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int internalPosition, long id) {
        if (senderListAdapter.isItemView(internalPosition)) {
            onSenderItemLongClick(parent, view, internalPosition, id);
        }
        // Always true, so a long press never also fires the click listener, even on sender rows.
        return true;
    }

    private void onSenderGroupClick(AdapterView<?> parent, View view, int globalPosition, long id) {
        // Sender rows do nothing in action mode; otherwise the sender's name and address open a
        // list filtered to that sender.
        int position = UIUtils.getListItemPosition(senderListView, globalPosition);
        if (isActionMode()) {
            return;
        }
        SenderData senderData = (SenderData) senderListAdapter.getItem(position);
        postEvent(new FragmentsEvent.OpenSpecificListFragmentEvent(getBoundFragment(), senderData.getFromName(), senderData.getFromEmail()));
    }

    private void onSenderItemClick(AdapterView<?> parent, View view, int globalPosition, long id) {
        if (!shouldIDealWithThisEvent()) {
            return;
        }
        int position = UIUtils.getListItemPosition(senderListView, globalPosition);
        // In action mode a tap toggles the row, and unchecking the last row ends action mode
        // instead of leaving an empty selection.
        if (isActionMode()) {
            senderListAdapter.toggleCheckedStatus(globalPosition);
            if (senderListAdapter.getCheckedItemCount() == 0) {
                finishActionMode();
            } else {
                invalidateActionMode();
            }
            return;
        }

        MailBasicData item = (MailBasicData) senderListAdapter.getItem(position);
        if (item == null) {
            return;
        }

        // The read screen gets every mail number plus this mail's index so that it can page
        // through them; if the mail is not found, the tap is only logged.
        List<Integer> allSns = senderListAdapter.getAllMailSN();
        int index = Utils.findPosition(allSns, item.getMailSN());
        if (index == -1) {
            NLog.w("openMail - position = -1");
            return;
        }

        // On wide screens the tapped mail is highlighted, since the read view opens beside the
        // list.
        if (UIUtils.isWideScreen(getResources())) {
            senderListAdapter.setSelectedItem(item.getMailSN());
            senderListAdapter.notifyDataSetChanged();
        }

        statsService.sendNclicks("lsm.read");
        postEvent(new FragmentsEvent.OpenReadFragmentEvent(getBoundFragment(), allSns, index, false, -1));
    }

    private void onSenderItemLongClick(AdapterView<?> parent, View view, int globalPosition, long id) {
        int position = UIUtils.getListItemPosition(senderListView, globalPosition);
        if (isActionMode()) {
            return;
        }
        // Selection cannot start during action mode or while a refresh is running; otherwise the
        // pressed row is checked and action mode begins.
        if (refreshableContainer.isRefreshing()) {
            return;
        }
        senderListAdapter.toggleCheckedStatus(position);
        startActionMode();
    }

    /**
     * Linear search comparing mail numbers: returns the index of the first match, or -1 if none
     * matches.
     */
    private int getIndex(List<MailBasicData> list, MailBasicData item) {
        int index = 0;
        for (MailBasicData mailBasicData : list) {
            if (mailBasicData.getMailSN() == item.getMailSN()) {
                return index;
            }
            index++;
        }
        return -1;
    }


    @Override
    public void onSwipedFromLeft(int position) {
        MailBasicData mailData = senderListAdapter.getMailDataOfSN(position);
        if (mailData == null) {
            return;
        }
        statsService.sendNclicks("lsm*s.read");
        // A left swipe flips the mail's read state: a read mail is marked unread and an unread
        // mail is marked read.
        postEvent(new MailEvent.ChangeReadStatusEvent(mailData.getMailId(), !MailStatusUtil.isRead(mailData)));
    }

    @Override
    public void onSwipedFromRight(int position) {
        MailBasicData mailData = senderListAdapter.getMailDataOfSN(position);
        if (mailData == null) {
            return;
        }

        // Right-swipe deletes use the same trash and spam statistics split as the action-mode
        // delete, and they always post a single-mail delete.
        if (FolderUtils.isTrashFolder(folderSN) || FolderUtils.isSpamFolder(folderSN)) {
            statsService.sendNclicks("lsm*s.delout");
        } else {
            statsService.sendNclicks("lsm*s.del");
        }
        postEvent(new MailEvent.DeleteMailListEvent(mailData.getMailId(), true));
    }

}
