/*
 * Holds one mail's searchable data as a mutable record of nullable boxed values: identifiers, text
 * fields, attachment details, flags, three timestamps and sending state. A caller fills every
 * field at once through the positional constructor, then reads or replaces single values through
 * the matching getter and setter pairs. No method derives one field from another or checks any
 * value, so each field holds exactly what was last passed in. There is no shared state beyond the
 * instance's own fields and no required call order.
 */
package mail.entity;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public class MailSearchEntry {
    public static final int stable = 8;
    @Nullable
    private Integer attachCount;
    @Nullable
    private String attachSimpleList;
    @Nullable
    private String attachTotalSize;
    @Nullable
    private String bodyKeywords;
    @Nullable
    private Long firstLocatedTime;
    @Nullable
    private Integer folderSN;
    @Nullable
    private String fromInfo;
    @Nullable
    private Integer fromVip;
    @Nullable
    private Integer hideImage;
    @Nullable
    private Integer mailSN;
    @Nullable
    private String messageId;
    @Nullable
    private Integer originalSN;
    @Nullable
    private String preview;
    @Nullable
    private Integer priority;
    @Nullable
    private Long receivedTime;
    @Nullable
    private String searchAll;
    @Nullable
    private String searchBody;
    @Nullable
    private String searchNameCardKeyword;
    @Nullable
    private String securityLevel;
    @Nullable
    private String sendKey;
    @Nullable
    private Integer sendLastErrorCode;
    @Nullable
    private Integer sendingOperationType;
    @Nullable
    private Long sentTime;
    @Nullable
    private Long size;
    @Nullable
    private String spamType;
    @Nullable
    private Long status;
    @Nullable
    private String subject;
    @Nullable
    private String toKeywords;
    @Nullable
    private Integer toMe;

    /**
     * Takes all 29 values by position in an order that differs from the field declarations.
     * Adjacent parameters of the same type swap without a compile error: passing (…, sentTime,
     * receivedTime, …) silently stores each time in the other's field, and the same holds for the
     * Long trio receivedTime, sentTime and firstLocatedTime.
     */
    public MailSearchEntry(@Nullable Integer mailSN, @Nullable Integer folderSN, @Nullable String subject, @Nullable String preview, @Nullable String messageId, @Nullable String toKeywords, @Nullable String bodyKeywords, @Nullable String searchBody, @Nullable String searchAll, @Nullable Integer attachCount, @Nullable String attachTotalSize, @Nullable String attachSimpleList, @Nullable Long status, @Nullable Integer priority, @Nullable String securityLevel, @Nullable Long size, @Nullable Integer toMe, @Nullable Long receivedTime, @Nullable Long sentTime, @Nullable Long firstLocatedTime, @Nullable Integer sendingOperationType, @Nullable Integer fromVip, @Nullable String fromInfo, @Nullable Integer originalSN, @Nullable String searchNameCardKeyword, @Nullable Integer hideImage, @Nullable String sendKey, @Nullable Integer sendLastErrorCode, @Nullable String spamType) {
        // Each argument is assigned directly with no null check or validation, so a null argument
        // leaves that field null until its setter is called.
        this.mailSN = mailSN;
        this.folderSN = folderSN;
        this.subject = subject;
        this.preview = preview;
        this.messageId = messageId;
        this.toKeywords = toKeywords;
        this.bodyKeywords = bodyKeywords;
        this.searchBody = searchBody;
        this.searchAll = searchAll;
        this.attachCount = attachCount;
        this.attachTotalSize = attachTotalSize;
        this.attachSimpleList = attachSimpleList;
        this.status = status;
        this.priority = priority;
        this.securityLevel = securityLevel;
        this.size = size;
        this.toMe = toMe;
        this.receivedTime = receivedTime;
        this.sentTime = sentTime;
        this.firstLocatedTime = firstLocatedTime;
        this.sendingOperationType = sendingOperationType;
        this.fromVip = fromVip;
        this.fromInfo = fromInfo;
        // fromInfo sits between fromVip and originalSN in this parameter list; code building
        // either entry type must match that position exactly.
        this.originalSN = originalSN;
        this.searchNameCardKeyword = searchNameCardKeyword;
        this.hideImage = hideImage;
        this.sendKey = sendKey;
        this.sendLastErrorCode = sendLastErrorCode;
        this.spamType = spamType;
    }

    @Nullable
    public final String getSubject() {
        return this.subject;
    }

    @Nullable
    public final String getToKeywords() {
        return this.toKeywords;
    }

    @Nullable
    public final Integer getToMe() {
        return this.toMe;
    }

    /**
     * Setters overwrite the field unconditionally. Nothing keeps attachCount, attachSimpleList and
     * attachTotalSize in agreement, so updating one of them leaves the others stale.
     */
    public final void setAttachCount(@Nullable Integer attachCount) {
        this.attachCount = attachCount;
    }

    public final void setAttachSimpleList(@Nullable String attachSimpleList) {
        this.attachSimpleList = attachSimpleList;
    }

    public final void setAttachTotalSize(@Nullable String attachTotalSize) {
        this.attachTotalSize = attachTotalSize;
    }

    public final void setBodyKeywords(@Nullable String bodyKeywords) {
        this.bodyKeywords = bodyKeywords;
    }

    public final void setFirstLocatedTime(@Nullable Long firstLocatedTime) {
        this.firstLocatedTime = firstLocatedTime;
    }

    public final void setFolderSN(@Nullable Integer folderSN) {
        this.folderSN = folderSN;
    }

    public final void setFromInfo(@Nullable String fromInfo) {
        this.fromInfo = fromInfo;
    }

    public final void setFromVip(@Nullable Integer fromVip) {
        this.fromVip = fromVip;
    }

    public final void setHideImage(@Nullable Integer hideImage) {
        this.hideImage = hideImage;
    }

    /**
     * Because the class inherits Object's identity-based equals and hashCode, changing mailSN does
     * not move an instance within a HashSet or HashMap.
     */
    public final void setMailSN(@Nullable Integer mailSN) {
        this.mailSN = mailSN;
    }

    public final void setMessageId(@Nullable String messageId) {
        this.messageId = messageId;
    }

    public final void setOriginalSN(@Nullable Integer originalSN) {
        this.originalSN = originalSN;
    }

    public final void setPreview(@Nullable String preview) {
        this.preview = preview;
    }

    public final void setPriority(@Nullable Integer priority) {
        this.priority = priority;
    }

    public final void setReceivedTime(@Nullable Long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public final void setSearchAll(@Nullable String searchAll) {
        this.searchAll = searchAll;
    }

    public final void setSearchBody(@Nullable String searchBody) {
        this.searchBody = searchBody;
    }

    public final void setSearchNameCardKeyword(@Nullable String searchNameCardKeyword) {
        this.searchNameCardKeyword = searchNameCardKeyword;
    }

    public final void setSecurityLevel(@Nullable String securityLevel) {
        this.securityLevel = securityLevel;
    }

    public final void setSendKey(@Nullable String sendKey) {
        this.sendKey = sendKey;
    }

    public final void setSendLastErrorCode(@Nullable Integer sendLastErrorCode) {
        this.sendLastErrorCode = sendLastErrorCode;
    }

    public final void setSendingOperationType(@Nullable Integer sendingOperationType) {
        this.sendingOperationType = sendingOperationType;
    }

    /**
     * Accepts null, which clears the sent time while receivedTime and firstLocatedTime keep their
     * values.
     */
    public final void setSentTime(@Nullable Long sentTime) {
        this.sentTime = sentTime;
    }

    @Nullable
    public final Integer getAttachCount() {
        return this.attachCount;
    }

    public final void setSize(@Nullable Long size) {
        this.size = size;
    }

    @Nullable
    public final String getAttachSimpleList() {
        return this.attachSimpleList;
    }

    public final void setSpamType(@Nullable String spamType) {
        this.spamType = spamType;
    }

    @Nullable
    public final String getAttachTotalSize() {
        return this.attachTotalSize;
    }

    public final void setStatus(@Nullable Long status) {
        this.status = status;
    }

    @Nullable
    public final String getBodyKeywords() {
        return this.bodyKeywords;
    }

    public final void setSubject(@Nullable String subject) {
        this.subject = subject;
    }

    /**
     * The getters and setters are final while the class is not, so a subclass can add members but
     * cannot change how any field is read or written.
     */
    @Nullable
    public final Long getFirstLocatedTime() {
        return this.firstLocatedTime;
    }

    public final void setToKeywords(@Nullable String toKeywords) {
        this.toKeywords = toKeywords;
    }

    @Nullable
    public final Integer getFolderSN() {
        return this.folderSN;
    }

    public final void setToMe(@Nullable Integer toMe) {
        this.toMe = toMe;
    }

    @Nullable
    public final String getFromInfo() {
        return this.fromInfo;
    }

    @Nullable
    public final Integer getFromVip() {
        return this.fromVip;
    }

    @Nullable
    public final Integer getHideImage() {
        return this.hideImage;
    }

    @Nullable
    public final Integer getMailSN() {
        return this.mailSN;
    }

    @Nullable
    public final String getMessageId() {
        return this.messageId;
    }

    @Nullable
    public final Integer getOriginalSN() {
        return this.originalSN;
    }

    @Nullable
    public final String getPreview() {
        return this.preview;
    }

    @Nullable
    public final Integer getPriority() {
        return this.priority;
    }

    @Nullable
    public final Long getReceivedTime() {
        return this.receivedTime;
    }

    @Nullable
    public final String getSearchAll() {
        return this.searchAll;
    }

    @Nullable
    public final String getSearchBody() {
        return this.searchBody;
    }

    @Nullable
    public final String getSearchNameCardKeyword() {
        return this.searchNameCardKeyword;
    }

    @Nullable
    public final String getSecurityLevel() {
        return this.securityLevel;
    }

    @Nullable
    public final String getSendKey() {
        return this.sendKey;
    }

    /**
     * sendLastErrorCode and sendingOperationType are independent Integers; setting one never
     * resets the other.
     */
    @Nullable
    public final Integer getSendLastErrorCode() {
        return this.sendLastErrorCode;
    }

    @Nullable
    public final Integer getSendingOperationType() {
        return this.sendingOperationType;
    }

    @Nullable
    public final Long getSentTime() {
        return this.sentTime;
    }

    /**
     * Returns the Long byte-count-style size field unchanged; it is not computed from
     * attachTotalSize or from any other field.
     */
    @Nullable
    public final Long getSize() {
        return this.size;
    }

    @Nullable
    public final String getSpamType() {
        return this.spamType;
    }

    /**
     * status is a Long; setStatus replaces the whole value rather than merging with the old one,
     * so a caller that needs to change only part of it must read, combine and then write it back.
     */
    @Nullable
    public final Long getStatus() {
        return this.status;
    }
}
