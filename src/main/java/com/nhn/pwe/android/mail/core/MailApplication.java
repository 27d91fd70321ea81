/*
 * Application entry point that builds the process-wide state in a fixed order in onCreate: static
 * instance, context provider, configuration, global preferences, crash reporter, cookie support,
 * login service, virtual folders and task lifecycle observer, and last a one-time data migration.
 * It also receives the observer's callbacks, and each time the task comes to the foreground it
 * runs the passcode check, posts a UI event and clears new-mail notifications.
 */
package com.nhn.pwe.android.mail.core;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;

import com.nhn.pwe.android.common.http.CookieSyncSupport;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.activity.MailMainActivity;
import com.nhn.pwe.android.mail.core.common.base.GlobalPreferences;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.front.TaskLifeCycleObserver;
import com.nhn.pwe.android.mail.core.common.migration.DataFileSweeper;
import com.nhn.pwe.android.mail.core.common.service.login.LoginServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.notification.MailNotificationCenter;
import com.nhn.pwe.android.mail.core.common.utils.PackageUtils;
import com.nhn.pwe.android.mail.core.folder.model.VirtualFolderFactory;
import com.nhn.pwe.android.mail.core.passcode.PasscodeChecker;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.concurrent.ExecutorService;

public class MailApplication extends MultiDexApplication implements TaskLifeCycleObserver.TaskLifeCycleObserverCallbacks {

    /**
     * Set at the start of onCreate; getContext returns null until then.
     */
    private static MailApplication application = null;

    private Configuration configuration = null;
    private GlobalPreferences globalPreferences = null;
    private TaskLifeCycleObserver taskLifeCycleObserver = null;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        ContextProvider.intialize(this);
        // Must precede initBasicService, because initializeCrashReporter reads the NELO app id
        // from this configuration.
        configuration = new AppConfiguration(getApplicationContext());

        // Must run before sweepLowerVersionDatafiles, which reads and writes the stored version
        // through these preferences.
        initializeGlobalPreferences();
        initBasicService();
        // Refreshed at startup and again on every configuration change.
        VirtualFolderFactory.refresh();

        taskLifeCycleObserver = new TaskLifeCycleObserver(this, this);
        taskLifeCycleObserver.init();

        sweepLowerVersionDatafiles();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VirtualFolderFactory.refresh();
    }

    private void initializeGlobalPreferences() {
        globalPreferences = new GlobalPreferences(getApplicationContext());
        globalPreferences.initLastCheckAppUsePermissionTime();
    }

    private void sweepLowerVersionDatafiles() {
        int currentVersion = globalPreferences.getCurrentVersion();
        // A stored version of zero or less marks a first run under this scheme, so migration and
        // sweep run only then.
        if (currentVersion <= 0) {
            try {
                globalPreferences.migratePasscodeIfNeed();

                DataFileSweeper dfs = new DataFileSweeper(getApplicationContext());
                // The cast throws ClassCastException if the default executor is not an
                // ExecutorService.
                dfs.sweep((ExecutorService) ServiceToolsProvider.getDefaultExecutor());
            } finally {
                // The finally block stores the version even if migration or sweep throws, so later
                // launches skip this block as long as the stored code is above zero.
                globalPreferences.setCurrentVersion(PackageUtils.getCurrentVersionCode(this));
            }
        }
    }

    public static MailApplication getContext() {
        return application;
    }

    public String getMainActivityClassName() {
        return MailMainActivity.class.getName();
    }

    private void initBasicService() {
        initializeCrashReporter();
        initializeHttpComponents();

        LoginServiceProvider.createLoginService();
    }

    protected void initializeHttpComponents() {
        new CookieSyncSupport(getApplicationContext(), true);
    }

    private void initializeCrashReporter() {
        NeloLog.init(this, "nelo-collector.example", 10006, configuration.getNeloAppId(), PackageUtils.getAppVersionName(getPackageName(), this));
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public GlobalPreferences getGlobalPreferences() {
        return globalPreferences;
    }

    @Override
    public void onTerminate() {
        // Releases the observer that was created in onCreate.
        taskLifeCycleObserver.destroy();
        super.onTerminate();
    }

    @Override
    public void onTaskInForeground(Activity activityContext, boolean fromConfigChange) {
        PasscodeChecker.getInstance().onTaskInForeground(activityContext);
        UIEventDispatcher.getInstance().post(new FragmentsEvent.TaskBroughtToFrontEvent(fromConfigChange));
        MailNotificationCenter.cancelNewMailNotifications();
    }

    /**
     * Nothing is done when the task goes to the background.
     */
    @Override
    public void onTaskInBackground(Activity activityContext, boolean fromConfigChange) {

    }

    @Override
    public void onTaskTopActivityChanged(Activity activityContext) {
        PasscodeChecker.getInstance().onTaskTopActivityChanged(activityContext);
    }

    public TaskLifeCycleObserver getTaskLifeCycleObserver() {
        return taskLifeCycleObserver;
    }
}
