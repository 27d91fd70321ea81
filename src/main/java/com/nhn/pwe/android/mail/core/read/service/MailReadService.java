/*
 * Loads mail bodies, calendar invitations, approval data and big-file status for reading a mail.
 * Each public method starts a task, adds preconditions and a result listener, then runs it. Body
 * loading chains tasks: a local load can start a sync, and a failed sync or remote read falls back
 * to a local load, so one call may end in more than one callback. All results go to a
 * MailReadServiceCallback, whose methods do nothing unless overridden. Every task the service
 * builds shares the same two stores.
 */
package com.nhn.pwe.android.mail.core.read.service;

import static com.nhn.pwe.android.mail.core.common.base.MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK;
import static com.nhn.pwe.android.mail.core.common.base.MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_STORAGE;

import com.nhn.pwe.android.mail.core.common.base.MailTask.OnTaskResultListener;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.model.ApprovalStatus;
import com.nhn.pwe.android.mail.core.common.model.CalendarInfo;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.read.model.ApprovalInfo;
import com.nhn.pwe.android.mail.core.read.model.ApprovalResult;
import com.nhn.pwe.android.mail.core.read.model.BigfileStatusModel;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;
import com.nhn.pwe.android.mail.core.read.store.MailReadLocalStore;
import com.nhn.pwe.android.mail.core.read.store.MailReadRemoteStore;

public class MailReadService {

    private String LOG_TAG = MailReadService.class.getSimpleName();
    private MailReadLocalStore mailReadLocalStore;
    private MailReadRemoteStore mailReadRemoteStore;

    public MailReadService(MailReadLocalStore mailReadLocalStore, MailReadRemoteStore mailReadRemoteStore) {
        this.mailReadLocalStore = mailReadLocalStore;
        this.mailReadRemoteStore = mailReadRemoteStore;
    }

    /**
     * 네트워크로 본문을 동기화하고, 실패하면 로컬에서 읽는다.
     */
    public void loadOrSyncBodyUnderNetwork(final int mailSN, final MailReadServiceCallback callback) {
        // An empty content SN list is passed here, whereas loadAndSyncBodyIfNeed passes the list
        // taken from locally loaded data.
        SyncMailBodyTask syncTask = new SyncMailBodyTask(mailSN, "", mailReadLocalStore, mailReadRemoteStore);
        syncTask.addPrecondition(PRECONDITION_NETWORK).addPrecondition(PRECONDITION_STORAGE);
        syncTask.setOnTaskResultListener(new OnTaskResultListener<MailExtensionData>() {
            @Override
            public void onTaskResult(int taskCallId, MailResultCode resultCode, MailExtensionData result) {
                // Success with a null body also counts as failure. The fallback passes
                // remoteSynced false, so the local copy is reported as loaded only if it is fully
                // synced.
                if (resultCode.isSuccess() && result != null) {
                    callback.onMailReadLoadFinished(result);
                } else {
                    loadFromLocal(mailSN, false, callback);
                }
            }
        }).executeTask();
    }

    /**
     * 로컬의 Basic Data를 이용해 본문 조회한다
     *
     * @param remoteSynced 원격 동기화가 이미 된 경우 true
     */
    public void loadFromLocal(final int mailSN, final boolean remoteSynced, final MailReadServiceCallback callback) {
        // Built by SN, so the task always reloads basic data from the local store instead of
        // trusting a caller's copy.
        LoadLocalMailBodyTask loadLocalMailBodyTask = new LoadLocalMailBodyTask(mailSN, mailReadLocalStore);
        loadLocalMailBodyTask.setOnTaskResultListener(new OnTaskResultListener<MailExtensionData>() {
            @Override
            public void onTaskResult(int taskCallId, MailResultCode resultCode, MailExtensionData result) {
                // Example: a fully synced result with a success code is reported as loaded; a
                // result that is not fully synced passes this check only when remoteSynced is
                // true.
                if (resultCode.isSuccess() && result != null && isConditionSuccessfulSync(result)) {
                    callback.onMailReadLoadFinished(result);
                } else {
                    // The failure callback receives whatever data the task returned, which may be
                    // null.
                    callback.onMailReadLoadFailed(resultCode, result);
                }
            }

            // 원격 동기화가 된 경우에는 전체 동기화되지 않은 데이터도 받는다.
            private boolean isConditionSuccessfulSync(MailExtensionData result) {
                return result.isFullSynced() || remoteSynced;
            }
        }).executeTask();
    }

