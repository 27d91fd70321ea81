/*
 * Lets the user choose which folders trigger notifications. onFragmentReady reads the saved folder
 * ids, restores an in-progress selection from saved state when present, and starts a task that
 * fetches the notification folder list and hands it with the selection to the adapter. Item clicks
 * adjust selectedFolderIds and toggle the adapter row. onSave writes the selection locally, then
 * sends it to the server and rolls the local copy back to originalFolderIds if the request fails.
 */
package com.nhn.pwe.android.core.mail.ui.main.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.api.ApiCallbacks;
import com.nhn.pwe.android.core.mail.api.ApiClient;
import com.nhn.pwe.android.core.mail.common.utils.FolderIdUtils;
import com.nhn.pwe.android.core.mail.model.ApiResponse;
import com.nhn.pwe.android.core.mail.model.folder.Folder;
import com.nhn.pwe.android.core.mail.model.folder.FolderListResponse;
import com.nhn.pwe.android.core.mail.model.folder.FolderScreen;
import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;
import com.nhn.pwe.android.core.mail.task.MailTask;
import com.nhn.pwe.android.core.mail.task.folder.FolderListTask2;
import com.nhn.pwe.android.core.mail.ui.main.picker.folder.FolderPickerListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mailsettings.NotificationSettings;
import taskresult.TaskResult;

import org.apache.commons.collections4.CollectionUtils;

public class MailSettingNotificationFolderFragment extends SettingBaseFragment {

    private static final String STATE_KEY_SELECTED_LIST = "StateKeySettingSelectedList";

    private FolderPickerListAdapter adapter;
    /**
     * Stays empty until the folder task delivers a successful result.
     */
    private List<Folder> folders = Collections.emptyList();
    /**
     * Kept as the rollback value when the server rejects a new selection.
     */
    private List<Integer> originalFolderIds;
    /**
     * Declared as ArrayList because it is stored through Bundle.putIntegerArrayList.
     */
    private ArrayList<Integer> selectedFolderIds;

    @BindView(R.id.mail_setting_list_view)
    ListView listView;

    @Override
    protected int getTitleResId() {
        return R.string.settings_noti_target_mailbox_access;
    }

    @Override
    protected boolean isSaveEnabled() {
        return true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.mail_setting_list_view_layout, null);
    }

    @Override
    public boolean onSave() {
        // With an empty selection nothing is stored or sent, but the base class save still runs.
        if (CollectionUtils.isNotEmpty(selectedFolderIds)) {
            MailPreferences mailPrefs = MailPreferences.getInstance();
            NotificationSettings notificationSettings = mailPrefs.getSettings().getNotificationSettings();

            // The local write happens before the request. onError later restores originalFolderIds
            // and saves again.
            notificationSettings.setFolderIds(selectedFolderIds);
            mailPrefs.save();

            // The ids are joined by FolderIdUtils.joinIds, and the account id comes from the
            // notification settings.
            ApiClient.getInstance()
                    .updateNotificationFolders(notificationSettings.getAccount()
                                    .getId(),
                            FolderIdUtils.joinIds(selectedFolderIds))
                    .enqueue(new ApiCallbacks.ApiCallback<ApiResponse>() {
                        @Override
                        public void onError(int httpStatusCode, String errorContent) {
                            mailPrefs.getSettings()
                                    .getNotificationSettings()
                                    .setFolderIds(originalFolderIds);
                            mailPrefs.save();
                            MailApplication.showToast(R.string.settings_fail_to_change_notification, 0);
                        }

                        @Override
                        public void onSuccess(ApiResponse response) {
                            // A response that arrives but reports failure goes down the same
                            // rollback path as an HTTP error.
                            if (!response.isSuccess()) {
                                onError(response.getCode(), response.getMessage());
                            }
                        }
                    });
        }
        // The request is asynchronous, so the return value comes from the base class and does not
        // depend on the server's answer.
        return super.onSave();
    }

    @OnItemClick(R.id.mail_setting_list_view)
    public void onItemClick(int position) {
        Folder folder = adapter.getItem(position);
        int folderId = folder.getId();

        // Unselectable entries are ignored and leave the selection and save state unchanged.
        if (FolderIdUtils.isUnselectable(folderId)) {
            return;
        }

        // If the list lacks -1 and an all-folders entry is clicked, the list is cleared first. If
        // it holds -1 and another folder is clicked, -1 is removed first.
        if (!selectedFolderIds.contains(-1) && FolderIdUtils.isAllFolders(folderId)) {
            selectedFolderIds.clear();
        } else if (selectedFolderIds.contains(-1) && !FolderIdUtils.isAllFolders(folderId)) {
            selectedFolderIds.remove(Integer.valueOf(-1));
        }

        adapter.toggleItem(position);
        // Saving stays disabled while nothing is selected.
        setSaveEnabled(CollectionUtils.isNotEmpty(selectedFolderIds));
    }

    @Override
    protected void onSaveState(Bundle outState) {
        // Keeps the in-progress selection across recreation, and onFragmentReady reads it back.
        outState.putIntegerArrayList(STATE_KEY_SELECTED_LIST, selectedFolderIds);
        super.onSaveState(outState);
    }

    @Override
    public void onFragmentReady(Bundle savedInstanceState, boolean attemptSetMember) {
        super.onFragmentReady(savedInstanceState, attemptSetMember);

        originalFolderIds = MailPreferences.getInstance()
                .getSettings()
                .getNotificationSettings()
                .getFolderIds();
        // Saved state takes priority over stored preferences. The copy in the else branch keeps
        // edits from changing originalFolderIds.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_KEY_SELECTED_LIST)) {
            selectedFolderIds = savedInstanceState.getIntegerArrayList(STATE_KEY_SELECTED_LIST);
        } else {
            selectedFolderIds = new ArrayList<>(originalFolderIds);
        }

        setSaveEnabled(CollectionUtils.isNotEmpty(selectedFolderIds));

        adapter = new FolderPickerListAdapter(getActivity());
        listView.setAdapter(adapter);

        new FolderListTask2(true, FolderScreen.NOTI_FOLDER.getCode()).setCallback(
                new MailTask.TaskCallback<FolderListResponse>() {
                    @Override
                    public void onResult(int id, TaskResult taskResult,
                            FolderListResponse response) {
                        // On failure or a null response, the adapter keeps no folders and the list
                        // stays empty.
                        if (taskResult.isSuccess() && response != null) {
                            folders = response.getFolders();
                            adapter.setMultiSelection(folders, selectedFolderIds);
                        }
                    }
                })
                .start(new Void[0]);
    }
}
