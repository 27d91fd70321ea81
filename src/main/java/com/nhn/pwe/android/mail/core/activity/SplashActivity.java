/*
 * Shows a splash screen for two seconds and then opens MailMainActivity, forwarding the launch
 * intent to it. The splash appears at most once every six hours: the last display time is kept in
 * the global preferences, and within that window the activity forwards at once and finishes
 * without drawing anything.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.util.Date;
import java.util.Set;

public class SplashActivity extends FragmentActivity {

    /**
     * 1000 * 60 * 60 * 6 = 21,600,000 ms.
     */
    private static final int SPLASH_INTERVAL = 1000 * 60 * 60 * 6; // 6
                                                                   // hours

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (UIUtils.isTablet(getResources())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);

        // If the splash was last shown 2 hours ago, now - lastShowTime is 7,200,000 ms, below the
        // interval, so the main screen opens at once. A stored time later than now also gives a
        // negative gap and skips the splash.
        long now = new Date().getTime();
        long lastShowTime = ContextProvider.getApplication().getGlobalPreferences().getLastSplashTime();
        if (now - lastShowTime < SPLASH_INTERVAL) {
            startMainActivity();
            finish();
            return;
        }

        // The time is saved before the splash is drawn, so it counts as shown even if the user
        // leaves during the delay.
        ContextProvider.getApplication().getGlobalPreferences().setLastSplashTime(now);

        setContentView(R.layout.splash_activity_layout);

        handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    startMainActivity();

                    finish();
                }
            }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable keeps an early exit from still launching the main screen
        // after this activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startMainActivity() {
        Intent thisIntent = getIntent();
        Intent intent = new Intent(this, MailMainActivity.class);

        copyIntent(thisIntent, intent);

        startActivity(intent);
    }

    /**
     * Copies action, categories, extras and data so a launch carrying a notification or link
     * payload reaches MailMainActivity unchanged.
     */
    private void copyIntent(Intent original, Intent copy) {
        copy.setAction(original.getAction());
        Set<String> categories = original.getCategories();

        if (!Utils.isEmpty(categories)) {
            for (String category : categories) {
                copy.addCategory(category);
            }
        }
        copy.putExtras(original);

        copy.setData(original.getData());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU)
            return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU)
            return true;

        return super.onKeyUp(keyCode, event);
    }

}