    /**
     * 원격 API를 이용해 MailSN에 해당하는 정보를 가져온다
     */
    public void loadFromRemote(final int mailSN, boolean hideImage, final MailReadServiceCallback callback) {
        // simpleAttachInfo is empty, and hideImage is passed through as is; the task inverts it
        // itself.
        LoadRemoteMailBodyTask loadRemoteMailBodyTask = new LoadRemoteMailBodyTask(mailSN, "", mailReadLocalStore, mailReadRemoteStore, hideImage);
        loadRemoteMailBodyTask.addPrecondition(PRECONDITION_NETWORK).addPrecondition(PRECONDITION_STORAGE);
        loadRemoteMailBodyTask.setOnTaskResultListener(new OnTaskResultListener<MailExtensionData>() {
            @Override
            public void onTaskResult(int taskCallId, MailResultCode resultCode, MailExtensionData result) {
                // A null result also covers the case where no local extension data existed,
                // because the remote task then returns null without calling the server.
                if (resultCode.isSuccess() && result != null) {
                    callback.onMailReadLoadFinished(result);
                } else { /// 서버에서 읽어오기 실패한 경우, 만일에 대비하여 로컬 로딩 시도
                    loadFromLocal(mailSN, false, callback);
                }
            }
        }).executeTask();
    }

    /**
     * 메일 본문 로딩 진입점. MailBasicData 기반으로 Local에서 읽어서 반환한다. 동기화 필요한 경우 Sync Task를 실행한다.
     *
     * @param mailData
     * @param callback
     */
    public void loadAndSyncBodyIfNeed(final MailBasicData mailData, final MailReadServiceCallback callback) {
        // Built from the caller's MailBasicData, so fully synced data is used without reloading it
        // from storage.
        new LoadLocalMailBodyTask(mailData, mailReadLocalStore).setOnTaskResultListener(new OnTaskResultListener<MailExtensionData>() {
            @Override public void onTaskResult(int taskCallId, MailResultCode resultCode, final MailExtensionData result) {
                if (resultCode.isSuccess()) {
                    callback.onMailReadLoadFinished(result);
                } else if (resultCode == MailResultCode.RESULT_FAIL_UNSYNCED) {
                    String contentSNList = "";
                    if (result != null) {
                        callback.onMailReadLoadFinished(result);
                        // The content SN list comes from the locally loaded basic data; when no
                        // local data came back, it stays empty.
                        contentSNList = result.getBasicData().getContentSNList();
                    }

                    /// 수신자 목록이 없으면 메일 SN으로, 있으면 전달된 MailBasicData로 동기화한다
                    SyncMailBodyTask syncTask = mailData.getToList() == null ?
                            new SyncMailBodyTask(mailData.getMailSN(), contentSNList, mailReadLocalStore, mailReadRemoteStore) :
                            new SyncMailBodyTask(mailData, contentSNList, mailReadLocalStore, mailReadRemoteStore);
                    syncTask.addPrecondition(PRECONDITION_NETWORK).addPrecondition(PRECONDITION_STORAGE);
                    syncTask.setOnTaskResultListener(new OnTaskResultListener<MailExtensionData>() {
                        @Override
                        public void onTaskResult(int taskCallId, MailResultCode resultCode, MailExtensionData result) {
                            // A failed sync reports onMailReadLoadFailed even if local data was
                            // already delivered above; this path does not fall back to
                            // loadFromLocal.
                            if (resultCode.isSuccess() && result != null) {
                                callback.onMailReadLoadFinished(result);
                            } else {
                                callback.onMailReadLoadFailed(resultCode, result);
                            }
                        }
                    }).executeTask();

                } else {
                    // Any code other than success or RESULT_FAIL_UNSYNCED ends here without a
                    // sync.
                    callback.onMailReadLoadFailed(resultCode, result);
                }
            }
        }).executeTask();
    }

    /**
     * 캘린더 초대에 대한정보를 가져온다.
     */
    public void loadCalendar(final int mailSN, final MailReadServiceCallback callback) {
        LoadRemoteInvitationTask loadRemoteInvitationTask = new LoadRemoteInvitationTask(mailSN, mailReadRemoteStore);
        // Only the network precondition is added; storage is not required for this remote read.
        loadRemoteInvitationTask.addPrecondition(PRECONDITION_NETWORK);
        loadRemoteInvitationTask.setOnTaskResultListener(new OnTaskResultListener<CalendarInfo>() {
            @Override
            public void onTaskResult(int taskCallId, MailResultCode resultCode, CalendarInfo result) {
                if (resultCode.isSuccess()) {
                    callback.onCalendarLoaded(mailSN, result);
                } else {
                    callback.onCalendarLoadFailed(resultCode, mailSN);
                }
            }
        }).executeTask();
    }

