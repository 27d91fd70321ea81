/*
 * LoginService backed by the NLoginManager library. The constructor registers a local logout-start
 * receiver and configures the library. Login results arrive either through onLoginFinished, run on
 * the injected executor, or through the SSO callback, and both go to onLoginFinishedInternal. That
 * method reads the library's login state and either runs the shared settings sync plus stats setup
 * or handles the session as a logout. Logout clears the last-account pointer, calls
 * onAccountRemoved and unregisters the push token.
 */
package com.nhn.pwe.android.mail.core.common.service.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.nhn.android.login.NLoginConfigurator;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.callback.SSOLoginCallBack;
import com.navercorp.nid.login.api.model.LoginResult;
import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.common.service.push.PushService;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;
import com.nhn.pwe.log.PWELog;

import java.util.concurrent.Executor;

import org.apache.commons.lang3.StringUtils;

public class LoginServiceImpl extends BaseLoginService {

    private static final String TAG = LoginServiceImpl.class.getSimpleName();

    private final StatsService statsService;

    private final Executor executor;

    public LoginServiceImpl(AccountService accountService, PushService pushService,
            LoginRemoteStore loginRemoteStore, Configuration configuration,
            StatsService statsService, Context context, Executor executor) {
        super(context, accountService, pushService, loginRemoteStore, configuration);
        this.statsService = statsService;
        this.executor = executor;

        // Registered through LocalBroadcastManager, so only broadcasts sent in this process
        // through that manager reach the receiver.
        registerLoginBroadcastReceiver(pushService);

        NLoginConfigurator.setConfiguration(context.getApplicationContext(), "YOUR_LOGIN_SERVICE_ID", "019",
                false, false, false);
        NLoginConfigurator.setAsyncTaskExecutor(ServiceToolsProvider.getLocalTaskExecutor());
    }

    @Override
    public void onLoginFinished(final AccountStateCallback accountStateCallback) {
        // Moves the login check and stats setup off the caller's thread onto the injected
        // executor. The base class then schedules the sync on the UI thread itself.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                onLoginFinishedInternal(accountStateCallback);
                return null;
            }

        }.executeOnExecutor(executor, (Void[]) null);
    }

    /**
     * A session that is not logged in is handled as a logout, so the callback gets
     * onAccountRemoved rather than a failure. Stats start only after the sync has been scheduled.
     */
    private void onLoginFinishedInternal(AccountStateCallback accountStateCallback) {
        boolean isLoggedIn = NLoginManager.isLoggedIn();
        if (isLoggedIn) {
            super.onLoginFinished(accountStateCallback);

            //init stats
            initStatsService();
            sendStats();
        } else {
            onLogoutFinished(accountStateCallback);
        }
    }

    @Override
    protected void ssoLoginInternal(final AccountStateCallback accountStateCallback) {
        NLoginManager.nonBlockingSsoLogin(context, new SSOLoginCallBack() {

            @Override
            public void onSSOLoginFinished(boolean is_login, LoginResult result) {
                onLoginFinishedInternal(accountStateCallback);
            }

            @Override
            public void onSSOLoginStarted() {

            }
        });
    }

    private void registerLoginBroadcastReceiver(PushService pushService) {
        LoginBroadcastReceiver loginBroadcastReceiver = new LoginBroadcastReceiverImpl(pushService);
        IntentFilter intentFilter = new IntentFilter("com.nhn.android.nid.logout.started");
        LocalBroadcastManager.getInstance(context).registerReceiver(loginBroadcastReceiver, intentFilter);
    }

    @Override
    public void onLogoutFinished(AccountStateCallback accountStateCallback) {
        // The base class broadcasts and removes the last-account pointer first; then the caller is
        // notified and the push token is unregistered.
        super.onLogoutFinished(accountStateCallback);
        accountStateCallback.onAccountRemoved();
        pushService.unRegistNPushTokenInGCM();
    }

    /**
     * Accepts only intents whose action equals the logout-start action used in the registration
     * filter.
     */
    private final class LoginBroadcastReceiverImpl extends LoginBroadcastReceiver {

        protected LoginBroadcastReceiverImpl(PushService pushService) {
            super(pushService);
        }

        @Override
        protected boolean resolveLogoutStarted(Intent intent) {
            return StringUtils.equals(intent.getAction(), "com.nhn.android.nid.logout.started");
        }

    }

    @Override
    public boolean isLoggedIn() {
        return NLoginManager.isLoggedIn();
    }

    @Override
    public void doLogout(final AccountStateCallback accountStateCallback) {
        NLoginManager.logout(context, new LogoutEventCallBack() {

            @Override
            public void onLogoutStart() {
            }

            @Override
            public void onLogoutResult(boolean is_success) {
                // onAccountRemoved is called whatever is_success reports, so the caller is
                // notified the same way whether or not the logout succeeded.
                accountStateCallback.onAccountRemoved();
            }
        });
    }

    @Override
    public String getUserId() {
        return NLoginManager.getEffectiveId();
    }

    @Override
    public String getAccountId() {
        return NLoginManager.getNaverFullId();
    }

    /**
     * All three managers are initialised from the login cookie. Any exception is logged and
     * swallowed, so a stats failure does not stop login, but managers after the failing one stay
     * uninitialised.
     */
    private void initStatsService() {
        try {
            statsService.initLcsManager(NLoginManager.getCookie());
            statsService.initNclicksManager(NLoginManager.getCookie());
            statsService.initSplogManager(NLoginManager.getCookie());
        } catch (Exception e) {
            PWELog.error(TAG, "Stats Service Init error = {}", e);
        }
    }

    /**
     * Runs on every handled login callback, after the stats managers are initialised.
     */
    private void sendStats() {
        statsService.sendLcsLog();
        statsService.sendNclicks("exe.cnt");
    }

}
