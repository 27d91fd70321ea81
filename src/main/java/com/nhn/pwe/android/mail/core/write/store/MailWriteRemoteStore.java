/*
 * Sends requests for composing mail: it fetches write info, sends or saves a message, deletes a
 * remote attachment and uploads an ordinary attachment. requestSendOrSave does most of the work.
 * It flattens the To, Cc and Bcc lists into semicolon-terminated strings, sums attachment sizes
 * and collects big-file indexes. It then picks the draft serial number, send type and reserve-time
 * values from the sending operation type. Security level, resend flag and security period are read
 * from the message status only on SEND; otherwise defaults are used. It ends with a single call to
 * sendWriteMail or saveWriteMail.
 */
package com.nhn.pwe.android.mail.core.write.store;

import android.net.Uri;

import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.AttachmentType;
import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.model.SecurityLevel;
import com.nhn.pwe.android.mail.core.common.model.SecurityPeriod;
import com.nhn.pwe.android.mail.core.common.service.mail.MailRemoteStore;
import com.nhn.pwe.android.mail.core.common.service.send.SendingOperationType;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;
import com.nhn.pwe.android.mail.core.write.model.MailWriteInfoModel;
import model.attachment.RemoteAttachmentModel;
import com.nhn.pwe.android.mail.core.write.service.MailSendTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit.mime.TypedFile;

public class MailWriteRemoteStore extends MailRemoteStore {
    /**
     * Appended after every address, including the last, so addresses a and b become "a;b;".
     */
    public static final String DELIMITER = ";";

    private MailWriteRemoteStoreInterface mailWriteRemoteStoreInterface;


    public MailWriteRemoteStore(final MailWriteRemoteStoreInterface mailWriteRemoteStoreInterface) {
        this.mailWriteRemoteStoreInterface = mailWriteRemoteStoreInterface;
    }

    public MailWriteInfoModel requestMailWriteInfo(String sessionID, String writeMode, int originSN, String originType) throws MailException {
        return mailWriteRemoteStoreInterface.getMailWriteInfo(sessionID, writeMode, originSN, originType);
    }