    /**
     * 캘린더 초대에 대한 답변을 보낸다.
     *
     * @param attendeesComment 참석자가 보내는말
     */
    public void replyCalendar(final int messageId, String attendeesComment, final MailReadServiceCallback callback) {
        ReplyInvitationTask replyInvitationTask = new ReplyInvitationTask(messageId, attendeesComment, mailReadRemoteStore);
        replyInvitationTask.addPrecondition(PRECONDITION_NETWORK);
        replyInvitationTask.setOnTaskResultListener(new OnTaskResultListener<Result>() {
            @Override
            public void onTaskResult(int taskCallId, MailResultCode resultCode, Result result) {
                if (resultCode.isSuccess()) {
                    // Inside this branch isSuccess() is true, so onPostCalendarReply always
                    // receives true.
                    callback.onPostCalendarReply(resultCode.isSuccess());
                } else {
                    callback.onPostCalendarReplyFailed(resultCode);
                }
            }
        }).executeTask();
    }

    public void allowImageAddress(final String allowAddress, final MailReadServiceCallback callback) {
        AllowImageAddressTask addressTask = new AllowImageAddressTask(allowAddress, mailReadLocalStore, mailReadRemoteStore);
        addressTask.addPrecondition(PRECONDITION_NETWORK).addPrecondition(PRECONDITION_STORAGE);
        addressTask.setOnTaskResultListener(new OnTaskResultListener<Result>() {
            @Override
            public void onTaskResult(int taskCallId, MailResultCode resultCode, Result result) {
                // Success and failure both go to the same callback; the Result body is ignored and
                // only the result code's success flag is passed on.
                callback.onAddAllowImageAddress(resultCode.isSuccess());
            }
        }).executeTask();
    }

    /**
     * 전자 결재 메일의 결재 정보를 가져온다.
     *
     * @param mailSN    mailSN
     * @param messageId 메시지 ID
     * @param callback  콜백
     */
    public void getApprovalInfo(final int mailSN, final String messageId, final MailReadServiceCallback callback) {
        LoadRemoteApprovalInfoTask infoTask = new LoadRemoteApprovalInfoTask(mailSN, messageId, mailReadRemoteStore);
        // Only the network is required; the approval info is passed back together with the SN, and
        // so is a failure code.
        infoTask.addPrecondition(PRECONDITION_NETWORK);
        infoTask.setOnTaskResultListener(new OnTaskResultListener<ApprovalInfo>() {
            @Override
            public void onTaskResult(int taskCallId, MailResultCode resultCode, ApprovalInfo result) {
                if (resultCode.isSuccess()) {
                    callback.onApprovalInfoLoaded(mailSN, result);
                } else {
                    callback.onApprovalInfoFailed(resultCode, mailSN);
                }
            }
        }).executeTask();
    }

    public void approve(ApprovalStatus approvalStatus, String rejectedMessage, MailBasicData mailBasicData, String messageId, final MailReadServiceCallback callback) {
        // The task changes mailBasicData in place and stores its new status when the server
        // reports success.
        LoadRemoteApprovalTask approvalTask = new LoadRemoteApprovalTask(approvalStatus, rejectedMessage, mailBasicData, messageId, mailReadLocalStore, mailReadRemoteStore);
        approvalTask.addPrecondition(PRECONDITION_NETWORK);
        approvalTask.setOnTaskResultListener(new OnTaskResultListener<ApprovalResult>() {
            @Override
            public void onTaskResult(int taskCallId, MailResultCode resultCode, ApprovalResult result) {
                // For both accept and reject, success calls onApprovalAccepted and failure calls
                // onApprovalAcceptFailed; onApprovalRejected and onApprovalRejectFailed are not
                // called from here.
                if (resultCode.isSuccess()) {
                    callback.onApprovalAccepted();
                } else {
                    callback.onApprovalAcceptFailed();
                }
            }
        }).executeTask();
    }

    /**
     * BigfileUrl에 대한 BigfileStatus 정보 요청
     */
    public void queryBigfileStatusInfo(final String bigfileUrl, final MailReadServiceCallback callback) {
        // The task is built from the URL alone, without either store, and needs only the network.
        QueryBigfileStatusTask queryTask = new QueryBigfileStatusTask(bigfileUrl);
        queryTask.addPrecondition(PRECONDITION_NETWORK);
        queryTask.setOnTaskResultListener(new OnTaskResultListener<BigfileStatusModel>() {
            @Override
            public void onTaskResult(int taskCallId, MailResultCode resultCode, BigfileStatusModel result) {
                if (resultCode.isSuccess()) {
                    // The queried URL is passed back with the model, while the failure callback
                    // receives only the result code, not the URL.
                    callback.onBigfileStatusQueried(bigfileUrl, result);
                } else {
                    callback.onBigfileStatusQueryFailed(resultCode);
                }
            }
        }).executeTask();
    }
}
