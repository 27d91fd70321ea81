/*
 * Backs the gallery picker grid by turning MediaStore file cursor rows into MediaItem records.
 * Each record is drawn as a Glide-loaded thumbnail with video and check overlays. loadItems fills
 * the item list once. toggleSelection, clearSelection and removeMissingFiles edit a separate
 * selection list and redraw. getSelectedCount, getSelectedSize and getSelectedPaths summarize that
 * selection. Selected entries are the same objects as in items, and membership checks compare them
 * by reference.
 */
package com.nhn.pwe.android.core.mail.ui.main.picker.gallery;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.common.database.CursorHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryFileAdapter extends BaseAdapter {
    /**
     * Holds one cursor row. contentUri is built from the video collection for video rows and from
     * the images collection for every other media type.
     */
    class MediaItem {
        public long mediaId;
        public String filePath;
        public int mediaType;
        public Uri contentUri;
        public long size;

        public MediaItem(Cursor cursor) {
            // Columns are looked up by name, so the cursor must include _ID, DATA, SIZE and
            // MEDIA_TYPE.
            mediaId = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
            filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
            mediaType = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));

            Uri baseUri = mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            contentUri = ContentUris.withAppendedId(baseUri, mediaId);
        }
    }

    class ViewHolder {
        @BindView(R.id.thumbnail)
        ImageView thumbnail;

        @BindView(R.id.check_image)
        ImageView checkbox;

        @BindView(R.id.overlay_image)
        ImageView overlay;

        @BindView(R.id.video_icon)
        ImageView videoIcon;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private Activity activity;

    private List<MediaItem> items = new ArrayList<MediaItem>();
    /**
     * Kept in tap order; entries are the same instances that items holds.
     */
    private List<MediaItem> selectedItems = new ArrayList<MediaItem>();

    public GalleryFileAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public MediaItem getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    /**
     * Sums byte sizes: items of 1200 and 800 bytes give 2000, and an empty selection gives 0.
     */
    public long getSelectedSize() {
        long size = 0;
        for (MediaItem item : selectedItems) {
            size += item.size;
        }
        return size;
    }

    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> selectedPaths = new ArrayList<String>();
        for (MediaItem item : selectedItems) {
            // Each entry is the item's content URI string, not its filePath.
            selectedPaths.add(item.contentUri.toString());
        }

        return selectedPaths;
    }

    public void loadItems(Cursor cursor) {
        // Only the first cursor that yields rows is used; later calls leave the list as it is.
        if (items.size() > 0) {
            return;
        }
        if (CursorHelper.hasFirstRow(cursor)) {
            // The do-while reads the current first row before advancing, so row one is not
            // skipped.
            do {
                MediaItem folder = new MediaItem(cursor);
                items.add(folder);
            } while (CursorHelper.moveToNextRow(cursor));
            notifyDataSetChanged();
        }
    }

    public void toggleSelection(int position) {
        MediaItem item = getItem(position);
        // contains and remove compare by reference, which works because getItem returns the stored
        // instance.
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        if (view == null)
            view = View.inflate(activity, R.layout.gallery_picker_list_item_layout, null);

        holder = (ViewHolder)view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        MediaItem item = getItem(position);

        boolean isSelected = selectedItems.contains(item);

        holder.checkbox.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        // Clearing the bitmap first stops a recycled cell from showing the previous picture while
        // Glide loads the new one.
        holder.thumbnail.setImageBitmap(null);

        holder.overlay.setVisibility(item.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? View.VISIBLE : View.GONE);
        holder.videoIcon.setVisibility(item.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? View.VISIBLE : View.GONE);

        if (item.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            view.setContentDescription(activity.getResources().getString(R.string.app_accessible_attach_video_file));
        } else {
            view.setContentDescription(activity.getResources().getString(R.string.app_accessible_attach_photo_file));
        }

        Uri thumbnailBaseUri = item.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // This yields the same URI as item.contentUri: the collection URI with the media id
        // appended.
        Uri thumbnailUri = Uri.withAppendedPath(thumbnailBaseUri, Long.toString(item.mediaId));

        Glide.with(activity).load(thumbnailUri).centerCrop().into(holder.thumbnail);

        return view;
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public boolean removeMissingFiles() {
        // Stops at the first selected entry that is missing or not a regular file, removes only
        // that one and returns true. Returning right away also ends the loop over the list it just
        // changed. Dropping every missing file takes repeated calls until false comes back.
        for (MediaItem item : selectedItems) {
            File file = new File(item.filePath);
            if (!file.exists() || !file.isFile()) {
                selectedItems.remove(item);
                notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public List<MediaItem> getSelectedItems() {
        // Returns the live list, so a caller's edits change the selection without a redraw.
        return selectedItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
