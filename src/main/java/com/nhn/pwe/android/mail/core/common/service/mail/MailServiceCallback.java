package com.nhn.pwe.android.mail.core.common.service.mail;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;

import java.util.Set;

/**
 * 메일 서비스를 호출하고 결과를 받을 콜백.<br>
 * 액션의 결과에 대해 Local, Remote를 구분하고 성공, 실패별로 콜백을 받는다.<br>
 * 필요한 콜백만 override하여 사용한다.<br>
 */
public abstract class MailServiceCallback {

    //
    // Local : Success
    //

    /**
     * LocalMoveDone : 메일이 move되었을 때 <br>
     *
     * @param requestId    id of the task that reports this result.
     * @param mailIdSet   locally 이동시킨 Mail id.
     * @param destFolderSN 이동목적지.
     */
    public void onLocalMoveDone(int requestId, Set<MailID> mailIdSet, int destFolderSN) {
    }

    //
    // Remote : Success
    //

    /**
     * RemoteDone Case :<br>
     * 서버에 이동이 반영된 경우
     *
     * @param requestId    id of the task that reports this result.
     * @param mailIdSet   로컬 mIds.
     * @param destFolderSN 목적지.
     */
    public void onRemoteMoveDone(int requestId,
                                 Set<MailID> mailIdSet,
                                 int destFolderSN,
                                 boolean processAsLocalOnly) {
    }

    /**
     * onLocalFlagedDone
     *
     * @param requestId    id of the task that reports this result.
     * @param mailIdSet   북마크상태를 변경할 Mail id.
     * @param changeToFlagged 북마크 상태.
     */
    public void onLocalFlagedDone(int requestId, Set<MailID> mailIdSet, boolean changeToFlagged) {
    }

    /**
     * onRemoteFlagedDone Case:<br>
     * 서버에 북마크 설정이 반영된 경우
     *
     * @param requestId    id of the task that reports this result.
     * @param mailIdSet   로컬 mIds.
     * @param changeToFlagged 북마크 설정.
     */
    public void onRemoteFlagedDone(int requestId, Set<MailID> mailIdSet, boolean changeToFlagged) {
    }

    /**
     * onLocalSetReadDone
     *
     * @param requestId     id of the task that reports this result.
     * @param mailIdSet    읽음처리 mail id
     * @param changeToRead 읽음상태
     */
    public void onLocalSetReadDone(int requestId, Set<MailID> mailIdSet, boolean changeToRead) {
    }

    /**
     * onRemoteSetReadDone
     * 서버에 읽음 설정이 반영된 경우
     *
     * @param requestId     id of the task that reports this result.
     * @param mailIdSet    로컬 mIds.
     * @param changeToRead 읽음설정.
     */
    public void onRemoteSetReadDone(int requestId, Set<MailID> mailIdSet, boolean changeToRead) {
    }


    /**
     * onLocalSpamReportedDone
     *
     * @param requestId      id of the task that reports this result.
     * @param checkedIdSet      스팸신고 대상으로 체크된 mail id.
     * @param remoteExcludeIDSet 스팸신고 대상중에서 로컬로만 처리될 mail id.
     */
    public void onLocalSpamReportedDone(int requestId, Set<MailID> checkedIdSet, Set<MailID> remoteExcludeIDSet) {
    }


    /**
     * onRemoteSpamReportedDone
     *
     * @param requestId  id of the task that reports this result.
     * @param remoteTargetIdSet the ids of local remote target
     */
    public void onRemoteSpamReportedDone(int requestId, Set<MailID> remoteTargetIdSet) {
    }

    /**
     * onLocalSpamCanceledDone
     *
     * @param requestId id of the task that reports this result.
     * @param checkedIdSet     MailIDs to cancel spam
     * @param excludeIdSet     MailIDs excluded
     */
    public void onLocalSpamCanceledDone(int requestId, Set<MailID> checkedIdSet, Set<MailID> excludeIdSet) {
    }

    /**
     * onRemoteSpamCanceledDone
     *
     * @param requestId   id of the task that reports this result.
     * @param processTargetIdSet MailIDs to cancel spam
     */
    public void onRemoteSpamCanceledDone(int requestId, Set<MailID> processTargetIdSet) {
    }

    /**
     * onLocalDeletedDone
     *
     * @param requestId      id of the task that reports this result.
     * @param checkedIdSet mail sn to delete
     */
    public void onLocalDeletedDone(int requestId, Set<MailID> checkedIdSet) {
    }

    /**
     * 삭제 결과 : onRemoteDeletedDone
     *
     * @param requestId      id of the task that reports this result.
     * @param processIdSet mail sn to delete(similar to local action)
     */
    public void onRemoteDeletedDone(int requestId, Set<MailID> processIdSet) {
    }

