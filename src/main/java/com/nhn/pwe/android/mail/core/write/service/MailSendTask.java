/*
 * Sends or saves a composed mail in the background and reports the outcome in a
 * MailSendResultData. doTaskInBackground runs the steps in order. It loads attachments from the
 * local store and checks the network precondition. It makes sure a send key exists, then fetches
 * write info from the server and stops on a resend already sent, missing info, failure or a send
 * block. It rewrites inline image URLs with the server's attachId, and attachmentSynchronize
 * uploads, reindexes and deletes attachments. Only then is requestSendOrSave called. The fields
 * attachId, sessionId and mailWriteBigFileRemoteStore are filled during these steps and read by
 * the later ones, so the steps must keep this order.
 */
package com.nhn.pwe.android.mail.core.write.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.AttachmentType;
import com.nhn.pwe.android.mail.core.common.model.NdriveAttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.SecurityPeriod;
import com.nhn.pwe.android.mail.core.common.service.http.RestAdapterProvider;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.NetworkUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;
import com.nhn.pwe.android.mail.core.write.model.BigFileServerAddressModel;
import com.nhn.pwe.android.mail.core.write.model.BigFileSessionIdModel;
import com.nhn.pwe.android.mail.core.write.model.MailWriteBodyData;
import com.nhn.pwe.android.mail.core.write.model.MailWriteInfoModel;
import model.attachment.RemoteAttachmentModel;
import mail.write.SendBlock;
import com.nhn.pwe.android.mail.core.write.store.MailWriteBigFileRemoteStore;
import com.nhn.pwe.android.mail.core.write.store.MailWriteBigFileRemoteStoreInterface;
import com.nhn.pwe.android.mail.core.write.store.MailWriteBigFileServerInfoRemoteStore;
import com.nhn.pwe.android.mail.core.write.store.MailWriteBigFileServerInfoRemoteStoreInterface;
import com.nhn.pwe.android.mail.core.write.store.MailWriteRemoteStore;
import com.nhn.pwe.log.PWELog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 메일 보내기
 */
public class MailSendTask extends MailTask<Void, Void, MailSendResultData> {

    // 발송 에러 코드
    public static final int SEND_RECEIVER_COUNT_ERROR = -4; // 보내는(수신인) 사람 수가 너무 많습니다
    /**
     * Server error codes read from the send result; doTaskInBackground maps each one to its own
     * MailResultCode before it checks the generic isSendFailed flag.
     */
    public static final int SEND_COUNT_OVER_ON_INTERVAL_ERROR = -220;
    public static final int SEND_COUNT_OVER_OF_DAY_ERROR = -240;
    public static final int SEND_RECEIVER_COUNT_OVER_OF_DAY_ERROR = -250;
    public static final int SEND_SHORT_INTERVAL_ERROR = -230;

    /**
     * Format arguments are the mail API base URL, the attachId and the cid. The separator is
     * written as the HTML entity &amp; because the result is placed inside the HTML body.
     */
    private static final String INLINE_ATTACH_URL = "%1$s/write/image/path/?attachID=%2$s&amp;cid=%3$s";

    /**
     * Passed unchanged to requestSendOrSave, where it picks between sending and saving.
     */
    private ActionType actionType;
    /**
     * When false, the task refuses to run with attachments over mobile data only (see
     * notUnderWifiAsHasAttachmentFile).
     */
    private boolean requestedByUser;

    private MailExtensionData extensionData;

    private MailWriteRemoteStore mailWriteRemoteStore;
    private MailListLocalStore mailListLocalStore;
    private AttachmentLocalStore attachmentLocalStore;
    /**
     * Stays null until attachmentSynchronize finds a big-file or Ndrive attachment; only uploads
     * of those two types use it.
     */
    private MailWriteBigFileRemoteStore mailWriteBigFileRemoteStore = null;
    private final Pattern pattern;

    /**
     * Set from the write info's body data before the body is rewritten; it also keys normal
     * uploads, deletions and the final send request.
     */
    private String attachId;
    /**
     * Holds the big-file session ID only when a big-file or Ndrive attachment exists; otherwise
     * null is passed to requestSendOrSave.
     */
    private String sessionId = null;

