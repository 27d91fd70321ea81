/*
 * Entry point for the mail settings screen: each setter wraps a remote store call in a MailTask,
 * adds the network precondition, and reports back through MailSettingServiceCallback or
 * ExternalFolderImportCallBack. External POP3 import runs in two phases:
 * requestImportExternalFolder asks the server to import the open accounts, then a timer or a
 * one-off task polls the account list until the server stops importing. The shared state is the
 * current Account, whose finished-import flag is cleared before a request and rewritten after each
 * successful poll. Poll results reach the callback on the main thread.
 */
package com.nhn.pwe.android.mail.core.setting.service;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.base.MailTask.OnTaskResultListener;
import com.nhn.pwe.android.mail.core.common.base.MailTaskPreconditionChecker;
import com.nhn.pwe.android.mail.core.common.base.MailTaskPreconditionChecker.MailTaskPrecondition;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.front.MailToast;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.login.LoginRemoteStore;
import com.nhn.pwe.android.mail.core.common.utils.ApiCompatUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;
import com.nhn.pwe.android.mail.core.setting.model.MailSettingRemoteModel;
import com.nhn.pwe.android.mail.core.setting.model.MailSettingRemoteModel.ExternalFolderInfo;
import com.nhn.pwe.android.mail.core.setting.model.NotificationType;
import com.nhn.pwe.android.mail.core.setting.store.MailSettingRemoteStore;
import com.nhn.pwe.log.PWELog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MailSettingService {

    /**
     * Receives the external import lifecycle: requestFinished or requestFailed once per import
     * request, then checkImportFinished after each successful status poll, with hasExternalFolder
     * true when the server listed at least one account.
     */
    public interface ExternalFolderImportCallBack {
        void checkImportFinished(boolean isFinished, boolean hasExternalFolder);

        void requestFinished();

        void requestFailed();
    }

    private static final String TAG = MailSettingService.class.getSimpleName();

    private LoginRemoteStore loginRemoteStore;
    private MailSettingRemoteStore mailSettingRemoteStore;
    private AccountService accountService;
    /**
     * Used to derive the device id, and to load and show the import toast text.
     */
    private Context context;

    public MailSettingService(LoginRemoteStore remoteStore,
            MailSettingRemoteStore mailSettingRemoteStore, AccountService accountService,
            Context context) {
        this.loginRemoteStore = remoteStore;
        this.mailSettingRemoteStore = mailSettingRemoteStore;
        this.accountService = accountService;
        this.context = context;
    }

    /**
     * Saves the first-screen folder. On success the callback gets the new folder serial; on
     * failure it gets errolFolderSN, the value the caller wants restored. A null callback is
     * allowed.
     */
    public void setMailSettingFirstScreenTask(final int firstScreenStr, final int errolFolderSN,
            final MailSettingServiceCallback callback) {
        new MailSettingReadSetTask(loginRemoteStore, firstScreenStr)
                .addPrecondition(
                        MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK)
                .setOnTaskResultListener(new OnTaskResultListener<Result>() {
                    @Override
                    public void onTaskResult(int requestCode, MailResultCode result,
                            Result resultArgs) {
                        // Both the task outcome and the server's Result must succeed; resultArgs
                        // is read only after the task itself has succeeded.
                        if (result.isSuccess() && resultArgs.isSuccess()) {
                            if (callback != null) {
                                callback.onSetFirstFolderDone(firstScreenStr);
                            }
                        } else if (callback != null) {
                            callback.onSetFirstFolderFailed(errolFolderSN);
                        }
                    }
                }).executeTask();
    }

    /**
     * Loads the external POP3 account list once. Unlike the setters, callback must be non-null,
     * and on failure it receives the failing MailResultCode rather than a value to restore.
     */
    public void getExternalMail(final MailSettingServiceCallback callback) {
        new MailSettingExternalTask(mailSettingRemoteStore)
                .addPrecondition(
                        MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK)
                .setOnTaskResultListener(
                        new OnTaskResultListener<MailSettingRemoteModel.ExternalMailRemoteMail>() {
                            @Override
                            public void onTaskResult(int requestCode, MailResultCode result,
                                    MailSettingRemoteModel.ExternalMailRemoteMail resultArgs) {
                                if (result.isSuccess()) {
                                    callback.onLoadedExternalMail(resultArgs);
                                } else {
                                    callback.onLoadedExternalMailFailed(result);
                                }
                            }
                        }).executeTask();
    }

    /**
     * Turns new-mail push notifications on or off for this device. Only failure is reported, and
     * it passes back the requested state so the caller can revert its toggle.
     */
    public void setMailSettingNotificationAlarm(final boolean isNewMailNotificaion,
            final MailSettingServiceCallback callback) {

        // The push token is read from the last saved account.
        String nPushId = AccountServiceProvider.getAccountService().loadLastAccount().getNPushId();
        // The device id sent to the server is Utils.makeMD5 of the id from
        // ApiCompatUtils.getUniqueDeviceId, not the raw id.
        String deviceId = Utils.makeMD5(ApiCompatUtils.getUniqueDeviceId(context));
        MailSettingNewMessageTask task = new MailSettingNewMessageTask(loginRemoteStore, "GCM",
                nPushId, deviceId, isNewMailNotificaion ? "Y" : "N");
        task.addPrecondition(
                MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK)
                .setOnTaskResultListener(new OnTaskResultListener<Result>() {

                    @Override
                    public void onTaskResult(int requestCode, MailResultCode result, Result resultArgs) {
                        // A null resultArgs means MailSettingNewMessageTask took one of its
                        // failure paths, including re-registration or a swallowed exception, so it
                        // counts as failure along with a failed task or an unsuccessful Result.
                        if (!result.isSuccess() || resultArgs == null || (resultArgs != null && !resultArgs
                                .isSuccess())) {
                            callback.onSetNewMailNotificationFailed(isNewMailNotificaion);
                        }
                    }
                }).executeTask();
    }

    /**
     * Saves the sender display name. The callback fires in both branches: with true and the new
     * name on success, or with false and errorName on failure.
     */
    public void setMailSettingProfileFromName(final String fromName, final String errorName,
                                              final MailSettingServiceCallback callback) {
        MailSettingSingularSetTask task = new MailSettingSingularSetTask(
                loginRemoteStore, "Write", "FromName", fromName);
        task.addPrecondition(
                MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK)
                .setOnTaskResultListener(new OnTaskResultListener<Result>() {
                    @Override
                    public void onTaskResult(int requestCode, MailResultCode result,
                                             Result resultArgs) {
                        if (!result.isSuccess() || resultArgs == null || (resultArgs != null && !resultArgs.isSuccess())) {
                            callback.onSetFromNameFinish(false, errorName);
                        } else {
                            callback.onSetFromNameFinish(true, fromName);
                        }
                    }
                }).executeTask();
    }

    /**
     * Changes the notification mode, sending the folder list in the same call. On failure the
     * callback gets the attempted type; success is not reported.
     */
    public void setNotificaionType(final NotificationType notiType, List<Integer> folderSN,
            final MailSettingServiceCallback callback) {
        MailSettingNotificationTypeTask task = new MailSettingNotificationTypeTask(
                loginRemoteStore, notiType, folderSN, false);
        task.addPrecondition(
                MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK)
                .setOnTaskResultListener(new OnTaskResultListener<Result>() {
                    @Override
                    public void onTaskResult(int requestCode, MailResultCode result,
                            Result resultArgs) {
                        if (!result.isSuccess() || resultArgs == null || (resultArgs != null && !resultArgs.isSuccess())) {
                            callback.onSetNotificationTypeFailed(notiType);
                        }
                    }
                }).executeTask();
    }

    /**
     * Sends the same request as setNotificaionType but is meant for folder-list changes: on
     * failure the callback receives recoverFolderSN, the list to restore, instead of the type.
     */
    public void setNotificaionFolders(final NotificationType notiType, List<Integer> folderSN,
            final List<Integer> recoverFolderSN, final MailSettingServiceCallback callback) {
        MailSettingNotificationTypeTask task = new MailSettingNotificationTypeTask(
                loginRemoteStore, notiType, folderSN, false);
        task.addPrecondition(
                MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK)
                .setOnTaskResultListener(new OnTaskResultListener<Result>() {
                    @Override
                    public void onTaskResult(int requestCode, MailResultCode result,
                            Result resultArgs) {
                        if (!result.isSuccess() || resultArgs == null || (resultArgs != null && !resultArgs.isSuccess())) {
                            callback.onSetNotificationFoldersFailed(recoverFolderSN);
                        }
                    }
                }).executeTask();
    }

    /**
     * Starts a server-side import of every open external account, then begins timer polling once
     * the server accepts the request.
     */
    public synchronized void requestImportExternalFolder(final ExternalFolderImportCallBack callback,
                                                    final boolean showMessage) {
        if (accountService.getAccount() == null) return;
        // The account is marked unfinished and saved before the POP3 check, so an account that has
        // external POP3 turned off still ends up with the flag false.
        accountService.getAccount().setFinishedExternalFolder(false);
        accountService.saveAccount();
        if (!canCheckImportExternalFolder()) return;
        new MailTask<Void, Void, Result>() {
            @Override
            protected Result doTaskInBackground(Void... params) throws MailException {
                MailSettingRemoteModel.ExternalMailRemoteMail mailRemoteMail = mailSettingRemoteStore.getExternalFolder();
                // A failed list fetch becomes the task result, so onTaskPostExecute reports it
                // through requestFailed and no import request is sent.
                if (!mailRemoteMail.isSuccess()) {
                    return mailRemoteMail;
                }
                // The request body is each open account's pop3Sn followed by a semicolon. For
                // accounts 3 (open), 5 (closed) and 7 (open) it is "3;7;"; with no open account it
                // is empty.
                List<ExternalFolderInfo> external = mailRemoteMail.getExtPop3OptionList();
                StringBuilder pop3SNList = new StringBuilder();
                for (ExternalFolderInfo externalFolder : external) {
                    if (!externalFolder.isClosed()) {
                        pop3SNList.append(externalFolder.getPop3Sn()).append(";");
                    }
                }
                String externalMailList = pop3SNList.toString();
                PWELog.debug(TAG, "external pop3SNList list = {}", externalMailList);
                return mailSettingRemoteStore.requestImportExternalFolder(externalMailList);
            }

            @Override
            protected void onTaskPostExecute(MailResultCode result, Result resultArgs) {
                if (result.isSuccess() && resultArgs != null && resultArgs.isSuccess()) {
                    callback.requestFinished();
                    // Polling starts only after the server has accepted the import request.
                    checkImportExternalFolderFinishedFromTimer(callback, showMessage);
                } else {
                    callback.requestFailed();
                }
            }

        }.addPrecondition(MailTaskPrecondition.PRECONDITION_NETWORK).executeTask();
    }

    /**
     * 백그라운드 동기화가 끝나길 기다려야 하므로 타이머로 폴링하여 확인한다.
     */
    public synchronized void checkImportExternalFolderFinishedFromTimer(
            final ExternalFolderImportCallBack callback, final boolean showMessage) {

        // Nothing is scheduled when there is no account or external POP3 is off.
        if (!canCheckImportExternalFolder()) return;
        final Timer timer = ServiceToolsProvider.getTimer();
        // The first check runs 3000 ms after scheduling, then one runs every 10000 ms. An
        // unfinished result or an exception returns early and leaves the task scheduled for the
        // next period.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    boolean isFinished = checkImportExternalFolderFinishedInternal(callback, showMessage);
                    if (!isFinished) return;
                } catch (Exception e) {
                    Log.e(TAG, "check import external folder error...", e);
                    return;
                }
                // Cancels only this TimerTask, then purge removes cancelled tasks from the timer's
                // queue; the timer itself keeps running.
                cancel();
                timer.purge();
            }
        }, 3000, 10000);
    }

    /**
     * Runs a single check in the background with no repeat; the returned finished flag is ignored,
     * but the account flag and the callback are still updated.
     */
    public synchronized void checkImportExternalFolderFinishedFromTask(
            final ExternalFolderImportCallBack callback, final boolean showMessage) {
        if (!canCheckImportExternalFolder()) return;
        new MailTask<Void, Void, Void>() {
            @Override
            protected Void doTaskInBackground(Void... params) throws MailException {
                checkImportExternalFolderFinishedInternal(callback, showMessage);
                return null;
            }
        }.addPrecondition(MailTaskPrecondition.PRECONDITION_NETWORK).executeTask();
    }

    /**
     * Fetches the account list and counts every listed account toward the total, and open accounts
     * whose last fetch status is true as successes. It then reports to the UI and stores the
     * finished flag on the account, returning true when polling should stop.
     */
    private boolean checkImportExternalFolderFinishedInternal(final ExternalFolderImportCallBack callback,
                                                          final boolean showMessage) throws MailException {
        MailSettingRemoteModel.ExternalMailRemoteMail mailRemoteMail = mailSettingRemoteStore
                .getExternalFolder();
        if (mailRemoteMail.isSuccess()) {
            final List<ExternalFolderInfo> stFolder = mailRemoteMail.getExtPop3OptionList();
            boolean hasStFolder = Utils.isNotEmpty(stFolder);
            // Example: three accounts, one closed with a good status, one open with a good status
            // and one open that failed, give totalCount 3 and successCount 1.
            final int totalCount = hasStFolder ? stFolder.size() : 0;
            int successCount = 0;
            // Finished comes from the server's importing flag, not from the counts, so it can be
            // true even when some accounts failed.
            final boolean isFinished = !mailRemoteMail.isImportingPop3Mails();
            if (hasStFolder) {
                for (ExternalFolderInfo folderExternal : stFolder) {
                    MailSettingRemoteModel.ExternalSyncStatus syncStatus = folderExternal.getLastStatus();
                    if (syncStatus != null && syncStatus.isStatus() && !folderExternal.isClosed()) {
                        successCount++;
                    }
                }
            }

            // UI 처리는 메인 스레드에서 실행한다.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // On the main thread the callback runs at once, before the account flag below is
                // saved.
                handleUIEvent(callback, totalCount, successCount, isFinished, showMessage);
            } else {
                // Copies are needed because successCount is reassigned in the loop, so the
                // anonymous Runnable cannot capture it.
                final int finalTotalCount = totalCount;
                final int finalSuccessCount = successCount;
                // From any other thread the work is posted to the main looper, so it can run after
                // this method has already saved the account and returned.
                ServiceToolsProvider.getMainLooperHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        handleUIEvent(callback, finalTotalCount, finalSuccessCount, isFinished, showMessage);
                    }
                });
            }
            // Saved on every successful poll, so the stored flag follows the latest server state.
            accountService.getAccount().setFinishedExternalFolder(isFinished);
            accountService.saveAccount();
            return isFinished;
        }
        // 정상적이지 않은 케이스, 루프를 멈추기 위해 종료 처리
        return true;
    }

    /**
     * Shows the completion toast only when the import is finished and the caller asked for
     * messages. The string resource receives successCount first and totalCount second, for example
     * 1 and 3. The callback fires on every call.
     */
    private void handleUIEvent(final ExternalFolderImportCallBack callback, Integer totalCount, Integer successCount,
                               boolean finished, boolean showMessage) {
        if (finished && showMessage) {
            String toastMessage = context.getString(R.string.extmail_finished_toast, successCount, totalCount);
            MailToast.showToast(context, toastMessage, Toast.LENGTH_SHORT);
        }
        // hasExternalFolder is true when at least one account is listed, closed ones included.
        callback.checkImportFinished(finished, totalCount > 0);
    }

    /**
     * Gate for every import and polling entry point: returns false when there is no account or
     * when external POP3 use is turned off.
     */
    public boolean canCheckImportExternalFolder() {
        Account account = accountService.getAccount();
        return (account != null && account.isExternalPop3Use());
    }
}
