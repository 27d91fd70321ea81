/*
 * Shared login flow for LoginService implementations. onLoginFinished broadcasts the login action
 * and may report success at once when the cached account already matches the logged-in user and
 * API host. It then starts one AccountSettingDataLoadTask from the UI thread to refresh settings.
 * The task result decides which callback fires and may trigger a background logout; the
 * in-progress flag is cleared afterwards. Subclasses supply the login backend through
 * ssoLoginInternal, doLogout and the user lookups, and onLogoutFinished broadcasts the logout and
 * clears the last-account pointer.
 */
package com.nhn.pwe.android.mail.core.common.service.login;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.nhn.pwe.android.core.mail.appwidget.front.MailAppWidgetConstant;
import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.base.MailTaskPreconditionChecker;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.service.notification.MailNotificationCenter;
import com.nhn.pwe.android.mail.core.common.service.push.PushService;
import com.nhn.pwe.android.mail.core.common.service.send.MailSendService;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.log.PWELog;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseLoginService implements LoginService {

    private static final String TAG = BaseLoginService.class.getSimpleName();

    protected final Context context;

    protected final AccountService accountService;

    protected final PushService pushService;

    protected final LoginRemoteStore loginRemoteStore;

    protected final Configuration configuration;

    public BaseLoginService(Context context, AccountService accountService, PushService pushService,
            LoginRemoteStore loginRemoteStore, Configuration configuration) {
        this.context = context;
        this.accountService = accountService;
        this.pushService = pushService;
        this.loginRemoteStore = loginRemoteStore;
        this.configuration = configuration;
    }

    /**
     * Ensures only one settings sync runs at a time. It is set on the UI thread before the task
     * starts and cleared in the result listener's finally block.
     */
    private final AtomicBoolean accountSettingDataRequested = new AtomicBoolean(false);

    @Override
    public void onLoginFinished(final AccountStateCallback accountStateCallback) {
        UIUtils.sendBroadcast(MailAppWidgetConstant.ACTION_LOGIN);

        NLog.d("LifeCycle", "LoginService : onLoginFinished");

        // The eager path lets the UI proceed with cached settings while the sync still runs. The
        // flag is passed on so an unchanged user is not told about success twice.
        boolean eagerlyDispatched = dicideEagerlyDispatchAccountStateChagedEvent();
        if (eagerlyDispatched) {
            PWELog.debug(TAG, "LoginService : Last login certificates is not changed. callback succeed event eagerly.");
            accountStateCallback.onAccountStateChageSuccessed();
        }
        syncAccountSettingDatas(accountStateCallback, eagerlyDispatched);
    }

    /**
     * True only when a last account exists, its user ID equals the current login's, and its stored
     * referer begins with the configured mail API base URL. A null referer with a non-null base
     * URL fails, because startsWith returns false then.
     */
    private boolean dicideEagerlyDispatchAccountStateChagedEvent() {
        Account account = accountService.loadLastAccount();
        if (account == null) {
            return false;
        }

        String lastAccountUserId = account.getUserId();
        String lastAccountReferer = account.getReferer();
        String configurationBaseUrl = configuration.getMailApiBaseUrl();

        boolean eagerlyDispachable = StringUtils.equals(getUserId(), lastAccountUserId)
                && StringUtils.startsWith(lastAccountReferer, configurationBaseUrl);

        PWELog.debug(TAG, "eagerly dispach result = {}", eagerlyDispachable);
        return eagerlyDispachable;
    }

    /**
     * A call that arrives while a sync is pending returns without starting a task. Its callback
     * then only gets the eager success, if any.
     */
    private void syncAccountSettingDatas(final AccountStateCallback loginCallback, final boolean eagerlyDispatched) {
        UIUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                //싱크 작업이 이미 진행중이면 백그라운드 작업을 실행하지 않는다.
                if (!accountSettingDataRequested.compareAndSet(false, true)) {
                    NLog.d("LifeCycle", "LoginService : [save account from config model] task is already in progress.");
                    return;
                }

                // Both IDs are captured before the task runs, so the listener's fallback
                // comparison uses the same values the task received. lastLoginUserId is "" when no
                // account is stored.
                final String userId = getUserId();
                final String lastLoginUserId = getLastLoginUserId();
                MailTask<Void, Void, Boolean> task = new AccountSettingDataLoadTask(userId, lastLoginUserId,
                        accountService, pushService, BaseLoginService.this, loginRemoteStore);
                task.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK)
                        .setOnTaskResultListener(new MailTask.OnTaskResultListener<Boolean>() {

                            @Override
                            public void onTaskResult(int taskId, MailResultCode taskResult, Boolean accountChaged) {
                                try {
                                    // A missing result is decided by comparing the current user with
                                    // the stored previous user.
                                    if (accountChaged == null) {
                                        // Example: lastLoginUserId "" gives false, since there is
                                        // no earlier user; "u1" with current "u2" gives true.
                                        accountChaged = StringUtils.isNotEmpty(lastLoginUserId)
                                                && !StringUtils.equals(userId, lastLoginUserId);
                                    }
                                    PWELog.debug(TAG, "taskResult value = {}", taskResult);
                                    PWELog.debug(TAG, "accountChaged value = {}", accountChaged);

                                    switch (taskResult) {
                                        case RESULT_SUCCESS:
                                            // For a changed user, all pending notifications and
                                            // queued sends are cancelled before success is
                                            // reported.
                                            if (accountChaged) {
                                                MailNotificationCenter.cancelAllNotifications();
                                                MailSendService.cancelAll(
                                                        ContextProvider.getContext());
                                                loginCallback.onAccountStateChageSuccessed();
                                            } else if (!eagerlyDispatched) {
                                                NLog.d(TAG,
                                                        "LoginService : Last login certificates is not changed. not callback succeed event eagerly.");
                                                loginCallback.onAccountStateChageSuccessed();
                                            }
                                            break;
                                        case RESULT_FAIL_ACCOUNT_NOT_PERMITTED:
                                            // The logout runs as a separate background task, so
                                            // the callback fires without waiting for it to finish.
                                            asyncLogout();
                                            loginCallback.onAccountNotPermitted();
                                            break;
                                        // Other failures: a new user whose settings could not be
                                        // loaded is logged out. The same user can keep working if
                                        // loadLastAccount still returns an account, which may be
                                        // the cached one.
                                        default:
                                            if (accountChaged) {
                                                asyncLogout();
                                                loginCallback.onAccountStateChageFailed();
                                            } else {
                                                Account loadedAccount = AccountServiceProvider.getAccountService().
                                                        loadLastAccount();
                                                if (loadedAccount != null) {
                                                    loginCallback.onAccountStateChageSuccessed();
                                                } else {
                                                    loginCallback.onAccountStateChageFailed();
                                                }
                                            }
                                    }
                                } finally {
                                    // Cleared whatever the outcome, including exceptions thrown by
                                    // callbacks, so the next login can start a new sync.
                                    accountSettingDataRequested.set(false);
                                }
                            }
                        })
                        .executeTask();
            }
        });
    }

    /**
     * Logs out in a network-gated background task and discards the logout callbacks through EMPTY.
     */
    private void asyncLogout() {
        MailTask<Void, Void, Void> task = new MailTask<Void, Void, Void>() {

            @Override
            protected Void doTaskInBackground(Void... params) throws MailException {
                doLogout(AccountStateCallback.EMPTY);
                return null;
            }
        }.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK);

        task.executeTask();
    }

    /**
     * Declared final so every SSO attempt passes through this log line before the subclass runs.
     */
    @Override
    public final void ssoLogin(AccountStateCallback accountStateCallback) {
        NLog.d("LifeCycle", "LoginService : trying to sso login ...");

        ssoLoginInternal(accountStateCallback);
    }

    protected abstract void ssoLoginInternal(AccountStateCallback accountStateCallback);

    /**
     * Returns "" rather than null when no last account can be loaded; the sync reads "" as no
     * previous user.
     */
    private String getLastLoginUserId() {
        Account lastAccount = null;
        try {
            lastAccount = accountService.loadLastAccount();
        } catch (JsonSyntaxException e) {
            //ignore
        }
        if (lastAccount == null) {
            return "";
        } else {
            return lastAccount.getUserId();
        }
    }


    /**
     * Only the last-account pointer is removed; stored account entries remain. The callback is not
     * used here, and subclasses add their own notification.
     */
    @Override
    public void onLogoutFinished(AccountStateCallback accountStateCallback) {
        UIUtils.sendBroadcast(MailAppWidgetConstant.ACTION_LOGOUT);
        accountService.deleteLastUuid();
    }

}
