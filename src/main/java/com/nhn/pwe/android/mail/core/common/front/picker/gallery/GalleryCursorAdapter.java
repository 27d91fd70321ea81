/*
 * Binds rows of a media-store cursor to grid cells and keeps the user's multi-selection alongside
 * the cursor. Each selected row is copied into a SelectedItemInfo holding its record id, path and
 * size. Counts, total size and the path list all come from that list, not from the cursor.
 * bindView marks a cell as checked by looking up its row id in the list, so every change to the
 * list calls notifyDataSetChanged to redraw the checkmarks. Thumbnails load through the injected
 * Picasso and are tagged so the container can pause and resume them while the grid scrolls.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.gallery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.front.ImageLruCache;
import com.nhn.pwe.android.mail.core.common.front.MailResourceCursorAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GalleryCursorAdapter extends MailResourceCursorAdapter {
    public static final String GALLERY_PICKER_TAG = "GALLERY_PICKER_TAG";

    private Picasso picasso; // 기본 PicassoInstance 가 아닌 외부에서 생성되어 전달된 Picasso 를 사용한다
    private String fileContentDesc;
    private String videoContentDesc;
    private String attachFileDesc;

    /**
     * Selected items in the order they were checked. A record id appears at most once, because
     * toggleCheck removes an existing match instead of adding a second entry.
     */
    private List<SelectedItemInfo> checkedItemPathAndSizeList = new ArrayList<>();

    public GalleryCursorAdapter(
            Context context, int layout, Cursor cursor, boolean autoRequery, Picasso picasso) {
        super(context, layout, cursor, autoRequery);

        this.picasso = picasso;
        // Spoken descriptions for a whole cell, chosen in bindView by media type.
        fileContentDesc = context.getResources().getString(R.string.app_accessible_attach_photo_file);
        videoContentDesc = context.getResources().getString(R.string.app_accessible_attach_video_file);
    }

    /**
     * Only triggers a redraw of the bound cells.
     */
    public void changeImageCache(ImageLruCache cache) {
        notifyDataSetChanged();
    }

    public void onThumbnailLoaded(long recordID) {
        notifyDataSetChanged();
    }

    /**
     * Copies the cursor's current row, so the caller must first move the cursor to the clicked
     * position, which getItem does. If the record id is already selected it is removed; otherwise
     * it is appended.
     */
    public void toggleCheck(Cursor cursor) {
        SelectedItemInfo item = new SelectedItemInfo(cursor);
        for (SelectedItemInfo itemInfo : checkedItemPathAndSizeList) {
            if (itemInfo.recordID == item.recordID) {

                // The loop returns straight after removing, so the iterator never advances past
                // the change and no ConcurrentModificationException is raised.
                checkedItemPathAndSizeList.remove(itemInfo);
                notifyDataSetChanged();
                return;
            }
        }
        checkedItemPathAndSizeList.add(item);
        notifyDataSetChanged();
    }

    public void clearCheck() {
        checkedItemPathAndSizeList.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the first entry whose path equals filePath. StringUtils.equals treats two nulls as
     * equal and does not throw on null. Nothing changes if no entry matches.
     */
    public void unCheck(String filePath) {
        for (SelectedItemInfo itemInfo : checkedItemPathAndSizeList) {
            if (StringUtils.equals(itemInfo.filePath, filePath)) {

                checkedItemPathAndSizeList.remove(itemInfo);
                notifyDataSetChanged();
                return;
            }
        }
    }

    public int getSelectedItemTotalCount() {
        return checkedItemPathAndSizeList.size();
    }

    /**
     * Adds up the stored sizes. For example, items of 1,000 and 2,500 bytes give 3,500, and an
     * empty selection gives 0.
     */
    public long getSelectedItemTotalSize() {
        long totalSize = 0;
        for (SelectedItemInfo itemInfo : checkedItemPathAndSizeList) {
            totalSize += itemInfo.fileSize;
        }
        return totalSize;
    }

    /**
     * Returns a new list each time, so callers may uncheck items while iterating it;
     * hasDeletedFiles relies on this.
     */
    public ArrayList<String> getSelectedPathList() {
        ArrayList<String> selectedPathList = new ArrayList<>();
        for (SelectedItemInfo itemInfo : checkedItemPathAndSizeList) {
            selectedPathList.add(itemInfo.filePath);
        }

        return selectedPathList;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View retView = super.newView(context, cursor, parent);

        // The holder is kept in the view's tag so bindView, which runs on every recycle, reaches
        // the four image views without calling findViewById.
        GalleryItemViewHolder mViewHolder = new GalleryItemViewHolder(retView);
        retView.setTag(mViewHolder);

        return retView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The cursor must carry the _ID and MEDIA_TYPE columns, which the presenter's projection
        // includes.
        long recordID = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        int mediaType = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));

        GalleryItemViewHolder mViewHolder = (GalleryItemViewHolder) view.getTag();

        // A linear scan of the selection. The row's id, not its position, decides the checkmark,
        // so a selection stays attached to the same media when the cursor is replaced.
        boolean isSelected = false;
        for (SelectedItemInfo itemInfo : checkedItemPathAndSizeList) {
            if (itemInfo.recordID == recordID) {
                isSelected = true;
                break;
            }
        }
        //체크된 아이템 visibility
        mViewHolder.checkmark.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        //썸네일 초기화
        mViewHolder.thumbNailView.setImageBitmap(null);
        //동영상 표시 배경 이미지
        mViewHolder.moveBackImage.setVisibility(mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? View.VISIBLE : View.GONE);
        //동영상 표시 아이콘
        mViewHolder.moveIcon.setVisibility(mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? View.VISIBLE : View.GONE);

        // Videos get one spoken description and every other media type gets the photo description.
        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            view.setContentDescription(videoContentDesc);
        } else {
            view.setContentDescription(fileContentDesc);
        }

        // Any row that is not a video is treated as an image. The URI is the image or video table
        // on external storage with the id appended; for example, video id 42 gives the video
        // content URI followed by "/42".
        Uri imageBaseUri =
                mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                        ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri imageUri = Uri.withAppendedPath(imageBaseUri, Long.toString(recordID));
        // The old bitmap is cleared above because noPlaceholder leaves a recycled view untouched
        // until the new image arrives; without that, a reused cell would briefly show another
        // item's picture. centerCrop depends on the resizeDimen before it. The tag links this
        // request to the scroll pause and resume in the container.
        picasso
                .load(imageUri)
                .noFade()
                .noPlaceholder()
                .resizeDimen(R.dimen.mail_write_attach_gallery_thumbnail_width, R.dimen.mail_write_attach_gallery_thumbnail_height)
                .centerCrop()
                .tag(GALLERY_PICKER_TAG)
                .into(mViewHolder.thumbNailView);
    }

    /**
     * A copy of one selected row taken when it is checked, so the selection keeps its path and
     * size after the cursor moves or is swapped.
     */
    static class SelectedItemInfo {
        public long recordID;
        public String filePath;
        public long fileSize;

        public SelectedItemInfo(Cursor cursor) {
            recordID = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The Images DATA constant names the same data column that the presenter's Files
            // projection requests.
            filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        }
    }

    /**
     * The cached child views of one grid cell, looked up once per inflated view.
     */
    public static class GalleryItemViewHolder {
        public ImageView thumbNailView;
        public ImageView checkmark;
        public ImageView moveBackImage;
        public ImageView moveIcon;

        public GalleryItemViewHolder(View view) {
            thumbNailView = (ImageView)view.findViewById(R.id.galleryPickerThumbnailView);
            checkmark = (ImageView)view.findViewById(R.id.galleryPickerCheckMark);
            moveBackImage = (ImageView)view.findViewById(R.id.moveBackImage);
            moveIcon = (ImageView)view.findViewById(R.id.moveIcon);
        }
    }
}
