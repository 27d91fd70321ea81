/*
 * Runs an external app-activity check by reflection whenever the activity resumes or pauses. The
 * method name ("resume" or "pause") is looked up on a class found by name and invoked with this
 * activity. The pause check is posted to the window's decor view, so it runs on a later
 * main-thread message, after onPause has returned. The resume check runs right away.
 */
package com.navercorp.nid.legacy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Method;

public class NaverAppActiveCheckerActivity extends AppCompatActivity {

    /**
     * A single instance is reused, so every pause posts the same runnable object.
     */
    protected final Runnable mPauseCheckRunnable = () ->
            runActiveCheck(NaverAppActiveCheckerActivity.this, "pause");

    static void runActiveCheck(NaverAppActiveCheckerActivity activity, String method) {
        activity.invokeAppActiveChecker(method);
    }

    /**
     * Any failure, such as the class or method not being found or the call throwing, is silently
     * ignored, so the activity never crashes here.
     */
    private void invokeAppActiveChecker(String method) {

        try {
            @SuppressLint("PrivateApi") Class<?> checkerClass = Class.forName("com.nhn.android.system.b");

            @SuppressWarnings("JavaReflectionMemberAccess") Method checkerMethod =
                    checkerClass.getMethod(method, Context.class);

            if (checkerMethod != null) {
                checkerMethod.invoke(checkerClass, this);
            }
        } catch (Exception ignored) { }
    }

    @Override
    protected void onPause() {
        super.onPause();

        View decorView = getWindow().getDecorView();
        // Posting defers the check until the view's message queue processes it, instead of running
        // inside the lifecycle callback.
        decorView.post(mPauseCheckRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();

        invokeAppActiveChecker("resume");
    }
}
