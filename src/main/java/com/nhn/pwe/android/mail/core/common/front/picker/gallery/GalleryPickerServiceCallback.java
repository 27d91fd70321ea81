/*
 * Base callback for thumbnail loads whose two hooks do nothing, so subclasses override only the
 * outcome they handle.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.gallery;

import android.graphics.Bitmap;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;

public abstract class GalleryPickerServiceCallback {

    public void onThumbnailLoaded(long imageRecordId, Bitmap bitmap){
    }
    
    public void onThumbnailLoadFailed(MailResultCode resultCode){
    }
}
