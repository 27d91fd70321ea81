/*
 * Logic side of the folder picker, driven by Otto bus events. A folder-list request goes to the
 * folder service. A thumbnail request is answered from the shared LRU cache or sent to the service
 * once per record id. Service results come back through one callback object, which fills the cache
 * and forwards to whichever container is attached, or to a do-nothing implementation when none is.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.galleryfolder;

import android.graphics.Bitmap;

import com.nhn.pwe.android.mail.core.common.base.BasePresenter;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.front.ImageLruCache;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;
import com.squareup.otto.Subscribe;

import java.util.HashSet;
import java.util.List;

public class GalleryFolderPickerPresenter extends BasePresenter {

    private static final int GALLERY_FOLDER_LIST_LOADER = 1000;

    private GalleryFolderPickerService galleryFolderPickerService = new GalleryFolderPickerService();
    /**
     * Starts as EMPTY and returns to it on detach, so callbacks that arrive with no view attached
     * are dropped instead of failing on null.
     */
    private GalleryFolderPickerContainerInterface containerInterface = GalleryFolderPickerContainerInterface.EMPTY;
    private ImageLruCache imageLruCache;
    /**
     * Record ids, as strings, whose thumbnails are being loaded; used to drop repeat requests
     * while a load is in flight.
     */
    private HashSet<String> requestKeySet = new HashSet<String>();

    @Override
    public void attachContainerInterface(Object containerInterface) {
        // Any other object, including null, is rejected with IllegalArgumentException.
        if (containerInterface instanceof GalleryFolderPickerContainerInterface == false) {
            throw new IllegalArgumentException(GalleryFolderPickerPresenter.class.getCanonicalName() + " does not support the interface : "
                    + containerInterface);
        }
        this.containerInterface = (GalleryFolderPickerContainerInterface) containerInterface;
    }

    @Override
    public void detachContainerInterface() {
        containerInterface = GalleryFolderPickerContainerInterface.EMPTY;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // The cache is fetched here, so thumbnail events are expected only after the view has been
        // created.
        imageLruCache = ServiceToolsProvider.getImageLruCache();
        containerInterface.onImageCacheChanged(imageLruCache);
    }

    @Override
    public void onViewDestroying() {
        // Empties the shared cache when the view goes away, so its bitmaps are not held after this
        // screen closes.
        imageLruCache.evictAll();
        super.onViewDestroying();
    }

    @Subscribe
    public void loadGalleryFolderData(GalleryFolderPickerEvent.LoadGalleryFolderDataEvent loadGalleryFolderDataEvent) {
        galleryFolderPickerService.loadFolderList(callbackHandler);
    }

    @Subscribe
    public void loadGalleryFolderThumbnail(GalleryFolderPickerEvent.LoadFolderThumbnailEvent loadFolderThumbnailEvent) {
        String imageKey = String.valueOf(loadFolderThumbnailEvent.imageRecordId);
        // For example, if record 42 is already cached, the container is told at once. If it is
        // neither cached nor pending, a load starts and "42" is marked pending. If it is already
        // pending, the event is dropped.
        if (imageLruCache.get(imageKey) != null) {
            containerInterface.onFolderThumbnailLoaded(loadFolderThumbnailEvent.imageRecordId);
        } else if (requestKeySet.contains(imageKey) == false) {
            galleryFolderPickerService.loadFolderThumbnail(loadFolderThumbnailEvent.filePath, loadFolderThumbnailEvent.imageRecordId,
                    loadFolderThumbnailEvent.mediaType, loadFolderThumbnailEvent.requestWidth, loadFolderThumbnailEvent.requestHeight,
                    callbackHandler);
            requestKeySet.add(imageKey);
        }
    }
    
    @Subscribe
    public void CloseGalleryFolderPicker(GalleryFolderPickerEvent.CloseGalleryFolderPickerEvent closeGalleryFolderPickerEvnt) {
        finish();
    }

    /* callback handler 정의 */
    private GalleryFolderPickerServiceCallback callbackHandler = new GalleryFolderPickerServiceCallback() {

        @Override
        public void onFolderThumbnailLoaded(long imageRecordId, Bitmap thumbnail) {
            String imageKey = String.valueOf(imageRecordId);

            // A null bitmap is neither cached nor reported. The pending key is still released
            // below, so a later event can retry.
            if (thumbnail != null) {
                imageLruCache.put(imageKey, thumbnail);
                containerInterface.onFolderThumbnailLoaded(imageRecordId);
            }
            if (requestKeySet.contains(imageKey)) {
                requestKeySet.remove(imageKey);
            }
        }

        @Override
        public void onFolderListLoaded(List<GalleryFolderModel> folderList) {
            containerInterface.onFolderListLoaded(folderList);
        }

        // A failed folder-list load changes nothing, and the grid keeps its current contents.
        @Override
        public void onFolderListLoadFailed(MailResultCode resultCode) {
        }

        @Override
        public void onFolderThumbnailLoadFailed(MailResultCode resultCode) {
            // The failed record id is not reported, so pending keys are released to allow a retry.
            requestKeySet.clear();
        }

    };

    /* mvp interface */
    public interface GalleryFolderPickerContainerInterface {

        void onImageCacheChanged(ImageLruCache imageLruCache);

        void onFolderListLoaded(List<GalleryFolderModel> folderList);

        void onFolderThumbnailLoaded(long imageRecordId);

        static final GalleryFolderPickerContainerInterface EMPTY = new GalleryFolderPickerContainerInterface() {

            @Override
            public void onImageCacheChanged(ImageLruCache imageLruCache) {
            }

            @Override
            public void onFolderListLoaded(List<GalleryFolderModel> folderList) {
            }

            @Override
            public void onFolderThumbnailLoaded(long imageRecordId) {
            }
        };
    }
}
