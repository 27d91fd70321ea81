/*
 * Plain data objects that describe actions and results around a read page: selection, reload,
 * move, delete, spam, read and star updates, attachments, calendar replies, translation, big file
 * download and approval. Most extend MailReadBaseEvent, which records a mail serial number and
 * offers isMyEvent so a page can ignore events for another mail. The local moved, deleted and
 * status-changed events and ExpandHeaderView stand alone and carry a set of MailIDs or a single
 * flag instead. Classes nested in an interface are implicitly public and static, so any code can
 * create them without an outer instance.
 */
package com.nhn.pwe.android.mail.core.read.front;

import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.model.ApprovalStatus;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.CalendarStatus;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;

import java.util.List;
import java.util.Locale;
import java.util.Set;

public interface MailReadPageEvent {

    int NOT_SELECTED_MAINSN = -1;


    abstract class MailReadBaseEvent {

        public int mailSN;

        public MailReadBaseEvent(int mailSN) {
            this.mailSN = mailSN;
        }

        /**
         * Returns false for null data, otherwise compares serial numbers; an event with mailSN 42
         * matches only data whose getMailSN() is 42.
         */
        public boolean isMyEvent(MailBasicData mailBasicData) {
            return (mailBasicData == null)
                    ? false
                    : (mailSN == mailBasicData.getMailSN());
        }

        /**
         * Runs the same test against the basic data inside a MailExtensionData. Only the outer
         * object is null-checked, so getBasicData() must return non-null.
         */
        public boolean isMyEvent(MailExtensionData mailExtensionData) {
            return (mailExtensionData == null)
                    ? false
                    : (mailSN == mailExtensionData.getBasicData().getMailSN());
        }
    }

    class MailReadPageSelectedEvent extends MailReadBaseEvent {

        /**
         * Carries nothing beyond the base serial number; the type alone marks which mail was
         * selected.
         */
        public MailReadPageSelectedEvent(int mailSN) {
            super(mailSN);
        }
    }


    /**
     * Posted when the read page beside the list (landscape) has loaded a mail, so the list can
     * refresh and mark it; mailSN is NOT_SELECTED_MAINSN when the page shows none.
     */
    class MailReadLandscapeMailLoadedEvent extends MailReadBaseEvent {

        public MailReadLandscapeMailLoadedEvent(int mailSN) {
            super(mailSN);
        }
    }

    /**
     * Fields here and in the two classes below have no access modifier, so only classes in this
     * package can read them, unlike the public fields of the events that extend MailReadBaseEvent.
     */
    class MailLocalMovedEvent {

        Set<MailID> changedIdList;

        int destFolder;

        public MailLocalMovedEvent(Set<MailID> changedIdList, int destFolder) {
            this.changedIdList = changedIdList;
            this.destFolder = destFolder;
        }
    }


    class MailLocalDeletedEvent {

        Set<MailID> changedIdList;

        public MailLocalDeletedEvent(Set<MailID> changedIdList) {
            this.changedIdList = changedIdList;
        }
    }

    /**
     * Only the read and star flags can be named through these update events.
     */
    enum MailUpdateField {
        READ_FIELD,
        STAR_FIELD
    }

    /**
     * value is an untyped Object whose meaning depends on field, so readers must cast it to
     * whatever type the sender used.
     */
    class MailStatusLocalChangedEvent {

        Set<MailID> changedIdList;

        public MailUpdateField field;

        public Object value;

        public MailStatusLocalChangedEvent(Set<MailID> changedIdList, MailUpdateField field, Object value) {
            this.changedIdList = changedIdList;
            this.field = field;
            this.value = value;
        }
    }

    /**
     * The constructor reads mailSignature first, so a null MailID throws. mailSN and pageMailSN
     * both start from mailSignature.getMailSN(). The delete, move and spam events below follow the
     * same pattern.
     */
    class MailReadUpdateEvent extends MailReadBaseEvent {

        public MailID mailSignature;

        public int pageMailSN;

        public MailUpdateField field;

        public Object value;

        public MailReadUpdateEvent(MailID mailSignature, MailUpdateField field, Object value) {
            super(mailSignature.getMailSN());
            this.pageMailSN = mailSignature.getMailSN();
            this.mailSignature = mailSignature;
            this.field = field;
            this.value = value;
        }
    }

    class MailReadDeleteEvent extends MailReadBaseEvent {

        public MailID mailSignature;

        public int pageMailSN;

        public MailReadDeleteEvent(MailID mailSignature) {
            super(mailSignature.getMailSN());
            this.pageMailSN = mailSignature.getMailSN();
            this.mailSignature = mailSignature;
        }
    }

    class MailReadMoveEvent extends MailReadBaseEvent {

        public MailID mailSignature;

        public int pageMailSN;

        public int destFolder;

        public boolean continually;

        public MailReadMoveEvent(MailID mailSignature, int destFolder, boolean continually) {
            super(mailSignature.getMailSN());
            this.pageMailSN = mailSignature.getMailSN();
            this.mailSignature = mailSignature;
            this.destFolder = destFolder;
            this.continually = continually;
        }
    }

    class MailReadSpamEvent extends MailReadBaseEvent {

        public MailID mailSignature;

        public int pageMailSN;

        public boolean changeToSpammed;

        public MailReadSpamEvent(MailID mailSignature, boolean changeToSpammed) {
            super(mailSignature.getMailSN());
            this.pageMailSN = mailSignature.getMailSN();
            this.mailSignature = mailSignature;
            this.changeToSpammed = changeToSpammed;
        }
    }

