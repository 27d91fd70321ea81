/*
 * Sets up three shared stats singletons (LCS, nClicks and splog) for the mail application and
 * sends log and click data through them. Each init method reads names from the application's
 * Configuration, passes true for the real-phase flag only when getAppPhase() is REAL, and ends by
 * setting the login cookie from the given login id. The LCS listener copies each cookie it is
 * given into nClicks and splog, so those two managers get it only after initLcsManager has
 * registered the listener and LCS calls back. The class holds no state of its own beyond the
 * application reference.
 */
package com.nhn.pwe.android.mail.core.common.service.stats;

import android.content.pm.PackageManager;

import com.nhn.pwe.android.common.stats.PWELcsManager;
import com.nhn.pwe.android.common.stats.PWENclicksManager;
import com.nhn.pwe.android.common.stats.PWESplogManager;
import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.MailApplication;
import com.nhn.pwe.log.PWELog;

public class StatsService {
    private static final String TAG = "StatsService";

    private final MailApplication mailApplication;

    public StatsService(MailApplication mailApplication) {
        this.mailApplication = mailApplication;
    }

    public void initLcsManager(final String loginId) {
        PWELcsManager lcsManager = PWELcsManager.getSharedInstance();
        Configuration configuration = mailApplication.getConfiguration();

        lcsManager.initialize(mailApplication, configuration.getStatsServiceName(),
                                configuration.getStatsAppName(), configuration.getAppPhase() == Configuration.AppPhase.REAL);
        // The nnb argument is unused, and only the cookie is forwarded to both other managers.
        // Errors and responses are only logged, and outgoing requests are ignored.
        lcsManager.setListener(new PWELcsManager.Listener() {
            @Override
            public void onSaveNnbCookie(String nnb, String cookie) {
                PWENclicksManager.getSharedInstance().setNnbCookie(cookie);
                PWESplogManager.getInstance().setBCookie(cookie);
            }

            @Override
            public void onError(String errorMsg){
                PWELog.info(TAG, "lcsManager onError : " + errorMsg);
            }

            @Override
            public void onReceivedResponse(String response, int responseCode) {
                PWELog.info(TAG, "lcsManager onReceivedResponse : " + response + "/ code:" + String.valueOf(responseCode));
            }

            @Override
            public void onSendRequest(String request) { }
        });

        lcsManager.setLoginCookie(loginId);
    }

    public void initSplogManager(final String loginId) {
        Configuration configuration = mailApplication.getConfiguration();

        PWESplogManager splogManager = PWESplogManager.getInstance();

        splogManager.setServiceName(configuration.getStatsServiceName(), configuration.getAppPhase() == Configuration.AppPhase.REAL);
        // The user agent is built from the stats app name and the installed versionName.
        // getAppVersion passes null here if the package lookup fails.
        splogManager.setUserAgent(PWELcsManager.generateUserAgent(configuration.getStatsAppName(), getAppVersion()));
        splogManager.setLoginCookie(loginId);
    }

    public void initNclicksManager(String loginId) {
        Configuration configuration = mailApplication.getConfiguration();

        // Any exception from getting or initializing nClicks is dropped without logging, and
        // setLoginCookie is then skipped.
        try {
            PWENclicksManager nclicksManager = PWENclicksManager.getSharedInstance();
            nclicksManager.initialize(mailApplication,
                                      configuration.getNclicksServiceName(),
                                      configuration.getStatsAppName(),
                                      configuration.getAppPhase() == Configuration.AppPhase.REAL);
            nclicksManager.setLoginCookie(loginId);
        } catch(Exception e) { }
    }

    public void sendLcsLog() {
        // Uses the same shared instance that initLcsManager configures, so the duration is reset
        // before the send and saved and cleared after it.
        PWELcsManager lcsManager = PWELcsManager.getSharedInstance();

        lcsManager.resetDuration();
        lcsManager.sendData();
        lcsManager.saveDurationData("mainActivityStartTime");
        lcsManager.clearDurationData();
    }

    public void sendNclicks(String code) {
        PWENclicksManager.getSharedInstance().sendData(code);
    }

    /**
     * Looks up this app's own package and returns its versionName, or null on
     * NameNotFoundException.
     */
    private String getAppVersion() {
        try {
            return mailApplication.getPackageManager().getPackageInfo(mailApplication.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
