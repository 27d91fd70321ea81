/*
 * Runs the screen that lists the mails of one conversation thread, on top of the shared mail-list
 * container. Options-menu actions (read all, delete all, move all) work on the whole thread and
 * post ConversationItemEvent events. Action-mode actions work on the checked rows of the adapter
 * and post MailEvent events. A move first records its targets in fields, then opens the folder
 * picker. onCommonPickerResult hands the chosen folder to onMoveMailFolderSelected, which posts
 * the move and clears that state. The targets and the "continually" flag survive recreation
 * through onSaveState and onRecoverState. Once data has loaded, a later empty list closes the
 * screen.
 */
package com.nhn.pwe.android.mail.core.list.conversation.item.front;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.CommonPickerType;
import com.nhn.pwe.android.mail.core.activity.FragmentContainerController;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.activity.ListFilter;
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
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBaseAdapter;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBaseContainer;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListSingleItemAdapter;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ConversationItemListContainer extends MailListBaseContainer {

    private static final String KEY_STATE_TARGET_ID_SET = "keyStateTargetIdSet";

    private static final String KEY_STATE_CONTINUALLY = "keyStateContinually";

    /**
     * Request code for the folder picker; onCommonPickerResult only handles results that carry
     * this code.
     */
    private static final int REQUEST_CODE_FOLDER_PICKER = 100;

    /**
     * Set by getListAdapter and used by every action method, so those methods depend on
     * getListAdapter having run first.
     */
    private MailListSingleItemAdapter adapter;

    /**
     * Makes sure only a list that becomes empty after the first load closes the screen. An empty
     * first load does not.
     */
    private boolean firstDataLoaded = false;

    private StatsService statsService = CommonServiceProvider.getStatsService();

    /** 대화 이동 처리를 위한 값. */
    private boolean moveThread = false;

    /** 이동할 메일 아이디 셋. */
    private Set<MailID> moveTargetIdSet = new HashSet<MailID>();

    /** 계속 이동을 처리하기 위한 값. */
    private boolean continually = false;

    @Override
    protected MailListBaseAdapter getListAdapter(int containerType, ListFilter filter, boolean allChecked) {
        // The cursor starts as null and is supplied later by the base container. Keeping this
        // reference lets the action code reach the conversation-specific methods.
        adapter = new ConversationItemAdapter(getActivityContext(), R.layout.mail_list_item_layout, null);
        adapter.setUseMyNameAsMe(true);
        // Status bubbles are turned off only when the container type is a draft folder.
        adapter.setStateBubbleDisable(FolderUtils.isDraftFolder(containerType));
        return adapter;
    }

    @Override
    protected void updateActionBarCountData(int count) {
        if (getActionBar() != null) {
            getActionBar().setTitle(getResources().getString(R.string.maillist_thread_mail), count);
        }
        // Refreshing the options menu makes onPrepareOptionMenu re-check the count that controls
        // the read-all item.
        super.invalidateOptionsMenu();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        int topPadding = getResources().getDimensionPixelSize(R.dimen.card_view_padding_top);

        int rightPadding = getResources().getDimensionPixelSize(R.dimen.conversation_card_view_padding_right_end);

        int leftPadding = getResources().getDimensionPixelSize(R.dimen.conversation_card_view_padding_left_end);

        // The footer uses the shared card top padding with the conversation left-end and right-end
        // paddings, and no bottom padding.
        footerView.setPadding(leftPadding, topPadding, rightPadding, 0);
    }

    @Override
    public void onResetActionBar() {
        super.onResetActionBar();
        // The title count is the inherited unreadCount, not the count passed to
        // updateActionBarCountData.
        getActionBar().setTitle(getResources().getString(R.string.maillist_thread_mail), unreadCount);
        getActionBar().showHomeAsUpButton(MailActionBar.HomeAsUpStyle.STYLE_PREV);
        getActionBar().hideWriteButton();
    }

    @Override
    public void onCreateOptionMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionMenu(menu, inflater);
        inflater.inflate(R.menu.secondary_mail_list_normal_mode_menu, menu);
    }

    @Override
    public void onPrepareOptionMenu(Menu menu) {
        super.onPrepareOptionMenu(menu);
        // Read-all is shown only while the action bar count is above zero.
        UIUtils.menuItemVisible(menu, R.id.actionReadAll, getActionBar().getCount() > 0);
    }

    @Override
    public boolean onOptionItemSelected(MenuItem item) {
        // Returning false leaves the item unconsumed when this container should not handle the
        // event.
        if (!shouldIDealWithThisEvent()) {
            return false;
        }

        switch (item.getItemId()) {
        case R.id.actionReadAll:
            // Each branch runs its action first and then sends a click-stats code to the stats
            // service.
            actionReadAll();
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
            AccessibilityUtils.announce(getContainerView(), getResources().getString(
                    R.string.app_accessible_open_attach_drawer));
            return true;
        default:
            return super.onOptionItemSelected(item);
        }
    }

    // ActionMode 처리

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The write button is hidden before the base setup runs, so it stays hidden while action
        // mode is open.
        getActionBar().hideWriteButton();
        super.onCreateActionMode(mode, menu);
        mode.getMenuInflater().inflate(R.menu.mail_list_action_mode_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        super.onPrepareActionMode(mode, menu);
        UIUtils.menuItemVisible(menu, R.id.actionMore, true);

        // 삭제/읽음/안읽음 등의 처리
        UIUtils.menuItemVisible(menu, R.id.actionRead, adapter.hasUnreadCheckedItem());
        UIUtils.menuItemVisible(menu, R.id.actionUnread, !adapter.hasUnreadCheckedItem());

        // More 메뉴 하위 디스플레이
        UIUtils.menuItemVisible(menu, R.id.actionMoveOnMoreMenu, true);
        UIUtils.menuItemVisible(menu, R.id.actionMoveContinuallyOnMoreMenu, true);

        // Spam items depend on the current folder. In the write-to-me folder neither is shown, in
        // the spam folder only cancel-spam is shown, and anywhere else only report-spam is shown.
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

        // True only when at least one item is checked. It is passed to setEnableChildMenu for the
        // all-check and More items.
        boolean enable = false;
        if (adapter.getCheckedItemCount() > 0) {
            enable = true;
        }

        // Action 아이템 활성화
        UIUtils.setEnableChildMenu(menu, enable, R.id.actionAllCheck, R.id.actionMore);

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        statsService.sendNclicks("lst*m.desel");
        // Checks are cleared before the base tears action mode down, so rows do not stay checked
        // after it closes.
        adapter.clearAllCheckedStatus();
        super.onDestroyActionMode(mode);
        super.invalidateActionBar();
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
        case R.id.actionMore:
            AccessibilityUtils.announce(getContainerView(), getResources().getString(
                    R.string.app_accessible_open_attach_drawer));
            return true;
        default:
            return super.onActionItemClicked(mode, item);
        }
    }

    private void actionRead() {
        // Read uses the inherited getReadStatusTargetMailIDs filter, while Unread takes every
        // checked id. Either one returns without posting when its set is empty.
        Set<MailID> targetMailIdSet = getReadStatusTargetMailIDs(true);
        int targetMailCount = targetMailIdSet.size();
        if (targetMailCount == 0) {
            return;
        }

        // The adapter is updated locally and the action mode is refreshed before the event is
        // posted, so the Read/Unread items swap right away.
        adapter.changeReadStatusOfAllItems(true);
        invalidateActionMode();
        postEvent(new MailEvent.ChangeReadStatusEvent(targetMailIdSet, true));
    }

    private void actionReadAll() {
        postEvent(new ConversationItemEvent.ChangeThreadReadStatusEvent(true));
    }

    private void actionUnread() {
        Set<MailID> targetMailIdSet = adapter.getCheckIdSet();
        if (targetMailIdSet.size() == 0) {
            return;
        }

        adapter.changeReadStatusOfAllItems(false);
        invalidateActionMode();
        postEvent(new MailEvent.ChangeReadStatusEvent(targetMailIdSet, false));
    }

    private void actionDelete() {
        Set<MailID> targetMailIdSet = adapter.getCheckIdSet();
        // The single flag is true only when exactly one mail is checked.
        boolean single = (targetMailIdSet.size() == 1);
        postEvent(new MailEvent.DeleteMailListEvent(targetMailIdSet, single));
        // The id set is read before the checks are cleared, then the action mode is closed.
        adapter.clearAllCheckedStatus();
        finishActionMode();
    }

    private void actionDeleteAll() {
        postEvent(new ConversationItemEvent.DeleteThreadEvent());
    }

    private void actionMove(boolean continually) {
        // The move fields are set before the zero-count return. A move with nothing checked still
        // overwrites the targets and the continually flag, but opens no picker.
        moveThread = false;
        moveTargetIdSet = adapter.getCheckIdSet();
        this.continually = continually;

        int hiddenFolderSN = folderSN;
        if (adapter.getCheckedItemCount() == 0) {
            return;
        }

        // hiddenFolderSN is the folder the picker treats as hidden. With several mails checked it
        // becomes Integer.MIN_VALUE. With exactly one mail it is that mail's own folder, e.g. a
        // single checked mail in folder 7 gives 7.
        if (adapter.getCheckedItemCount() > 1) {
            hiddenFolderSN = Integer.MIN_VALUE;
        } else {
            Set<MailID> targetMailIdSet = adapter.getCheckIdSet();
            // This guards the single-item path: it returns if the id set does not hold exactly one
            // mail.
            if (Utils.isEmpty(targetMailIdSet) || targetMailIdSet.size() > 1) {
                return;
            }
            for (MailID targetMailID : targetMailIdSet) {
                hiddenFolderSN = targetMailID.getFolderSN();
                break;
            }
        }

        // 자신의 메일 하위 폴더는 선택 불가 상태로 한다.
        Bundle extra = null;
        // The "continually" variant adds a confirm-dialog type to the picker arguments. Both
        // variants pass whether every checked item is from the account.
        if (continually) {
            extra = FolderPickerContainer
                    .makeArguments(hiddenFolderSN, adapter.areAllItemFromMe(), FolderPickerScheme.Request.VALUE_CONFIRM_DIALOG_TYPE_MOVE_CONTINUALLY);
        } else {
            extra = FolderPickerContainer.makeArguments(hiddenFolderSN, adapter.areAllItemFromMe());
        }
        // Action mode is closed before the picker opens. The move targets are already in
        // moveTargetIdSet, so losing the checks here does not lose them.
        finishActionMode();
        openCommonPickerForResult(CommonPickerType.TYPE_FOLDER, REQUEST_CODE_FOLDER_PICKER, extra);
    }

    private void actionMoveAll() {
        // Whole-thread move: the current folder is hidden and no ids are recorded.
        // onMoveMailFolderSelected then posts a MoveThreadEvent instead.
        moveThread = true;

        // 자신의 메일 하위 폴더는 선택 불가 상태로 한다.
        Bundle extra = FolderPickerContainer.makeArguments(folderSN, adapter.areAllItemFromMe());
        openCommonPickerForResult(CommonPickerType.TYPE_FOLDER, REQUEST_CODE_FOLDER_PICKER, extra);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // The set is copied into an ArrayList because Bundle stores parcelable lists, not sets.
        // moveThread is not saved.
        ArrayList<MailID> targetIdArray = new ArrayList<MailID>();
        for (MailID targetId : moveTargetIdSet) {
            targetIdArray.add(targetId);
        }
        outState.putParcelableArrayList(KEY_STATE_TARGET_ID_SET, targetIdArray);
        outState.putBoolean(KEY_STATE_CONTINUALLY, continually);
    }

    @Override
    protected void onRecoverState(Bundle savedInstanceState) {
        // Recovered ids replace any current targets. A missing key leaves the set empty, and super
        // runs after the local state is restored.
        moveTargetIdSet.clear();
        ArrayList<MailID> moveTargetIdArray = savedInstanceState.getParcelableArrayList(KEY_STATE_TARGET_ID_SET);
        if (moveTargetIdArray != null) {
            for (MailID targetMailId : moveTargetIdArray) {
                moveTargetIdSet.add(targetMailId);
            }
        }
        continually = savedInstanceState.getBoolean(KEY_STATE_CONTINUALLY);
        super.onRecoverState(savedInstanceState);
    }

    private void onMoveMailFolderSelected(int resultFolderSN) {
        if (moveThread) {
            postEvent(new ConversationItemEvent.MoveThreadEvent(resultFolderSN));
        } else {
            // The pending set is handed to the event and the field is swapped for a new set, so
            // the next move starts empty.
            Set<MailID> targetMailIdSet = moveTargetIdSet;
            moveTargetIdSet = new HashSet<MailID>();
            postEvent(new MailEvent.MoveMailListEvent(targetMailIdSet, resultFolderSN, continually));
        }
        // Both paths reset the thread flag and clear the checks after posting.
        moveThread = false;
        adapter.clearAllCheckedStatus();
    }

    private void actionReportSpam() {
        // More than 80 checked items only shows a limit dialog. No event is posted, and the checks
        // and action mode stay as they are.
        if (adapter.getCheckedItemCount() > 80) {
            AlertDialog dialog = new AlertDialog.Builder(getActivityContext()).setMessage(
                    R.string.maillist_limit_spam_popup).setCancelable(true).setPositiveButton(
                    R.string.popup_confirm, null).create();
            dialog.show();
        } else {
            // If any checked mail is from the account, only a caution dialog is shown and nothing
            // is reported.
            if (adapter.hasFromMeCheckedItem()) {
                AlertDialog dialog = new AlertDialog.Builder(getActivityContext()).setMessage(
                        R.string.maillist_spam_caution_popup).setCancelable(true).setPositiveButton(
                        R.string.popup_confirm, null).create();
                dialog.show();
            } else {
                postEvent(new MailEvent.SpamReportEvent(adapter.getCheckIdSet(), true));
                adapter.clearAllCheckedStatus();
                finishActionMode();
            }
        }
    }

    private void actionCancelSpam() {
        // Cancel-spam has the same 80-item limit but no from-the-account check.
        if (adapter.getCheckedItemCount() > 80) {
            AlertDialog dialog = new AlertDialog.Builder(getActivityContext()).setMessage(
                    R.string.maillist_warning_spamcancel_limit).setCancelable(true).setPositiveButton(
                    R.string.popup_confirm, null).create();
            dialog.show();
        } else {
            postEvent(new MailEvent.SpamReportEvent(adapter.getCheckIdSet(), false));
            adapter.clearAllCheckedStatus();
            finishActionMode();
        }
    }

    @Override
    public void onCommonPickerResult(int requestCode, int resultCode, Intent data) {
        super.onCommonPickerResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_CODE_FOLDER_PICKER:
            // Only result code 0 goes on to read the chosen folder; any other code just clears the
            // checks.
            if (resultCode != 0) {
                adapter.clearAllCheckedStatus();
                break;
            }
            // A missing extra defaults to -1, which fails the non-negative test and is treated
            // like a cancel.
            int resultFolderSN = data.getIntExtra("keySelectedFolderSN", -1);
            if (resultFolderSN < 0) {
                adapter.clearAllCheckedStatus();
            } else {
                onMoveMailFolderSelected(resultFolderSN);
            }
            break;
        default:
            break;
        }
    }

    /**
     * 처음 로드 이후 목록이 비게 되면 화면을 닫는다.
     */
    @Override
    public void onMailListLoaded(Cursor mailList, SyncInfo syncInfo, String nextPageToken, int count,
            boolean checkNetwork, boolean using) {
        super.onMailListLoaded(mailList, syncInfo, nextPageToken, count, checkNetwork, using);
        // The flag is read before it is set below. The load that sets it can therefore never close
        // the screen, but any later empty result closes it: the right container is removed and
        // finish runs on the UI thread.
        if (firstDataLoaded && MailDBUtil.isEmpty(mailList)) {
            postEvent(new FragmentsEvent.RemoveRightContainerEvent());
            UIUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
        if (!firstDataLoaded) {
            firstDataLoaded = true;
        }
    }

    @Override
    public void onFolderChanged(Folder folder, ListFilter filter) {
        super.onFolderChanged(folder, filter);
        // Runs after super on every folder change, so rows show folder names from then on.
        adapter.setShowFolderName(true);
    }

    @Override
    public void onLandscapeMailReadDone(int position) {
        // The selection highlight is applied only on wide screens that currently show a right-hand
        // fragment. The data-set notification rebinds the rows so the selected-row background in
        // bindView is computed again.
        if (UIUtils.isWideScreen(getResources())) {
            if (FragmentContainerController.getRightFragment(getBoundActivity()) != null) {
                adapter.setSelectedItem(position);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onOptionMenuRefresh() {
        super.invalidateOptionsMenu();
    }

}
