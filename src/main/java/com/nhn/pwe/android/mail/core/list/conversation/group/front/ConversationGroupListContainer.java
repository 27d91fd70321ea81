/*
 * Conversation-mode list of one folder, with the row adapter created by getListAdapter and used by
 * every menu and action method afterwards. The action-mode menu is built from the adapter's check
 * state, and each action posts a ConversationGroupEvent carrying the checked thread ids. A move
 * takes two steps: actionMove stores the checked ids and the continually flag, finishes action
 * mode and opens the folder picker; onCommonPickerResult later consumes them. The stored ids and
 * flag go into the saved state, so a move still completes if the screen is recreated while the
 * picker is open.
 */
package com.nhn.pwe.android.mail.core.list.conversation.group.front;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.CommonPickerType;
import com.nhn.pwe.android.mail.core.activity.FragmentContainerController;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.activity.ListModeController;
import com.nhn.pwe.android.mail.core.common.front.picker.folder.FolderPickerContainer;
import com.nhn.pwe.android.mail.core.common.front.picker.folder.FolderPickerScheme;
import com.nhn.pwe.android.mail.core.common.utils.AccessibilityUtils;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBaseAdapter;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBaseContainer;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Conversation-mode list of a folder: one row per conversation group. The action-mode menu acts on
 * the checked conversations (keyed by thread id) through ConversationGroupEvent; tapping a group of
 * two or more mails opens that conversation's mail list, and tapping a single mail opens it as the
 * normal list does.
 */
public class ConversationGroupListContainer extends MailListBaseContainer {

    /**
     * Lets onCommonPickerResult pick out the folder picker's answer; results with any other
     * request code return right after the super call.
     */
    private static final int REQUEST_CODE_FOLDER_PICKER = 100;

    /**
     * Bundle keys for the pending move's thread ids and flag, written in onSaveState and read back
     * in onRecoverState.
     */
    private static final String KEY_STATE_TARGET_THREAD_ID_SET = "keyStateTargetThreadIdSet";
    private static final String KEY_STATE_CONTINUALLY = "keyStateContinually";

    /**
     * Assigned only in getListAdapter; the menu, action and picker methods dereference it, so they
     * rely on that call having happened first.
     */
    private ConversationGroupAdapter adapter;

    /**
     * Thread ids checked when the move picker was opened. Action mode is finished before the picker
     * opens, so the adapter's checks are gone when the result comes back.
     */
    private Set<String> moveTargetThreadIdSet = new HashSet<String>();

    /**
     * Whether the pending move came from the "move continually" entry; it travels with
     * moveTargetThreadIdSet into MoveConversationListEvent.
     */
    private boolean continually = false;

    @Override
    protected MailListBaseAdapter getListAdapter(int folderSN, ListFilter listFilter, boolean isVirtualFolder) {
        // The adapter starts with no cursor. Rows appear once a list load supplies data.
        adapter = new ConversationGroupAdapter(getActivityContext(), R.layout.mail_list_item_layout, null);
        // A virtual folder spans several real folders, so its rows show which folder each
        // conversation is in.
        adapter.setShowFolderName(isVirtualFolder);
        // The state bubble is turned off only for the draft folder.
        adapter.setStateBubbleDisable(FolderUtils.isDraftFolder(folderSN));
        return adapter;
    }

    @Override
    protected void updateActionBarCountData(int count) {
        getActionBar().setCount(count);
    }

    @Override
    public void onResetActionBar() {
        super.onResetActionBar();

        // folderName and unreadCount are fields of the base container, so the title reflects
        // whatever it last loaded.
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
        // With no view-mode item in the menu, nothing below applies and the rest of the menu is
        // left as the super call prepared it.
        if (menuItem == null) {
            return;
        }

        menuItem.setVisible(ListModeController.canChangeListOptions(folderSN));

        // The icon is only set while an activity is bound; it shows the focused variant while the
        // list-mode view is open.
        if (getBoundActivity() != null) {
            int menuIconResId = isListModeViewVisible() ? getCurrentListType().getMenuIconFocusedResid() :
                getCurrentListType().getMenuIconResId();
            menuItem.setIcon(menuIconResId);
        }
    }