    public MailSendTask(ActionType actionType, MailExtensionData extensionData, boolean requestedByUser,
            MailWriteRemoteStore mailWriteRemoteStore, MailListLocalStore mailListLocalStore,
            AttachmentLocalStore attachmentLocalStore) {
        this.extensionData = extensionData;
        this.actionType = actionType;
        this.requestedByUser = requestedByUser;
        this.mailWriteRemoteStore = mailWriteRemoteStore;
        this.mailListLocalStore = mailListLocalStore;
        this.attachmentLocalStore = attachmentLocalStore;

        // Matches "/read/image/original/?" with four name=value pairs, then cid=value, an
        // ampersand, and anything up to a double quote. Group 1 is the cid; e.g.
        // "/read/image/original/?a=1&b=2&c=3&d=4&cid=x9&e=5" gives "x9".
        pattern = Pattern
                .compile("/read/image/original/\\?\\w+=[^&]*&\\w+=[^&]*&\\w+=[^&]*&\\w+=[^&]*&cid=([^&]*)&[^\\\"]*");
    }

    @Override
    protected MailSendResultData doTaskInBackground(Void... params) throws MailException {
        PWELog.debug("DEV", "sendMail....");
        MailSendResultData data = new MailSendResultData();
        data.setExtensionData(extensionData);

        // Replaces the attachment list in extensionData with the stored one; the Wi-Fi check and
        // attachmentSynchronize both read that list.
        fillAttachmentInfos(extensionData);

        // Fails before any network request, leaving the result data without send or block details.
        if (notUnderWifiAsHasAttachmentFile(extensionData)) {
            NLog.w("SendService",
                    "MailSendTask interrupted. Precondition failed = notUnderWifiAsHasAttachmentFile");
            setTaskFailed(MailResultCode.RESULT_FAIL_NOT_UNDER_WIFI_AS_HAS_ATTACH);
            return data;
        }

        // Builds "SN;" for a positive origin mail SN, e.g. 123 gives "123;", and an empty string
        // otherwise; the same string goes to the write-info request and the send request.
        StringBuffer sb = new StringBuffer();
        int originMailSN = extensionData.getBasicData().getOriginMailSN();
        if (originMailSN > 0) {
            sb.append(originMailSN).append(";");
        }

        String originMailSNs = sb.toString();

        // A send key is created and stored for this mail SN only when none exists yet, so a retry
        // reuses the earlier key; an empty key aborts with a preparing failure.
        if (StringUtils.isEmpty(extensionData.getSendKey())) {
            String sendKey = mailListLocalStore.updateSendKey(AccountServiceProvider.getAccountService().getAccount()
                    .getUserId(), extensionData.getBasicData().getMailSN());

            if (StringUtils.isEmpty(sendKey)) {
                setTaskFailed(MailResultCode.RESULT_FAIL_SEND_PREPARING);
                return data;
            }

            PWELog.debug("DEV", "sendKey = {}", sendKey);
            extensionData.setSendKey(sendKey);
        }

        // A retry count above zero marks a resend, sent to the server as the flag 1, else 0.
        boolean isResendAction = extensionData.getBasicData().getRetry() > 0;

        MailWriteInfoModel mailWriteInfoModel =
                mailWriteRemoteStore.requestMailWriteInfo(extensionData.getBasicData().getSendType(), originMailSNs,
                        isResendAction ? 1 : 0, extensionData.getSendKey());


        // For a resend that the server reports as already sent by the app, the task returns
        // without setting a failure.
        if (isResendAction && mailWriteInfoModel != null && mailWriteInfoModel.isAppSent()) {
            // 메일앱에서 이미 잘 보내진 메일일 경우
            return data;
        }

        if (mailWriteInfoModel == null) {
            NLog.w("SendService",
                    "MailSendTask interrupted. Failed to get write info. it is null");
            setTaskFailed(MailResultCode.RESULT_FAIL_SEND_PREPARING);
            return data;
        }

        if (!mailWriteInfoModel.isSuccess()) {
            NLog.w("SendService",
                    "MailSendTask interrupted. Failed to get write info. %1$s",
                    mailWriteInfoModel.describeResult());

            setTaskFailed(MailResultCode.RESULT_FAIL_SEND_PREPARING);
            return data;
        }

        // A non-null send block means the user may not send; the block is put in the result data
        // so the caller can show it.
        SendBlock sendBlock = mailWriteInfoModel.getSendBlock();
        if (sendBlock != null) {
            NLog.w("SendService",
                    "MailSendTask interrupted. It is blocked user. %1$s",
                    sendBlock.toString());

            data.setSendBlockData(sendBlock);
            setTaskFailed(MailResultCode.RESULT_FAIL_SEND_BLOCK_USER);
            return data;
        }

        // Inline images in the body are pointed at this write session's attachId before any
        // attachment is uploaded.
        attachId = mailWriteInfoModel.getMailWriteBodyData().getAttachId();
        String body = transformHtml(extensionData.getBody(), attachId);
        extensionData.setBody(body);

        // A RuntimeException counts the same as a false result, while a MailException propagates
        // to the caller. The generic synchronize failure below is set after any more specific code
        // that attachmentSynchronize set.
        boolean synced = false;
        try {
            synced = attachmentSynchronize(extensionData, mailWriteInfoModel);
        } catch (RuntimeException e) {
            synced = false;
            e.printStackTrace();
        }

        if (!synced) {
            NLog.w("SendService",
                    "MailSendTask interrupted. Failed to synchronize attachment");
            setTaskFailed(MailResultCode.RESULT_FAIL_ATTACHMENT_SYNCRONIZE_ERROR);
            return data;
        }

        // Falls back to no period when the body data or its security period is missing.
        SecurityPeriod securityPeriod = SecurityPeriod.getNoPeriod();

        if (mailWriteInfoModel.getMailWriteBodyData() != null &&
                mailWriteInfoModel.getMailWriteBodyData().getSecurityPeriod() != null) {
            securityPeriod = mailWriteInfoModel.getMailWriteBodyData().getSecurityPeriod();
        }


        String formatFromName = getSelectedSenderName(
                extensionData.getBasicData().getFromAddress().getName(),
                mailWriteInfoModel.getMailWriteBodyData());

        com.nhn.pwe.android.mail.core.common.model.Result sendingResult = mailWriteRemoteStore.requestSendOrSave(
                formatFromName,
                actionType,
                extensionData,
                attachId,
                sessionId,
                originMailSNs,
                securityPeriod,
                extensionData.getBasicData().isToMe());

        // The specific server codes are tested first, then isSendFailed. When neither applies, the
        // chosen sender name is cached only if the result reports success.
        int errorCode = sendingResult.getErrorCode();
        if (errorCode == SEND_COUNT_OVER_ON_INTERVAL_ERROR) {
            setTaskFailed(MailResultCode.RESULT_FAIL_SEND_COUNT_OVER_ON_INTERVAL_ERROR);

        } else if (errorCode == SEND_COUNT_OVER_OF_DAY_ERROR) {
            setTaskFailed(MailResultCode.RESULT_FAIL_SEND_COUNT_OVER_OF_DAY_ERROR);

        } else if (errorCode == SEND_RECEIVER_COUNT_OVER_OF_DAY_ERROR) {
            setTaskFailed(MailResultCode.RESULT_FAIL_SEND_RECEIVER_COUNT_OVER_OF_DAY_ERROR);

        } else if (errorCode == SEND_SHORT_INTERVAL_ERROR) {
            setTaskFailed(MailResultCode.RESULT_FAIL_SEND_SHORT_INTERVAL_ERROR);

        } else if (errorCode == SEND_RECEIVER_COUNT_ERROR) {
            setTaskFailed(MailResultCode.RESULT_FAIL_SEND_RECEIVER_COUNT_ERROR);

        } else if (sendingResult.isSendFailed()) {
            setTaskFailed(MailResultCode.RESULT_FAIL_SEND);

        } else {
            // Caching the name on the account lets the next getSelectedSenderName compare against
            // it.
            if (sendingResult.isSuccess()) {
                setSelectedSenderName(formatFromName);
            }
        }

        return data;
    }

