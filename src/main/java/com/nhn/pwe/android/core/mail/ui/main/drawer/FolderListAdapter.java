/*
 * Supplies the rows of the mail drawer's folder list. loadFolders reads folders from a Cursor into
 * the shared folders list and records the position of the -1000 row. It falls back to the default
 * folder when the selected one is absent. getView inflates or reuses a row and hands the folder at
 * that position to a ViewHolder, which shows either the group header or a folder row. getCount
 * hides every row after the header while myFolderChecked is false, and the selection, toggle state
 * and flatList set from outside are read each time a row is bound.
 */
package com.nhn.pwe.android.core.mail.ui.main.drawer;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.api.ApiCallbacks;
import com.nhn.pwe.android.core.mail.api.ApiClient;
import com.nhn.pwe.android.core.mail.common.database.CursorHelper;
import com.nhn.pwe.android.core.mail.common.utils.FolderIdUtils;
import com.nhn.pwe.android.core.mail.model.ApiResponse;
import com.nhn.pwe.android.core.mail.model.folder.Folder;
import com.nhn.pwe.android.core.mail.model.folder.FolderManager;
import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;

import java.util.ArrayList;
import java.util.List;

import v0.EventBus;

public class FolderListAdapter extends BaseAdapter {
    private FolderDrawerFragment fragment;
    /**
     * Filled only by loadFolders, which clears it first. getItem, getCount and every bind read it.
     */
    private List<Folder> folders = new ArrayList<>();
    private Folder selectedFolder;
    /**
     * Whether rows after the header are shown. true shows all rows.
     */
    private boolean myFolderChecked = true;
    /**
     * When false, non-root folders are labelled with their full path instead of being indented by
     * depth.
     */
    private boolean flatList = true;

    /**
     * Index of the header row in folders, or -1 when loadFolders found none.
     */
    private int myFolderPosition;

