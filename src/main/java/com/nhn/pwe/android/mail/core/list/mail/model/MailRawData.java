/*
 * Holds one mail record, filled by Gson from the server's JSON through the `@SerializedName` keys.
 * It also carries local-only fields: thread folder, sync and temporary flags, pending status and
 * search keywords. These have no JSON mapping and are set by callers. The record is turned into
 * `ContentValues` for a database insert or a partial update. `needUpdate` compares it against a
 * stored cursor row to decide whether that update is worth making. Attachment details are built
 * lazily from the raw attachment entries and cached on the instance.
 */
package com.nhn.pwe.android.mail.core.list.mail.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.model.SecurityLevel;
import com.nhn.pwe.android.mail.core.common.utils.TextUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public abstract class MailRawData {

    @SerializedName("mailSN")
    private int mailSN;

    @SerializedName("priority")
    private int priority;

    @SerializedName("subject")
    private String subject;

    @SerializedName("threadId")
    private String threadId;

    /**
     * Maps the JSON key "threadCount". Insert clamps negative values to 0, but update and
     * `needUpdate` use the raw value.
     */
    @SerializedName("threadCount")
    private int threadTotalCount;

    @SerializedName("unreadThreadCount")
    private int threadUnreadCount;

    @SerializedName("folderSN")
    private int folderSN;

    /**
     * Has no JSON mapping, so it stays 0 unless a caller sets it. It is written on insert, and on
     * update only when `isComposite` is true.
     */
    private int threadFolderSN;

    @SerializedName("status")
    private long status;

    /**
     * Stored in the column spelled "fullySynced". It is written on insert only, so an update never
     * changes it.
     */
    private int fullSynced;

    /**
     * Kept as an int 0/1 flag so it can go straight into the "temporary" column. It is written on
     * insert only.
     */
    private int temporary;

    @SerializedName("folderName")
    private String folderName;

    @SerializedName("toList")
    private List<Address> toList;

    @SerializedName("ccList")
    private List<Address> ccList;

    @SerializedName("bccList")
    private List<Address> bccList;

    @SerializedName("replyTo")
    private Address replyTo;

    @SerializedName("size")
    private int size;

    @SerializedName("from")
    private Address fromAddress;

    @SerializedName("mimeSN")
    private String mimeSN;

    @SerializedName("readCount")
    private int readCount;

    @SerializedName("receiverCount")
    private int receiverCount;

    /**
     * Maps the JSON key "totalStatus" and is exposed as `getTotalReadStatus`.
     */
    @SerializedName("totalStatus")
    private String readTotalStatus;

    @SerializedName("toMe")
    private boolean toMe;

    @SerializedName("attachCount")
    private int attachCount;

    @SerializedName("receivedTime")
    private long receivedTime;

    /** 보낸 시간 */
    @SerializedName("sentTime")
    private long sentTime;

    @SerializedName("firstLocatedTime")
    private long firstLocatedTime;

    /**
     * Raw attachment entries from the JSON key "attachInfo". `getAttachInfoList` converts them on
     * first use.
     */
    @SerializedName("attachInfo")
    private List<AttachRawData> attachRawDataList;

    /**
     * Null when the JSON omits the key; `getSecurityLevel` substitutes NORMAL in that case.
     */
    @SerializedName("securityLevel")
    private SecurityLevel securityLevel;

    // sentbox properties
    @SerializedName("attachSizeAll")
    private String attachSizeAll;

    /**
     * Stored in the "attachSimpleList" column on both insert and update.
     */
    private String simpleAttachInfo;

    private boolean fromVip;

    // 보내는사람 전화번호부 이미지
    private String fromPhotoUri;

    // DB 업데이트에 사용하지 않는다.
    private List<AttachInfo> attachInfoList;

    /**
     * Written on insert only, so an update never overwrites a stored pending status.
     */
    private int pendingStatus;

    private int sendLastErrorCode;

    // search properties
    private String toKeyword;

    private String bodyKeyword;

    private String searchBody;

    /** 각 필드를 공백으로 연결했음. 맨 앞에 공백이 없음. */
    private String searchAllKeyword;

    /**
     * Stored in the column named "originalSN".
     */
    private int originMailSN;

    private String searchNameCardKeyword;

    /**
     * Starts with both local flags cleared: not fully synced and not temporary.
     */
    public MailRawData() {
        fullSynced = 0;
        temporary = 0;
    }

    public boolean isFromVip() {
        return fromVip;
    }

    public void setFromVip(boolean fromVip) {
        this.fromVip = fromVip;
    }

    public String getFromPhotoUri() {
        return fromPhotoUri;
    }

    public void setFromPhotoUri(String fromPhotoUri) {
        this.fromPhotoUri = fromPhotoUri;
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
        return readTotalStatus;
    }

    public void setTotalReadStatus(String readTotalStatus) {
        this.readTotalStatus = readTotalStatus;
    }

    public int getPriority() {
        return priority;
    }

    public int getSize() {
        return size;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public int getThreadFolderSN() {
        return threadFolderSN;
    }

    public void setThreadFolderSN(int threadFolderSN) {
        this.threadFolderSN = threadFolderSN;
    }

    public int getThreadTotalCount() {
        return threadTotalCount;
    }

    public void setThreadTotalCount(int threadTotalCount) {
        this.threadTotalCount = threadTotalCount;
    }

    public int getThreadUnreadCount() {
        return threadUnreadCount;
    }

    public void setThreadUnreadCount(int threadUnreadCount) {
        this.threadUnreadCount = threadUnreadCount;
    }

    public long getStatus() {
        return status;
    }

    public boolean isToMe() {
        return toMe;
    }

    public int getFolderSN() {
        return folderSN;
    }

    public void setFolderSN(int folderSN) {
        this.folderSN = folderSN;
    }

    public Address getFromAddress() {
        return fromAddress;
    }

    public String getMimeSN() {
        return mimeSN;
    }

    public int getMailSN() {
        return mailSN;
    }

    public void setFullSynced(int fullSynced) {
        this.fullSynced = fullSynced;
    }

    public int getFullSynced() {
        return fullSynced;
    }

    /**
     * Builds the list once, on the first call, and caches it. Each raw entry becomes an
     * `AttachInfo` stamped with this mail's SN, MIME SN, folder, subject and sender as they are at
     * that moment. Later changes to those fields are not copied into already-built entries. A null
     * or empty raw list gives an empty, mutable list. The cached list itself is returned, so
     * changes made through it or through `addAttachInfo` persist on this instance.
     */
    public List<AttachInfo> getAttachInfoList() {
        if (attachInfoList == null) {
            attachInfoList = new ArrayList<AttachInfo>();
            if (Utils.isNotEmpty(attachRawDataList)) {
                for (AttachRawData attachRawData : attachRawDataList) {
                    AttachInfo attachInfo = AttachInfo.ofRawData(attachRawData);
                    attachInfo.setMailInfo(mailSN, mimeSN, folderSN, subject, fromAddress);

                    attachInfoList.add(attachInfo);
                }
            }
        }

        return attachInfoList;
    }

    /**
     * Duplicates collapse and order is lost. For example, content SNs 3, 3, 5 give {3, 5}.
     */
    public Set<Integer> getAttachContentSNSet() {
        List<AttachInfo> attachInfoList = getAttachInfoList();

        Set<Integer> contentSNSet = new HashSet<Integer>();
        for (AttachInfo attachInfo : attachInfoList) {
            contentSNSet.add(attachInfo.getContentSN());
        }

        return contentSNSet;
    }

    /**
     * Unlike the set version, this keeps list order and duplicates. The array length always equals
     * the list size.
     */
    public Integer[] getAttachContentSNArray() {
        List<AttachInfo> attachInfoList = getAttachInfoList();
        int attachCount = attachInfoList.size();
        Integer[] contentSNArray = new Integer[attachCount];

        // With no attachments the zero-length array is returned as is.
        if (attachCount == 0) {
            return contentSNArray;
        }

        for (int i = 0; i < attachCount; i++) {
            AttachInfo attachInfo = attachInfoList.get(i);
            Integer contentSN = attachInfo.getContentSN();
            contentSNArray[i] = contentSN;
        }

        return contentSNArray;
    }

    /**
     * If the list has not been built yet, this first converts the raw entries, so they come before
     * the added one.
     */
    public void addAttachInfo(AttachInfo attachInfo) {
        getAttachInfoList().add(attachInfo);
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<Address> getToList() {
        return toList;
    }

    public List<Address> getCcList() {
        return ccList;
    }

    public List<Address> getBccList() {
        return bccList;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public long getFirstLocatedTime() {
        return firstLocatedTime;
    }

    public void setFirstLocatedTime(long firstLocatedTime) {
        this.firstLocatedTime = firstLocatedTime;
    }

    public int getAttachCount() {
        return attachCount;
    }

    public void setAttachCount(int attachCount) {
        this.attachCount = attachCount;
    }

    /**
     * Falling back to NORMAL lets the content-value builders call `name()` without a null check.
     */
    public SecurityLevel getSecurityLevel() {
        if (securityLevel == null) {
            return SecurityLevel.NORMAL;
        }

        return securityLevel;
    }

    public Address getReplyTo() {
        return replyTo;
    }

    public String getAttachSizeAll() {
        return attachSizeAll;
    }

    /**
     * Decides from the `attachCount` field, not from the size of the attachment list. The two can
     * differ.
     */
    public boolean hasAttach() {
        return getAttachCount() > 0;
    }

    public int getPendingStatus() {
        return pendingStatus;
    }

    public void setPendingStatus(int pendingStatus) {
        this.pendingStatus = pendingStatus;
    }

    public String getToKeyword() {
        return toKeyword;
    }

    /**
     * Joins keywords with a single space, and the first one is stored without a leading space. For
     * example, adding "a" and then "b" gives "a b".
     */
    public void addToKeyword(String keyword) {
        if (StringUtils.isEmpty(toKeyword)) {
            toKeyword = keyword;
        } else {
            toKeyword = toKeyword + " " + keyword;
        }
    }

    public String getBodyKeyword() {
        return bodyKeyword;
    }

    /**
     * Same joining rule as `addToKeyword`: single spaces, none in front.
     */
    public void addBodyKeyword(String keyword) {
        if (StringUtils.isEmpty(bodyKeyword)) {
            bodyKeyword = keyword;
        } else {
            bodyKeyword = bodyKeyword + " " + keyword;
        }
    }

    public String getSearchBody() {
        return searchBody;
    }

    public void setSearchBody(String searchBody) {
        this.searchBody = searchBody;
    }

    public String getSearchAllKeyword() {
        return searchAllKeyword;
    }

    /**
     * Same joining rule: single spaces, none in front, which matches the comment on the field.
     */
    public void addSearchAllKeyword(String keyword) {
        if (StringUtils.isEmpty(searchAllKeyword)) {
            searchAllKeyword = keyword;
        } else {
            searchAllKeyword = searchAllKeyword + " " + keyword;
        }
    }

    public int getOriginMailSN() {
        return originMailSN;
    }

    public void setOriginMailSN(int originMailSN) {
        this.originMailSN = originMailSN;
    }

    /**
     * Any stored value other than 1 reads as false.
     */
    public boolean isTemporary() {
        return temporary == 1;
    }

    public void setTemporary(boolean isTemporary) {
        this.temporary = isTemporary ? 1 : 0;
    }

    public String getSearchNameCardKeyword() {
        return searchNameCardKeyword;
    }

    public void setSearchNameCardKeyword(String searchNameCardKeyword) {
        this.searchNameCardKeyword = searchNameCardKeyword;
    }

    public String getSimpleAttachInfo() {
        return simpleAttachInfo;
    }

    public void setSimpleAttachInfo(String simpleAttachInfo) {
        this.simpleAttachInfo = simpleAttachInfo;
    }

    public int getSendLastErrorCode() {
        return sendLastErrorCode;
    }

    public void setSendLastErrorCode(int sendLastErrorCode) {
        this.sendLastErrorCode = sendLastErrorCode;
    }

    /**
     * Builds a full row for a new mail. Recipient lists, reply-to and the search keyword columns
     * are added only when present, so missing ones are left out of the row. Retry count and send
     * type are fixed at 0 and an empty string.
     */
    public ContentValues getContentValuesForInsert() {
        Gson gson = ServiceToolsProvider.getGson();

        ContentValues values = new ContentValues();

        values.put("mailSN", mailSN);
        values.put("folderSN", folderSN);
        values.put("threadId", threadId);
        values.put("threadFolderSN", threadFolderSN);
        // Clamps negative counts; for example, a thread count of -1 is stored as 0.
        values.put("threadTotalCount", threadTotalCount < 0 ? 0 : threadTotalCount);
        values.put("threadUnreadCount", threadUnreadCount < 0 ? 0 : threadUnreadCount);

        // Requires a non-null sender, because its address is read directly. The whole sender
        // object is also stored as JSON in "fromInfo".
        values.put("fromAddress", fromAddress.getAddress());
        values.put("fromInfo", gson.toJson(fromAddress));

        if (toList != null) {
            values.put("toList", gson.toJson(toList));
        }
        if (ccList != null) {
            values.put("ccList", gson.toJson(ccList));
        }
        if (bccList != null) {
            values.put("bccList", gson.toJson(bccList));
        }
        if (replyTo != null) {
            values.put("replyTo", gson.toJson(replyTo));
        }
        // The subject is stored after passing through `TextUtils.stripHtmlSpecialChrs`, here and
        // on update.
        values.put("subject", TextUtils.stripHtmlSpecialChrs(subject));
        values.put("mimeSN", mimeSN);

        values.put("attachCount", attachCount);
        values.put("attachTotalSize", attachSizeAll);
        values.put("attachSimpleList", simpleAttachInfo);

        values.put("status", status);
        values.put("priority", priority);
        // Uses the getter, so a missing security level is stored as "NORMAL".
        values.put("securityLevel", getSecurityLevel().name());

        values.put("size", size);
        values.put("toMe", toMe ? 1 : 0);
        values.put("receivedTime", receivedTime);
        values.put("sentTime", sentTime);
        values.put("firstLocatedTime", firstLocatedTime);
        values.put("fullySynced", fullSynced);

        values.put("pendingStatus", pendingStatus);
        values.put("retry", 0);
        values.put("sendType", "");

        values.put("fromVip", fromVip ? 1 : 0);
        values.put("receiverCount", receiverCount);
        values.put("readCount", readCount);
        values.put("totalStatus", readTotalStatus);

        if (!StringUtils.isEmpty(toKeyword)) {
            values.put("toKeywords", toKeyword);
        }

        if (!StringUtils.isEmpty(bodyKeyword)) {
            values.put("bodyKeywords", bodyKeyword);
        }

        if (!StringUtils.isEmpty(searchBody)) {
            values.put("searchBody", searchBody);
        }

        if (!StringUtils.isEmpty(searchAllKeyword)) {
            values.put("searchAll", searchAllKeyword);
        }

        values.put("originalSN", originMailSN);
        values.put("temporary", temporary);
        values.put("searchNameCardKeyword", searchNameCardKeyword);
        values.put("sendLastErrorCode", sendLastErrorCode);

        return values;
    }

    /**
     * Builds a partial row. Mail SN, thread ID, sender, recipients, MIME SN, pending status,
     * temporary and full-sync flags are never included, so their stored values stay unchanged. The
     * three flags add optional column groups: read counts, the thread folder, and the thread
     * counts.
     */
    public ContentValues getContentValuesForUpdate(boolean isComposite, boolean isRemoteMail,
            boolean isUpdateReadCount) {
        ContentValues values = new ContentValues();

        values.put("folderSN", folderSN);
        values.put("subject", TextUtils.stripHtmlSpecialChrs(subject));
        values.put("attachCount", attachCount);
        values.put("attachTotalSize", attachSizeAll);
        values.put("attachSimpleList", simpleAttachInfo);
        values.put("status", status);
        values.put("priority", priority);
        values.put("securityLevel", getSecurityLevel().name());
        values.put("size", size);
        values.put("toMe", toMe ? 1 : 0);
        values.put("receivedTime", receivedTime);
        values.put("sentTime", sentTime);
        values.put("firstLocatedTime", firstLocatedTime);
        values.put("fromVip", fromVip ? 1 : 0);

        if (isUpdateReadCount) {
            values.put("receiverCount", receiverCount);
            values.put("readCount", readCount);
            values.put("totalStatus", readTotalStatus);
        }

        if (isComposite) {
            values.put("threadFolderSN", threadFolderSN);
        }

        // Thread counts are written here without the negative-value clamp used on insert.
        if (isRemoteMail) {
            values.put("threadTotalCount", threadTotalCount);
            values.put("threadUnreadCount", threadUnreadCount);
        }

        // These three keyword columns are written even when null, which sets the stored column to
        // NULL. "searchAll" is written only when non-empty, so an existing value is kept.
        values.put("toKeywords", toKeyword);
        values.put("bodyKeywords", bodyKeyword);
        values.put("searchBody", searchBody);
        if (!StringUtils.isEmpty(searchAllKeyword)) {
            values.put("searchAll", searchAllKeyword);
        }

        values.put("originalSN", originMailSN);
        values.put("searchNameCardKeyword", searchNameCardKeyword);
        values.put("sendLastErrorCode", sendLastErrorCode);

        return values;
    }

    /**
     * Returns true at the first of eight columns whose stored value differs from this record. A
     * change only to fields it does not compare, such as subject, times or priority, returns
     * false. The cursor must be positioned on a row that contains all eight columns.
     */
    public boolean needUpdate(Cursor cr) {
        long dbStatus = cr.getLong(cr.getColumnIndex("status"));

        if (dbStatus != status) {
            return true;
        }

        if (cr.getInt(cr.getColumnIndex("folderSN")) != folderSN) {
            return true;
        }

        if (cr.getInt(cr.getColumnIndex("attachCount")) != attachCount) {
            return true;
        }

        // The stored flag is 1 or 0, so it is turned into a boolean before comparing.
        if ((cr.getInt(cr.getColumnIndex("fromVip")) == 1) != fromVip) {
            return true;
        }

        if (cr.getInt(cr.getColumnIndex("receiverCount")) != receiverCount) {
            return true;
        }

        if (cr.getInt(cr.getColumnIndex("readCount")) != readCount) {
            return true;
        }

        if (cr.getInt(cr.getColumnIndex("threadTotalCount")) != threadTotalCount) {
            return true;
        }

        if (cr.getInt(cr.getColumnIndex("threadUnreadCount")) != threadUnreadCount) {
            return true;
        }

        return false;
    }
}
