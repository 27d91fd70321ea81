/*
 * Screen that lists mail folders and lets the user pick a destination for a move. onViewCreated
 * reads the arguments built by makeArguments, shows an empty list and posts a LoadFolderListEvent;
 * the loaded folders come back through onFolderListLoaded and fill the adapter. Tapping a row
 * marks it as selected and refreshes the options menu, whose move item shows only when the
 * selection differs from the default folder. Choosing move either asks for confirmation first or
 * returns the selected folder SN as the picker result and closes; back closes with an empty
 * result.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.folder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.base.BaseContainer;
import com.nhn.pwe.android.mail.core.common.base.MailActionBar;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.model.FolderType;

import java.util.ArrayList;
import java.util.List;

public class FolderPickerContainer extends BaseContainer implements FolderPickerContainerInterface,
        AdapterView.OnItemClickListener {

    private FolderPickerListAdapter folderListAdapter;
    private ListView folderListView;
    private StatsService statsService = CommonServiceProvider.getStatsService();
    /**
     * One of the FolderPickerScheme.Request.VALUE_CONFIRM_DIALOG_TYPE_* values, read from the
     * arguments in onViewCreated.
     */
    private int confirmDialogType;

    public static Bundle makeArguments(int defaultFolderSN, boolean showSentFolder, int confirmDialogType) {
        Bundle argument = new Bundle();
        argument.putInt(FolderPickerScheme.Request.KEY_DEFAULT_FOLDERSN, defaultFolderSN);
        argument.putBoolean(FolderPickerScheme.Request.KEY_SHOW_SENT_FOLDER, showSentFolder);
        argument.putInt(FolderPickerScheme.Request.KEY_CONFIRM_DIALOG_TYPE, confirmDialogType);
        return argument;
    }

    public static Bundle makeArguments(int defaultFolderSN, boolean showSentFolder) {
        return makeArguments(defaultFolderSN, showSentFolder, FolderPickerScheme.Request.VALUE_CONFIRM_DIALOG_TYPE_NONE);
    }

    public static Bundle makeArguments(boolean showSentFolder) {
        // Passes -1 as the default folder SN, so no row starts marked unless a folder has that SN.
        return makeArguments(-1, showSentFolder, FolderPickerScheme.Request.VALUE_CONFIRM_DIALOG_TYPE_NONE);
    }

    @Override
    protected View onCreateContainerView(LayoutInflater inflater, ViewGroup viewGroup) {

        return inflater.inflate(R.layout.folder_picker_fragment_layout, viewGroup);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        // Bundle.getInt returns 0 when a key is missing; every makeArguments overload writes all
        // three keys.
        int defaultFolderSN = getArguments().getInt(FolderPickerScheme.Request.KEY_DEFAULT_FOLDERSN);
        boolean showSentFolder = getArguments().getBoolean(FolderPickerScheme.Request.KEY_SHOW_SENT_FOLDER, false);
        confirmDialogType = getArguments().getInt(FolderPickerScheme.Request.KEY_CONFIRM_DIALOG_TYPE);

        folderListView = (ListView) findViewById(R.id.folderPickerListView);
        // Starts with an empty list and the default folder preselected; the real folders arrive
        // later in onFolderListLoaded.
        folderListAdapter = new FolderPickerListAdapter(getActivityContext(), 0, defaultFolderSN,
                new ArrayList<Folder>());
        folderListView.setAdapter(folderListAdapter);
        folderListView.setOnItemClickListener(this);

        // The load is asynchronous: the presenter subscribed to this event asks the folder
        // service, whose callback ends in onFolderListLoaded.
        postEvent(new FolderPickerEvent.LoadFolderListEvent(showSentFolder));
    }

    @Override
    public void onResetActionBar() {
        super.onResetActionBar();

        getActionBar().showHomeAsUpButton(MailActionBar.HomeAsUpStyle.STYLE_PREV);
        getActionBar().setTitle(getResources().getString(R.string.mailbox_move_box_picker_title_name), 0);

        // Title locking and fake action mode are undone in onViewDestroying, so the two must stay
        // paired.
        getActionBar().lockedTitleMode(true);
        getActionBar().startFakeActionMode();

        getActionBar().setNotReadCountMode(true);
    }

    @Override
    public void onViewDestroying() {
        if (getActionBar() != null) {
            getActionBar().lockedTitleMode(false);
            getActionBar().finishFakeActionMode();
        }
        super.onViewDestroying();
    }

    @Override
    public void onCreateOptionMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionMenu(menu, menuInflater);

        menuInflater.inflate(R.menu.folder_picker_menu, menu);
    }

    @Override
    public void onPrepareOptionMenu(Menu menu) {
        super.onPrepareOptionMenu(menu);

        int defaultFolderSN = getArguments().getInt(FolderPickerScheme.Request.KEY_DEFAULT_FOLDERSN);
        // Hides the move item while nothing new is chosen, e.g. default 5 and selection still 5; a
        // null adapter means the view is not built yet.
        if (folderListAdapter == null || folderListAdapter.getSelectedFolderSN() == defaultFolderSN) {
            UIUtils.menuItemVisible(menu, R.id.actionMoveOnMoreMenu, false);
        } else {
            UIUtils.menuItemVisible(menu, R.id.actionMoveOnMoreMenu, true);
        }
    }

    @Override
    public boolean onOptionItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.actionMoveOnMoreMenu) {
            // The stats click is sent as soon as the item is chosen, even if the confirm dialog is
            // then cancelled.
            showConfirmDialogIfNeed();
            statsService.sendNclicks("mov.move");
            return true;
        }

        return super.onOptionItemSelected(item);
    }

    @Override
    public void onFolderListLoaded(List<Folder> folders) {
        int defaultFolderSN = getArguments().getInt(FolderPickerScheme.Request.KEY_DEFAULT_FOLDERSN);
        // Resets the selection to the default folder along with the new list.
        folderListAdapter.swapFolderList(folders, defaultFolderSN);
    }

    @Override
    public boolean onBackPressed() {
        // Result code -1 with an empty Intent closes the picker with no choice; a chosen folder
        // returns 0 instead.
        setCommonPickerResult(-1, new Intent());
        finish();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        folderListAdapter.selectFolder(position);
        // Makes onPrepareOptionMenu run again so the move item follows the new selection.
        invalidateOptionsMenu();

        int selectedFolder = folderListAdapter.getSelectedFolderSN();
        if (FolderUtils.isInboxFolder(selectedFolder)) {
            statsService.sendNclicks("mov.inbox");
        } else if (FolderUtils.isSpamFolder(selectedFolder)) {
            statsService.sendNclicks("mov.spam");
        } else if (FolderUtils.isTrashFolder(selectedFolder)) {
            statsService.sendNclicks("mov.trash");
        } else {
            // Folders that match none of the system checks are counted only when their type is
            // USER.
            if (folderListAdapter.getSelectedFolderType() == FolderType.USER) {
                statsService.sendNclicks("mov.mybox");
            }
        }
    }

    private void showConfirmDialogIfNeed() {
        // Any other value, including 0 from a missing key, skips the dialog.
        if (confirmDialogType == FolderPickerScheme.Request.VALUE_CONFIRM_DIALOG_TYPE_MOVE_CONTINUALLY) {
            Folder selectedFolder = folderListAdapter.getSelectedFolder();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
            builder.setTitle(R.string.continuous_message_title);
            builder.setMessage(getString(R.string.continuous_message_android, selectedFolder.getFolderName()));
            builder.setPositiveButton(R.string.popup_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button moves; cancel just closes the dialog and the picker
                    // stays open.
                    callFolderSelectedCallback();
                }
            });
            builder.setNegativeButton(R.string.popup_cancel, null);
            builder.create().show();
        } else {
            callFolderSelectedCallback();
        }
    }

    private void callFolderSelectedCallback() {
        Folder selectedFolder = folderListAdapter.getSelectedFolder();
        int defaultFolderSN = getArguments().getInt(FolderPickerScheme.Request.KEY_DEFAULT_FOLDERSN);
        // Picking the folder the items are already in does nothing and leaves the picker open.
        if (selectedFolder.getFolderSN() == defaultFolderSN) {
            return;
        }

        Intent returnData = new Intent();
        returnData.putExtra(FolderPickerScheme.Response.KEY_SELECTED_FOLDERSN, selectedFolder.getFolderSN());
        setCommonPickerResult(0, returnData);
        finish();
    }
}