    /**
     * True only for a send not started by the user, with at least one attachment, when Wi-Fi is
     * unavailable but mobile data is available. A user-requested send always returns false here.
     */
    private boolean notUnderWifiAsHasAttachmentFile(MailExtensionData extensionData) {
        return !requestedByUser &&
                (Utils.isNotEmpty(extensionData.getAttachmentModelList())) &&
                (NetworkUtils.isWifiUnavailable() && NetworkUtils.isMobileAvailable());
    }

    /**
     * Normal attachments come first, with Ndrive attachments appended after them, and the combined
     * list replaces the one in extensionData.
     */
    private void fillAttachmentInfos(MailExtensionData extensionData) {
        final int mailSN = extensionData.getBasicData().getMailSN();

        final List<AttachmentModel> attachmentModelList = attachmentLocalStore.getAttachInfoList(mailSN);
        attachmentModelList.addAll(attachmentLocalStore.getNdriveAttachmentModelList(mailSN));

        extensionData.setAttachmentModelList(attachmentModelList);
    }

    /**
     * Each pattern match is replaced by
     * "<base>/write/image/path/?attachID=<attachId>&amp;cid=<cid>", and appendTail copies the text
     * after the last match. Content with no match comes back unchanged.
     */
    private String transformHtml(String content, String attachId) {
        Matcher matcher = pattern.matcher(content);
        String mailApiBaseUrl = ContextProvider.getConfiguration().getMailApiBaseUrl();
        StringBuffer sb = new StringBuffer();

        while (matcher.find()) {
            matcher.appendReplacement(sb, String.format(INLINE_ATTACH_URL,
                    mailApiBaseUrl, attachId, matcher.group(1)));
        }
        matcher.appendTail(sb);

        return sb.toString();
    }

