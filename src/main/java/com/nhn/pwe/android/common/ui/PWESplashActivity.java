/*
 * Builds its layout in code: a full-screen, center-cropped image, plus a text at the bottom start
 * when the debug extra is non-empty. The close timer is posted on each resume and removed on each
 * pause, so time spent away from the screen restarts the wait.
 */
package com.nhn.pwe.android.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.pwe.android.common.R;

/**
 * Shows the splash image given in the "SplashImageId" extra full screen (with the
 * "SplashDebugInfo" text over it when there is one), then closes itself with a fade and returns
 * RESULT_OK to the activity that opened it (PWEViewUtil.showSplashView).
 */
public class PWESplashActivity extends Activity {

    public static final String EXTRA_SPLASH_IMAGE_ID = "SplashImageId";

    public static final String EXTRA_SPLASH_DEBUG_INFO = "SplashDebugInfo";

    /**
     * The 1.5 seconds count from each onResume, not from onCreate.
     */
    private static final long SPLASH_DURATION_MILLIS = 1500;

    /**
     * The handler is bound to the main looper, so closeRunnable runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            setResult(RESULT_OK);
            finish();
            // Called right after finish, this sets the fade used for the closing transition.
            overridePendingTransition(R.anim.fade_hold, R.anim.fade_out);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(this);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 0 is the default when the extra is absent, and since it is never a valid resource id the
        // image stays empty.
        int imageResId = getIntent().getIntExtra(EXTRA_SPLASH_IMAGE_ID, 0);
        if (imageResId != 0) {
            imageView.setImageResource(imageResId);
        }
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        String debugInfo = getIntent().getStringExtra(EXTRA_SPLASH_DEBUG_INFO);
        if (debugInfo != null && !debugInfo.isEmpty()) {
            TextView debugView = new TextView(this);
            debugView.setText(debugInfo);
            root.addView(debugView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        }
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the user leaves after 1 second and returns, a full 1500 ms runs again from the
        // return.
        handler.postDelayed(closeRunnable, SPLASH_DURATION_MILLIS);
    }

    @Override
    protected void onPause() {
        // Dropping the pending close keeps the activity from finishing and returning its result
        // while it is not in the foreground.
        handler.removeCallbacks(closeRunnable);
        super.onPause();
    }
}