    @Override
    public boolean onOptionItemSelected(MenuItem item) {
        // Returning false lets the event pass on when this container is not the one that should
        // respond.
        if (!shouldIDealWithThisEvent()) {
            return false;
        }

        switch (item.getItemId()) {
        case R.id.actionChangeViewMode:
            // The view-mode choice only posts an event to show the list-mode view; the mode itself
            // is not changed here.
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

    /**
     * A group of two or more mails opens its own mail list; the thread's SN is the group row's
     * mail SN. A single mail, and any tap in action mode, is handled as in the normal list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isActionMode() && shouldIDealWithThisEvent()) {
            // A null row (for example a position with no data) falls through to the super call
            // like a single mail.
            MailBasicData mailData = getMailData(position);
            if (mailData != null && mailData.getThreadTotalCount() > 1) {
                statsService.sendNclicks("lsm.conv");
                postEvent(new FragmentsEvent.OpenConversationItemFragmentEvent(getBoundFragment(),
                        mailData.getMailSN(), mailData.getThreadId()));
                return;
            }
        }
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        super.onCreateActionMode(mode, menu);

        // The write button is hidden while checking; onResetActionBar is where it is shown again.
        getActionBar().hideWriteButton();

        mode.getMenuInflater().inflate(R.menu.mail_list_action_mode_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        super.onPrepareActionMode(mode, menu);

        UIUtils.menuItemVisible(menu, R.id.actionMore, true);
        UIUtils.menuItemVisible(menu, R.id.actionAllCheck, true);
        // Exactly one of Read and Unread is visible. Read appears if any checked conversation has
        // an unread mail.
        UIUtils.menuItemVisible(menu, R.id.actionRead, adapter.hasUnreadCheckedItem());
        UIUtils.menuItemVisible(menu, R.id.actionUnread, !adapter.hasUnreadCheckedItem());

        UIUtils.menuItemVisible(menu, R.id.actionMoveOnMoreMenu, true);
        UIUtils.menuItemVisible(menu, R.id.actionMoveContinuallyOnMoreMenu, true);
        // Conversations can be reported as spam but not cancelled: the spam folder has no
        // conversation view.
        UIUtils.menuItemVisible(menu, R.id.actionReportSpamOnMoreMenu, !FolderUtils.isWriteToMeFolder(folderSN));
        UIUtils.menuItemVisible(menu, R.id.actionCancelSpamOnMoreMenu, false);

        // All-check and More are enabled only while at least one row is checked: with zero
        // checked, both are disabled.
        UIUtils.setEnableChildMenu(menu, adapter.getCheckedItemCount() > 0, R.id.actionAllCheck, R.id.actionMore);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
        case R.id.actionRead:
            actionChangeReadStatus(true);
            // Read and Unread send the same stats key; the direction is not recorded.
            statsService.sendNclicks("lst*m.read");
            return true;
        case R.id.actionUnread:
            actionChangeReadStatus(false);
            statsService.sendNclicks("lst*m.read");
            return true;
        case R.id.actionDelete:
            actionDelete();
            // Deleting from the trash is counted under its own stats key, apart from deletion in
            // other folders.
            statsService.sendNclicks(FolderUtils.isTrashFolder(folderSN) ? "lst*m.delout" : "lst*m.del");
            return true;
        case R.id.actionMore:
            // More only announces itself for accessibility and consumes the click; its entries
            // arrive as their own item ids below.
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
        default:
            return super.onActionItemClicked(mode, item);
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        statsService.sendNclicks("lst*m.desel");
        // Checks are dropped before the super call ends the mode, and the action bar is redrawn
        // after it.
        adapter.clearAllCheckedStatus();
        super.onDestroyActionMode(mode);
        invalidateActionBar();
    }

    /**
     * The checked rows are changed in place first, so the menu swaps Read and Unread at once.
     */
    private void actionChangeReadStatus(boolean toRead) {
        Set<String> threadIdSet = adapter.getCheckedThreadIdSet();
        // With nothing checked, neither the rows nor the server are touched.
        if (threadIdSet.isEmpty()) {
            return;
        }

        adapter.changeReadStatusOfAllItems(toRead);
        invalidateActionMode();
        // The event carries the id set taken before the rows were changed.
        postEvent(new ConversationGroupEvent.ChangeConversationReadStatusEvent(threadIdSet, toRead));
    }

    private void actionDelete() {
        // The id set is read before the checks are cleared and the mode finished, so it holds what
        // the user had checked.
        postEvent(new ConversationGroupEvent.DeleteConversationListEvent(adapter.getCheckedThreadIdSet()));
        adapter.clearAllCheckedStatus();
        finishActionMode();
    }

    private void actionMove(boolean continually) {
        // The checked thread ids are taken before finishActionMode clears the checks.
        moveTargetThreadIdSet = adapter.getCheckedThreadIdSet();
        this.continually = continually;

        // Both forms pass the current folder and whether every checked item is from the user; only
        // the continually form adds the confirm-dialog type for a repeated move.
        Bundle params = continually
            ? FolderPickerContainer.makeArguments(folderSN, adapter.areAllItemFromMe(), FolderPickerScheme.Request.VALUE_CONFIRM_DIALOG_TYPE_MOVE_CONTINUALLY)
            : FolderPickerContainer.makeArguments(folderSN, adapter.areAllItemFromMe());

        // Action mode ends before the picker opens, which is why the ids were copied into the
        // field first.
        finishActionMode();
        openCommonPickerForResult(CommonPickerType.TYPE_FOLDER, REQUEST_CODE_FOLDER_PICKER, params);
    }

    /**
     * Same limits as the normal list: more than 80 checked mails, or any mail from the user, shows
     * a popup and reports nothing.
     */
    private void actionReportSpam() {
        // The limit counts checked rows: 80 passes, 81 shows the popup.
        if (adapter.getCheckedItemCount() > 80) {
            new AlertDialog.Builder(getActivityContext())
                .setMessage(R.string.maillist_limit_spam_popup)
                .setCancelable(true)
                .setPositiveButton(R.string.popup_confirm, null).create().show();
            return;
        }

        if (adapter.hasFromMeCheckedItem()) {
            new AlertDialog.Builder(getActivityContext())
                .setMessage(R.string.maillist_spam_caution_popup)
                .setCancelable(true)
                .setPositiveButton(R.string.popup_confirm, null).create().show();
            return;
        }

        // Unlike the other actions, this one passes getCheckIdSet rather than
        // getCheckedThreadIdSet.
        postEvent(new ConversationGroupEvent.SpamReportConversationEvent(adapter.getCheckIdSet(), true));
        adapter.clearAllCheckedStatus();
        finishActionMode();
    }

    private void onMoveFolderSelected(int selectedFolderSN) {
        // The set is handed to the event and replaced with a fresh one, so a later move can't
        // reuse these ids.
        Set<String> threadIdSet = moveTargetThreadIdSet;
        moveTargetThreadIdSet = new HashSet<String>();

        postEvent(new ConversationGroupEvent.MoveConversationListEvent(threadIdSet, selectedFolderSN, continually));
        // Action mode already ended in actionMove; only the adapter's checks remain to clear here.
        adapter.clearAllCheckedStatus();
    }

    @Override
    public void onCommonPickerResult(int requestCode, int resultCode, Intent data) {
        // The super call runs for every request code, before the check for the folder picker.
        super.onCommonPickerResult(requestCode, resultCode, data);

        if (requestCode != REQUEST_CODE_FOLDER_PICKER) {
            return;
        }
        // Any result code other than 0, or a negative folder SN, drops the checks without moving.
        if (resultCode != 0) {
            adapter.clearAllCheckedStatus();
            return;
        }
        // A missing extra yields -1, which the next test handles as "no folder chosen".
        int selectedFolderSN = data.getIntExtra("keySelectedFolderSN", -1);
        if (selectedFolderSN < 0) {
            // The stored ids stay in moveTargetThreadIdSet; the next actionMove overwrites them.
            adapter.clearAllCheckedStatus();
        } else {
            onMoveFolderSelected(selectedFolderSN);
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // A Bundle cannot hold a Set, so the ids are copied into an ArrayList; an empty set saves
        // an empty list.
        outState.putStringArrayList(KEY_STATE_TARGET_THREAD_ID_SET, new ArrayList<String>(moveTargetThreadIdSet));
        outState.putBoolean(KEY_STATE_CONTINUALLY, continually);
    }

    @Override
    protected void onRecoverState(Bundle savedInstanceState) {
        // Cleared first so recovered ids replace the current ones rather than add to them; with no
        // saved list the set stays empty.
        moveTargetThreadIdSet.clear();
        ArrayList<String> threadIds = savedInstanceState.getStringArrayList(KEY_STATE_TARGET_THREAD_ID_SET);
        if (threadIds != null) {
            moveTargetThreadIdSet.addAll(threadIds);
        }
        // A missing key reads as false, the same as a fresh container.
        continually = savedInstanceState.getBoolean(KEY_STATE_CONTINUALLY);
        super.onRecoverState(savedInstanceState);
    }

    @Override
    public void onFolderChanged(Folder nextFolder, ListFilter nextFilter) {
        super.onFolderChanged(nextFolder, nextFilter);

        // A folder with an empty name keeps the previous title.
        if (StringUtils.isNotEmpty(nextFolder.getFolderName())) {
            getActionBar().setTitle(nextFolder.getFolderName());
        }
        invalidateOptionsMenu();
    }

    @Override
    public void onLandscapeMailReadDone(int mailSN) {
        // Only in the wide two-pane layout with a right-hand fragment present is the row of the
        // mail just read marked as selected and the list redrawn.
        if (UIUtils.isWideScreen(getResources())
                && FragmentContainerController.getRightFragment(getBoundActivity()) != null) {
            adapter.setSelectedItem(mailSN);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOptionMenuRefresh() {
        // The refresh only invalidates the menu, so onPrepareOptionMenu runs again and recomputes
        // the view-mode item's visibility and icon.
        invalidateOptionsMenu();
    }
}