    /**
     * Returns false on any failure. Upload and delete failures also set a task failure code, while
     * a failed big-file server or session lookup does not.
     */
    private boolean attachmentSynchronize(MailExtensionData mailExtensionData, MailWriteInfoModel mailWriteInfoModel)
            throws MailException {
        List<RemoteAttachmentModel> remoteAttachmentModelList
                = mailWriteInfoModel.getMailWriteBodyData().getRemoteAttachmentModelList();

        String attachId = mailWriteInfoModel.getMailWriteBodyData().getAttachId();

        // Copying into a fixed-size list of equal length lets the sort below reorder attachments
        // without changing the order of extensionData's own list; Collections.copy needs the
        // destination to be at least as long as the source.
        AttachmentModel[] arr = new AttachmentModel[mailExtensionData.getAttachmentModelList().size()];
        List<AttachmentModel> attachmentModelList = Arrays.asList(arr);
        Collections.copy(
                attachmentModelList,
                mailExtensionData.getAttachmentModelList());
        // 첨부 타입 순으로 정렬한다.
        Collections.sort(attachmentModelList, comparator);

        boolean hasBigFile = false;
        for (AttachmentModel attachmentModel : attachmentModelList) {
            if (attachmentModel.getAttachmentType() == AttachmentType.TYPE_BIG_FILE
                    || attachmentModel.getAttachmentType() == AttachmentType.TYPE_NDRIVE) {
                hasBigFile = true;
                break;
            }
        }

        if (hasBigFile) {

            String requestUrl;
            // An empty big-file host in the write info falls back to the configured big-file API
            // base URL; otherwise the host is called over https.
            if (StringUtils.isEmpty(mailWriteInfoModel.getMailWriteBodyData().getBigfileHost())) {
                requestUrl = ContextProvider.getConfiguration().getBigFileApiBaseUrl();
            } else {
                requestUrl = "https://" + mailWriteInfoModel.getMailWriteBodyData().getBigfileHost();
            }
            MailWriteBigFileServerInfoRemoteStore mailWriteBigFileServerInfoRemoteStore = getBigFileQueryRemoteStore(
                    requestUrl);

            BigFileServerAddressModel bigFileServerAddressModel =
                    mailWriteBigFileServerInfoRemoteStore.getBigFileServerAddress();
            // The server address and session ID are both required before any big-file upload;
            // either failing ends the sync.
            if (!bigFileServerAddressModel.isSuccess()) {
                return false;
            }

            BigFileSessionIdModel bigFileSessionIdModel = mailWriteBigFileServerInfoRemoteStore.getBigFileSessionID();
            if (!bigFileSessionIdModel.isSuccess()) {
                return false;
            }

            // Uploads go to the address returned by the server, not to the query URL.
            String bigFileUploadServerUrl = "https://" + bigFileServerAddressModel.getServerAddress();

            sessionId = bigFileSessionIdModel.getSessionId();

            mailWriteBigFileRemoteStore = getBigFileUploadRemoteStore(bigFileUploadServerUrl);

        }

        // Indices are assigned before uploading, so the models passed to the upload calls already
        // carry them.
        orderIndexOfAttachmentModelList(attachmentModelList, remoteAttachmentModelList);

        for (AttachmentModel attachmentModel : attachmentModelList) {
            if (attachmentModel.getAttachmentType() == AttachmentType.TYPE_NORMAL) {

                // Only normal attachments with a file URI are uploaded; a failed upload stops the
                // loop with an upload failure code.
                if (!StringUtils.isEmpty(attachmentModel.getFileUri())) {
                    if (!mailWriteRemoteStore.uploadNormalAttachment(attachmentModel, attachId).isSuccess()) {
                        setTaskFailed(MailResultCode.RESULT_FAIL_UPLOAD_ATTACHMENT);
                        return false;
                    }
                }

            } else if (attachmentModel.getAttachmentType() == AttachmentType.TYPE_BIG_FILE) {

                // Big-file uploads use the session ID obtained above, and their results are not
                // inspected here.
                if (!StringUtils.isEmpty(attachmentModel.getFileUri())) {
                    mailWriteBigFileRemoteStore.uploadBigFileAttachment(attachmentModel, sessionId);
                }

            } else if (attachmentModel.getAttachmentType() == AttachmentType.TYPE_NDRIVE) {

                // The cast relies on every TYPE_NDRIVE model being an NdriveAttachmentModel, as
                // loaded by fillAttachmentInfos.
                NdriveAttachmentModel ndriveAttachmentModel = (NdriveAttachmentModel) attachmentModel;
                mailWriteBigFileRemoteStore.uploadNdriveFilaAttachment(ndriveAttachmentModel, sessionId);

            }
        }

        // A server-side attachment is deleted when no local normal attachment has its contentSN;
        // big-file and Ndrive entries never count as a match. For example, server SNs {5, 7} with
        // local SNs {5} deletes 7.
        if (!Utils.isEmpty(remoteAttachmentModelList)) {
            for (RemoteAttachmentModel remoteAttachmentModel : remoteAttachmentModelList) {
                boolean matchedAttachment = false;
                for (AttachmentModel attachmentModel : attachmentModelList) {
                    if (attachmentModel.getAttachmentType() == AttachmentType.TYPE_BIG_FILE
                            || attachmentModel.getAttachmentType() == AttachmentType.TYPE_NDRIVE) {
                        // 빅파일/N드라이브 첨부는 비교 대상이 아니다.
                        matchedAttachment = false;
                    } else if (remoteAttachmentModel.getContentSN() == attachmentModel.getContentSN()) {
                        matchedAttachment = true;
                        break;
                    }
                }

                if (!matchedAttachment) {
                    if (!mailWriteRemoteStore.deleteAttachmentFile(remoteAttachmentModel, attachId).isSuccess()) {
                        setTaskFailed(MailResultCode.RESULT_FAIL_SERVER_ERROR);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Numbers attachments in list order through ordinaryIndex, starting at 1. A normal attachment
     * takes the realIndex of the server attachment with the same contentSN. If its realIndex is
     * still 0, it gets the next number after the last server entry's realIndex, or 1 when the
     * server has none.
     */
    public void orderIndexOfAttachmentModelList(final List<AttachmentModel> attachmentModelList,
                                                final List<RemoteAttachmentModel> remoteAttachmentModelList) {
        if (attachmentModelList == null) {
            return;
        }

        int realIndex;
        if (Utils.isEmpty(remoteAttachmentModelList)) {
            realIndex = 1;
        } else {
            // Assumes the last server attachment carries the highest realIndex. For example,
            // server reals 1 and 2 make new attachments start at 3.
            realIndex = remoteAttachmentModelList.get(remoteAttachmentModelList.size() - 1).getRealIndex() + 1;
        }

        int ordinaryIndex = 1;
        // Example: server A(real 1), B(real 2), and the list [B, C new, D big file] gives B ord 1
        // real 2, C ord 2 real 3, and D ord 3 with realIndex untouched.
        for (AttachmentModel attachmentModel : attachmentModelList) {
            attachmentModel.setOrdinaryIndex(ordinaryIndex++);
            if (attachmentModel.getAttachmentType() == AttachmentType.TYPE_BIG_FILE
                    || attachmentModel.getAttachmentType() == AttachmentType.TYPE_NDRIVE) {
                continue;
            }

            if (Utils.isNotEmpty(remoteAttachmentModelList)) {
                for (RemoteAttachmentModel remoteAttachmentModel : remoteAttachmentModelList) {
                    // 일치하는 첨부가 있다면 이전 realIndex 로...
                    if (attachmentModel.getContentSN() == remoteAttachmentModel.getContentSN()) {
                        attachmentModel.setRealIndex(remoteAttachmentModel.getRealIndex());
                        break;
                    }
                }
            }
            // A model that already has a nonzero realIndex keeps it; only zero triggers a new
            // number.
            if (attachmentModel.getRealIndex() == 0) {
                // 새로 추가된 첨부에 대해서는 마지막 인덱스를 지정
                attachmentModel.setRealIndex(realIndex++);
            }
        }

    }


    /**
     * If the requested name equals the name cached on the account, the name selected in the
     * server's write data wins; otherwise the requested name is used. For example, account "A",
     * requested "A", server "B" gives "B", while requested "C" gives "C".
     */
    private String getSelectedSenderName(String requestedFromName,
                                         MailWriteBodyData mailWriteBodyData) {
        Account account = AccountServiceProvider.getAccountService().getAccount();

        String cachedSenderNameInAccount = "";
        // The requested name is read again from extensionData, the same source doTaskInBackground
        // passes in.
        String requestedSenderName = extensionData.getBasicData().getFromAddress().getName();
        String cachedSenderNameInMailWrite = "";

        if (account != null) {
            cachedSenderNameInAccount = account.getSelectedFromName();
        }

        if (mailWriteBodyData != null) {
            cachedSenderNameInMailWrite = mailWriteBodyData.getSelectedFromName();
        }

        if (StringUtils.equals(cachedSenderNameInAccount, requestedSenderName)) {
            if (StringUtils.equals(cachedSenderNameInAccount, cachedSenderNameInMailWrite)) {
                return cachedSenderNameInAccount;
            } else {
                return cachedSenderNameInMailWrite;
            }
        } else {
            return requestedSenderName;
        }
    }

    /**
     * Does nothing when no account is signed in.
     */
    private void setSelectedSenderName(String selectedSenderName) {
        Account account = AccountServiceProvider.getAccountService().getAccount();

        if (account != null) {
            account.setSelectedFromName(selectedSenderName);
        }
    }

    /**
     * Builds the uploader from a big-file rest adapter rooted at the upload server URL that
     * getBigFileServerAddress returned.
     */
    private MailWriteBigFileRemoteStore getBigFileUploadRemoteStore(String bigFileUploadServerUrl) {
        MailWriteBigFileRemoteStoreInterface mailWriteBigFileRemoteStoreInterface =
                RestAdapterProvider.getRestAdapterProvider().getBigFileRestAdapter(bigFileUploadServerUrl)
                        .create(MailWriteBigFileRemoteStoreInterface.class);
        return new MailWriteBigFileRemoteStore(mailWriteBigFileRemoteStoreInterface);
    }

    /**
     * Builds the client that asks for the upload server address and session ID, rooted at the
     * big-file API URL.
     */
    private MailWriteBigFileServerInfoRemoteStore getBigFileQueryRemoteStore(String requestUrl) {
        MailWriteBigFileServerInfoRemoteStoreInterface mailWriteBigFileServerInfoRemoteStoreInterface =
                RestAdapterProvider.getRestAdapterProvider().getBigFileRestAdapter(requestUrl)
                        .create(MailWriteBigFileServerInfoRemoteStoreInterface.class);
        return new MailWriteBigFileServerInfoRemoteStore(mailWriteBigFileServerInfoRemoteStoreInterface);
    }

    /**
     * Orders attachments by ascending type value and returns 0 for equal types. Collections.sort
     * is stable, so attachments of one type keep their stored order.
     */
    private Comparator<AttachmentModel> comparator = new Comparator<AttachmentModel>() {
        @Override
        public int compare(AttachmentModel o1, AttachmentModel o2) {
            if (o1.getAttachmentType().getValue() > o2.getAttachmentType().getValue()) {
                return 1;
            } else if (o1.getAttachmentType().getValue() < o2.getAttachmentType().getValue()) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Chosen by the caller and handed to requestSendOrSave to decide whether the mail is sent or
     * only saved.
     */
    public enum ActionType {
        SEND,
        SAVE;
    }
}
