/*
 * Holds a mail's read-screen extras and converts them among a database row, ContentValues and a
 * Parcel. ofCursor and getMailContentValues share the basic data, cc and bcc (stored as Gson
 * JSON), htmlbody, hideImage and messageId columns; attachments leave only through the two
 * attachment ContentValues methods, split by whether their type is NDRIVE. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them, so the two change together.
 */
package com.nhn.pwe.android.mail.core.read.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModelPolymophismCreator;
import com.nhn.pwe.android.mail.core.common.model.AttachmentType;
import com.nhn.pwe.android.mail.core.common.model.HideImageStatus;
import com.nhn.pwe.android.mail.core.common.model.NdriveAttachmentModel;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 메일 읽기 화면에서 표시되는 cc, bcc, 첨부파일 등과 관련된 메일 부가정보
 */
public class MailExtensionData implements Parcelable {

    // 메일 기본 정보
    private MailBasicData basicData;

    // 메일의 본문 html
    private String htmlBody;

    // cc 리스트
    private List<Address> ccList = new ArrayList<Address>();

    // bcc 리스트
    private List<Address> bccList = new ArrayList<Address>();

    // 첨부파일 리스트
    private List<AttachmentModel> attachmentModelList = new ArrayList<AttachmentModel>();

    // 원문 본문
    private String originalBody;

    // messageId
    private String messageId;

    /**
     * Written to a Parcel as its int value, or -1 when null, and read back through
     * HideImageStatus.find.
     */
    private HideImageStatus hideImage = HideImageStatus.FALSE;
    private String sendKey;
    private String mimeType;

    /**
     * Starts with an empty MailBasicData because getMailContentValues dereferences basicData
     * without a null check.
     */
    public MailExtensionData() {
        basicData = new MailBasicData();
    }

    /**
     * Sets mailSN on a fresh MailBasicData.
     */
    public MailExtensionData(int mailSN) {
        basicData = new MailBasicData();
        basicData.setMailSN(mailSN);
    }

    /**
     * constuctor for parcelable
     */
    private MailExtensionData(Parcel parcel) {
        // Mirrors writeToParcel field for field. readTypedList fills an existing list, so the list
        // fields must be non-null, which their initializers ensure.
        basicData = parcel.readParcelable(MailBasicData.class.getClassLoader());
        htmlBody = parcel.readString();
        parcel.readTypedList(ccList, Address.CREATOR);
        parcel.readTypedList(bccList, Address.CREATOR);
        // Elements come through AttachmentModelPolymophismCreator because the list can hold both
        // AttachInfo and NdriveAttachmentModel entries.
        parcel.readTypedList(attachmentModelList, new AttachmentModelPolymophismCreator());
        messageId = parcel.readString();
        hideImage = HideImageStatus.find(parcel.readInt());
        mimeType = parcel.readString();
        sendKey = parcel.readString();
        originalBody = parcel.readString();
    }

    /**
     * basicData may be null here; isFullSynced then returns false, but getMailContentValues would
     * fail.
     */
    public MailExtensionData(MailBasicData basicData) {
        this.basicData = basicData;
    }

    public MailBasicData getBasicData() {
        return basicData;
    }

    public void setBasicData(MailBasicData basicData) {
        this.basicData = basicData;
    }

    public String getBody() {
        return htmlBody;
    }

    public void setBody(String htmlBody) {
        this.htmlBody = htmlBody;
    }

    public List<Address> getCcList() {
        return ccList;
    }

    public void setCcList(List<Address> ccList) {
        this.ccList = ccList;
    }

    public List<Address> getBccList() {
        return bccList;
    }

    public void setBccList(List<Address> bccList) {
        this.bccList = bccList;
    }

    public List<AttachmentModel> getAttachmentModelList() {
        return attachmentModelList;
    }

    public void setAttachmentModelList(List<AttachmentModel> attachmentModelList) {
        this.attachmentModelList = attachmentModelList;
    }

    public String getOriginalBody() {
        return originalBody;
    }

