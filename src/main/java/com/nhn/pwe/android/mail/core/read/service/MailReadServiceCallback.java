package com.nhn.pwe.android.mail.core.read.service;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.model.CalendarInfo;
import com.nhn.pwe.android.mail.core.read.model.ApprovalInfo;
import com.nhn.pwe.android.mail.core.read.model.BigfileStatusModel;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;

/**
 * Every method has an empty default, so a caller overrides only the events it needs. A load can
 * end in a finished call followed by a failed call, or in two finished calls.
 */
public abstract class MailReadServiceCallback {

    /**
     * @param extensionData 본문 가져오기 성공했을 경우
     */
    public void onMailReadLoadFinished(MailExtensionData extensionData) {

    }

    /**
     * 본문 가져오기에 실패했을 경우
     */
    public void onMailReadLoadFailed(MailResultCode resultCode, MailExtensionData mailBody) {

    }

    /***
     * Task로부터 전달받은 Model이 각 UI컨트롤로 반영될 수 있도록 Bind
     */
    public void onCalendarLoaded(int mailSN, CalendarInfo calendarInfo) {

    }

    /**
     * 답변이 정상처리 되었을때 수행한다.
     */
    public void onPostCalendarReply(boolean result) {

    }

    /**
     * 답변이 정상적으로 처리되지 않았을 때 수행한다.
     *
     * @param resultCode 결과 코드
     */
    public void onPostCalendarReplyFailed(MailResultCode resultCode) {

    }

    /**
     * 캘린더 조회에 실패 하였을 때 예외 처리를 수행한다.
     */
    public void onCalendarLoadFailed(MailResultCode resultCode, int mailSN) {

    }

    /**
     * Receives only whether the server call succeeded.
     */
    public void onAddAllowImageAddress(boolean success) {

    }

    /**
     * 전자 결재 정보를 UI에 바인딩한다.
     *
     * @param info 전자 결재 정보 모델
     */
    public void onApprovalInfoLoaded(int mailSN, ApprovalInfo info) {
    }

    /**
     * 전자 결재 정보 요청에 실패했을 때 처리
     *
     * @param resultCode 결과 코드
     */
    public void onApprovalInfoFailed(MailResultCode resultCode, int mailSN) {

    }

    /**
     * Called after a successful accept or a successful reject from MailReadService.approve.
     */
    public void onApprovalAccepted() {
    }

    /**
     * Called when either an accept or a reject request fails.
     */
    public void onApprovalAcceptFailed() {
    }

    public void onApprovalRejected() {
    }

    public void onApprovalRejectFailed() {
    }

    /**
     * BigfileStatus를 성공적으로 Query한 경우에 대한 콜백
     *
     * @param bigfileUrl         Query Url
     * @param bigfileStatusModel query 결과에 대한 BigfileStatusModel
     */
    public void onBigfileStatusQueried(String bigfileUrl, BigfileStatusModel bigfileStatusModel) {

    }

    /**
     * BigfileStatus를 query 하는 과정에서 실패한 경우
     *
     * @param resultCode resultCode
     */
    public void onBigfileStatusQueryFailed(MailResultCode resultCode) {

    }
}
