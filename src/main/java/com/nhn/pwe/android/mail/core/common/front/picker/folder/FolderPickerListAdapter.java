/*
 * List adapter for the folder picker that draws each folder indented by depth, marks the one whose
 * SN equals selectedFolderSN, and shows group header rows as disabled category rows. The list
 * given to the constructor is the same list ArrayAdapter reads, so swapFolderList replaces its
 * contents in place rather than the reference. Selection is kept as a folder SN, not a position,
 * and the lookups scan the list for that SN.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.folder;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.model.FolderType;

import java.util.List;

public class FolderPickerListAdapter extends ArrayAdapter<Folder> {

    private Context context;
    private List<Folder> folderList;
    /**
     * -1 until the constructor sets it; a value with no matching folder leaves every row unmarked.
     */
    private int selectedFolderSN = -1;

    /**
     * Pixel sizes read from dimension resources in the constructor; getView combines them into the
     * left indent.
     */
    private int FOLDER_DEPTH_PADDING = 0;
    private int FOLDER_BASE_PADDING = 0;

    public FolderPickerListAdapter(Context context, int resource, int selectedFolderSN,
                                   List<Folder> folderList) {
        super(context, resource, folderList);

        this.context = context;
        this.folderList = folderList;
        this.selectedFolderSN = selectedFolderSN;

        FOLDER_DEPTH_PADDING = context.getResources().getDimensionPixelSize(R.dimen.mail_folder_depth_padding);
        FOLDER_BASE_PADDING = context.getResources().getDimensionPixelSize(R.dimen.mail_folder_base_padding);
    }

    public void swapFolderList(List<Folder> folderList, int selectedFolderSN) {
        // Clears and refills the shared list so ArrayAdapter sees the new items without building a
        // new adapter.
        this.folderList.clear();
        this.folderList.addAll(folderList);
        this.selectedFolderSN = selectedFolderSN;
        notifyDataSetChanged();
    }

    public void selectFolder(int position) {
        // A null row keeps the previous selection.
        Folder selectedFolder = getItem(position);
        if (selectedFolder == null) {
            return;
        }

        this.selectedFolderSN = selectedFolder.getFolderSN();
        notifyDataSetChanged();
    }

    public boolean isOtherFolderSelected(int folderSN) {
        return folderSN != selectedFolderSN;
    }

    public int getSelectedFolderSN() {
        return selectedFolderSN;
    }

    public FolderType getSelectedFolderType() {
        for (Folder folder : folderList) {
            if (folder.getFolderSN() == selectedFolderSN) {
                return folder.getFolderType();
            }
        }
        // SYSTEM is returned when no loaded folder has the selected SN, e.g. before the list has
        // loaded.
        return FolderType.SYSTEM;
    }

    public Folder getSelectedFolder() {
        for (Folder folder : folderList) {
            if (folder.getFolderSN() == selectedFolderSN) {
                return folder;
            }
        }
        // Null when the selected SN is not in the list; callers that read the folder's name need a
        // match.
        return null;
    }

    @Override
    public boolean isEnabled(int position) {
        Folder selectedFolder = getItem(position);
        if (selectedFolder == null) {
            return false;
        } else {
            // Group header rows are not clickable, so onItemClick never selects them.
            return !FolderUtils.isMyGroupFolderFolder(selectedFolder.getFolderSN());
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Folder folder = getItem(position);
        FolderPickerItemHolder viewHolder;

        if (view == null) {
            view = View.inflate(context, R.layout.folder_picker_list_item_layout, null);
            viewHolder = new FolderPickerItemHolder(view);
        } else {
            // Recycled views carry their holder in the tag set just below.
            viewHolder = (FolderPickerItemHolder) view.getTag();
        }
        view.setTag(viewHolder);

        if (FolderUtils.isMyGroupFolderFolder(folder.getFolderSN())) {
            viewHolder.folderCategoryContainer.setVisibility(View.VISIBLE);
            viewHolder.folderInfoContainer.setVisibility(View.GONE);
        } else {
            viewHolder.folderCategoryContainer.setVisibility(View.GONE);
            viewHolder.folderInfoContainer.setVisibility(View.VISIBLE);

            viewHolder.folderNameView.setText(folder.getFolderName());

            // Indent grows with depth: depth 2 gives the base padding plus twice the depth
            // padding; the other three sides keep their current padding.
            int padding = FOLDER_BASE_PADDING + folder.getFolderDepth() * FOLDER_DEPTH_PADDING;
            viewHolder.folderNameView.setPadding(padding, viewHolder.folderNameView.getPaddingTop(),
                    viewHolder.folderNameView.getPaddingRight(), viewHolder.folderNameView.getPaddingBottom());

            // Bold is both set and cleared because recycled views keep the previous row's paint
            // flags.
            if (folder.getFolderDepth() == 0) { // root folder
                viewHolder.folderNameView.setPaintFlags(
                        viewHolder.folderNameView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                viewHolder.folderNameView.setTextColor(getContext().getResources().getColor(R.color.gray_33));
            } else {
                viewHolder.folderNameView.setPaintFlags(
                        viewHolder.folderNameView.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
                // The color is reset on every bind so a recycled view does not keep the selected
                // color.
                viewHolder.folderNameView.setTextColor(getContext().getResources().getColor(R.color.gray_33));
            }

            if (folder.getFolderSN() == selectedFolderSN) {
                viewHolder.folderPickerSelectedMark.setVisibility(View.VISIBLE);
                // Overrides the gray set above, for the selected row only.
                viewHolder.folderNameView.setTextColor(getContext().getResources().getColor(R.color.list_sent_ToMe));
            } else {
                viewHolder.folderPickerSelectedMark.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    static class FolderPickerItemHolder {

        private View folderInfoContainer;
        private TextView folderNameView;
        private ImageView folderPickerSelectedMark;
        private View folderCategoryContainer;

        public FolderPickerItemHolder(View parent) {
            folderInfoContainer = parent.findViewById(R.id.folderInfoContainer);
            folderNameView = (TextView) parent.findViewById(R.id.folderPickerItemView);
            folderPickerSelectedMark = (ImageView) parent.findViewById(R.id.folderPickerSelectedMark);
            folderCategoryContainer = parent.findViewById(R.id.folderCategoryContainer);
        }
    }
}
