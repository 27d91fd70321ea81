/*
 * Shows the mail list of one sender on top of the base mail list container, and turns options-menu
 * and action-mode choices into posted events. Actions on the whole sender (read all, delete all,
 * move all) post sender events. Actions on checked rows take ID sets from the adapter and post
 * per-mail events. Moving takes two steps: actionMove or actionMoveAll records the targets and the
 * moveSender flag and opens the folder picker, then onCommonPickerResult passes the chosen folder
 * to onMoveMailFolderSelected, which reads that recorded state. The sender name, address, search
 * flag, pending move IDs and continual-move flag go into the saved-state bundle so a recreated
 * container can still finish a pending move.
 */
package com.nhn.pwe.android.mail.core.list.sender.item.front;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.CommonPickerType;
import com.nhn.pwe.android.mail.core.activity.FragmentContainerController;
import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailCacheKey;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailLruCache;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailServiceProvider;
import com.nhn.pwe.android.mail.core.common.base.MailActionBar;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.front.MailEvent;
import com.nhn.pwe.android.mail.core.common.front.picker.folder.FolderPickerContainer;
import com.nhn.pwe.android.mail.core.common.front.picker.folder.FolderPickerScheme;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.AccessibilityUtils;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.TextUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBaseAdapter;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBaseContainer;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListSingleAttachItemAdapter;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListSingleItemAdapter;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 특정 발신자의 메일 목록을 보여주는 Container 클래스.
 */

public class SenderMailListContainer extends MailListBaseContainer {
    /**
     * Bundle keys for the pending move targets and the continual-move flag, written in onSaveState
     * and read in onRecoverState.
     */
    private static final String KEY_STATE_TARGET_ID_SET = "keyStateTargetIdSet";
    private static final String KEY_STATE_CONTINUALLY = "keyStateContinually";

    /**
     * Assigned only in getListAdapter; the menu, action-mode and move methods all dereference it,
     * so they depend on the list adapter having been built first.
     */
    private MailListSingleItemAdapter adapter;

    /**
     * When true, the attachment layout is never chosen and the options menu hides actionMore
     * instead of adjusting the read-all and delete-all items.
     */
    private boolean fromSearch;

    /**
     * Keys for the sender info; onRecoverState restores these three only when the name key is
     * present.
     */
    private static final String STATE_SAVE_KEY_FROM_SEARCH = "stateSaveKeyFromSearch";
    private static final String STATE_SAVE_KEY_SPECIFIC_NAME = "stateSaveKeySpecificName";
    private static final String STATE_SAVE_KEY_SPECIFIC_ADDRESS = "stateSaveKeySpecificAddress";

    // folder picker request code
    private static final int REQUEST_CODE_FOLDER_PICKER = 100;

    /**
     * Becomes true after the first load. From then on, a load that returns an empty cursor closes
     * the screen instead of showing an empty list.
     */
    private boolean firstDataLoaded = false;

    /**
     * The title shows the first non-empty of name and address, so either one may be empty.
     */
    private String senderName = "";
    private String senderAddress = "";

    /**
     * Taken once when the container is constructed and used for every click statistic below.
     */
    private StatsService statsService = CommonServiceProvider.getStatsService();

    // true 인 경우 move all 작업중임을 의미함.
    private boolean moveSender = false;

    /**
     * IDs to move, recorded before the action mode closes. It is read when the picker result
     * arrives and replaced by a fresh set once the move event is posted.
     */
    private Set<MailID> moveTargetIdSet = new HashSet<MailID>();
    /**
     * Passed into MoveMailListEvent and chosen by which move item was tapped.
     */
    private boolean continually = false; // 연속이동 여부. 기본값은 false.

    /**
     * Takes the sender info directly; onRecoverState may overwrite it from saved state.
     */
    public SenderMailListContainer(boolean fromSearch, String senderName, String senderAddress) {
        super();
        this.fromSearch = fromSearch;
        this.senderName = senderName;
        this.senderAddress = senderAddress;
    }

