/*
 * Gives out one StatsService and one PushService per process, each built on its first request.
 * Both getters are static synchronized, so they share the class lock and two threads cannot build
 * a second instance.
 */
package com.nhn.pwe.android.mail.core.common.service.login;

import com.nhn.pwe.android.mail.core.common.service.push.PushService;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

/**
 * The app-wide stats and push services, each made on first request over the application that
 * ContextProvider holds.
 */
public class CommonServiceProvider {

    private static StatsService statsService;
    private static PushService pushService;

    public static synchronized StatsService getStatsService() {
        if (statsService == null) {
            statsService = new StatsService(ContextProvider.getApplication());
        }
        return statsService;
    }

    public static synchronized PushService getPushService() {
        if (pushService == null) {
            // Also fetches the AccountService, which may be created here on first use.
            // ContextProvider must already hold the application.
            pushService = new PushService(ContextProvider.getApplication(), AccountServiceProvider.getAccountService());
        }
        return pushService;
    }
}
