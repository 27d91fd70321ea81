package com.nhn.pwe.android.mail.core.common.service.login;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.service.push.PushService;

import org.apache.commons.lang3.StringUtils;

/**
 * N 푸시 device 연결 정보와 메일 앱 사용자 정보를 연결하는 Task.
 * 이전에 등록된 NPush ID가 현재 토큰과 다르면 먼저 만료한 후 새 토큰을 등록한다.<br>
 * 등록이 실패할 경우 로컬에 저장한 정보를 삭제한다.<br>
 */
public class NPushDeviceInfoTask extends MailTask<Void, Void, Void> {
    private final LoginRemoteStore loginRemoteStore;
    private final PushService pushService;
    private final AccountService accountService;
    private final String registrationId;

    /**
     * 생성자
     *
     * @param loginRemoteStore API 호출을 위한 Facade
     * @param pushService      푸시 관련 처리를 위한 Facade
     * @param registrationId   등록할 푸시 토큰
     * @param accountService   계정정보 관리를 위한 Facade
     */
    public NPushDeviceInfoTask(LoginRemoteStore loginRemoteStore, PushService pushService, String registrationId, AccountService accountService) {
        this.loginRemoteStore = loginRemoteStore;
        this.pushService = pushService;
        this.accountService = accountService;
        this.registrationId = registrationId;
    }

    @Override
    protected Void doTaskInBackground(Void... params) throws MailException {
        // Without an account, nothing is expired or registered, and setTaskFailed is not called,
        // so local push info is not cleared either.
        Account account = accountService.getAccount();
        if (account == null) {
            return null;
        }

        //네이버 푸시 토큰 만료를 먼저 수행한다.
        String expireNPushId = account.getNPushId();
        // Expire only when a stored id exists and differs from the new token, ignoring case. A
        // matching token is registered again without being expired first.
        if (StringUtils.isNotEmpty(expireNPushId)
                && !StringUtils.equalsIgnoreCase(expireNPushId, registrationId)) {
            try {
                // If expiring fails, registration is skipped and the task is marked failed.
                // onTaskPostExecute then clears the local NPush id.
                pushService.expireNPushInMail(expireNPushId);
            } catch (MailException e) {
                e.printStackTrace();
                setTaskFailed(MailResultCode.RESULT_FAIL_SERVER_ERROR);
                return null;
            }
        }

        String availPushId = registrationId;

        // Registration carries the account's current new-message setting. A false return is
        // treated as a server failure.
        if (!pushService.registeNPushTokenInMail(availPushId, account.isNewMessage())) {
            setTaskFailed(MailResultCode.RESULT_FAIL_SERVER_ERROR);
            return null;
        }
        return null;
    }

    @Override
    protected void onTaskPostExecute(MailResultCode mailResultCode, Void aVoid) {
        super.onTaskPostExecute(mailResultCode, aVoid);
        // Any non-success result, including the expire failure above, resets the stored NPush id
        // to null and new-message to false.
        if (!mailResultCode.isSuccess()) {
            //실패한 경우 로컬에 저장된 NPush 정보를 초기화한다.
            saveAccount(null, false);
        }
    }

    /**
     * Account 정보를 Local 저장소에 저장한다.
     *
     * @param npushId      등록할 npushId
     * @param isNewMessage new 메시지 여부
     */
    private void saveAccount(String npushId, boolean isNewMessage) {
        //로컬 디비 내 계정 설정 정보로 반영
        Account account = accountService.getAccount();
        // Both fields are set on the account object returned by accountService, then saved through
        // the same service.
        account.setNewMessage(isNewMessage);
        account.setNPushId(npushId);
        accountService.saveAccount();
    }
}
