/*
 * Backs a folder picker list by holding the folders and a list of selected folder ids, and draws
 * each row with depth indentation, bold top-level names and a check mark on selected rows.
 * setSingleSelection or setMultiSelection loads the data and fixes the selection mode. toggleItem
 * then edits the ids according to that mode, and the getSelected methods match the first id
 * against the items. Rows with a mailbox id show only a marker and cannot be tapped. Every change
 * calls notifyDataSetChanged so the list redraws.
 */
package com.nhn.pwe.android.core.mail.ui.main.picker.folder;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.common.utils.FolderIdUtils;
import com.nhn.pwe.android.core.mail.model.folder.Folder;
import com.nhn.pwe.android.core.mail.model.folder.FolderType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class FolderPickerListAdapter extends BaseAdapter {
    class ViewHolder {
        @BindView(R.id.item_layout)
        View layout;

        @BindView(R.id.name_text)
        TextView folderNameText;

        @BindView(R.id.check_image)
        ImageView checkImage;

        @BindView(R.id.my_mailbox_marker)
        View myMailBoxMarker;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private Context context;

    private List<Folder> items;

    /**
     * When false, toggleItem replaces the selection with the tapped id; when true, it adds or
     * removes that id.
     */
    private boolean multiSelectMode = false;

    /** 선택된 folder id 목록 */
    private List<Integer> selectedIds = new ArrayList<Integer>();

    /**
     * Pixel left padding of a depth-0 name; each depth level adds depthPadding. Both are read once
     * from dimension resources.
     */
    private int basePadding;
    private int depthPadding;

    public FolderPickerListAdapter(Context context) {
        this.context = context;
        basePadding = context.getResources().getDimensionPixelSize(R.dimen.mail_folder_base_padding);
        depthPadding = context.getResources().getDimensionPixelSize(R.dimen.mail_folder_depth_padding);
    }

    /**
     * 선택된 첫 번째 folder를 반환
     */
    public Folder getSelectedItem() {
        // Only the first selected id is matched, so other ids in multi-select mode are ignored.
        // With no selection the id is -1, so null comes back unless a folder has id -1.
        int selectedId = getSelectedId();

        for (Folder item : items) {
            if (item.getId() == selectedId) {
                return item;
            }
        }

        return null;
    }

    /**
     * 선택된 첫 번째 folder의 id를 반환, 없으면 -1
     */
    public int getSelectedId() {
        if (CollectionUtils.isNotEmpty(selectedIds)) {
            return selectedIds.get(0);
        } else {
            return -1;
        }
    }

    /**
     * 선택된 folder의 type을 반환
     */
    public FolderType getSelectedType() {
        int selectedId = getSelectedId();

        for (Folder item : items) {
            if (item.getId() == selectedId) {
                return item.getType();
            }
        }

        // Falls back to SYSTEM when nothing is selected or the selected id is not in the list.
        return FolderType.SYSTEM;
    }

    public void toggleItem(int position) {
        Folder item = getItem(position);
        if (item == null) {
            return;
        }

        if (multiSelectMode) {
            if (selectedIds.contains(item.getId())) {
                // The cast selects List.remove(Object), so the id is removed by value and not
                // taken as an index.
                selectedIds.remove((Integer)item.getId());
            } else {
                selectedIds.add(item.getId());
            }

        } else {
            // Single-select keeps exactly one id: the old one is dropped before the tapped one is
            // added.
            selectedIds.clear();
            selectedIds.add(item.getId());
        }
        notifyDataSetChanged();
    }

    public void setSingleSelection(List<Folder> items, int id) {
        this.items = items;
        multiSelectMode = false;
        selectedIds.clear();
        // The selection holds this one id even if no listed folder carries it.
        selectedIds.add(id);

        notifyDataSetChanged();
    }

    public void setMultiSelection(List<Folder> items, List<Integer> ids) {
        this.items = items;
        multiSelectMode = true;
        // The caller's list itself becomes the selection store, so later toggles change that list
        // too.
        selectedIds = ids;

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;

        if (view == null) {
            view = View.inflate(context, R.layout.folder_picker_list_item_layout, null);
        }

        // A recycled row already carries its holder in its tag, so views are looked up only once
        // per inflated row.
        holder = (ViewHolder)view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        Folder item = getItem(position);

        if (FolderIdUtils.isMailboxId(item.getId())) {
            holder.myMailBoxMarker.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.GONE);
        } else {
            holder.myMailBoxMarker.setVisibility(View.GONE);
            holder.layout.setVisibility(View.VISIBLE);

            holder.folderNameText.setText(item.getName());

            // For example, with basePadding 16px and depthPadding 12px, a depth-2 folder gets 16 +
            // 2*12 = 40px of left padding, and the other sides stay as they were.
            int padding = basePadding + item.getDepth() * depthPadding;
            holder.folderNameText.setPadding(padding, holder.folderNameText.getPaddingTop(), holder.folderNameText.getPaddingRight(),
                    holder.folderNameText.getPaddingBottom());

            // Rows are recycled, so the bold flag is set or cleared and the color reset on both
            // paths. Otherwise a reused row would keep the previous row's styling.
            if (item.getDepth() == 0) {
                holder.folderNameText.setPaintFlags(holder.folderNameText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                holder.folderNameText.setTextColor(context.getResources().getColor(R.color.gray_33));
            } else {
                holder.folderNameText.setPaintFlags(holder.folderNameText.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));
                holder.folderNameText.setTextColor(context.getResources().getColor(R.color.gray_33));
            }

            // This runs after the depth styling, so the selection color replaces the gray set
            // above.
            if (selectedIds.contains(item.getId())) {
                holder.checkImage.setVisibility(View.VISIBLE);
                holder.folderNameText.setTextColor(context.getResources().getColor(R.color.list_sent_ToMe));
            } else {
                holder.checkImage.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        Folder item = getItem(position);
        return item != null && !FolderIdUtils.isMailboxId(item.getId());
    }

    @Override
    public Folder getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        // Gives 0 until one of the set methods has supplied a list.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
