/*
 * Decodes and edits a mail's status word, a long bit set in which each private constant below is
 * one flag. Every query goes through resolve. It tests a mask against either the status held by a
 * MailBasicData or a raw long, so both overload families give the same answer for the same value.
 * Setters read the current status from MailBasicData, change only the target bits and write the
 * result back, so other flags keep their state. The approval helpers clear all three approval bits
 * before setting the new one, which leaves at most one approval outcome set.
 */
package com.nhn.pwe.android.mail.core.common.model;

import com.nhn.pwe.android.mail.core.common.service.send.SendingOperationType;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;

public class MailStatusUtil {
    /**
     * Each mask is a single bit. READ is bit 2 and FLAGGED is bit 5, so a status of 0x24 means
     * read and flagged.
     */
    private static final long READ = 4L;
    private static final long FLAGGED = 32L;
    private static final long REPLIED = 0x8L;
    private static final long FORWARDED = 0x10L;
    private static final long WRITING = 0x80L;
    private static final long SEND = 0x100L;
    private static final long MEMO = 0x200L;
    private static final long NOT_RESET = 0x400L;
    private static final long RECEIVER_READ = 0x800L;
    private static final long BIG_ATTACHMENT = 0x1000L;
    private static final long RESERVED = 0x4000L;
    private static final long FROM_NAVER_ADMIN = 0x8000L;
    private static final long DELAY_DELIVERY = 0x10000L;
    private static final long REPLY_RECIPIENT = 0x40000L;
    private static final long BILL = 0x80000L;
    private static final long TOME = 0x200000L;
    private static final long CALENDAR = 0x400000L;
    private static final long RESTRICTED = 0x1000000L; // 대외비
    private static final long CONFIDENTIAL = 0x2000000L; // 기밀
    private static final long EXPIRE_ONE_DAY = 0x8000000L; // 1일 후 자동 삭제
    /**
     * With the underscore separator this is 0x4000000, one bit below EXPIRE_ONE_DAY.
     */
    private static final long RESENT_FORBIDDEN = 0x4000_000L; //재전송금지
    private static final long EXPIRE_ONE_WEEK = 0x10000000L; // 일주일 후 자동 삭제
    private static final long EXPIRE_ONE_MONTH = 0x20000000L; // 1개월 후 자동 삭제
    private static final long EXPIRE_THREE_MONTHES = 0x40000000L; // 3개월 후 자동 삭제
    /**
     * The L suffix keeps bit 31 as a positive long. An int literal 0x80000000 would be negative
     * and, widened to long, would set bits 31 through 63.
     */
    private static final long DRAFT_FORRETURN = 0x80000000L; // 반송 임시보관함에서 임시보관한 메일, 새로운 임시보관함
    /**
     * The approval and impersonation bits lie above bit 31, so an int cannot hold them; the status
     * must stay a long wherever it is carried.
     */
    private static final long APPROVAL_WAITING = 0x200000000L;
    private static final long APPROVAL_ACCEPTED = 0x400000000L;
    private static final long APPROVAL_REJECTED = 0x800000000L;
    private static final long IMPERSONATION = 0x4000000000L; // 대리발송

    /**
     * True only when every bit of mask is set in status. For status 0x24, mask READ 0x4 gives 0x4
     * and true, while mask REPLIED 0x8 gives 0 and false.
     */
    private static boolean resolve(long status, long mask) {
        return (status & mask) == mask;
    }

