/*
 * Application subclass that stores itself in a static field during onCreate, so the static getters
 * can reach the session manager, preferences, resources and context from anywhere. Each of those
 * getters dereferences that field, so none may run before onCreate has assigned it. onCreate
 * builds a LifecycleMonitor with this object as both its context and its listener. The monitor's
 * callbacks tie activity starts and stops to notification clearing, the passcode check and a
 * lock-state event on the EventBus. The menu inflater is built on first use and then reused.
 */
package com.nhn.pwe.android.core.mail;

import lifecycle.LifecycleMonitor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.MenuInflater;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.multidex.MultiDexApplication;

import com.navercorp.ntracker.ntrackersdk.f;
import com.nhn.pwe.android.core.mail.model.folder.FolderManager;
import com.nhn.pwe.android.core.mail.model.preferences.Preferences;
import com.nhn.pwe.android.core.mail.ui.main.MailMainActivity;
import com.nhn.pwe.android.core.mail.ui.main.passcode.PasscodeManager;
import com.nhn.pwe.android.core.mail.ui.main.statistics.StatisticsTracker;
import com.nhn.pwe.android.core.mail.ui.notification.NotificationHelper;

import session.SessionManager;

import event.EventBus;
import event.Events;

import setup.Setup;

import toast.ToastUtils;

public class MailApplication extends MultiDexApplication implements LifecycleMonitor.Listener {

    /**
     * The first call builds a SupportMenuInflater on the application context and caches it in the
     * instance, so later calls return the same object.
     */
    public static MenuInflater getMenuInflater() {
        if (instance.menuInflater == null) {
            instance.menuInflater = new SupportMenuInflater(instance.getApplicationContext());
        }
        return instance.menuInflater;
    }

    /**
     * Resetting before start makes each call begin a new measurement: the start-time mark is taken
     * right after start and is sent in the same call.
     */
    public static void startMainStatistics() {
        StatisticsTracker statisticsTracker = StatisticsTracker.getInstance();
        statisticsTracker.reset();
        statisticsTracker.start();
        statisticsTracker.markTime("mainActivityStartTime");
        statisticsTracker.send();
    }

    public static void sendTrackerPage(String pageName) {
        f.d_2.c room = new f.d_2.c("about%%3Ablank", null, "client://mailapp.example", null,
                null, null);
        f.d_2.b_2 site = new f.d_2.b_2("YOUR_TRACKER_SERVICE_ID", pageName, null, null, null);
        f.d_2.a_2 req = new f.d_2.a_2(site, room);

        f.n(req);
    }

    private static MailApplication instance;

    private LifecycleMonitor lifecycleMonitor;

    private SessionManager sessionManager;

    private Preferences preferences;

    private SupportMenuInflater menuInflater;

    @Override
    public void onPasscodeUnlocked() {
    }

    @Override
    public void onActivityStarted(Activity activity, boolean lockScreenShown) {
        NotificationHelper.clearAll();
        PasscodeManager.getInstance().checkPasscode(activity);
        EventBus.getDefault().post(new Events.LockStateEvent(lockScreenShown));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pairs with checkPasscode in onActivityStarted, so the passcode manager is told of each
        // activity stop as well as each start.
        PasscodeManager.getInstance().markStopped(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The framework's handling in super runs before FolderManager is told of the new
        // configuration.
        FolderManager.onConfigChanged();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is published before sessionManager, preferences and lifecycleMonitor are
        // assigned, so a static getter reached during the rest of this method can still see null
        // fields.
        instance = this;
        sessionManager = new SessionManager();
        preferences = new Preferences();
        // Preferences are loaded before the monitor starts and before Setup.install, so both can
        // read loaded values.
        preferences.load();

        lifecycleMonitor = new LifecycleMonitor(this, this);
        lifecycleMonitor.start();

        Setup.install(this);
    }

    @Override
    public void onTerminate() {
        // The monitor is destroyed before the framework's own teardown.
        lifecycleMonitor.destroy();
        super.onTerminate();
    }

    /**
     * This and the other static getters read through instance, so each throws NullPointerException
     * if called before onCreate.
     */
    public static Resources getAppResources() {
        return instance.getResources();
    }

    public static String getString2(int stringId, Object... attributes) {
        return instance.getResources().getString(stringId, attributes);
    }

    public static MailApplication getInstance() {
        return instance;
    }

    public static SessionManager getSessionManager() {
        return instance.sessionManager;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Preferences getPreferences() {
        return instance.preferences;
    }

    public static String getMainActivityName() {
        return MailMainActivity.class.getName();
    }

    public static void refreshFolders() {
        instance.lifecycleMonitor.refresh();
    }

    public static void showToast(int stringId, int duration) {
        // Resolves the string with no format arguments through getString2 before showing it with
        // the application context.
        ToastUtils.show(getAppContext(), getString2(stringId), duration);
    }

    public static void showToast(CharSequence message, int duration) {
        ToastUtils.show(getAppContext(), message, duration);
    }
}
