/*
 * Screen side of the folder picker: a grid of folders that asks the presenter for data through
 * posted events and gets results back through the presenter's container interface. On view
 * creation it wires up an empty adapter and posts a load request, and the list later arrives in
 * onFolderListLoaded. Tapping a folder posts a request to open the gallery picker for that bucket.
 * Results coming back from that picker decide whether this screen stays open or closes.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.galleryfolder;

import android.app.Activity;
import android.content.Intent;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailServiceProvider;
import com.nhn.pwe.android.mail.core.common.base.BaseContainer;
import com.nhn.pwe.android.mail.core.common.base.MailActionBar;
import com.nhn.pwe.android.mail.core.common.front.ImageLruCache;
import com.nhn.pwe.android.mail.core.common.front.picker.gallery.GalleryPickerEvent;

import java.util.ArrayList;
import java.util.List;

public class GalleryFolderPickerContainer extends BaseContainer
        implements GalleryFolderPickerPresenter.GalleryFolderPickerContainerInterface, AdapterView.OnItemClickListener {

    private GridView galleryFolderPickerGridView;
    private GalleryFolderGridAdapter galleryFolderGridAdapter;

    @Override
    protected View onCreateContainerView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.gallery_folder_picker_fragment_layout, parent);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        galleryFolderPickerGridView = (GridView) findViewById(R.id.galleryFolderPickerGridView);

        // Starts empty and is filled once the load posted below completes. The list becomes the
        // adapter's own list, which swapGalleryFolderList clears, so it must be mutable.
        galleryFolderGridAdapter = new GalleryFolderGridAdapter(getActivityContext(), R.layout.gallery_folder_picker_fragment_layout,
                new ArrayList<GalleryFolderModel>(), ThumbnailServiceProvider.getWriteThumbnailPicasso());

        galleryFolderPickerGridView.setAdapter(galleryFolderGridAdapter);
        galleryFolderPickerGridView.setOnItemClickListener(this);

        // Posted only after the adapter exists, so the loaded list has an adapter to fill.
        postEvent(new GalleryFolderPickerEvent.LoadGalleryFolderDataEvent());
    }

    @Override
    public void onResetActionBar() {
        super.onResetActionBar();
        getActionBar().showHomeAsUpButton(MailActionBar.HomeAsUpStyle.STYLE_DISCARD);
        getActionBar().setTitle(getResources().getString(R.string.write_photo));
    }

    @Override
    public void onCreateOptionMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionMenu(menu, inflater);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return super.onPrepareActionMode(actionMode, menu);
    }

    @Override
    public void onImageCacheChanged(ImageLruCache imageLruCache) {
        galleryFolderGridAdapter.changeImageCache(imageLruCache);
    }

    @Override
    public void onFolderListLoaded(List<GalleryFolderModel> folderList) {
        galleryFolderGridAdapter.swapGalleryFolderList(folderList);
    }

    @Override
    public void onFolderThumbnailLoaded(long imageRecordId) {
        galleryFolderGridAdapter.onThumbnailLoaded(imageRecordId);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GalleryFolderModel folderModel = galleryFolderGridAdapter.getGalleryFolderList(position);
        // The folder id becomes the gallery picker's search condition; the folder's name and file
        // count are passed along with it.
        String searchCondition = folderModel != null ? String.valueOf(folderModel.getFolderId()) : "";
        postEvent(new GalleryPickerEvent.RequestGalleryPickerEvent(searchCondition, folderModel.getFolderName(), folderModel.getFileCount()));
    }
    
    @Override
    public boolean onActionHomeAsUpButtonClicked() {
        // 빈 Intent를 결과로 넘기고 닫는다
        setCommonPickerResult(Activity.RESULT_OK, new Intent());
        finish();
        return true;
    }
    
    @Override
    public void onCommonPickerResult(int requestCode, int resultCode, Intent data) {
        // The folder list is reloaded on every return from the picker, before the result code is
        // checked.
        postEvent(new GalleryFolderPickerEvent.LoadGalleryFolderDataEvent());
        // RESULT_OK keeps this screen open. Any other code, for example RESULT_CANCELED, is passed
        // on with its data, and this screen closes.
        if(resultCode == Activity.RESULT_OK){
            return;
        }
        setCommonPickerResult(resultCode, data);
        finish();
    }
}