    //
    // Failed case.
    //

    /**
     * onLocalMoveFailed
     *
     * @param requestId    id of the task that reports this result.
     * @param failCode    실패 사유
     * @param mailIdSet   locally 이동시킨 Mail id.
     * @param destFolderSN 이동목적지
     */
    public void onLocalMoveFailed(int requestId,
                                  MailResultCode failCode,
                                  Set<MailID> mailIdSet,
                                  int destFolderSN) {
    }

    /**
     * onRemoteMoveFailed
     *
     * @param requestId     id of the task that reports this result.
     * @param failCode     실패 사유
     * @param failedIds    이동 실패한 mIds.
     * @param destFolderSN 목적지.
     */
    public void onRemoteMoveFailed(int requestId,
                                   MailResultCode failCode,
                                   Set<MailID> failedIds,
                                   int destFolderSN,
                                   boolean markAsDirtyOnFailed) {

    }

    /**
     * 북마크 실패
     *
     * @param requestId     id of the task that reports this result.
     * @param failCode     실패 사유
     * @param failedIdSet mail sn of failed to process
     * @param changeToFlagged bookmark option
     */
    public void onLocalFlaggedFailed(int requestId,
                                     MailResultCode failCode,
                                     Set<MailID> failedIdSet,
                                     boolean changeToFlagged) {
    }

    /**
     * 서버 북마크 실패.
     *
     * @param requestId     id of the task that reports this result.
     * @param failCode     실패 사유
     * @param failedIdSet mail sn of failed to process
     * @param changeToFlagged bookmark option
     */
    public void onRemoteFailedToFlagged(int requestId,
                                        MailResultCode failCode,
                                        Set<MailID> failedIdSet,
                                        boolean changeToFlagged) {
    }

    /**
     * 읽음처리 실패.
     *
     * @param requestId     id of the task that reports this result.
     * @param failCode     실패 사유
     * @param failedIdSet  mail sn of failed to process
     * @param toBeReadTask true면 읽음으로, false면 안읽음으로 변경.
     */
    public void onLocalSetReadFailed(int requestId,
                                     MailResultCode failCode,
                                     Set<MailID> failedIdSet,
                                     boolean toBeReadTask) {
    }


    /**
     * 서버 읽음처리 실패.
     *
     * @param requestId     id of the task that reports this result.
     * @param failCode     실패 사유
     * @param failedIdSet  mail sn of failed to process
     * @param toBeReadTask true면 읽음으로, false면 안읽음으로 변경.
     */
    public void onRemoteSetReadFailed(int requestId,
                                      MailResultCode failCode,
                                      Set<MailID> failedIdSet,
                                      boolean toBeReadTask) {
    }

    /**
     * 스펨 신고 실패.
     *
     * @param requestId id of the task that reports this result.
     * @param failCode     실패 사유
     * @param checkedIdSet 스팸신고 대상으로 체크된 mail id
     */
    public void onLocalSpamReportFailed(int requestId,
                                        MailResultCode failCode,
                                        Set<MailID> checkedIdSet) {
    }

    /**
     * Remote spam report failed. Like every callback here, the body is empty and none is abstract,
     * so a subclass receives only the events it overrides. This one carries the spam folder SN,
     * the fail code and the checked ids, with no exclude set.
     */
    public void onRemoteSpamReportFailed(int requestId,
                                         MailResultCode failCode,
                                         Set<MailID> checkedIdSet) {
    }

    /**
     * Local spam cancel failed. changeToFolderSN is the folder the mails were to return to, and
     * checkedIdSet holds the ids the cancel was requested for.
     */
    public void onLocalSpamCancelFailed(int requestId,
                                        MailResultCode failCode,
                                        Set<MailID> checkedIdSet) {
    }

    /**
     * Remote spam cancel failed. It takes the same arguments as the local cancel failure, so one
     * handler can serve both.
     */
    public void onRemoteSpamCancelFailed(int requestId,
                                         MailResultCode failCode,
                                         Set<MailID> checkedIdSet) {
    }

    /**
     * 로컬 삭제 실패.
     *
     * @param requestId      id of the task that reports this result.
     * @param failCode     실패 사유
     * @param checkedIdSet mail sn of failed to process
     */
    public void onLocalDeleteFailed(int requestId, MailResultCode failCode, Set<MailID> checkedIdSet) {
    }

    /**
     * Remote delete failed. It has the same signature as onLocalDeleteFailed, and checkedIdSet
     * holds the ids whose removal on the server did not succeed.
     */
    public void onRemoteDeleteFailed(int requestId, MailResultCode failCode, Set<MailID> checkedIdSet) {
    }
}
