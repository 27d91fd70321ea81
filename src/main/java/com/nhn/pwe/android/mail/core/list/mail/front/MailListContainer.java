/*
 * Runs the mail list screen. It picks a row adapter by folder type, builds the action bar and
 * options menu, and handles the multi-select action mode, whose Read, Unread, Delete, Move and
 * Spam items post MailEvents with the checked mail IDs and send click stats. Moving takes two
 * steps: actionMove stores the checked IDs and the continual flag and opens the folder picker,
 * then onCommonPickerResult passes the chosen folder to onMoveMailFolderSelected. Those pending
 * values are written to and read from the Bundle in onSaveState and onRecoverState. In the
 * attachment list, taps arrive through onAttachItemClicked and onAttachItemLongClicked, and a
 * long-click state kept on the adapter decides whether onItemClick and onAttachItemClicked treat a
 * tap as a normal tap.
 */
package com.nhn.pwe.android.mail.core.list.mail.front;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nhn.pwe.android.common.stats.PWESplogManager;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.CommonPickerType;
import com.nhn.pwe.android.mail.core.activity.FragmentContainerController;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.activity.ListModeController;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailCacheKey;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailLruCache;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailServiceProvider;
import com.nhn.pwe.android.mail.core.common.front.MailEvent;
import com.nhn.pwe.android.mail.core.common.front.picker.folder.FolderPickerContainer;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.AccessibilityUtils;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class MailListContainer extends MailListBaseContainer implements
    MailListSingleAttachItemAdapter.OnAttachItemClickListener {

    /**
     * Matched in onCommonPickerResult to tell the folder picker's result apart from other picker
     * results.
     */
    private static final int REQUEST_CODE_FOLDER_PICKER = 100;

    private StatsService statsService;

    private static final String KEY_STATE_CONTINUALLY = "keyStateContinually";
    private static final String KEY_STATE_TARGET_ID_SET = "keyStateTargetIdSet";

    /**
     * Replaced on every getListAdapter call. All menu, selection and click logic below uses this
     * latest instance.
     */
    private MailListBaseAdapter adapter;

    /**
     * The mail IDs that were checked when a move started, held until the folder picker returns.
     * onMoveMailFolderSelected hands the set to the move event and puts a new empty set in its
     * place.
     */
    private Set<MailID> moveTargetIdSet = new HashSet<>();

    /**
     * True when the move came from the "move continually" menu item. It selects the picker
     * arguments and is passed on in the move event.
     */
    private boolean continually = false;

    public MailListContainer() {
        super();
        statsService = CommonServiceProvider.getStatsService();
    }

    @Override
    protected View onCreateContainerView(LayoutInflater inflater, ViewGroup parent) {
        // Marks the start of the data load for the stats page. onMailListLoaded calls
        // didLoadDataWith with the same page name to mark its end.
        PWESplogManager.getInstance().setCurPageName("MailListView");
        PWESplogManager.getInstance().willLoadDataWith("MailListView");
        
        return super.onCreateContainerView(inflater, parent);
    }

    @Override
    protected MailListBaseAdapter getListAdapter(int folderSN, ListFilter listFilter, boolean isCombinedFolder) {
        // 첨부목록 일 때 어댑터 리턴
        if (FolderUtils.isAttachmentFolder(folderSN) || listFilter == ListFilter.FILTER_ATTACHMENT) {
            ThumbnailLruCache<ThumbnailCacheKey> cache = ThumbnailServiceProvider.getThumbnailLruCache();

            MailListSingleAttachItemAdapter adapter = new MailListSingleAttachItemAdapter(
                getActivityContext(), R.layout.mail_list_item_attach_layout, null, cache);
            // Registering this container routes taps and long taps on attachment rows to
            // onAttachItemClicked and onAttachItemLongClicked. The adapter also gets the shared
            // thumbnail cache.
            adapter.setOnAttachItemClickListener(this);
            this.adapter = adapter;
        } else {
            this.adapter = new MailListSingleItemAdapter(getActivityContext(), R.layout.mail_list_item_layout, null);
        }

        // Combined folders show each row's folder name, and the draft folder disables the state
        // bubble on its rows.
        this.adapter.setShowFolderName(isCombinedFolder);
        this.adapter.setStateBubbleDisable(FolderUtils.isDraftFolder(folderSN));
        return this.adapter;
    }

    @Override
    public void onResetActionBar() {
        super.onResetActionBar();

        // folderName and unreadCount are fields inherited from the base container.
        getActionBar().setTitle(folderName, unreadCount);

        getActionBar().showHomeButton();
        getActionBar().showWriteButton();
    }

    @Override
    public void onCreateOptionMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionMenu(menu, inflater);

        inflater.inflate(R.menu.primary_mail_list_normal_mode_menu, menu);
    }

    @Override
    public void onPrepareOptionMenu(Menu menu) {
        super.onPrepareOptionMenu(menu);

        MenuItem menuItem = menu.findItem(R.id.actionChangeViewMode);
        if (menuItem == null) {
            return;
        }

        // The view-mode item is shown only in folders whose list options can change. Its icon uses
        // the focused variant while the list-mode view is open, and the icon is left as it is when
        // no activity is bound.
        boolean visible = ListModeController.canChangeListOptions(folderSN);
        menuItem.setVisible(visible);

        if (getBoundActivity() != null) {
            int menuIconResId = isListModeViewVisible() ? getCurrentListType().getMenuIconFocusedResid() :
                getCurrentListType().getMenuIconResId();
            menuItem.setIcon(menuIconResId);
        }
    }

    @Override
    public boolean onOptionItemSelected(MenuItem item) {
        // Returning false leaves the menu event unhandled when this container should not react to
        // it.
        if (!shouldIDealWithThisEvent()) {
            return false;
        }
        
        switch (item.getItemId()) {

        case R.id.actionChangeViewMode:
            postEvent(new FragmentsEvent.ShowCurrentListModeEvent());
            statsService.sendNclicks("lst.viewfilter");
            AccessibilityUtils.announce(getContainerView(), getResources().getString(R.string.app_accessible_expand_view_type));
            return true;

        case R.id.actionSearch:
            postEvent(new FragmentsEvent.OpenSearchFragmentEvent(getBoundFragment()));
            statsService.sendNclicks("lst.search");
            return true;

        default:
            return super.onOptionItemSelected(item);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        super.onCreateActionMode(mode, menu);

        // The write button is hidden while items are being selected. onDestroyActionMode requests
        // an action bar invalidate after selection ends.
        getActionBar().hideWriteButton();

        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.mail_list_action_mode_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        super.onPrepareActionMode(mode, menu);

        // 임시보관함/메일추적함에서는 더보기/읽음/안읽음 메뉴 숨김
        if (FolderUtils.isDraftFolder(folderSN) || FolderUtils.isMailTrackingFolder(folderSN)) {
            UIUtils.menuItemVisible(menu, R.id.actionMore, false);
            UIUtils.menuItemVisible(menu, R.id.actionRead, false);
            UIUtils.menuItemVisible(menu, R.id.actionUnread, false);
            UIUtils.menuItemVisible(menu, R.id.actionAllCheck, true);
        } else {
            UIUtils.menuItemVisible(menu, R.id.actionMore, true);
            UIUtils.menuItemVisible(menu, R.id.actionAllCheck, true);
            // Exactly one of Read and Unread is visible. Read appears if any checked item is
            // unread; otherwise Unread appears.
            UIUtils.menuItemVisible(menu, R.id.actionRead, adapter.hasUnreadCheckedItem());
            UIUtils.menuItemVisible(menu, R.id.actionUnread, !adapter.hasUnreadCheckedItem());

            if (FolderUtils.isWriteToMeFolder(folderSN) || FolderUtils.isSentFolder(folderSN)) {
                // 내게쓴메일함과 보낸메일함에서는 스팸관련 버튼 안보이게 됨
                UIUtils.menuItemVisible(menu, R.id.actionReportSpamOnMoreMenu, false);
                UIUtils.menuItemVisible(menu, R.id.actionCancelSpamOnMoreMenu, false);
            } else if (FolderUtils.isSpamFolder(folderSN)) {
                UIUtils.menuItemVisible(menu, R.id.actionReportSpamOnMoreMenu, false);
                UIUtils.menuItemVisible(menu, R.id.actionCancelSpamOnMoreMenu, true);
            } else {
                UIUtils.menuItemVisible(menu, R.id.actionReportSpamOnMoreMenu, true);
                UIUtils.menuItemVisible(menu, R.id.actionCancelSpamOnMoreMenu, false);
            }
        }

        // Passes whether at least one item is checked to setEnableChildMenu for the All-check and
        // More items, in every folder.
        UIUtils.setEnableChildMenu(menu, adapter.getCheckedItemCount() > 0, R.id.actionAllCheck, R.id.actionMore);

        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {

        case R.id.actionDelete:
            actionDelete();

            // Deleting from the trash or spam folder is logged under its own click code.
            statsService.sendNclicks((FolderUtils.isTrashFolder(folderSN) || FolderUtils.isSpamFolder(folderSN))
                ? "lst*m.delout" : "lst*m.del");
            return true;

        case R.id.actionRead:
            actionRead();

            statsService.sendNclicks("lst*m.read");
            return true;

        case R.id.actionUnread:
            actionUnread();

            // Marking as unread is logged under the same click code as marking as read.
            statsService.sendNclicks("lst*m.read");
            return true;

        case R.id.actionMore:
            // The More item itself only makes an accessibility announcement; its submenu items are
            // handled by their own cases below.
            AccessibilityUtils.announce(getContainerView(), getResources().getString(R.string.app_accessible_open_attach_drawer));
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
        // Stats go out first, then the checks are cleared, then the base class tears down the
        // action mode, and the action bar is invalidated last.
        statsService.sendNclicks("lst*m.desel");

        adapter.clearAllCheckedStatus();

        super.onDestroyActionMode(mode);

        invalidateActionBar();
    }

    @Override
    public void onFolderChanged(Folder nextFolder, ListFilter nextFilter) {
        super.onFolderChanged(nextFolder, nextFilter);

        // An empty folder name keeps the current title; the options menu is invalidated either
        // way.
        if (StringUtils.isNotEmpty(nextFolder.getFolderName())) {
            getActionBar().setTitle(nextFolder.getFolderName());
        }

        invalidateOptionsMenu();
    }

    @Override
    public void onLandscapeMailReadDone(int position) {
        // The opened item is highlighted only on a wide screen that currently has a fragment in
        // the right pane.
        if (UIUtils.isWideScreen(getResources())
                && (FragmentContainerController.getRightFragment(getBoundActivity()) != null)) {
            adapter.setSelectedItem(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOptionMenuRefresh() {
        invalidateOptionsMenu();
    }

    @Override
    protected void updateActionBarCountData(int totalMailCount) {
        getActionBar().setCount(totalMailCount);
    }

    @Override
    public void onMailListLoaded(Cursor cursor, SyncInfo syncInfo, String folderName, int unreadCount, boolean loadStart, boolean loadEmpty) {
        super.onMailListLoaded(cursor, syncInfo, folderName, unreadCount, loadStart, loadEmpty);
        PWESplogManager.getInstance().didLoadDataWith("MailListView");
    }

    private void actionRead() {
        // Unlike actionUnread, this gets its targets from getReadStatusTargetMailIDs(true) rather
        // than the plain checked set. An empty set does nothing and leaves the action mode open.
        Set<MailID> mailIDSet = getReadStatusTargetMailIDs(true);

        if (mailIDSet.isEmpty()) {
            return;
        }

        // In the unread folder or under the unread filter, the selection is cleared and the action
        // mode ends. Elsewhere the checked rows are marked read in place and the action mode is
        // invalidated, so onPrepareActionMode recomputes the Read and Unread visibility.
        if (FolderUtils.isUnreadFolder(folderSN) || (getCurrentListFilter() == ListFilter.FILTER_UNREAD)) {
            adapter.clearAllCheckedStatus();
            finishActionMode();
        } else {
            adapter.changeReadStatusOfAllItems(true);
            invalidateActionMode();
        }

        postEvent(new MailEvent.ChangeReadStatusEvent(mailIDSet, true));
    }

    private void actionUnread() {
        Set<MailID> mailIDSet = adapter.getCheckIdSet();

        if (mailIDSet.isEmpty()) {
            return;
        }

        adapter.changeReadStatusOfAllItems(false);
        invalidateActionMode();

        postEvent(new MailEvent.ChangeReadStatusEvent(mailIDSet, false));
    }

    private void actionDelete() {
        Set<MailID> mailIDSet = adapter.getCheckIdSet();
        // Only a single checked mail sets forceDelete: one ID gives true, while three IDs, or
        // none, give false.
        boolean forceDelete = (mailIDSet.size() == 1);

        postEvent(new MailEvent.DeleteMailListEvent(mailIDSet, forceDelete));

        adapter.clearAllCheckedStatus();
        finishActionMode();
    }

    private void actionMove(boolean continually) {
        // The checked IDs are stored before the action mode is finished, because the picker result
        // that uses them arrives later.
        moveTargetIdSet = adapter.getCheckIdSet();
        this.continually = continually;

        Bundle params;
        // The continual variant calls the three-argument makeArguments overload. Both variants
        // pass the current folder and whether every checked item is from the user.
        params = (continually == true)
            ? FolderPickerContainer.makeArguments(folderSN, adapter.areAllItemFromMe(),
                2) : FolderPickerContainer.makeArguments(
            folderSN, adapter.areAllItemFromMe());

        finishActionMode();
        openCommonPickerForResult(CommonPickerType.TYPE_FOLDER, REQUEST_CODE_FOLDER_PICKER, params);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);

        // Copies the set into an ArrayList because a Bundle stores parcelable lists, not sets.
        ArrayList<MailID> list = new ArrayList<>();
        for (MailID id : moveTargetIdSet) {
            list.add(id);
        }
        outState.putParcelableArrayList(KEY_STATE_TARGET_ID_SET, list);
        outState.putBoolean(KEY_STATE_CONTINUALLY, continually);
    }

    @Override
    protected void onRecoverState(Bundle savedInstanceState) {
        // Clears first so that a restore replaces the pending IDs instead of merging with them. A
        // missing list leaves the set empty, and a missing flag restores false.
        moveTargetIdSet.clear();
        ArrayList<MailID> list = savedInstanceState.getParcelableArrayList(KEY_STATE_TARGET_ID_SET);
        if (list != null) {
            for (Parcelable parcelable : list) {
                moveTargetIdSet.add((MailID) parcelable);
            }
        }
        continually = savedInstanceState.getBoolean(KEY_STATE_CONTINUALLY);
        super.onRecoverState(savedInstanceState);
    }

    private void onMoveMailFolderSelected(int selectedFolderSN) {
        // Swaps in a new set before posting, so a later picker result cannot post the same IDs
        // again.
        Set<MailID> mailIDSet = moveTargetIdSet;
        moveTargetIdSet = new HashSet<>();

        postEvent(new MailEvent.MoveMailListEvent(mailIDSet, selectedFolderSN, continually));

        adapter.clearAllCheckedStatus();
    }

    private void actionReportSpam() {
        int checkedCount = adapter.getCheckedItemCount();

        // More than 80 checked mails, for example 81, only shows a dialog and posts nothing;
        // exactly 80 passes. In both blocking cases the selection and action mode stay as they
        // are.
        if (checkedCount > 80) {
            new AlertDialog.Builder(getActivityContext())
                .setMessage(R.string.maillist_limit_spam_popup)
                .setCancelable(true)
                .setPositiveButton(R.string.popup_confirm, null).create().show();
            return;
        }

        // If any checked mail is from the user, the spam report is refused with a caution dialog.
        if (adapter.hasFromMeCheckedItem()) {
            new AlertDialog.Builder(getActivityContext())
                .setMessage(R.string.maillist_spam_caution_popup)
                .setCancelable(true)
                .setPositiveButton(R.string.popup_confirm, null).create().show();
            return;
        }

        postEvent(new MailEvent.SpamReportEvent(adapter.getCheckIdSet(), true));

        adapter.clearAllCheckedStatus();
        finishActionMode();
    }

    @Override
    public void onHiddenStatusChanged(boolean isHidden) {
        super.onHiddenStatusChanged(isHidden);
    }

    private void actionCancelSpam() {
        int checkedCount = adapter.getCheckedItemCount();

        // Cancelling spam uses the same limit of 80 but has no from-me check.
        if (checkedCount > 80) {
            new AlertDialog.Builder(getActivityContext())
                .setMessage(R.string.maillist_warning_spamcancel_limit)
                .setCancelable(true)
                .setPositiveButton(R.string.popup_confirm, null).create().show();
            return;
        }

        postEvent(new MailEvent.SpamReportEvent(adapter.getCheckIdSet(), false));

        adapter.clearAllCheckedStatus();
        finishActionMode();
    }

    @Override
    public void onCommonPickerResult(int requestCode, int resultCode, Intent data) {
        super.onCommonPickerResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_FOLDER_PICKER:
                // Any result code other than 0 only clears the checks. A result with no folder
                // extra defaults to -1, which takes the same clearing path.
                if (resultCode != 0) {
                    adapter.clearAllCheckedStatus();
                    return;
                }

                int selectedFolderSN = data.getIntExtra("keySelectedFolderSN", -1);
                if (selectedFolderSN < 0) {
                    adapter.clearAllCheckedStatus();
                } else {
                    onMoveMailFolderSelected(selectedFolderSN);
                }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While the attachment adapter reports a long click in progress, this tap is swallowed and
        // the state moves to LONG_CLICKED instead of opening the mail.
        if (adapter instanceof MailListSingleAttachItemAdapter) {
            MailListSingleAttachItemAdapter tempAdapter = (MailListSingleAttachItemAdapter) adapter;
            if (tempAdapter != null && tempAdapter.getLogLongClickState()
                    == MailListSingleAttachItemAdapter.LongClickState.LONG_CLICK_PROCESSING) {
                tempAdapter.setLongClickState(MailListSingleAttachItemAdapter.LongClickState.LONG_CLICKED);
                return;
            }
        }

        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void onAttachItemClicked(View view, int attachMailSN) {
        if (!shouldIDealWithThisEvent()) {
            return;
        }

        List<Integer> mailSNList = adapter.getAllMailSN();

        // The row position is found by looking up the mail serial number in the adapter's list. If
        // it is not found, the method logs and does nothing.
        int currentPosition = Utils.findPosition(mailSNList, attachMailSN);
        if (currentPosition == AdapterView.INVALID_POSITION) {
            NLog.w("openMail - position = " + AdapterView.INVALID_POSITION);
            return;
        }

        if (adapter instanceof MailListSingleAttachItemAdapter) {
            MailListSingleAttachItemAdapter tempAdapter = (MailListSingleAttachItemAdapter) adapter;
            // The tap that follows a long click toggles that row's check and resets the state to
            // NORMAL, instead of opening the mail.
            if (tempAdapter != null && tempAdapter.getLogLongClickState()
                    == MailListSingleAttachItemAdapter.LongClickState.LONG_CLICKED) {
                toggleCheckStatus(view, currentPosition);
                tempAdapter.setLongClickState(MailListSingleAttachItemAdapter.LongClickState.NORMAL);
                return;
            }
        }

        // In action mode a tap toggles the check. Otherwise the reader opens with the full serial
        // number list and this row's position.
        if (isActionMode()) {
            toggleCheckStatus(view, currentPosition);
        } else {
            finishActionMode();

            statsService.sendNclicks("lsm.read");

            postEvent(new FragmentsEvent.OpenReadFragmentEvent(getBoundFragment(), mailSNList, currentPosition, false, attachMailSN));
        }
    }

    @Override
    public void onAttachItemLongClicked(View view, int attachMailSN) {
        List<Integer> mailSNList = adapter.getAllMailSN();

        int currentPosition = Utils.findPosition(mailSNList, attachMailSN);
        // Nothing happens if the row is not found or an action mode is already running.
        if (currentPosition == AdapterView.INVALID_POSITION) {
            return;
        }
        if (isActionMode()) {
            return;
        }

        MailBasicData item = adapter.getMailData(currentPosition);
        if (item != null) {
            // A mail in the sent folder that is still pending send, or one with a negative serial
            // number, cannot start a selection. A null item passes both checks.
            if (FolderUtils.isSentFolder(item.getFolderSN())
                && item.isPendingSend()) {
                return;
            }
            if (item.getMailSN() < 0) {
                return;
            }
        }

        // Checks the long-pressed row first, then starts the action mode.
        toggleCheckStatus(view, currentPosition);
        startActionMode();
    }
}