    @Override
    protected MailListBaseAdapter getListAdapter(int folderSN, ListFilter filter, boolean showFolderName) {
        // Example: fromSearch false with an attachment folder, or with FILTER_ATTACHMENT, gives
        // the thumbnail adapter. fromSearch true always gives the plain adapter.
        boolean showAttach = !fromSearch && (FolderUtils.isAttachmentFolder(folderSN) || filter == ListFilter.FILTER_ATTACHMENT);
        if (showAttach) {
            ThumbnailLruCache<ThumbnailCacheKey> cache = ThumbnailServiceProvider.getThumbnailLruCache();
            adapter = new MailListSingleAttachItemAdapter(getActivityContext(), R.layout.mail_list_item_attach_layout,
                    null, cache);
        } else {
            adapter = new MailListSingleItemAdapter(getActivityContext(), R.layout.mail_list_item_layout, null);
        }
        // Applied to whichever adapter was built. The state bubble is disabled only for the drafts
        // folder.
        adapter.setUseMyNameAsMe(true);
        adapter.setShowFolderName(showFolderName);
        adapter.setStateBubbleDisable(FolderUtils.isDraftFolder(folderSN));
        return adapter;
    }

    @Override
    public void onViewCreated() {
        // Base setup runs first, then the drawer is blocked for this screen.
        super.onViewCreated();
        // 폴더 서랍이 열리지 않게 한다.
        blockFolderDrawerOpening();
    }

    @Override
    public void onResetActionBar() {
        super.onResetActionBar();
        // Re-applies the sender title after the base reset, then switches to a previous-style up
        // button and hides the write button.
        invalidateSenderInfoTitle();
        getActionBar().showHomeAsUpButton(MailActionBar.HomeAsUpStyle.STYLE_PREV);
        getActionBar().hideWriteButton();
    }

    @Override
    protected void onSaveState(Bundle outState) {
        // The base state is saved first, then this screen's sender info and pending move data.
        super.onSaveState(outState);

        outState.putBoolean(STATE_SAVE_KEY_FROM_SEARCH, fromSearch);
        outState.putString(STATE_SAVE_KEY_SPECIFIC_NAME, senderName);
        outState.putString(STATE_SAVE_KEY_SPECIFIC_ADDRESS, senderAddress);

        // The set is copied into an ArrayList because Bundle stores parcelable lists, not sets.
        ArrayList<MailID> targetIdList = new ArrayList<MailID>();
        for (MailID id : moveTargetIdSet) {
            targetIdList.add(id);
        }
        outState.putParcelableArrayList(KEY_STATE_TARGET_ID_SET, targetIdList);
        outState.putBoolean(KEY_STATE_CONTINUALLY, continually);
    }

    @Override
    protected void onRecoverState(Bundle savedState) {
        super.onRecoverState(savedState);

        // If the name key is absent, the constructor's sender values are kept. Missing strings
        // fall back to "".
        if (savedState != null && savedState.containsKey(STATE_SAVE_KEY_SPECIFIC_NAME)) {
            fromSearch = savedState.getBoolean(STATE_SAVE_KEY_FROM_SEARCH);
            senderName = savedState.getString(STATE_SAVE_KEY_SPECIFIC_NAME, "");
            senderAddress = savedState.getString(STATE_SAVE_KEY_SPECIFIC_ADDRESS, "");
        }

        // Cleared even when savedState is null, so a fresh start never carries stale move targets.
        moveTargetIdSet.clear();
        if (savedState != null) {
            ArrayList<Parcelable> targetIdList = savedState.getParcelableArrayList(KEY_STATE_TARGET_ID_SET);
            if (targetIdList != null) {
                for (Parcelable id : targetIdList) {
                    // The cast relies on onSaveState having written only MailID entries under this
                    // key.
                    moveTargetIdSet.add((MailID) id);
                }
            }
            // Defaults to false when the key was never saved.
            continually = savedState.getBoolean(KEY_STATE_CONTINUALLY);
        }
    }

