/*
 * Defines the callbacks that the view side of a mail read page receives about one mail. They cover
 * loading start, failure and finish, subject recovery and translation, thumbnails, attachment
 * downloads and the waiting list, big file status, and calendar and approval results. They also
 * report the outcome of spam, move, delete and read or star changes. EMPTY implements every method
 * with an empty body. The interface holds no state and imposes no call order, so each implementer
 * decides what to show for each outcome.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.graphics.Bitmap;

import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailCacheKey;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.front.AddressControllerType;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.CalendarInfo;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.read.model.ApprovalInfo;
import com.nhn.pwe.android.mail.core.read.model.BigfileStatusModel;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;

import java.util.List;
import java.util.Locale;

public interface MailReadPageContainerInterface {

    /**
     * Every method here has an empty body, so a holder can keep this instance instead of null and
     * call any callback without a null check; each call is then a no-op.
     */
    MailReadPageContainerInterface EMPTY = new MailReadPageContainerInterface() {

        @Override
        public void onPageFinished() {

        }

        @Override
        public void onMailSubjectRecovered(MailBasicData mailBasicData) {

        }

        @Override
        public void onMailSubjectTranslated(MailBasicData mailBasicData) {

        }

        @Override
        public void onMailReadLoadFinished(MailExtensionData mailFullData) {

        }

        @Override
        public void onMailNotExist() {

        }

        @Override
        public void onLoadedThumbnail(Bitmap thumbnailImage, int position) {

        }

        @Override
        public void onSpamMailReported(boolean isSpam, boolean showResult) {

        }


        @Override
        public void onMailUpdated(MailReadPageEvent.MailUpdateField field, boolean value) {

        }

        @Override
        public void onMailReadLoadStarted(MailExtensionData mailExtensionData) {

        }

        @Override
        public void onMailReadLoadFailed(int mailSN) {

        }

        @Override
        public void onAttachmentThumbnailLoaded() {

        }

        @Override
        public void onPostCalendarReply(boolean isSuccess) {
        }

        @Override
        public void onCalendarLoaded(int mailSN, CalendarInfo calendarInfo) {

        }

        @Override
        public void onAttachDownloadInProgress(int contentSN, String fileName, int progress) {
        }

        @Override
        public void onAttachWaitingListAdded(int contentSN, String fileName) {

        }

        @Override
        public void onAttachWaitingLoaded(List<? extends AttachmentModel> attachModelList) {

        }

        @Override
        public void onAttachDownloadStarted(int contentSN, String fileName) {
        }

        @Override
        public void onAttachDownloadFinished(int contentSN, String fileName, int resultCode, boolean hasRemaining) {
        }

        @Override
        public void onAttachLoaded(List<AttachmentModel> attachmentModelList) {

        }

        @Override
        public void onExpandHeaderView(boolean isVisible) {

        }

        @Override
        public void openAddressMoreDrawer(AddressControllerType type) {

        }

        @Override
        public void openAttachmentDrawer() {

        }
        @Override
        public void onSpamMailCanceled() {

        }

        @Override
        public void onMailMoved(int targetFolderSN, int movedCount, boolean showResult) {

        }

        @Override
        public void onMailDeleted(int count, boolean permanently, boolean showResult) {
            
        }


        @Override
        public void onTranslationRequested(Locale srcLocale, Locale destLocale) {

        }

        @Override
        public void onLanguageDetected(Locale srcLocale, Locale destLocale) {

        }

        @Override
        public void onThumbnailNotExist(ThumbnailCacheKey cacheKey) {

        }

        @Override
        public void onBigfileStatusQueried(String url, BigfileStatusModel bigfileStatusModel) {

        }

        @Override
        public void onBigfileStatusQueryFailed(MailResultCode code) {

        }

        @Override
        public void onApprovalInfoLoaded(int mailSN, ApprovalInfo approvalInfo) {

        }

        @Override
        public void onApprovalInfoFailed(MailResultCode resultCode, int mailSN) {

        }

        @Override
        public void onApprovalAccepted() {

        }

        @Override
        public void onApprovalAcceptFailed() {

        }

        @Override
        public void onApprovalRejected() {

        }

        @Override
        public void onApprovalRejectFailed() {

        }

    };

    void onPageFinished();

    void onMailSubjectRecovered(MailBasicData mailBasicData);

    void onMailSubjectTranslated(MailBasicData mailBasicData);

    void onTranslationRequested(Locale srcLocale, Locale destLocale);

    void onLanguageDetected(Locale srcLocale, Locale destLocale);

    /**
     * Start and finish receive the whole MailExtensionData, while failure gets only the mail
     * serial number, so a failure handler has no loaded data to work with.
     */
    void onMailReadLoadStarted(MailExtensionData mailExtensionData);

    void onMailReadLoadFailed(int mailSN);

    void onMailReadLoadFinished(MailExtensionData mailFullData);

    void onMailNotExist();

    /**
     * Of the three thumbnail callbacks only this one carries an image. onAttachmentThumbnailLoaded
     * has no arguments, and onThumbnailNotExist hands back the ThumbnailCacheKey whose image was
     * missing.
     */
    void onLoadedThumbnail(Bitmap thumbnailImage, int position);

    /**
     * showResult also goes with onMailMoved and onMailDeleted; it lets the sender say whether the
     * outcome should be shown, separately from the outcome itself.
     */
    void onSpamMailReported(boolean isSpam, boolean showResult);

    /**
     * field is READ_FIELD or STAR_FIELD from MailReadPageEvent.MailUpdateField; the value arrives
     * here as a boolean, although the update events in MailReadPageEvent carry it as an Object.
     */
    void onMailUpdated(MailReadPageEvent.MailUpdateField field, boolean value);

    void onAttachmentThumbnailLoaded();

    void onPostCalendarReply(boolean isSuccess);

    void onCalendarLoaded(int mailSN, CalendarInfo calendarInfo);

    /**
     * progress is a plain int with no stated range; contentSN and fileName identify the attachment
     * the same way as in the started, finished and waiting-list callbacks.
     */
    void onAttachDownloadInProgress(int contentSN, String fileName, int progress);

    void onAttachDownloadStarted(int contentSN, String fileName);

    /**
     * resultCode arrives as a raw int, unlike the MailResultCode used by the big file and approval
     * failures.
     */
    void onAttachDownloadFinished(int contentSN, String fileName, int resultCode, boolean hasRemaining);

    /**
     * Takes exactly List<AttachmentModel>. onAttachWaitingLoaded accepts List<? extends
     * AttachmentModel>, so only that one can be handed a list typed with a subclass of
     * AttachmentModel.
     */
    void onAttachLoaded(List<AttachmentModel> attachList);

    void onExpandHeaderView(boolean isVisible);

    /**
     * The AddressControllerType picks which address group the drawer opens for;
     * openAttachmentDrawer needs no argument.
     */
    void openAddressMoreDrawer(AddressControllerType type);

    void openAttachmentDrawer();

    void onSpamMailCanceled();

    void onMailMoved(int targetFolderSN, int movedCount, boolean showResult);

    /**
     * permanently tells the two kinds of delete apart, and count plays the same role as movedCount
     * in onMailMoved.
     */
    void onMailDeleted(int count, boolean permanently, boolean showResult);

    void onThumbnailNotExist(ThumbnailCacheKey cacheKey);

    /**
     * url comes back with the status so the receiver can match the result to the big file link it
     * asked about; the failure callback gets only a MailResultCode and no url.
     */
    void onBigfileStatusQueried(String url, BigfileStatusModel bigfileStatusModel);

    void onBigfileStatusQueryFailed(MailResultCode code);

    void onAttachWaitingListAdded(int contentSN, String fileName);

    void onAttachWaitingLoaded(List<? extends AttachmentModel> attachModelList);

    /**
     * Approval info reports mailSN on both success and failure, while the accept and reject
     * results below carry no arguments at all.
     */
    void onApprovalInfoLoaded(int mailSN, ApprovalInfo approvalInfo);

    /**
     * mailSN goes with the failure code so the page can tell which mail's approval request failed.
     */
    void onApprovalInfoFailed(MailResultCode resultCode, int mailSN);

    void onApprovalAccepted();

    void onApprovalAcceptFailed();

    void onApprovalRejected();

    void onApprovalRejectFailed();
}
