/*
 * Carries the list-level data of one mail message: identifiers, thread counts, sender and
 * recipients, subject, timestamps, flags and sending state. An instance is filled from a database
 * Cursor (only the columns present in it), from a Parcel, or through setters. It is written back
 * through toContentValues for storage and writeToParcel for passing between components. Sender,
 * reply-to and recipients are stored as Gson JSON strings, while enums are stored as integer
 * values in the database and as ordinals in a Parcel. isModifiable, isResendable and isActionable
 * derive their answers from the folder, the pending send operation and the retry count.
 */
package com.nhn.pwe.android.core.mail.model.mail;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhn.pwe.android.core.mail.common.util.FolderUtils;
import com.nhn.pwe.android.core.mail.base.config.MailConfig;
import com.nhn.pwe.android.core.mail.base.json.GsonFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class MailBasicData implements Parcelable {
    private int mailSN;
    private String mimeSN;
    private int folderSN;
    private String threadId;
    private int threadTotalCount;
    private int threadUnreadCount;
    private Address fromAddress;
    private Address replyToAddress;
    /**
     * Starts as an empty list so the Parcel constructor has a list to fill. The Cursor constructor
     * replaces it with whatever Gson returns for the stored JSON.
     */
    private List<Address> toList = new ArrayList<>();
    private String subject;
    private int attachCount;
    private long mailMessageStatus;
    private int priority;
    private SecurityLevel securityLevel;
    private boolean toMe;
    private long receivedDateTime;
    private long sentDateTime;
    private long firstLocatedTime;
    private boolean fullSynced;
    private int pendingStatus;
    /**
     * Default TYPE_NONE makes a freshly built object count as not sending, and as modifiable in
     * every folder.
     */
    private SendingOperationType sendingOperationType = SendingOperationType.TYPE_NONE;
    private String sendType;
    private String preview;
    private int retry;
    private int originMailSN;
    private int readCount;
    private int receiverCount;
    private String totalReadStatus;
    private boolean fromVip;
    /**
     * Only setTranslatedSubject sets this field. The Cursor constructor, toContentValues and the
     * Parcel methods all skip it, so its value does not survive storage or parceling.
     */
    private String translatedSubject;
    private String contentSNList;
    /**
     * Default STATUS_NONE applies whenever the cursor lacks a sendingStatus column.
     */
    private SendingStatus sendingStatus = SendingStatus.STATUS_NONE;
    private int sendLastErrorCode;

    public static final Creator<MailBasicData> CREATOR = new Creator<MailBasicData>() {
        @Override
        public MailBasicData createFromParcel(final Parcel in) {
            return new MailBasicData(in);
        }

        @Override
        public MailBasicData[] newArray(final int size) {
            return new MailBasicData[size];
        }
    };

    public MailBasicData() {
    }

    /**
     * Each field is looked up by column name. getColumnIndex returns -1 for a column missing from
     * the cursor, and that field then keeps its default, so a partial projection yields a
     * partially filled object. Several column names differ from field names: fromInfo, replyTo,
     * attachSimpleList (contentSNList), status (mailMessageStatus), receivedTime, sentTime,
     * fullySynced, totalStatus and originalSN.
     */
    public MailBasicData(final Cursor cursor) {
        final Gson gson = GsonFactory.getGson();
        int index = cursor.getColumnIndex("mailSN");
        if (index >= 0) {
            mailSN = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("threadId");
        if (index >= 0) {
            threadId = cursor.getString(index);
        }

        index = cursor.getColumnIndex("threadTotalCount");
        if (index >= 0) {
            threadTotalCount = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("threadUnreadCount");
        if (index >= 0) {
            threadUnreadCount = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("mimeSN");
        if (index >= 0) {
            mimeSN = cursor.getString(index);
        }

        index = cursor.getColumnIndex("folderSN");
        if (index >= 0) {
            folderSN = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("fromInfo");
        if (index >= 0) {
            // The column holds an Address as JSON, the same form toContentValues writes with
            // gson.toJson(fromAddress).
            fromAddress = gson.fromJson(cursor.getString(index), Address.class);
        }

        index = cursor.getColumnIndex("replyTo");
        if (index >= 0) {
            replyToAddress = gson.fromJson(cursor.getString(index), Address.class);
        }

        index = cursor.getColumnIndex("toList");
        if (index >= 0) {
            // The anonymous TypeToken subclass keeps the generic ArrayList<Address> type at
            // runtime; a plain List.class would leave Gson without the element type.
            toList = gson.fromJson(cursor.getString(index), new TypeToken<ArrayList<Address>>() {
            }.getType());
        }

        index = cursor.getColumnIndex("subject");
        if (index >= 0) {
            subject = cursor.getString(index);
        }

        index = cursor.getColumnIndex("attachCount");
        if (index >= 0) {
            attachCount = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("attachSimpleList");
        if (index >= 0) {
            contentSNList = cursor.getString(index);
        }

        index = cursor.getColumnIndex("status");
        if (index >= 0) {
            mailMessageStatus = cursor.getLong(index);
        }

        index = cursor.getColumnIndex("priority");
        if (index >= 0) {
            priority = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("securityLevel");
        if (index >= 0) {
            // valueOf needs the stored string to match an enum constant name exactly; any other
            // string throws IllegalArgumentException and aborts construction.
            securityLevel = SecurityLevel.valueOf(cursor.getString(index));
        }

        index = cursor.getColumnIndex("toMe");
        if (index >= 0) {
            // Boolean columns are integers: any non-zero value reads as true, matching the 1 or 0
            // that toContentValues writes.
            toMe = cursor.getInt(index) != 0;
        }

        index = cursor.getColumnIndex("receivedTime");
        if (index >= 0) {
            receivedDateTime = cursor.getLong(index);
        }

        index = cursor.getColumnIndex("sentTime");
        if (index >= 0) {
            sentDateTime = cursor.getLong(index);
        }

        index = cursor.getColumnIndex("firstLocatedTime");
        if (index >= 0) {
            firstLocatedTime = cursor.getLong(index);
        }

        index = cursor.getColumnIndex("fullySynced");
        if (index >= 0) {
            fullSynced = cursor.getInt(index) != 0;
        }

        index = cursor.getColumnIndex("pendingStatus");
        if (index >= 0) {
            pendingStatus = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("sendingOperationType");
        if (index >= 0) {
            // The column holds the integer from getValue() that toContentValues writes, and
            // fromValue maps it back to a constant.
            sendingOperationType = SendingOperationType.fromValue(cursor.getInt(index));
        }

        index = cursor.getColumnIndex("sendType");
        if (index >= 0) {
            sendType = cursor.getString(index);
        }

        index = cursor.getColumnIndex("preview");
        if (index >= 0) {
            preview = cursor.getString(index);
        }

        index = cursor.getColumnIndex("retry");
        if (index >= 0) {
            retry = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("readCount");
        if (index >= 0) {
            readCount = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("receiverCount");
        if (index >= 0) {
            receiverCount = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("totalStatus");
        if (index >= 0) {
            totalReadStatus = cursor.getString(index);
        }

        index = cursor.getColumnIndex("fromVip");
        if (index >= 0) {
            fromVip = cursor.getInt(index) != 0;
        }

        index = cursor.getColumnIndex("originalSN");
        if (index >= 0) {
            originMailSN = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("sendingStatus");
        if (index >= 0) {
            sendingStatus = SendingStatus.fromValue(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("sendLastErrorCode");
        if (index >= 0) {
            sendLastErrorCode = cursor.getInt(index);
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side needs
     * the same change at the same position on the other. Enums arrive as ordinals with -1 meaning
     * null.
     */
    private MailBasicData(final Parcel in) {
        mailSN = in.readInt();
        mimeSN = in.readString();
        folderSN = in.readInt();
        threadId = in.readString();
        threadTotalCount = in.readInt();
        threadUnreadCount = in.readInt();
        fromAddress = in.readParcelable(Address.class.getClassLoader());
        replyToAddress = in.readParcelable(Address.class.getClassLoader());
        if (toList == null) {
            toList = new ArrayList<>();
        }
        // Appends the parceled recipients to the list created by the field initializer, so the
        // resulting list holds just those entries.
        in.readTypedList(toList, Address.CREATOR);
        subject = in.readString();
        attachCount = in.readInt();
        mailMessageStatus = in.readLong();
        priority = in.readInt();
        final int securityLevelIndex = in.readInt();
        // Ordinals depend on the declaration order of SecurityLevel, so writer and reader must
        // share the same enum definition; -1 maps back to null.
        securityLevel = (securityLevelIndex >= 0) ? SecurityLevel.values()[securityLevelIndex] : null;
        toMe = in.readByte() != 0;
        receivedDateTime = in.readLong();
        sentDateTime = in.readLong();
        firstLocatedTime = in.readLong();
        fullSynced = in.readByte() != 0;
        pendingStatus = in.readInt();
        final int sendingOperationTypeIndex = in.readInt();
        sendingOperationType = (sendingOperationTypeIndex >= 0) ? SendingOperationType.values()[sendingOperationTypeIndex] : null;
        sendType = in.readString();
        preview = in.readString();
        retry = in.readInt();
        // receiverCount, originMailSN and readCount follow the write order in writeToParcel, not
        // the order the fields are declared in.
        receiverCount = in.readInt();
        originMailSN = in.readInt();
        readCount = in.readInt();
        totalReadStatus = in.readString();
        fromVip = in.readByte() != 0;
        contentSNList = in.readString();
        final int sendingStatusIndex = in.readInt();
        sendingStatus = (sendingStatusIndex >= 0) ? SendingStatus.values()[sendingStatusIndex] : null;
        sendLastErrorCode = in.readInt();
    }

    public int getAttachCount() {
        return attachCount;
    }

    public String getContentSNList() {
        return contentSNList;
    }

    public long getFirstLocatedTime() {
        return firstLocatedTime;
    }

    public int getFolderSN() {
        return folderSN;
    }

    public Address getFromAddress() {
        return fromAddress;
    }

    /**
     * Builds a new MailID on each call from mailSN, threadId and folderSN, so changes made through
     * the setters show up in the next call.
     */
    public MailID getMailId() {
        return new MailID(mailSN, threadId, folderSN);
    }

    public long getMailMessageStatus() {
        return mailMessageStatus;
    }

    public int getMailSN() {
        return mailSN;
    }

    public String getMimeSN() {
        return mimeSN;
    }

    public int getOriginMailSN() {
        return originMailSN;
    }

    public int getPendingStatus() {
        return pendingStatus;
    }

    public String getPreview() {
        return preview;
    }

    public int getPriority() {
        return priority;
    }

    public int getReadCount() {
        return readCount;
    }

    public long getReceivedDateTime() {
        return receivedDateTime;
    }

    public int getReceiverCount() {
        return receiverCount;
    }

    public Address getReplyToAddress() {
        return replyToAddress;
    }

    public int getRetry() {
        return retry;
    }

    public SecurityLevel getSecurityLevel() {
        return securityLevel;
    }

    public int getSendLastErrorCode() {
        return sendLastErrorCode;
    }

    public String getSendType() {
        return sendType;
    }

    public SendingOperationType getSendingOperationType() {
        return sendingOperationType;
    }

    public SendingStatus getSendingStatus() {
        return sendingStatus;
    }

    public long getSentDateTime() {
        return sentDateTime;
    }

    public String getSubject() {
        return subject;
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

    public List<Address> getToList() {
        return toList;
    }

    public String getTotalReadStatus() {
        return totalReadStatus;
    }

    public String getTranslatedSubject() {
        return translatedSubject;
    }

    /**
     * Needs both checks. For example, a mail in the sending folder with a pending operation and
     * retry at MAX_SEND_RETRY_COUNT is resendable but not modifiable, so this returns false.
     */
    public boolean isActionable() {
        return isModifiable() && isResendable();
    }

    public boolean isFromVip() {
        return fromVip;
    }

    public boolean isFullSynced() {
        return fullSynced;
    }

    public boolean isModifiable() {
        // Any mail outside the sending folder is modifiable; inside it, only one with no pending
        // send operation is.
        return !FolderUtils.isSendingFolder(folderSN) || sendingOperationType == SendingOperationType.TYPE_NONE;
    }

    public boolean isResendable() {
        // Adds one case to isModifiable: a mail still in the sending folder with an operation
        // pending also counts once retry has reached MAX_SEND_RETRY_COUNT.
        return !FolderUtils.isSendingFolder(folderSN) || sendingOperationType == SendingOperationType.TYPE_NONE ||
                (retry >= MailConfig.MAX_SEND_RETRY_COUNT);
    }

    public boolean isSending() {
        // Looks only at the operation type, not the folder or sendingStatus, so a mail outside the
        // sending folder can still report true.
        return sendingOperationType != SendingOperationType.TYPE_NONE;
    }

    public boolean isToMe() {
        return toMe;
    }

    public void setAttachCount(int attachCount) {
        this.attachCount = attachCount;
    }

    public void setContentSNList(final String contentSNList) {
        this.contentSNList = contentSNList;
    }

    public void setFirstLocatedTime(final long firstLocatedTime) {
        this.firstLocatedTime = firstLocatedTime;
    }

    public void setFolderSN(final int folderSN) {
        this.folderSN = folderSN;
    }

    public void setFromAddress(final Address fromAddress) {
        this.fromAddress = fromAddress;
    }

    public void setFromVip(final boolean fromVip) {
        this.fromVip = fromVip;
    }

    public void setFullSynced(final boolean fullSynced) {
        this.fullSynced = fullSynced;
    }

    public void setMailMessageStatus(final long mailMessageStatus) {
        this.mailMessageStatus = mailMessageStatus;
    }

    public void setMailSN(final int mailSN) {
        this.mailSN = mailSN;
    }

    public void setMimeSN(final String mimeSN) {
        this.mimeSN = mimeSN;
    }

    public void setOriginMailSN(final int originMailSN) {
        this.originMailSN = originMailSN;
    }

    public void setPendingStatus(final int pendingStatus) {
        this.pendingStatus = pendingStatus;
    }

    public void setPreview(final String preview) {
        this.preview = preview;
    }

    public void setPriority(final int priority) {
        this.priority = priority;
    }

    public void setReadCount(final int readCount) {
        this.readCount = readCount;
    }

    public void setReceivedDateTime(final long receivedDateTime) {
        this.receivedDateTime = receivedDateTime;
    }

    public void setReceiverCount(final int receiverCount) {
        this.receiverCount = receiverCount;
    }

    public void setReplyToAddress(final Address replyToAddress) {
        this.replyToAddress = replyToAddress;
    }

    public void setRetry(final int retry) {
        this.retry = retry;
    }

    public void setSecurityLevel(final SecurityLevel securityLevel) {
        this.securityLevel = securityLevel;
    }

    public void setSendLastErrorCode(int sendLastErrorCode) {
        this.sendLastErrorCode = sendLastErrorCode;
    }

    public void setSendType(final String sendType) {
        this.sendType = sendType;
    }

    public void setSendingOperationType(final SendingOperationType sendingOperationType) {
        this.sendingOperationType = sendingOperationType;
    }

    public void setSentDateTime(final long sentDateTime) {
        this.sentDateTime = sentDateTime;
    }

    public void setSubject(final String subject) {
        this.subject = subject;
    }

    public void setThreadId(final String threadId) {
        this.threadId = threadId;
    }

    public void setThreadTotalCount(final int threadTotalCount) {
        this.threadTotalCount = threadTotalCount;
    }

    public void setThreadUnreadCount(final int threadUnreadCount) {
        this.threadUnreadCount = threadUnreadCount;
    }

    public void setToList(final List<Address> toList) {
        this.toList = toList;
    }

    public void setToMe(final boolean toMe) {
        this.toMe = toMe;
    }

    public void setTotalReadStatus(final String totalReadStatus) {
        this.totalReadStatus = totalReadStatus;
    }

    public void setTranslatedSubject(final String translatedSubject) {
        this.translatedSubject = translatedSubject;
    }

    /**
     * Builds the row for storage using the same column names the Cursor constructor reads. It
     * omits threadId, threadTotalCount, threadUnreadCount, replyTo, readCount, receiverCount,
     * totalStatus, fromVip and sendingStatus, so those columns are neither written nor cleared by
     * these values.
     */
    public ContentValues toContentValues() {
        final Gson gson = GsonFactory.getGson();
        final ContentValues values = new ContentValues();
        values.put("mailSN", mailSN);
        values.put("mimeSN", mimeSN);
        values.put("folderSN", folderSN);
        values.put("fromInfo", gson.toJson(fromAddress));
        // A single recipient with neither address nor name is dropped before storing
        if (CollectionUtils.isNotEmpty(toList) && toList.size() == 1) {
            final Address address = toList.get(0);
            if (StringUtils.isEmpty(address.getAddress()) && StringUtils.isEmpty(address.getName())) {
                // The removal changes this object's own toList, so callers see an empty list after
                // this call, and the stored JSON becomes [].
                toList.remove(address);
            }
        }
        values.put("toList", gson.toJson(toList));
        values.put("subject", subject);
        values.put("attachCount", attachCount);
        // A null or empty contentSNList leaves the attachSimpleList key out of the values
        // entirely, rather than writing null or an empty string.
        if (!StringUtils.isEmpty(contentSNList)) {
            values.put("attachSimpleList", contentSNList);
        }
        values.put("status", mailMessageStatus);
        values.put("priority", priority);
        // A null securityLevel likewise leaves the key out. Otherwise the stored form is
        // getValue(), which the Cursor constructor reads back through valueOf on the column
        // string.
        if (securityLevel != null) {
            values.put("securityLevel", securityLevel.getValue());
        }
        values.put("toMe", toMe ? 1 : 0);
        values.put("receivedTime", receivedDateTime);
        values.put("sentTime", sentDateTime);
        values.put("firstLocatedTime", firstLocatedTime);
        values.put("fullySynced", fullSynced ? 1 : 0);
        values.put("pendingStatus", pendingStatus);
        // Stored as the integer from getValue(), which the Cursor constructor turns back into a
        // constant with fromValue.
        values.put("sendingOperationType", sendingOperationType.getValue());
        values.put("sendType", sendType);
        values.put("preview", preview);
        values.put("retry", retry);
        values.put("originalSN", originMailSN);
        values.put("sendLastErrorCode", sendLastErrorCode);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(mailSN);
        dest.writeString(mimeSN);
        dest.writeInt(folderSN);
        dest.writeString(threadId);
        dest.writeInt(threadTotalCount);
        dest.writeInt(threadUnreadCount);
        dest.writeParcelable(fromAddress, 0);
        dest.writeParcelable(replyToAddress, 0);
        // writeTypedList writes the element count followed by each Address through its own
        // writeToParcel, which readTypedList on the other side mirrors.
        dest.writeTypedList(toList);
        dest.writeString(subject);
        dest.writeInt(attachCount);
        dest.writeLong(mailMessageStatus);
        dest.writeInt(priority);
        dest.writeInt((securityLevel == null) ? -1 : securityLevel.ordinal());
        dest.writeByte((byte) (toMe ? 1 : 0));
        dest.writeLong(receivedDateTime);
        dest.writeLong(sentDateTime);
        dest.writeLong(firstLocatedTime);
        dest.writeByte((byte) (fullSynced ? 1 : 0));
        dest.writeInt(pendingStatus);
        dest.writeInt((sendingOperationType == null) ? -1 : sendingOperationType.ordinal());
        dest.writeString(sendType);
        dest.writeString(preview);
        dest.writeInt(retry);
        dest.writeInt(receiverCount);
        dest.writeInt(originMailSN);
        dest.writeInt(readCount);
        dest.writeString(totalReadStatus);
        dest.writeByte((byte) (fromVip ? 1 : 0));
        dest.writeString(contentSNList);
        // Same ordinal-or-minus-one encoding as securityLevel and sendingOperationType, decoded
        // against SendingStatus.values() in the Parcel constructor.
        dest.writeInt((sendingStatus != null) ? sendingStatus.ordinal() : -1);
        dest.writeInt(sendLastErrorCode);
    }
}