    @Override
    public void onCreateOptionMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionMenu(menu, inflater);
        inflater.inflate(R.menu.secondary_mail_list_normal_mode_menu, menu);
    }

    @Override
    public void onPrepareOptionMenu(Menu menu) {
        super.onPrepareOptionMenu(menu);

        // From search, only actionMore is hidden. Otherwise, example: unreadCount 0 hides
        // read-all, and the trash or spam folder hides delete-all.
        if (fromSearch) {
            UIUtils.menuItemVisible(menu, R.id.actionMore, false);
        } else {
            // 읽지 않은 메일이 있을 경우만 모두 읽음 기능을 활성화한다.
            UIUtils.menuItemVisible(menu, R.id.actionReadAll, unreadCount > 0);

            // 휴지통 / 스팸함에서는 모두 삭제 메뉴를 보이지 않는다.
            if (FolderUtils.isTrashFolder(folderSN) || FolderUtils.isSpamFolder(folderSN)) {
                UIUtils.menuItemVisible(menu, R.id.actionDeleteAll, false);
            } else {
                UIUtils.menuItemVisible(menu, R.id.actionDeleteAll, true);
            }
        }
    }

    @Override
    public boolean onOptionItemSelected(MenuItem item) {
        // Returns false without handling when this container should not act on the event.
        if (!shouldIDealWithThisEvent()) { return false; }

        switch (item.getItemId()) {
            case R.id.actionReadAll:
                actionReadAll();
                // The statistic is sent after the action has been started, one tag per menu item.
                statsService.sendNclicks("lst*c.readall");
                return true;
            case R.id.actionDeleteAll:
                actionDeleteAll();
                statsService.sendNclicks("lst*c.delall");
                return true;
            case R.id.actionMoveAll:
                actionMoveAll();
                statsService.sendNclicks("lst*c.moveall");
                return true;
            case R.id.actionMore:
                // actionMore only makes an accessibility announcement here and still reports the
                // item as handled.
                AccessibilityUtils.announce(getContainerView(), getResources().getString(R.string.app_accessible_open_attach_drawer));
                return true;
            default:
                // Any other item is left to the base container.
                return super.onOptionItemSelected(item);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        super.onCreateActionMode(mode, menu);

        MenuInflater inflater = mode.getMenuInflater();
        // Adds the action-mode items after the base setup; returning true keeps the mode open.
        inflater.inflate(R.menu.mail_list_action_mode_menu, menu);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        super.onPrepareActionMode(mode, menu);

        // actionMore, move and continual-move are always shown in action mode.
        UIUtils.menuItemVisible(menu, R.id.actionMore, true);

        // 선택된 메일 중에 읽지 않은 메일이 있을 경우만 읽음 기능을 활성화한다.
        UIUtils.menuItemVisible(menu, R.id.actionRead, adapter.hasUnreadCheckedItem());
        // The negation of the line above means Read and Unread are never both visible. Example:
        // two checked rows with one unread show Read and hide Unread.
        UIUtils.menuItemVisible(menu, R.id.actionUnread, !adapter.hasUnreadCheckedItem());

        UIUtils.menuItemVisible(menu, R.id.actionMoveOnMoreMenu, true);
        UIUtils.menuItemVisible(menu, R.id.actionMoveContinuallyOnMoreMenu, true);

        // 스팸 신고를 할 수 없는 폴더의 경우 스팸 신고/해제 기능을 비활성화한다.
        if (FolderUtils.isWriteToMeFolder(folderSN)) { // 내게 쓰기 함은 삭제와 단순 이동만 수행.
            UIUtils.menuItemVisible(menu, R.id.actionReportSpamOnMoreMenu, false);
            UIUtils.menuItemVisible(menu, R.id.actionCancelSpamOnMoreMenu, false);
        } else if (FolderUtils.isSpamFolder(folderSN)) { // 스팸함은 리스트에서 스팸 신고 해제만 수행.
            UIUtils.menuItemVisible(menu, R.id.actionReportSpamOnMoreMenu, false);
            UIUtils.menuItemVisible(menu, R.id.actionCancelSpamOnMoreMenu, true);
        } else { // 그외 폴더에서는 스팸신고만 수행.
            UIUtils.menuItemVisible(menu, R.id.actionReportSpamOnMoreMenu, true);
            UIUtils.menuItemVisible(menu, R.id.actionCancelSpamOnMoreMenu, false);
        }

        // The enabled flag is true only when at least one row is checked.
        UIUtils.setEnableChildMenu(menu, adapter.getCheckedItemCount() > 0, R.id.actionAllCheck, R.id.actionMore);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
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
            case R.id.actionMore:
                AccessibilityUtils.announce(getContainerView(), getResources().getString(R.string.app_accessible_open_attach_drawer));
                return true;
            case R.id.actionMoveOnMoreMenu:
                // The same move path serves both items; only the continual flag differs.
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
            case R.id.actionCancelSpamOnMoreMenu:
                actionCancelSpam();
                statsService.sendNclicks("lst*m.unspam");
                return true;
            default:
                return super.onActionItemClicked(mode, item);
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        statsService.sendNclicks("lst*m.desel");
        // Checks are cleared as the mode ends, so any code that needs the checked IDs must read
        // them before finishActionMode.
        adapter.clearAllCheckedStatus();

        super.onDestroyActionMode(mode);
    }

    @Override
    public void onSenderAddressChanged(String senderName, String senderAddress) {
        // Updates both values, then redraws the title from them.
        this.senderName = senderName;
        this.senderAddress = senderAddress;
        invalidateSenderInfoTitle();
    }

    /**
     * wide 모드에서 좌측 목록의 해당 아이템을 선택상태에 돌입.
     */
    @Override
    public void onLandscapeMailReadDone(int position) {
        // The row is marked selected only on a wide screen with a right-side fragment present;
        // otherwise nothing changes.
        if (UIUtils.isWideScreen(getResources()) && FragmentContainerController.getRightFragment(getBoundActivity()) != null) {
            // 이때는 reading상태. 리스트에서 해당 아이템 선택 상태로 해야 함.
            adapter.setSelectedItem(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOptionMenuRefresh() {
        invalidateOptionsMenu();
    }

    @Override
    protected void updateActionBarCountData(int count) {
        getActionBar().setCount(count);
    }

    // ///////////////////////////////// ----- 내부 로직 ----- ////////////////////////////////////
    private void invalidateSenderInfoTitle() {
        // The title is the first non-empty of name and address, with HTML special characters
        // stripped, shown with unreadCount. Example: name "" and address set gives the address.
        getActionBar().setTitle(TextUtils.stripHtmlSpecialChrs(Utils.getFirstNotEmptyString(senderName, senderAddress)), unreadCount);
    }

    /**
     * 선택한 메일들을 일괄 읽음 처리
     */
    private void actionRead() {
        // Uses the filtered target IDs for read status. An empty result returns early and leaves
        // the action mode open.
        Set<MailID> filteredSet = getReadStatusTargetMailIDs(true);
        if (filteredSet.size() == 0) { return; }

        // The rows are updated locally before the event is posted. invalidateActionMode re-runs
        // onPrepareActionMode, which swaps the Read and Unread items.
        adapter.changeReadStatusOfAllItems(true);
        invalidateActionMode();

        postEvent(new MailEvent.ChangeReadStatusEvent(filteredSet, true));
    }

    /**
     * 발신자의 전체 메일을 일괄 읽음 처리
     */
    private void actionReadAll() {
        // Applies to the whole sender, with no selection involved.
        postEvent(new SenderMailListEvent.ChangeSenderReadStatusEvent(true));
    }

    /**
     * 선택한 메일들을 일괄 안읽음 처리
     */
    private void actionUnread() {
        // Unlike actionRead, this uses every checked ID without filtering.
        Set<MailID> mailIdSet = adapter.getCheckIdSet();
        if (mailIdSet.size() == 0) {
            return;
        }

        adapter.changeReadStatusOfAllItems(false);
        invalidateActionMode();

        postEvent(new MailEvent.ChangeReadStatusEvent(mailIdSet, false));
    }

    /**
     * 선택한 메일들을 일괄 삭제
     */
    private void actionDelete() {
        Set<MailID> mailIdSet = adapter.getCheckIdSet();
        // The second argument is true only when exactly one mail is checked.
        postEvent(new MailEvent.DeleteMailListEvent(mailIdSet, mailIdSet.size() == 1));

        // After posting, checks are cleared and the mode is closed.
        adapter.clearAllCheckedStatus();
        finishActionMode();
    }

    private void actionDeleteAll() {
        // Posts straight away with no confirmation step here.
        postEvent(new SenderMailListEvent.DeleteSenderEvent());
    }

    /**
     * 선택한 메일들을 일괄 이동
     */
    private void actionMove(boolean continually) {
        // Resets moveSender so an earlier move-all cannot redirect this result, and records the
        // checked IDs before finishActionMode clears the checks.
        moveSender = false;
        moveTargetIdSet = adapter.getCheckIdSet();
        this.continually = continually;

        Bundle bundleArgs;
        // The continual move adds the confirm-dialog type to the picker arguments.
        if (continually) {
            bundleArgs = FolderPickerContainer.makeArguments(folderSN, adapter.areAllItemFromMe(), FolderPickerScheme.Request.VALUE_CONFIRM_DIALOG_TYPE_MOVE_CONTINUALLY);
        } else {
            bundleArgs = FolderPickerContainer.makeArguments(folderSN, adapter.areAllItemFromMe());
        }
        // The result comes back later in onCommonPickerResult under REQUEST_CODE_FOLDER_PICKER.
        openCommonPickerForResult(CommonPickerType.TYPE_FOLDER, REQUEST_CODE_FOLDER_PICKER, bundleArgs);

        finishActionMode();
    }

    private void actionMoveAll() {
        // 메일 모두 이동을 지정한다.
        moveSender = true;

        // No action mode is involved, so nothing is finished. The targets are chosen later from
        // moveSender.
        Bundle bundleArgs = FolderPickerContainer.makeArguments(folderSN, adapter.areAllItemFromMe());
        openCommonPickerForResult(CommonPickerType.TYPE_FOLDER, REQUEST_CODE_FOLDER_PICKER, bundleArgs);
    }

    private void onMoveMailFolderSelected(int selectedFolderSN) {
        // moveSender chooses between the sender-wide move and the recorded ID set.
        if (moveSender) { // 발신자의 전체 메일 이동을 요청한다.
            postEvent(new SenderMailListEvent.MoveSenderEvent(selectedFolderSN));
        } else {
            Set<MailID> mailIdSet = moveTargetIdSet;
            // The recorded set goes into the event, and a new empty set takes its place, so a
            // repeated result cannot resend the same IDs.
            moveTargetIdSet = new HashSet<MailID>();
            postEvent(new MailEvent.MoveMailListEvent(mailIdSet, selectedFolderSN,
                    continually));
            adapter.clearAllCheckedStatus();
        }

        moveSender = false; // state flag도 리셋.
    }

    /**
     * 선택한 메일들을 스팸 신고 처리
     */
    private void actionReportSpam() {
        // Example: 81 checked rows show the limit dialog and post nothing; the action mode stays
        // open.
        if (adapter.getCheckedItemCount() > 80) { // 80개 까지만 한번에 스팸신고 가능
            new AlertDialog.Builder(getActivityContext())
                            .setMessage(R.string.maillist_limit_spam_popup)
                            .setCancelable(true)
                            .setPositiveButton(R.string.popup_confirm, null).create()
                            .show();
            return;
        }

        // If any checked mail is from the user, a caution dialog is shown and nothing is reported.
        if (adapter.hasFromMeCheckedItem()) {
            new AlertDialog.Builder(getActivityContext())
                            .setMessage(R.string.maillist_spam_caution_popup)
                            .setCancelable(true)
                            .setPositiveButton(R.string.popup_confirm, null).create()
                            .show();
            return;
        }

        // true marks this as a spam report; actionCancelSpam posts the same event with false.
        postEvent(new MailEvent.SpamReportEvent(adapter.getCheckIdSet(), true));
        adapter.clearAllCheckedStatus();
        finishActionMode();
    }

    /**
     * 선택한 메일들을 스팸 신고 해제함.
     */
    public void actionCancelSpam() {
        // 다중 선택인 경우 80개 제한
        if (adapter.getCheckedItemCount() > 80) {
            // The same 80-item limit applies, with its own message; nothing is posted when the
            // limit is exceeded.
            new AlertDialog.Builder(getActivityContext())
                            .setMessage(R.string.maillist_warning_spamcancel_limit)
                            .setCancelable(true)
                            .setPositiveButton(R.string.popup_confirm, null).create()
                            .show();
            return;
        }

        // false cancels the spam report for the checked IDs.
        postEvent(new MailEvent.SpamReportEvent(adapter.getCheckIdSet(), false));
        adapter.clearAllCheckedStatus();
        finishActionMode();
    }

    @Override
    public void onCommonPickerResult(int requestCode, int resultCode, Intent data) {
        // The base handler runs first for every request code.
        super.onCommonPickerResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_FOLDER_PICKER) {
            // A resultCode of 0 proceeds to the move. Any other value only clears the checks.
            if (resultCode != 0) {
                adapter.clearAllCheckedStatus();
            } else {
                // 폴더 선택 완료 -> 선택된 폴더로 이동 요청.
                int selectedFolderSN = data.getIntExtra("keySelectedFolderSN", -1);
                if (selectedFolderSN < 0) { // 잘못된 케이스지만 혹시 몰라서 넣어놓음.
                    adapter.clearAllCheckedStatus();
                } else {
                    // A non-negative folder serial number goes on to the move. The default of -1
                    // from a missing extra is caught by the check above.
                    onMoveMailFolderSelected(selectedFolderSN);
                }
            }
        }
    }

    @Override
    public void onMailListLoaded(Cursor newCursor, SyncInfo syncInfo,
            String title, int totalCount, boolean isPrevPageLoaded,
            boolean isNextPageLoaded) {
        super.onMailListLoaded(newCursor, syncInfo, title, totalCount, isPrevPageLoaded,
                isNextPageLoaded);

        // Example: first load empty leaves the screen open; a later load that comes back empty
        // calls finish.
        if (firstDataLoaded && MailDBUtil.isEmpty(newCursor)) { // 초기 데이터 로딩 이후로 비어있으면 액티비티 종료.
            finish();
        } else {
            // The flag is set only once, on the first non-finishing load.
            invalidateOptionsMenu(); // 뒤늦게 로딩된 데이터를 이용하려면 메뉴 갱신 필요.
            if (!firstDataLoaded) {
                firstDataLoaded = true;
            }
        }
    }
}
