/*
 * Grid adapter that shows one cell per gallery folder: the folder's record thumbnail, loaded and
 * centre-cropped by Picasso from the MediaStore content URI, and a label with the folder name and
 * file count. The list given to the constructor is the same one ArrayAdapter reads, so
 * swapGalleryFolderList refills it in place. Every refresh path ends in notifyDataSetChanged.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.galleryfolder;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.front.ImageLruCache;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GalleryFolderGridAdapter extends ArrayAdapter<GalleryFolderModel> {

    /**
     * Every Picasso request from this grid carries this tag, so the requests can be paused or
     * cancelled together by tag.
     */
    public static final String GALLERY_FOLDER_TAG = "GALLERY_FOLDER_TAG";
    private int thumbnailWidth = 0;
    private int thumbnailHeight = 0;
    private Context context;
    private List<GalleryFolderModel> galleryFolderList;
    private Picasso picasso;

    public GalleryFolderGridAdapter(Context context, int layoutId, List<GalleryFolderModel> galleryFolderList, Picasso picasso) {
        super(context, layoutId, galleryFolderList);
        this.context = context;
        this.galleryFolderList = galleryFolderList;
        this.picasso = picasso;
        thumbnailWidth = context.getResources().getDimensionPixelSize(R.dimen.mail_write_attach_gallery_thumbnail_width);
        thumbnailHeight = context.getResources().getDimensionPixelSize(R.dimen.mail_write_attach_gallery_thumbnail_height);
    }

    /**
     * Only redraws the grid, because images come from Picasso; the cache argument is not stored.
     */
    public void changeImageCache(ImageLruCache imageCache) {
        notifyDataSetChanged();
    }

    public void swapGalleryFolderList(List<GalleryFolderModel> galleryFolderList) {
        this.galleryFolderList.clear();
        // Clears and refills the list shared with ArrayAdapter instead of replacing it, so getItem
        // and getCount see the new folders.
        this.galleryFolderList.addAll(galleryFolderList);
        notifyDataSetChanged();
    }

    /**
     * Redraws every cell; the id does not pick out a row.
     */
    public void onThumbnailLoaded(long imageRecordId) {
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing for positions past the end. For example, position 5 of a
     * 5-item list gives null.
     */
    public GalleryFolderModel getGalleryFolderList(int position) {
        if (position >= galleryFolderList.size()) {
            return null;
        } else {
            return galleryFolderList.get(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GalleryFolderModel galleryFolderModel = getItem(position);
        GalleryFolderPickerItemHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gallery_folder_picker_list_item_layout, null);
            holder = new GalleryFolderPickerItemHolder(convertView);
        } else {
            holder = (GalleryFolderPickerItemHolder) convertView.getTag();
        }
        convertView.setTag(holder);
        Uri contentUri;
        // Only video records use the video content URI; images and any other type use the images
        // URI. For example, image record 42 becomes the images media URI with /42 appended.
        if (galleryFolderModel.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        Uri thumbnailUri = Uri.withAppendedPath(contentUri, Long.toString(galleryFolderModel.getRecordId()));
        // Loading into a recycled ImageView cancels any earlier Picasso request still bound to
        // that view, so fast scrolling does not leave another folder's image in the cell.
        picasso.load(thumbnailUri).noFade().noPlaceholder()
                .resizeDimen(R.dimen.mail_attach_list_thumbnail_width, R.dimen.mail_attach_list_thumbnail_height).centerCrop()
                .tag(GALLERY_FOLDER_TAG).into(holder.thumbnailView);

        // 폴더명 (아이템 카운트)
        holder.galleryFolderNameView.setText(context.getString(R.string.write_gallery_folder_name, galleryFolderModel.getFolderName(),
                galleryFolderModel.getFileCount()));

        return convertView;
    }

    static class GalleryFolderPickerItemHolder {

        private ImageView thumbnailView;
        private TextView galleryFolderNameView;

        public GalleryFolderPickerItemHolder(View convertView) {
            this.thumbnailView = (ImageView) convertView.findViewById(R.id.galleryFolderPickerThumbnailView);
            this.galleryFolderNameView = (TextView) convertView.findViewById(R.id.galleryFolderPickerFolderNameView);
        }
    }
}