    /**
     * Returns null without any network call when sending with no To recipients. Otherwise it
     * returns the Result from the send or save call.
     */
    public Result requestSendOrSave(String sessionId, MailSendTask.ActionType actionType, MailExtensionData mailExtensionData,
                                    String reserveSendTime, String bigFileKey, String bigFileType, SecurityPeriod securityPeriod, boolean isMobileMsg) throws MailException {
        //데이터 준비
        MailBasicData basicData = mailExtensionData.getBasicData();
        List<AttachmentModel> attachmentModelList = mailExtensionData.getAttachmentModelList();
        int attachmentCount = attachmentModelList.size();
        boolean isAttachmentEmpty = Utils.isEmpty(attachmentModelList);
        // Sum of the decoded sizes of all attachments, big-file ones included; for example, 100 +
        // 250 gives 350.
        long attachmentTotalSize = 0;
        if (!isAttachmentEmpty) {
            for (AttachmentModel attachmentModel : attachmentModelList) {
                attachmentTotalSize += attachmentModel.getDecodedContentSize();
            }
        }

        StringBuffer toAddress = new StringBuffer();
        StringBuffer ccAddress = new StringBuffer();
        StringBuffer bccAddress = new StringBuffer();

        List<Address> toList = basicData.getToList();
        List<Address> ccList = mailExtensionData.getCcList();
        List<Address> bccList = mailExtensionData.getBccList();

        // Saving a draft with no To recipients is allowed and sends an empty To string; only SEND
        // stops here.
        if (Utils.isEmpty(toList) && actionType == MailSendTask.ActionType.SEND) {
           return null;
        }

        if (Utils.isNotEmpty(toList)) {
            for (Address addr : toList) {
                toAddress.append(addr.toString());
                toAddress.append(DELIMITER);
            }
        }

        // Cc and Bcc are checked only for null, so an empty list simply gives an empty string.
        if (ccList != null) {
            for (Address addr : ccList) {
                ccAddress.append(addr.toString());
                ccAddress.append(DELIMITER);
            }
        }

        if (bccList != null) {
            for (Address addr : bccList) {
                bccAddress.append(addr.toString());
                bccAddress.append(DELIMITER);
            }
        }

        // Big-file and remote-drive attachments are both counted here, and their ordinary indexes
        // are kept in list order.
        int bigFileCount = 0;
        List<String> lists = new ArrayList<String>();
        if (!Utils.isEmpty(attachmentModelList)) {
            for (AttachmentModel attachmentModel : attachmentModelList) {
                if (attachmentModel.getAttachmentType() == AttachmentType.TYPE_BIG_FILE
                || attachmentModel.getAttachmentType() == AttachmentType.TYPE_NDRIVE) {
                    bigFileCount++;
                    lists.add(String.valueOf(attachmentModel.getOrdinaryIndex()));
                }
            }
        }
        String sender = basicData.getFromAddress().getAddress();
        // Starts at the normal level and is raised only on the SEND path below.
        String securityLevel = SecurityLevel.getNormalLevel().getValue();
        int originSN = mailExtensionData.getBasicData().getOriginMailSN();
        String autoSaveMailSn = "";
        // When editing a draft, the origin serial number is passed whenever it is positive. When
        // sending from a draft, it is passed only for a mobile message. Otherwise the value stays
        // empty; for example, editing draft 42 gives "42".
        if (basicData.getSendingOperationType() == SendingOperationType.TYPE_EDIT_DRAFT) {
            if (originSN > 0) {
                autoSaveMailSn = Integer.toString(originSN);
            }
        } else if (basicData.getSendingOperationType() == SendingOperationType.TYPE_SEND_FROM_DRAFT) {
            if (isMobileMsg && originSN > 0) {
                autoSaveMailSn = Integer.toString(originSN);
            }
        }
        boolean generateSceenShot = true;
        String itemSource = "html5";
        String sendType = mailExtensionData.getBasicData().getSendType();
        // Overrides the send type only for the send call; the save call below uses the send type
        // from the basic data directly.
        if (basicData.getSendingOperationType() == SendingOperationType.TYPE_SEND_FROM_DRAFT) {
            sendType = "draft";
        }
        // Starts as bigFileType and is cleared when editing a draft, or when saving a draft that
        // has no positive origin serial number.
        String strReserveSendTime = bigFileType;
        if (basicData.getSendingOperationType() == SendingOperationType.TYPE_EDIT_DRAFT
                || (basicData.getSendingOperationType() == SendingOperationType.TYPE_SAVE_AS_DRAFT
                && basicData.getOriginMailSN() <= 0)) {
            strReserveSendTime = "";
        }
        boolean isBigFile = false;
        String bigFileIndex = "";
        // Joins the collected indexes with commas, so big files at ordinary indexes 0 and 2 give
        // "0,2", a count of 2 and a big-file flag of 1.
        if (bigFileCount != 0) {
            isBigFile = true;
            StringBuilder str = new StringBuilder();
            str.append(lists.get(0));
            for (int i = 1; i < lists.size(); i++) {
                str.append(",");
                str.append(lists.get(i));
            }
            bigFileIndex = str.toString();
        }

        NLog.d("SendService", "RequestSendOrSave : AutoSaveMailSN : %1$s, SendType : %2$s, Lists : %3$s, BigFileCount : %4$d", autoSaveMailSn, sendType, strReserveSendTime, bigFileCount);

        long messageStatus = 0;
        // Defaults used for saves: resending allowed, security period "NO", normal security level.
        String isReSend = "Y";
        String securityPeriodValue = "NO";

        if (actionType == MailSendTask.ActionType.SEND) {
            // 메일 쓰기의 경우만 보안메일 설정후 정보를 가져온다.
            messageStatus = mailExtensionData.getBasicData().getMailMessageStatus();
            // Restricted is tested first, so a status that is both restricted and confidential
            // gets the in-house level.
            if (MailStatusUtil.isRestricted(messageStatus)) {
                securityLevel = SecurityLevel.getInHouseLevel().getValue();
            } else if (MailStatusUtil.isConfidential(messageStatus)) {
                securityLevel = SecurityLevel.getSecretLevel().getValue();
            }
            // The flag is kept as "Y"/"N" but is passed to the service as a boolean by comparing
            // it with "Y".
            isReSend = MailStatusUtil.isReSentForbidden(messageStatus) ? "N" : "Y";
            securityPeriodValue = securityPeriod.getValue();
        }

        Result result = null;
        boolean isShowSourceAsText = false;
        // A mobile message is flagged to the server as 1, otherwise 0.
        int sendResister = isMobileMsg ?  1 : 0;
        if (actionType == MailSendTask.ActionType.SEND) {
            // The send call passes an extra argument of 1 before the send key; the save call has
            // no such argument.
            result = mailWriteRemoteStoreInterface.sendWriteMail(sessionId, toAddress.toString(), ccAddress.toString(),
                    bccAddress.toString(), mailExtensionData.getBasicData().getSubject(),
                    mailExtensionData.getBody(), "html", isShowSourceAsText, generateSceenShot, sendType, sendResister,
                    reserveSendTime, autoSaveMailSn, attachmentCount, attachmentTotalSize,
                    isBigFile ? 1 : 0 , bigFileKey, bigFileIndex,
                    mailExtensionData.getBasicData().getPriority(), securityLevel, securityPeriodValue,
                    isReSend.equals("Y"), sender, strReserveSendTime, bigFileCount, itemSource, false, 1, mailExtensionData.getSendKey());
        } else {
            result = mailWriteRemoteStoreInterface.saveWriteMail(sessionId, toAddress.toString(), ccAddress.toString(),
                    bccAddress.toString(), mailExtensionData.getBasicData().getSubject(),
                    mailExtensionData.getBody(), "html", isShowSourceAsText, generateSceenShot, mailExtensionData.getBasicData().getSendType(), sendResister,
                    reserveSendTime, autoSaveMailSn, attachmentCount, attachmentTotalSize, isBigFile ? 1 : 0,
                    bigFileKey, bigFileIndex,
                    mailExtensionData.getBasicData().getPriority(), securityLevel, securityPeriodValue,
                    isReSend.equals("Y"), sender, strReserveSendTime, bigFileCount, itemSource, false, mailExtensionData.getSendKey());

        }
        return result;
    }