    /**
     * The MailBasicData overloads read getMailMessageStatus on each call and use the same masks as
     * the long overloads below, so both families follow any change to a mask.
     */
    public static boolean isRead(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), READ);
    }

    public static boolean isFlagged(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), FLAGGED);
    }

    public static boolean isReplied(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), REPLIED);
    }

    public static boolean isForwarded(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), FORWARDED);
    }

    public static boolean isWritting(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), WRITING);
    }

    public static boolean isSend(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), SEND);
    }

    public static boolean isMemo(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), MEMO);
    }

    public static boolean isNotReset(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), NOT_RESET);
    }

    public static boolean isReceiverRead(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), RECEIVER_READ);
    }

    public static boolean isBitAttachment(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), BIG_ATTACHMENT);
    }

    public static boolean isReserved(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), RESERVED);
    }

    public static boolean isFromNaverAdmin(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), FROM_NAVER_ADMIN);
    }

    public static boolean isDelayDelivery(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), DELAY_DELIVERY);
    }

    public static boolean isReplyRecipient(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), REPLY_RECIPIENT);
    }

    public static boolean isBill(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), BILL);
    }

    public static boolean isToMe(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), TOME);
    }

    public static boolean isCalendar(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), CALENDAR);
    }

    public static boolean isRestricted(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), RESTRICTED);
    }

    // 기밀메일 데이터 삽입여부
    public static boolean isConfidential(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), CONFIDENTIAL);
    }

    // 재전송금지 데이터 삽입여부
    public static boolean isReSentForbidden(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), RESENT_FORBIDDEN);
    }

    // 1일 후 자동 삭제 여부
    public static boolean isExpireOneDay(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), EXPIRE_ONE_DAY);
    }

    // 일주일 후 자동 삭제 여부
    public static boolean isExpireOneWeek(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), EXPIRE_ONE_WEEK);
    }

    // 1개월 후 자동 삭제 여부
    public static boolean isExpireOneMonth(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), EXPIRE_ONE_MONTH);
    }

    // 3개월 후 자동 삭제 여부
    public static boolean isExpireThreeMonth(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), EXPIRE_THREE_MONTHES);
    }

    public static boolean isDraftForReturn(MailBasicData data) {
        return resolve(data.getMailMessageStatus(), DRAFT_FORRETURN);
    }

    /**
     * True when either the RESTRICTED or the CONFIDENTIAL bit is set; a status with both bits set
     * also counts.
     */
    public static boolean isSecurityMail(long status) {
        return isRestricted(status) || isConfidential(status);
    }

    /**
     * True when any one of the three approval bits is set, whichever outcome it marks.
     */
    public static boolean isApprovalMail(long status) {
        return isApprovalWaiting(status) || isApprovalAccepted(status) || isApprovalRejected(status);
    }

    /**
     * Every type other than TYPE_NONE counts as sending, including a null type, since only the
     * enum constant itself compares equal.
     */
    public static boolean isSendingMail(SendingOperationType type) {
        return type != SendingOperationType.TYPE_NONE;
    }

    /**
     * The long overloads test a raw status with no MailBasicData, and they are the only ones that
     * cover the approval and impersonation bits.
     */
    public static boolean isRead(long status) {
        return resolve(status, READ);
    }

    public static boolean isFlagged(long status) {
        return resolve(status, FLAGGED);
    }

    public static boolean isReplied(long status) {
        return resolve(status, REPLIED);
    }

    public static boolean isForwarded(long status) {
        return resolve(status, FORWARDED);
    }

    public static boolean isWritting(long status) {
        return resolve(status, WRITING);
    }

    public static boolean isSend(long status) {
        return resolve(status, SEND);
    }

    public static boolean isMemo(long status) {
        return resolve(status, MEMO);
    }

    public static boolean isNotReset(long status) {
        return resolve(status, NOT_RESET);
    }

    public static boolean isReceiverRead(long status) {
        return resolve(status, RECEIVER_READ);
    }

    public static boolean isBitAttachment(long status) {
        return resolve(status, BIG_ATTACHMENT);
    }

    public static boolean isReserved(long status) {
        return resolve(status, RESERVED);
    }

    public static boolean isFromNaverAdmin(long status) {
        return resolve(status, FROM_NAVER_ADMIN);
    }

    public static boolean isDelayDelivery(long status) {
        return resolve(status, DELAY_DELIVERY);
    }

    public static boolean isReplyRecipient(long status) {
        return resolve(status, REPLY_RECIPIENT);
    }

    public static boolean isBill(long status) {
        return resolve(status, BILL);
    }

    public static boolean isToMe(long status) {
        return resolve(status, TOME);
    }

    public static boolean isCalendar(long status) {
        return resolve(status, CALENDAR);
    }

    public static boolean isRestricted(long status) {
        return resolve(status, RESTRICTED);
    }

    // 기밀메일 데이터 삽입여부
    public static boolean isConfidential(long status) {
        return resolve(status, CONFIDENTIAL);
    }

    // 재전송금지 데이터 삽입여부
    public static boolean isReSentForbidden(long status) {
        return resolve(status, RESENT_FORBIDDEN);
    }

    // 1일 후 자동 삭제 여부
    public static boolean isExpireOneDay(long status) {
        return resolve(status, EXPIRE_ONE_DAY);
    }

    // 일주일 후 자동 삭제 여부
    public static boolean isExpireOneWeek(long status) {
        return resolve(status, EXPIRE_ONE_WEEK);
    }

    // 1개월 후 자동 삭제 여부
    public static boolean isExpireOneMonth(long status) {
        return resolve(status, EXPIRE_ONE_MONTH);
    }

    // 3개월 후 자동 삭제 여부
    public static boolean isExpireThreeMonth(long status) {
        return resolve(status, EXPIRE_THREE_MONTHES);
    }

    public static boolean isDraftForReturn(long status) {
        return resolve(status, DRAFT_FORRETURN);
    }

    public static boolean isApprovalWaiting(long status) {
        return resolve(status, APPROVAL_WAITING);
    }

    public static boolean isApprovalAccepted(long status) {
        return resolve(status, APPROVAL_ACCEPTED);
    }

    public static boolean isApprovalRejected(long status) {
        return resolve(status, APPROVAL_REJECTED);
    }

    public static boolean isImpersonation(long status) {
        return resolve(status, IMPERSONATION);
    }

    /**
     * setRead, setFlagged and setReplied are the only single-flag setters; any other flag is
     * changed through the public setValue with a mask.
     */
    public static void setRead(MailBasicData data, boolean isReadStatus) {
        setValue(data, isReadStatus, READ);
    }

    public static void setFlagged(MailBasicData data, boolean isFlagged) {
        setValue(data, isFlagged, FLAGGED);
    }

    public static void setReplied(MailBasicData data, boolean isReplied) {
        setValue(data, isReplied, REPLIED);
    }

    /**
     * Sets bits with OR and clears them with AND NOT, so other flags keep their state and clearing
     * an unset bit changes nothing. From status 0x4, setting FLAGGED gives 0x24, and then clearing
     * READ gives 0x20. The mask may hold several bits, which are all set or cleared together.
     */
    public static void setValue(MailBasicData data, boolean isValue, long statusBits) {
        if (isValue) {
            data.setMailMessageStatus(data.getMailMessageStatus() | statusBits);
        } else {
            data.setMailMessageStatus(data.getMailMessageStatus() & ~statusBits);
        }
    }

    /**
     * Clears all three approval bits so that a following call can set exactly one outcome.
     */
    public static void initApprovalAllStatus(MailBasicData data) {
        setValue(data, false, APPROVAL_ACCEPTED);
        setValue(data, false, APPROVAL_REJECTED);
        setValue(data, false, APPROVAL_WAITING);
    }

    /**
     * Because the bits are cleared first, a mail that was waiting or rejected ends with only
     * APPROVAL_ACCEPTED set, never two outcomes at once.
     */
    public static void setApprovalAcceptedStatus(MailBasicData data) {
        initApprovalAllStatus(data);
        setValue(data, true, APPROVAL_ACCEPTED);
    }

    /**
     * Same order as the accepted case, leaving APPROVAL_REJECTED as the only approval bit.
     */
    public static void setApprovalRejectedStatus(MailBasicData data) {
        initApprovalAllStatus(data);
        setValue(data, true, APPROVAL_REJECTED);
    }

    /**
     * These getters hand out raw masks so callers can test or combine them, for example with
     * setValue, without access to the private constants.
     */
    public static long getBigAttachmentValue() {
        return BIG_ATTACHMENT;
    }

    public static long getFlagValue() {
        return FLAGGED;
    }

    public static long getReadValue() {
        return READ;
    }
}