    @Override
    public Folder getItem(int position) {
        // A position past the end gives null instead of an IndexOutOfBoundsException.
        if (folders.size() > position) {
            return folders.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // Example: with 10 folders and the header at index 3, a collapsed list reports 4 rows
        // (indices 0 to 3). With no header (-1) the whole list is shown even when collapsed.
        if (myFolderChecked || myFolderPosition < 0) {
            return folders.size();
        } else {
            return myFolderPosition + 1;
        }
    }

    public int getMyFolderPosition() {
        return myFolderPosition;
    }

    public FolderListAdapter(FolderDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (null == view) {
            // Every row uses this one layout, which holds both the header and the folder views;
            // bindFolder sets which of them is visible.
            view = fragment.getLayoutInflater().inflate(R.layout.mail_folder_list_item_with_myfolder_layout, parent, false);
        }
        // The holder is cached in the view's tag, so a recycled view is not bound by ButterKnife
        // again.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // A position beyond the list leaves a reused view showing whatever it last held.
        if (folders.size() > position) {
            holder.bindFolder(folders.get(position));
        }

        return view;
    }

    public Folder getSelectedFolder() {
        return selectedFolder;
    }

    public boolean isMyFolderChecked() {
        return myFolderChecked;
    }

    public void setSelectedFolder(Folder selectedFolder) {
        this.selectedFolder = selectedFolder;
    }

    public void setMyFolderChecked(boolean myFolderChecked) {
        this.myFolderChecked = myFolderChecked;
    }

    public void setFlatList(boolean isFlatList) {
        flatList = isFlatList;
    }

    class ViewHolder {
        /**
         * Folder last bound to this row. onClear reads its name and id from here.
         */
        Folder folder;
        @BindView(R.id.my_folder_group_layout)
        View groupLayout;
        @BindView(R.id.my_folder_toggle_button)
        ToggleButton myFolderToggleButton;
        @BindView(R.id.folder_layout)
        View folderLayout;
        @BindView(R.id.background_layout)
        View background;
        @BindView(R.id.folder_image_view)
        ImageView folderImageView;
        @BindView(R.id.folder_name_text_view)
        TextView folderNameText;
        @BindView(R.id.folder_unread_count_text_view)
        TextView folderUnreadCountText;
        @BindView(R.id.folder_clear_text_view)
        TextView folderClearText;
        @BindView(R.id.receipt_text_view)
        TextView receiptText;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.receipt_text_view)
        void onReceipt() {
            fragment.onAllMailClicked();
        }

        @OnClick(R.id.folder_clear_text_view)
        void onClear() {
            fragment.showDeleteFolderDialog(folder.getName(), folder.getId());
        }

        /**
         * Builds a slash-separated path by walking parent ids up through folders. Example: folder
         * "B" whose parent "A" has parent id 0 gives "A/B". Recursion stops when a parent id is 0
         * or less or the parent is not in the list, so the path then starts at the highest folder
         * found.
         */
        private String buildFolderPath(Folder folder) {
            if (folders != null && folder.getParentId() > 0) {
                Folder parentFolder = FolderIdUtils.findParentFolder(folders, folder.getParentId());
                if(parentFolder != null) {
                    return buildFolderPath(parentFolder) + "/" + folder.getName();
                }
            }
            return folder.getName();
        }

        /**
         * Row views are reused, so each branch sets the visibility of every view it shows or hides
         * before the per-id changes.
         */
        public void bindFolder(Folder folder) {
            this.folder = folder;
            // -1000 is the "my folders" group header row
            if (folder.getId() == -1000) {
                groupLayout.setVisibility(View.VISIBLE);
                folderLayout.setVisibility(View.GONE);
                myFolderToggleButton.setChecked(myFolderChecked);

            } else {
                groupLayout.setVisibility(View.GONE);
                folderLayout.setVisibility(View.VISIBLE);

                // Ids are compared instead of Folder objects, because loadFolders builds new
                // Folder instances from the cursor on every load.
                background.setSelected(selectedFolder != null && folder.getId() == selectedFolder.getId());

                String label;
                int depthPadding;
                // A folder gets either a path label or depth indentation, never both. With
                // flatList false, non-root folders get the full path and no padding.
                if (!flatList && !folder.isRoot()) {
                    label = buildFolderPath(folder);
                    depthPadding = 0;
                } else {
                    // Example: depth 2 with a 16 px dimension gives 32 px of left padding on the
                    // icon.
                    depthPadding = folder.getDepth() * fragment.getResources().getDimensionPixelSize(R.dimen.mail_folder_depth_padding);
                    label = folder.getName();
                }
                folderImageView.setImageResource(FolderIdUtils.getFolderIconRes(folder.getId()));
                folderImageView.setPadding(depthPadding, 0, 0, 0);
                folderNameText.setText(label);
                // Defaults for an ordinary folder. The switch below changes them for the listed
                // ids only.
                folderUnreadCountText.setVisibility(View.VISIBLE);
                folderClearText.setVisibility(View.GONE);
                receiptText.setVisibility(View.GONE);

                switch (folder.getId()) {
                    case -1:
                        folderUnreadCountText.setVisibility(View.GONE);
                        break;
                    case 1:
                        folderUnreadCountText.setVisibility(View.GONE);
                        receiptText.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        folderUnreadCountText.setVisibility(View.GONE);
                        break;
                    case 4:
                        folderUnreadCountText.setVisibility(View.GONE);
                        folderClearText.setVisibility(View.VISIBLE);
                        // The clear action is enabled only when the folder's unread count is above
                        // zero.
                        folderClearText.setEnabled(folder.getUnreadCount() > 0);
                        break;
                    case 5:
                        folderClearText.setVisibility(View.VISIBLE);
                        folderClearText.setEnabled(folder.getUnreadCount() > 0);
                        break;
                }

                // Runs after the switch, so a folder with no mail hides the count even for ids the
                // switch left visible. The text shows the mail count, not the unread count.
                if (folder.getMailCount() > 0) {
                    folderUnreadCountText.setText("⋅" + String.valueOf(folder.getMailCount()));
                } else {
                    folderUnreadCountText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rebuilds folders in cursor order. myFolderPosition is reset to -1 first, so it stays -1 when
     * no header row is read; selectedFolder should already be set, since each row is compared with
     * it.
     */
    public void loadFolders(Cursor cursor) {
        folders.clear();
        myFolderPosition = -1;
        Folder inboxFolder = null;
        boolean alreadySelected = false;
        int folderOrder = 0;
        while (CursorHelper.moveToNextRow(cursor)) {
            Folder folder = new Folder(cursor);

            if (folder.getId() == -1000) {
                myFolderPosition = folderOrder;
            }
            // If several rows count as default, the last one read wins.
            if (FolderIdUtils.isDefaultFolder(folder.getId())) {
                inboxFolder = folder;
            }
            if (!alreadySelected && selectedFolder != null && folder.getId() == selectedFolder.getId()) {
                alreadySelected = true;
            }
            folderOrder++;
            folders.add(folder);
        }

        // if selected folder is removed, change to the default folder
        if (!alreadySelected && inboxFolder != null && (selectedFolder == null || !FolderManager.isProtectedFolder(selectedFolder.getId()))) {
            selectedFolder = inboxFolder;
            EventBus.getDefault().post(new DrawerEvents.FolderSelected(selectedFolder));

            MailPreferences preferences = MailPreferences.get();
            preferences.getSettings().setSelectedFolderId(inboxFolder.getId());
            preferences.apply();

            ApiClient.get().fetchFolder(FolderIdUtils.getFolderParam(inboxFolder.getId())).enqueue(new ApiCallbacks.ApiCallback<ApiResponse>() {
                @Override
                public void onSuccess(ApiResponse response) {

                }

                @Override
                public void onFailure(int errorCode, String message) {

                }
            });
        }
    }
}
