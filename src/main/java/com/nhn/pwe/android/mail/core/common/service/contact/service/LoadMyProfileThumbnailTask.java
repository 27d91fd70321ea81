/*
 * Loads the signed-in user's profile thumbnail in the background and returns it with the profile's
 * domain id and thumbnail URL. doTaskInBackground first asks the remote store for the profile. If
 * that throws, it rebuilds the profile from the Account. It then downloads the image if the
 * profile changed, or else tries the shared LruCache, then a PNG file in the app files directory,
 * then the network. Every successful download is written to both the file and the cache under the
 * raw thumbnail URL, so later runs can skip the network.
 */
package com.nhn.pwe.android.mail.core.common.service.contact.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.nhn.pwe.android.mail.core.MailApplication;
import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.service.contact.model.ContactModel;
import com.nhn.pwe.android.mail.core.common.service.contact.model.ContactProfileModel;
import com.nhn.pwe.android.mail.core.common.service.contact.model.ContactProfileResult;
import com.nhn.pwe.android.mail.core.common.service.contact.store.ContactApiRemoteStore;
import com.nhn.pwe.android.mail.core.common.utils.MailUtils;
import com.nhn.pwe.android.mail.core.list.attach.service.AttachmentUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class LoadMyProfileThumbnailTask extends MailTask<Void, Void, ContactProfileResult> {
    private Account account;
    private ContactApiRemoteStore contactRemoteStore;

    /**
     * Appended to the UUID file name, so every cached profile file is named "<uuid>.png".
     */
    private final String FILE_EXTENSION = ".png";
    /**
     * Supplied by the caller and keyed by the unencoded thumbnail URL, so entries put here are
     * visible to whoever else holds the same cache.
     */
    private LruCache<String, Bitmap> thumbnailLruCache = null;

    public LoadMyProfileThumbnailTask(Account account,
            ContactApiRemoteStore contactRemoteStore,
            LruCache<String, Bitmap> thumbnailLruCache) {
        this.account = account;
        this.contactRemoteStore = contactRemoteStore;
        this.thumbnailLruCache = thumbnailLruCache;
    }

    @Override
    protected ContactProfileResult doTaskInBackground(Void... params) throws MailException {

        // 프로필 썸네일 처리
        ContactProfileModel profileModel = null;
        try {
            // When the remote response has no data, this returns an empty model rather than
            // throwing, so the fallback below is used only on MailException.
            profileModel = remoteMyProfileInfo();
        } catch (MailException e) {
            // fall back to the profile stored in the account
            profileModel = new ContactProfileModel();
            profileModel.setPhotoContent(account.getProfileContent());
            profileModel.setThumbUrl(account.getProfileUrl());
            // -1 marks a domain id that did not come from the server. In this fallback the URL and
            // content equal the account's own values, so isNeedUpdateProfileThumbnail returns
            // false and the cache/file path below is taken.
            profileModel.setDomainId(-1);
        }

        String profileThumbUrl = profileModel.getThumbUrl();

        Bitmap profileImage = null;
        // A changed profile bypasses cache and file, because both are keyed by URL and could hold
        // a stale image. With no change and a null URL, profileImage stays null.
        if (isNeedUpdateProfileThumbnail(profileModel)) {
            profileImage = getProfileImage(profileThumbUrl, profileModel);
        } else if (profileThumbUrl != null) {
            // try to get from lruCache
            profileImage = thumbnailLruCache.get(profileThumbUrl);
            if (profileImage == null) {
                profileImage = readProfileFile(profileThumbUrl);
            }

            if (profileImage == null) {
                // Reached when neither the cache nor the file has the image, for example after the
                // app's files were cleared. It fetches from the network as on a change.
                profileImage = getProfileImage(profileThumbUrl, profileModel);
            }
        }

        return new ContactProfileResult(profileImage, profileModel.getDomainId(), profileThumbUrl);
    }

    /**
     * The cache and file key is the raw URL, while only the request uses the encoded one. The
     * account's profile content is updated even when the download returns null.
     */
    private Bitmap getProfileImage(String profileThumbUrl, ContactProfileModel profileModel) {
        String httpsUrl = MailUtils.encodeQuery(profileThumbUrl);
        Bitmap bitmap = AttachmentUtils.getRemoteBitmap(httpsUrl);
        if (bitmap != null) {
            //Bitmap 새로 생성 및 캐시 반영
            writeProfileFile(profileThumbUrl, bitmap);
            thumbnailLruCache.put(profileThumbUrl, bitmap);
        }
        //프로필 이미지 정보 반영
        account.setProfileContent(profileModel.getPhotoContent());
        return bitmap;
    }

    /**
     * StringUtils.equalsIgnoreCase treats two nulls as equal, so a profile and account that both
     * lack the compared value report no update. When the configured app type's isNaver() is true,
     * the thumbnail URL is compared; otherwise the photo content is compared.
     */
    private boolean isNeedUpdateProfileThumbnail(ContactProfileModel profileModel) {
        if (MailApplication.getContext().getConfiguration().getAppType().isNaver()) {
            return !StringUtils.equalsIgnoreCase(profileModel.getThumbUrl(), account.getProfileUrl());
        } else {
            return !StringUtils.equalsIgnoreCase(profileModel.getPhotoContent(),
                    account.getProfileContent());
        }
    }

    /**
     * Only the non-isNaver branch fills domain id and photo content. The isNaver branch sets just
     * the thumbnail URL, leaving the other fields at the model's defaults.
     */
    private ContactProfileModel remoteMyProfileInfo() throws MailException {
        ContactProfileModel profileModel = new ContactProfileModel();
        if (MailApplication.getContext().getConfiguration().getAppType().isNaver()) {
            ContactModel.ProfileAdapter profileAdapter = contactRemoteStore.getNaverProfile();
            if (profileAdapter.getData() != null) {
                profileModel.setThumbUrl(profileAdapter.getData().getImage());
            }
        } else {
            ContactModel.InfoAdapter infoAdapter = contactRemoteStore.getDetailInfo("myContactInfo", null, null);
            if (infoAdapter.getData() != null) {
                String profileThumbUrl = infoAdapter.getData().getPhotoThumbnailUrl();
                int domainId = infoAdapter.getData().getDomainId();
                String photoContent = infoAdapter.getData().getPhotoContent();
                profileModel.setThumbUrl(profileThumbUrl);
                profileModel.setDomainId(domainId);
                profileModel.setPhotoContent(photoContent);
            }
        }

        return profileModel;
    }

    /**
     * Synchronized with readProfileFile on this task instance so a read never overlaps a write on
     * the same object. Any failure is printed and swallowed, leaving the in-memory cache as the
     * only copy.
     */
    private synchronized void writeProfileFile(String thumbnailURL, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            String dirPath = getProfileImagePath();
            File file = new File(dirPath, convertUuid(thumbnailURL) + FILE_EXTENSION);
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the file is missing or cannot be opened. BitmapFactory.decodeStream also
     * yields null for undecodable content, which the caller treats as a miss.
     */
    private synchronized Bitmap readProfileFile(String thumbnailURL) {
        InputStream is = null;

        String dirPath = getProfileImagePath();

        try {
            File file = new File(dirPath, convertUuid(thumbnailURL) + FILE_EXTENSION);
            if (file.exists()) {
                is = new FileInputStream(file);
                return BitmapFactory.decodeStream(is);
            }
        } catch (FileNotFoundException e) {
            // nop
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    private String getProfileImagePath() {
        // The app's private files directory; it is created if absent so the file paths built from
        // it can be opened.
        File rootDir = MailApplication.getContext().getFilesDir();
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        return rootDir.getPath();
    }

    /**
     * Name-based UUIDs are deterministic, so the same URL always maps to the same file name and
     * readProfileFile finds what writeProfileFile wrote. str must be non-null, and its bytes use
     * the platform default charset.
     */
    public static String convertUuid(String str) {
        UUID uuid = UUID.nameUUIDFromBytes(str.getBytes());
        return uuid.toString();
    }

}
