/*
 * Shows the folder drawer and turns user actions into posted events. onViewCreated finds the
 * views, sets up a cursor adapter and asks for the profile thumbnail. The presenter then calls
 * back through MailFolderContainerInterface with the account, the folder cursor, the selection and
 * the image. Touching a row posts FolderSelectedEvent, while list type changes and successful
 * import checks post a folder sync. The selected SN is shared state that the adapter reads on
 * every bind, so changing it needs a rebind of the list.
 */
package com.nhn.pwe.android.mail.core.folder.front;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.ListType;
import com.nhn.pwe.android.mail.core.common.base.BaseContainer;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.folder.model.Folder;

/**
 * The folder drawer's view: the signed-in account with its profile image, and the folders with
 * their unread counts; touching a folder selects it, the selected one is marked.
 */
public class MailFolderContainer extends BaseContainer implements MailFolderContainerInterface,
        AdapterView.OnItemClickListener {

    private ListView folderListView;

    private ImageView profileImageView;

    private TextView accountTextView;

    private FolderCursorAdapter folderCursorAdapter;

    /**
     * Starts as FOLDER_UNDEFINED, so no row is marked until the presenter names a folder.
     */
    private int selectedFolderSN = FolderUtils.FOLDER_UNDEFINED;

    @Override
    protected View onCreateContainerView(LayoutInflater inflater, ViewGroup viewGroup) {
        // With a non-null viewGroup, this two-argument inflate attaches the layout and returns
        // viewGroup itself.
        return inflater.inflate(R.layout.mail_folder_fragment_layout, viewGroup);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        folderListView = (ListView) findViewById(R.id.mailFolderListView);
        profileImageView = (ImageView) findViewById(R.id.mailFolderProfileImageView);
        accountTextView = (TextView) findViewById(R.id.mailFolderAccountTextView);

        // The adapter is created with no cursor and flags 0, so rows appear only once
        // onFolderListLoaded swaps a cursor in, and nothing requeries it on its own.
        folderCursorAdapter = new FolderCursorAdapter(getActivityContext());
        folderListView.setAdapter(folderCursorAdapter);
        folderListView.setOnItemClickListener(this);

        postEvent(new MailFolderEvent.LoadProfileThumbnail());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // CursorAdapter.getItem returns the cursor moved to this row, or null before any cursor is
        // set, so the event carries the folder that was touched.
        Cursor cursor = (Cursor) folderCursorAdapter.getItem(position);
        if (cursor != null) {
            postEvent(new MailFolderEvent.FolderSelectedEvent(Folder.ofCursor(cursor)));
        }
    }

    @Override
    public void onAccountLoaded() {
        Account account = AccountServiceProvider.getAccountService().getAccount();
        // The views are null before onViewCreated, and the update is skipped then.
        if (accountTextView != null && account != null) {
            accountTextView.setText(account.getPrimaryEmail());
        }
    }

    @Override
    public void onChangeProfile() {
        // Refreshes the email text first, then asks for the thumbnail again; the new image arrives
        // later through onProfileImageLoaded.
        onAccountLoaded();
        postEvent(new MailFolderEvent.LoadProfileThumbnail());
    }

    @Override
    public void onSelectedFolder(Folder selectedFolder) {
        selectedFolderSN = selectedFolder == null ? FolderUtils.FOLDER_UNDEFINED : selectedFolder.getFolderSN();
        if (folderCursorAdapter != null) {
            // Rebinding makes bindView compare every row with the new SN, which moves the mark.
            folderCursorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The presenter keeps the cursor managed; the adapter only shows it.
     */
    @Override
    public void onFolderListLoaded(Cursor folderListCursor, int count) {
        if (folderCursorAdapter != null) {
            // swapCursor does not close the previous cursor.
            folderCursorAdapter.swapCursor(folderListCursor);
        }
    }

    @Override
    public void onListTypeChanged(int folderSN, ListType listType) {
        // The folder SN and list type are not used here; any change just asks for a folder sync.
        postEvent(new MailFolderEvent.SyncFolderListEvent());
    }

    @Override
    public void onProfileImageLoaded(Bitmap profileImage) {
        if (profileImageView != null && profileImage != null) {
            profileImageView.setImageBitmap(profileImage);
        }
    }

    @Override
    public void onImportCheckFinished(boolean isResultOk, boolean isAccountLoadedAfterAuthentication) {
        if (isResultOk) {
            postEvent(new MailFolderEvent.SyncFolderListEvent());
        }
    }

    @Override
    public void onRequestImportCheckFinished(boolean isSuccess) {
        if (isSuccess) {
            postEvent(new MailFolderEvent.CheckFinshedImportExternalMailFolderEvent(true));
        }
    }

    private class FolderCursorAdapter extends CursorAdapter {

        FolderCursorAdapter(Context context) {
            super(context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.mail_folder_list_item_layout, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            Folder folder = Folder.ofCursor(cursor);
            // Marks the row whose SN equals the presenter's selection; for example, with
            // selectedFolderSN 3 only folder 3's row gets the selected icon and state.
            boolean selected = folder.getFolderSN() == selectedFolderSN;

            ImageView iconView = (ImageView) view.findViewById(R.id.mailFolderItemIconView);
            int iconResId = FolderUtils.getFolderImageId(folder.getFolderSN(), selected);
            // A resource id of zero or less means no icon; INVISIBLE still keeps the icon's space,
            // so the names stay aligned.
            iconView.setVisibility(iconResId > 0 ? View.VISIBLE : View.INVISIBLE);
            if (iconResId > 0) {
                iconView.setImageResource(iconResId);
            }

            ((TextView) view.findViewById(R.id.mailFolderItemNameView)).setText(folder.getFolderName());

            TextView unreadCountView = (TextView) view.findViewById(R.id.mailFolderItemUnreadCountView);
            // A count of zero hides the view and GONE frees its space; the text is set either way.
            unreadCountView.setVisibility(folder.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            unreadCountView.setText(String.valueOf(folder.getUnreadCount()));

            // Drives the row's selected drawable state.
            view.setSelected(selected);
        }
    }
}