    public Result deleteAttachmentFile(final RemoteAttachmentModel remoteAttachmentModel, String sessionID) throws MailException {
        // The server identifies the attachment by its real index, sent as a string.
        String realIndex = String.valueOf(remoteAttachmentModel.getRealIndex());
        return mailWriteRemoteStoreInterface.deleteAttachmentFile(sessionID, realIndex);
    }

    /**
     * Unlike the big-file upload, a missing local file gives a Result of "FAIL" instead of an
     * exception.
     */
    public Result uploadNormalAttachment(final AttachmentModel attachmentModel, final String sessionId) throws MailException {

        File srcFile = new File(attachmentModel.getFileUri());
        if (!srcFile.exists()) {
            return new Result("FAIL");
        }

        String fileName = Uri.encode(srcFile.getName());
        // Used as the body MIME type only when the model has no content type.
        String type = "application/octet-stream";

        if(StringUtils.isNotEmpty(attachmentModel.getContentType())){
            type = attachmentModel.getContentType();
        }

        TypedFile file = new TypedFile(type, srcFile);

        // The content type argument is the model's raw value, which may be empty, even though the
        // body type above fell back to octet-stream.
        return mailWriteRemoteStoreInterface.uploadNormalAttachment(sessionId, fileName, String.valueOf(srcFile.length()), attachmentModel.getContentType(),
                String.valueOf(attachmentModel.getRealIndex()), file);
    }

}