    public void setOriginalBody(String originalBody) {
        this.originalBody = originalBody;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Builds an instance from the current cursor row. A null cc or bcc column gives a null list,
     * since Gson returns null for null input, and getMailContentValues then leaves that column
     * out. Attachments, originalBody and mimeType keep their defaults.
     */
    public static MailExtensionData ofCursor(Cursor cursor) {
        Gson gson = ServiceToolsProvider.getGson();
        // The anonymous TypeToken subclass keeps the generic ArrayList<Address> type that erasure
        // would drop, so Gson builds Address elements.
        Type addressListType = new TypeToken<ArrayList<Address>>() {
        }.getType();

        MailExtensionData mailItemExtensionData = new MailExtensionData();

        mailItemExtensionData.basicData = MailBasicData.ofCursor(cursor);
        mailItemExtensionData.ccList = gson.fromJson(
                cursor.getString(cursor.getColumnIndex("ccList")), addressListType);
        mailItemExtensionData.bccList = gson.fromJson(
                cursor.getString(cursor.getColumnIndex("bccList")), addressListType);
        mailItemExtensionData.htmlBody = cursor
                .getString(cursor.getColumnIndex("htmlbody"));
        mailItemExtensionData.hideImage = HideImageStatus.find((cursor.getInt(cursor
                .getColumnIndex
                        ("hideImage"))));
        mailItemExtensionData.sendKey = cursor.getString(cursor.getColumnIndex("sendKey"));
        mailItemExtensionData.messageId = cursor.getString(cursor.getColumnIndex
                ("messageId"));
        return mailItemExtensionData;
    }

    public ContentValues getMailContentValues() {
        Gson gson = ServiceToolsProvider.getGson();
        ContentValues contentValues = new ContentValues();

        // Include the basic data's values
        contentValues.putAll(basicData.getMailContentValues());

        if (ccList != null) {
            contentValues.put("ccList", gson.toJson(ccList));
        }
        if (bccList != null) {
            contentValues.put("bccList", gson.toJson(bccList));
        }
        // Lists and body are put only when non-null, so a missing value leaves that column out of
        // the write; messageId is put even when null and then writes NULL.
        if (htmlBody != null) {
            contentValues.put("htmlbody", htmlBody);
        }
        contentValues.put("hideImage", hideImage.getValue());
        contentValues.put("messageId", messageId);

        return contentValues;
    }

    /**
     * get AttachmentContentValues with subtype AttachInfo
     */
    public List<ContentValues> getAttachmentContentValues(int inboxType) {
        // A null list gives an empty result, not null.
        List<ContentValues> contentValuesList = new ArrayList<ContentValues>();
        if (attachmentModelList == null) {
            return contentValuesList;
        }

        // Every non-NDRIVE element is cast to AttachInfo, so any other subtype here throws
        // ClassCastException.
        for (AttachmentModel attachmentModel : attachmentModelList) {
            if (attachmentModel.getAttachmentType() == AttachmentType.TYPE_NDRIVE) {
                continue;
            }

            contentValuesList.add(((AttachInfo) attachmentModel).getContentValues());
        }

        return contentValuesList;
    }

    /**
     * get AttachmentContentValues with subtype NdriveAttachmentModel
     */
    public List<ContentValues> getNDriveAttachmentContentValues(int inboxType) {
        List<ContentValues> contentValuesList = new ArrayList<ContentValues>();
        if (attachmentModelList == null) {
            return contentValuesList;
        }

        // The complement of getAttachmentContentValues: only NDRIVE elements, each cast to
        // NdriveAttachmentModel.
        for (AttachmentModel attachmentModel : attachmentModelList) {
            if (attachmentModel.getAttachmentType() != AttachmentType.TYPE_NDRIVE) {
                continue;
            }

            contentValuesList.add(((NdriveAttachmentModel) attachmentModel).getContentValues());
        }

        return contentValuesList;
    }

    /**
     * A missing basicData counts as not synced.
     */
    public boolean isFullSynced() {
        if (basicData == null) {
            return false;
        }

        return basicData.isFullSynced();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(basicData, 0);
        dest.writeString(htmlBody);
        dest.writeTypedList(ccList);
        dest.writeTypedList(bccList);
        dest.writeTypedList(attachmentModelList);
        dest.writeString(messageId);
        // -1 stands in for a null status so the int slot is always written and the reader stays
        // aligned.
        dest.writeInt(hideImage == null ? -1 : hideImage.getValue());
        dest.writeString(mimeType);
        dest.writeString(sendKey);
        dest.writeString(originalBody);
    }

    /**
     * createFromParcel delegates to the private Parcel constructor.
     */
    public static final Parcelable.Creator<MailExtensionData> CREATOR =
            new Parcelable.Creator<MailExtensionData>() {
                public MailExtensionData createFromParcel(Parcel parcel) {
                    return new MailExtensionData(parcel);
                }

                public MailExtensionData[] newArray(int size) {
                    return new MailExtensionData[size];
                }
            };

    public void setHideImage(HideImageStatus hideImage) {
        this.hideImage = hideImage;
    }

    public HideImageStatus getHideImage() {
        return hideImage;
    }

    public void setSendKey(String sendKey) {
        this.sendKey = sendKey;
    }

    public String getSendKey() {
        return sendKey;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }
}