    /**
     * Unlike the update, delete, move and spam events, this one keeps its MailID in mailId and has
     * no pageMailSN.
     */
    class MailReadAttachmentDownEvent extends MailReadBaseEvent {

        public MailID mailId;

        public List<AttachmentModel> attachList;

        public boolean isDownloadedOpen;

        public MailReadAttachmentDownEvent(MailID mailId, List<AttachmentModel> attachList, boolean isDownloadedOpen) {
            super(mailId.getMailSN());
            this.mailId = mailId;
            this.attachList = attachList;
            this.isDownloadedOpen = isDownloadedOpen;
        }
    }

    /**
     * Only the serial number of the MailID is kept; the rest of the ID is not stored.
     */
    class ReplyCalendar extends MailReadBaseEvent {

        public CalendarStatus status;

        public ReplyCalendar(MailID mailID, CalendarStatus status) {
            super(mailID.getMailSN());
            this.status = status;
        }
    }

    class MailReadCalendarInfoEvent extends MailReadBaseEvent {

        public MailReadCalendarInfoEvent(MailID mailID) {
            super(mailID.getMailSN());
        }
    }

    class AttachmentShareEvent extends MailReadBaseEvent {

        public AttachInfo attachInfo;

        public AttachmentShareEvent(int mailSN, AttachInfo attachInfo) {
            super(mailSN);
            this.attachInfo = attachInfo;
        }
    }

    class AttachmentNdriveEvent extends MailReadBaseEvent {

        public List<AttachInfo> attachInfoList;

        public AttachmentNdriveEvent(int mailSN, List<AttachInfo> attachInfoList) {
            super(mailSN);
            this.attachInfoList = attachInfoList;
        }
    }

    class AttachmentUpdateEvent extends MailReadBaseEvent {

        public AttachmentUpdateEvent(int mailSN) {
            super(mailSN);
        }
    }

    class BindAndOpenAttachDrawerEvent extends MailReadBaseEvent {

        public BindAndOpenAttachDrawerEvent(int mailSN) {
            super(mailSN);
        }
    }

    class BindAndOpenAddressMoreDrawerEvent extends MailReadBaseEvent {

        public final int viewId;

        public BindAndOpenAddressMoreDrawerEvent(int mailSN, int viewId) {
            super(mailSN);
            this.viewId = viewId;
        }
    }

    class ReloadEvent extends MailReadBaseEvent {

        public boolean isForceSync;

        /**
         * The one-argument form sets isForceSync to false, so a plain reload does not force a
         * sync.
         */
        public ReloadEvent(int mailSN) {
            this(mailSN, false);
        }

        public ReloadEvent(int mailSN, boolean isForceSync) {
            super(mailSN);
            this.isForceSync = isForceSync;
        }
    }

    class ReloadHideImageEvent extends MailReadBaseEvent {

        public boolean hideImage;

        public ReloadHideImageEvent(int mailSN, boolean hideImage) {
            super(mailSN);

            this.hideImage = hideImage;
        }
    }

    /**
     * Does not extend MailReadBaseEvent, so it carries no mail serial number and cannot be
     * filtered with isMyEvent.
     */
    class ExpandHeaderView {

        public final boolean isExpand;

        public ExpandHeaderView(boolean isExpand) {
            this.isExpand = isExpand;
        }
    }

    class MailReadAllowImageEvent extends MailReadBaseEvent {

        public final Address allowAddress;

        public MailReadAllowImageEvent(MailID mailID, Address allowAddress) {
            super(mailID.getMailSN());
            this.allowAddress = allowAddress;
        }
    }

    class AutoDetectLanguageEvent extends MailReadBaseEvent {

        public String autoDetectSeed;

        public AutoDetectLanguageEvent(int mailSN, String autoDetectSeed) {
            super(mailSN);
            this.autoDetectSeed = autoDetectSeed;
        }
    }

    class RequestTranslationEvent extends MailReadBaseEvent {

        public Locale srcLocale;

        public Locale destLocale;

        public RequestTranslationEvent(int mailSN, Locale srcLocale, Locale destLocale) {
            super(mailSN);
            this.srcLocale = srcLocale;
            this.destLocale = destLocale;
        }
    }

    /**
     * Combines the detection seed of AutoDetectLanguageEvent with the two locales of
     * RequestTranslationEvent in one event.
     */
    class RequestSubjectTranslateEvent extends MailReadBaseEvent {

        public String autoDetectSeed;

        public Locale srcLocale;

        public Locale destLocale;

        public RequestSubjectTranslateEvent(int mailSN, String autoDetectSeed, Locale srcLocale, Locale destLocale) {
            super(mailSN);
            this.autoDetectSeed = autoDetectSeed;
            this.srcLocale = srcLocale;
            this.destLocale = destLocale;
        }
    }

    class MailBigfileDownloadEvent extends MailReadBaseEvent {

        public final String url;

        public MailBigfileDownloadEvent(int mailSN, String url) {
            super(mailSN);

            this.url = url;
        }
    }

    /**
     * The serial number comes from mailBasicData, which must not be null. messageId,
     * approvalStatus and rejectReason are stored unchecked in final fields.
     */
    class MailReadApprovalEvent extends MailReadBaseEvent {

        public final MailBasicData mailBasicData;

        public final String messageId;

        public final ApprovalStatus approvalStatus;

        public final String rejectReason;

        public MailReadApprovalEvent(MailBasicData mailBasicData, String messageId, ApprovalStatus approvalStatus, String rejectReason) {
            super(mailBasicData.getMailSN());
            this.mailBasicData = mailBasicData;
            this.messageId = messageId;
            this.approvalStatus = approvalStatus;
            this.rejectReason = rejectReason;
        }
    }


}
