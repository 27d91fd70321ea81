/*
 * Holds one mail's list-level data and moves it between three forms: a Cursor row via ofCursor,
 * ContentValues via getMailContentValues, and an Android Parcel via writeToParcel and the private
 * Parcel constructor used by CREATOR. The parcel pair reads and writes fields in one fixed order,
 * with enums as ordinals and -1 for null, so both sides must change together. The Cursor and
 * ContentValues forms cover different column sets and store addresses as Gson JSON.
 * canChangeReadStatus, canDelete and canModify combine folderSN, mailSN, sendingOperationType and
 * retry to decide which actions a row allows.
 */
package com.nhn.pwe.android.mail.core.list.mail.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.model.SecurityLevel;
import com.nhn.pwe.android.mail.core.common.service.send.SendingInfo;
import com.nhn.pwe.android.mail.core.common.service.send.SendingOperationType;
import com.nhn.pwe.android.mail.core.common.service.sync.RemoteModelValidator;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MailBasicData implements Parcelable {

    /**
     * Used by getMailId, and a negative value blocks read-status changes in the sent folder.
     */
    private int mailSN;
    private String mimeSN;
    private int folderSN;

    private String threadId;
    private int readCount;
    private int receiverCount;
    private int threadTotalCount;
    private int threadUnreadCount;
    private int sendLastErrorCode;

    private String totalReadStatus;

    private Address fromAddress;
    private Address replyToAddress;
    /**
     * Starts empty so an object from the no-arg constructor has a list; setToList and ofCursor
     * replace it, and ofCursor stores whatever Gson returns, which is null when the column is
     * null.
     */
    private List<Address> toList = new ArrayList<>();

    private String subject;
    private int attachCount;
    private String contentSNList;
    /**
     * Stored under the column status.
     */
    private long mailMessageStatus;
    private int priority;
    private SecurityLevel securityLevel;

    private long receivedDateTime;
    private long sentDateTime;
    private long firstLocatedTime;
    private boolean fullSynced;
    private int pendingStatus;
    private boolean fromVip;

    /**
     * Defaults to STATUS_NONE and keeps that default in ofCursor when the query has no
     * sendingStatus column.
     */
    private SendingInfo.SendingStatus sendingStatus = SendingInfo.SendingStatus.STATUS_NONE;

    /**
     * TYPE_NONE means nothing pending; any other value, null included, makes isPendingSend true
     * and blocks read-status changes in the sent folder.
     */
    private SendingOperationType sendingOperationType = SendingOperationType.TYPE_NONE;

    private String sendType;
    private String preview;
    private boolean toMe;
    private int retry;

    private int originMailSN;
    /**
     * Not written to the parcel or the ContentValues, so it is lost in a parcel round trip and
     * getTranslatedSubject then falls back to subject.
     */
    private String translatedSubject;


    public MailBasicData() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; swapping the reads of receiverCount and
     * readCount, both ints, would silently exchange their values.
     */
    private MailBasicData(Parcel in) {
        this.mailSN = in.readInt();
        this.mimeSN = in.readString();
        this.folderSN = in.readInt();
        this.threadId = in.readString();
        this.threadTotalCount = in.readInt();
        this.threadUnreadCount = in.readInt();
        this.fromAddress = in.readParcelable(Address.class.getClassLoader());
        this.replyToAddress = in.readParcelable(Address.class.getClassLoader());
        if (toList == null) {
            toList = new ArrayList<>();
        }
        // readTypedList fills the existing list, so toList must exist first; each element is built
        // through Address.CREATOR.
        in.readTypedList(this.toList, Address.CREATOR);
        this.subject = in.readString();
        this.attachCount = in.readInt();
        this.mailMessageStatus = in.readLong();
        this.priority = in.readInt();
        int tmpSecurityLevel = in.readInt();
        // -1 is the null marker from writeToParcel; other values index values(), so ordinal 2 maps
        // back to the third constant and the constant order must match on both ends. The same
        // scheme decodes sendingOperationType and sendingStatus below.
        this.securityLevel = tmpSecurityLevel == -1 ? null : SecurityLevel.values()[tmpSecurityLevel];
        this.toMe = in.readByte() != 0;
        this.receivedDateTime = in.readLong();
        this.sentDateTime = in.readLong();
        this.firstLocatedTime = in.readLong();
        this.fullSynced = in.readByte() != 0;
        this.pendingStatus = in.readInt();
        int tmpSendingOperationType = in.readInt();
        this.sendingOperationType = tmpSendingOperationType == -1 ? null : SendingOperationType.values()[tmpSendingOperationType];
        this.sendType = in.readString();
        this.preview = in.readString();
        this.retry = in.readInt();
        this.receiverCount = in.readInt();
        this.originMailSN = in.readInt();
        this.readCount = in.readInt();
        this.totalReadStatus = in.readString();
        this.fromVip = in.readByte() != 0;
        this.contentSNList = in.readString();
        int tmpSendingStatus = in.readInt();
        this.sendingStatus = tmpSendingStatus != -1 ? SendingInfo.SendingStatus.values()[tmpSendingStatus] : null;
        this.sendLastErrorCode = in.readInt();
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the private constructor, and newArray
     * only allocates an array of nulls.
     */
    public static final Creator<MailBasicData> CREATOR = new Creator<MailBasicData>() {
        @Override
        public MailBasicData createFromParcel(Parcel source) {
            return new MailBasicData(source);
        }

        @Override
        public MailBasicData[] newArray(int size) {
            return new MailBasicData[size];
        }
    };

    public String getContentSNList() {
        return contentSNList;
    }

    public void setContentSNList(String contentSNList) {
        this.contentSNList = contentSNList;
    }

    public int getOriginMailSN() {
        return originMailSN;
    }

    public void setOriginMailSN(int originMailSN) {
        this.originMailSN = originMailSN;
    }

    public int getReceiverCount() {
        return receiverCount;
    }

    public void setReceiverCount(int receiverCount) {
        this.receiverCount = receiverCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getTotalReadStatus() {
        return totalReadStatus;
    }

    public void setTotalReadStatus(String totalReadStatus) {
        this.totalReadStatus = totalReadStatus;
    }

    public int getMailSN() {
        return mailSN;
    }

    public void setMailSN(int mailSN) {
        this.mailSN = mailSN;
    }

    public String getMimeSN() {
        return mimeSN;
    }

    public void setMimeSN(String mimeSN) {
        this.mimeSN = mimeSN;
    }

    public int getFolderSN() {
        return folderSN;
    }

    public void setFolderSN(int folderSN) {
        this.folderSN = folderSN;
    }

    public String getThreadId() {
        return threadId;
    }

    public int getThreadTotalCount() {
        return threadTotalCount;
    }

    public int getThreadUnreadCount() {
        return threadUnreadCount;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public void setThreadTotalCount(int threadTotalCount) {
        this.threadTotalCount = threadTotalCount;
    }

    public void setThreadUnreadCount(int threadUnreadCount) {
        this.threadUnreadCount = threadUnreadCount;
    }

    public Address getFromAddress() {
        return fromAddress;
    }

    public Address getReplyToAddress() {
        return replyToAddress;
    }

    public void setReplyToAddress(Address replyToAddress) {
        this.replyToAddress = replyToAddress;
    }

    public void setFromAddress(Address fromAddress) {
        this.fromAddress = fromAddress;
    }

    public List<Address> getToList() {
        return toList;
    }

    /**
     * Uses only the first recipient, falling back from an empty or null name to its address, and
     * returns an empty string when the list is null or empty.
     */
    public String getFirstToAddressName() {
        String addressName = "";
        if (toList != null && toList.size() > 0) {
            addressName = toList.get(0).getName();
            if (StringUtils.isEmpty(addressName)) {
                addressName = toList.get(0).getAddress();
            }
        }
        return addressName;
    }

    public void setToList(List<Address> toList) {
        this.toList = toList;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTranslatedSubject() {
        // translatedSubject wins when non-null and non-empty; otherwise the plain subject is
        // returned, which may itself be null.
        if (StringUtils.isNotEmpty(translatedSubject)) {
            return translatedSubject;
        }

        return subject;
    }

    public void setTranslatedSubject(String translatedSubject) {
        this.translatedSubject = translatedSubject;
    }

    public int getAttachCount() {
        return attachCount;
    }

    public void setAttachCount(int attachCount) {
        this.attachCount = attachCount;
    }

    public long getMailMessageStatus() {
        return mailMessageStatus;
    }

    public void setMailMessageStatus(long mailMessageStatus) {
        this.mailMessageStatus = mailMessageStatus;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public SecurityLevel getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(SecurityLevel securityLevel) {
        this.securityLevel = securityLevel;
    }

    public boolean isToMe() {
        return toMe;
    }

    public void setToMe(boolean toMe) {
        this.toMe = toMe;
    }

    public long getReceivedDateTime() {
        return receivedDateTime;
    }

    public void setReceivedDateTime(long receivedDateTime) {
        this.receivedDateTime = receivedDateTime;
    }

    public long getSentDateTime() {
        return sentDateTime;
    }

    public void setSentDateTime(long sentDateTime) {
        this.sentDateTime = sentDateTime;
    }

    public long getFirstLocatedTime() {
        return firstLocatedTime;
    }

    public void setFirstLocatedTime(long firstLocatedTime) {
        this.firstLocatedTime = firstLocatedTime;
    }

    public boolean isFullSynced() {
        return fullSynced;
    }

    public void setFullSynced(boolean fullSynced) {
        this.fullSynced = fullSynced;
    }

    public int getPendingStatus() {
        return pendingStatus;
    }

    public void setPendingStatus(int pendingStatus) {
        this.pendingStatus = pendingStatus;
    }

    public boolean isPendingSend() {
        // Null also counts as pending because it is not equal to TYPE_NONE.
        return sendingOperationType != SendingOperationType.TYPE_NONE;
    }

    public void setSendingOperationType(SendingOperationType sendingOperationType) {
        this.sendingOperationType = sendingOperationType;
    }

    public SendingOperationType getSendingOperationType() {
        return sendingOperationType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getSendType() {
        return sendType;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public int getRetry() {
        return retry;
    }

    public boolean isFromVip() {
        return fromVip;
    }

    public void setFromVip(boolean fromVip) {
        this.fromVip = fromVip;
    }

    public int getSendLastErrorCode() {
        return sendLastErrorCode;
    }

    public void setSendLastErrorCode(int sendLastErrorCode) {
        this.sendLastErrorCode = sendLastErrorCode;
    }

    public SendingInfo.SendingStatus getSendingStatus() {
        return sendingStatus;
    }

    /**
     * Builds column values for storage; thread fields, replyTo, readCount, receiverCount,
     * totalReadStatus, fromVip and sendingStatus are not put into them.
     */
    public ContentValues getMailContentValues() {
        Gson gson = ServiceToolsProvider.getGson();
        ContentValues values = new ContentValues();

        values.put("mailSN", mailSN);
        values.put("mimeSN", mimeSN);
        values.put("folderSN", folderSN);
        // Addresses go in as Gson JSON, the same form ofCursor parses back.
        values.put("fromInfo", gson.toJson(fromAddress));
        // Called before serialization so the JSON written for toList reflects the list after this
        // call.
        RemoteModelValidator.hackToListEmpty(toList);
        values.put("toList", gson.toJson(toList));
        values.put("subject", subject);
        values.put("attachCount", attachCount);
        // attachSimpleList is left out of the values when contentSNList is null or empty, rather
        // than written as empty.
        if (!StringUtils.isEmpty(contentSNList)) {
            values.put("attachSimpleList", contentSNList);
        }
        values.put("status", mailMessageStatus);
        values.put("priority", priority);
        // securityLevel is put only when set, using its getValue() form.
        if (securityLevel != null) {
            values.put("securityLevel", securityLevel.getValue());
        }
        // Booleans are stored as 1 or 0; ofCursor treats only 1 as true.
        values.put("toMe", toMe ? 1 : 0);
        values.put("receivedTime", receivedDateTime);
        values.put("sentTime", sentDateTime);
        values.put("firstLocatedTime", firstLocatedTime);
        if (fullSynced) {
            values.put("fullySynced", 1);
        } else {
            values.put("fullySynced", 0);
        }
        values.put("pendingStatus", pendingStatus);
        // Stored as the enum's id, which ofCursor maps back with SendingOperationType.ofId.
        values.put("sendingOperationType", sendingOperationType.getId());
        values.put("sendType", sendType);
        values.put("preview", preview);
        values.put("retry", retry);
        values.put("originalSN", originMailSN);
        values.put("sendLastErrorCode", sendLastErrorCode);
        return values;
    }


    /**
     * Reads each column by name; all but sendingStatus are read without checking getColumnIndex,
     * so each must be in the query's projection for these reads to hit a real column.
     */
    public static MailBasicData ofCursor(Cursor cursor) {
        Gson gson = ServiceToolsProvider.getGson();
        Type receipientListType = new TypeToken<ArrayList<Address>>() {
        }.getType();

        MailBasicData mailBasicData = new MailBasicData();
        mailBasicData.mailSN = cursor.getInt(cursor.getColumnIndex("mailSN"));
        mailBasicData.threadId = cursor.getString(cursor.getColumnIndex("threadId"));
        mailBasicData.threadTotalCount = cursor.getInt(cursor.getColumnIndex("threadTotalCount"));
        mailBasicData.threadUnreadCount = cursor.getInt(cursor.getColumnIndex("threadUnreadCount"));
        mailBasicData.mimeSN = cursor.getString(cursor.getColumnIndex("mimeSN"));
        mailBasicData.folderSN = cursor.getInt(cursor.getColumnIndex("folderSN"));
        // JSON columns are decoded with the shared Gson instance; toList uses the captured
        // ArrayList<Address> type.
        mailBasicData.fromAddress = gson.fromJson(cursor.getString(cursor.getColumnIndex("fromInfo")), Address.class);
        mailBasicData.replyToAddress = gson.fromJson(cursor.getString(cursor.getColumnIndex("replyTo")), Address.class);
        mailBasicData.toList = gson.fromJson(cursor.getString(cursor.getColumnIndex("toList")), receipientListType);

        mailBasicData.subject = cursor.getString(cursor.getColumnIndex("subject"));
        mailBasicData.attachCount = cursor.getInt(cursor.getColumnIndex("attachCount"));
        mailBasicData.contentSNList = cursor.getString(cursor.getColumnIndex("attachSimpleList"));
        mailBasicData.mailMessageStatus = cursor.getLong(cursor.getColumnIndex("status"));
        mailBasicData.priority = cursor.getInt(cursor.getColumnIndex("priority"));
        // The stored string is matched against SecurityLevel constant names by valueOf.
        mailBasicData.securityLevel = SecurityLevel.valueOf(cursor.getString(cursor.getColumnIndex("securityLevel")));
        // Only 1 gives true; any other stored integer gives false.
        mailBasicData.toMe = cursor.getInt(cursor.getColumnIndex("toMe")) == 1;
        mailBasicData.receivedDateTime = cursor.getLong(cursor.getColumnIndex("receivedTime"));
        mailBasicData.sentDateTime = cursor.getLong(cursor.getColumnIndex("sentTime"));
        mailBasicData.firstLocatedTime = cursor.getLong(cursor.getColumnIndex("firstLocatedTime"));
        mailBasicData.fullSynced = cursor.getInt(cursor.getColumnIndex("fullySynced")) == 1;
        mailBasicData.pendingStatus = cursor.getInt(cursor.getColumnIndex("pendingStatus"));
        mailBasicData.sendingOperationType = SendingOperationType.ofId(cursor.getInt(cursor.getColumnIndex("sendingOperationType")));
        mailBasicData.sendType = cursor.getString(cursor.getColumnIndex("sendType"));
        mailBasicData.preview = cursor.getString(cursor.getColumnIndex("preview"));
        mailBasicData.retry = cursor.getInt(cursor.getColumnIndex("retry"));

        // These receipt and VIP columns are read here, though of them getMailContentValues writes
        // only originalSN.
        mailBasicData.readCount = cursor.getInt(cursor.getColumnIndex("readCount"));
        mailBasicData.receiverCount = cursor.getInt(cursor.getColumnIndex("receiverCount"));
        mailBasicData.totalReadStatus = cursor.getString(cursor.getColumnIndex("totalStatus"));
        mailBasicData.fromVip = cursor.getInt(cursor.getColumnIndex("fromVip")) == 1;
        mailBasicData.originMailSN = cursor.getInt(cursor.getColumnIndex("originalSN"));

        // the sending status column is only present in some queries
        int sendingStatusColumnIndex = cursor.getColumnIndex("sendingStatus");
        if (sendingStatusColumnIndex != -1) {
            mailBasicData.sendingStatus = SendingInfo.SendingStatus.ofId(cursor.getInt(sendingStatusColumnIndex));
        }
        mailBasicData.sendLastErrorCode = cursor.getInt(cursor.getColumnIndex("sendLastErrorCode"));
        return mailBasicData;
    }

    /**
     * Builds a new MailID on each call from mailSN, threadId and folderSN.
     */
    public MailID getMailId() {
        return new MailID(mailSN, threadId, folderSN);
    }

    public boolean canModify() {
        // Requires both checks; a sent-folder mail with a pending operation and retry 3 can be
        // deleted but not have its read status changed, so this returns false.
        return canChangeReadStatus() && canDelete();
    }

    public boolean canChangeReadStatus() {
        // In the sent folder any pending operation, null included, blocks the change.
        if (FolderUtils.isSentFolder(folderSN) && sendingOperationType != SendingOperationType.TYPE_NONE) {
            return false;
        }

        // Past that check a non-sent folder always allows it, and a sent-folder mail needs mailSN
        // of zero or more; sent folder with TYPE_NONE and mailSN -1 gives false.
        return mailSN >= 0 || !FolderUtils.isSentFolder(folderSN);
    }

    public boolean canDelete() {
        if (FolderUtils.isSentFolder(folderSN)) {
            // a pending send can be deleted once it has been retried three times
            return sendingOperationType == SendingOperationType.TYPE_NONE || retry >= 3;
        } else {
            // This branch runs only outside the sent folder, so the expression is always true
            // here.
            return mailSN >= 0 || !FolderUtils.isSentFolder(folderSN);
        }
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads; a new field must be added at the
        // same position in both.
        dest.writeInt(this.mailSN);
        dest.writeString(this.mimeSN);
        dest.writeInt(this.folderSN);
        dest.writeString(this.threadId);
        dest.writeInt(this.threadTotalCount);
        dest.writeInt(this.threadUnreadCount);
        dest.writeParcelable(this.fromAddress, 0);
        dest.writeParcelable(this.replyToAddress, 0);
        dest.writeTypedList(this.toList);
        dest.writeString(this.subject);
        dest.writeInt(this.attachCount);
        dest.writeLong(this.mailMessageStatus);
        dest.writeInt(this.priority);
        // Enums go out as ordinal with -1 for null, matching the decode in the Parcel constructor.
        dest.writeInt(this.securityLevel == null ? -1 : this.securityLevel.ordinal());
        dest.writeByte(this.toMe ? (byte) 1 : (byte) 0);
        dest.writeLong(this.receivedDateTime);
        dest.writeLong(this.sentDateTime);
        dest.writeLong(this.firstLocatedTime);
        dest.writeByte(this.fullSynced ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pendingStatus);
        dest.writeInt(this.sendingOperationType == null ? -1 : this.sendingOperationType.ordinal());
        dest.writeString(this.sendType);
        dest.writeString(this.preview);
        dest.writeInt(this.retry);
        dest.writeInt(this.receiverCount);
        dest.writeInt(this.originMailSN);
        dest.writeInt(this.readCount);
        dest.writeString(this.totalReadStatus);
        dest.writeByte(this.fromVip ? (byte) 1 : (byte) 0);
        dest.writeString(this.contentSNList);
        dest.writeInt(this.sendingStatus != null ? this.sendingStatus.ordinal() : -1);
        dest.writeInt(this.sendLastErrorCode);
    }
}
