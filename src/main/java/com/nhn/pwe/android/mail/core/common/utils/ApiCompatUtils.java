/*
 * Wraps Android calls whose availability differs by API level, checking Build.VERSION.SDK_INT on
 * each call to pick the newer or the older method. It covers exact alarms, view backgrounds and
 * animators, URIs shared in an intent's ClipData, tracking when a toast appears and disappears,
 * storage figures for the data partition, running JavaScript in a WebView and a device identifier.
 * getCompatToastLifeCycleObserver picks the toast observer: below API 18 the hide is estimated
 * with a timer on the main looper, and from 18 on it follows the toast view's window attach and
 * detach. getUriListFromClipData extracts URIs only after hasUriListClipData accepts the clip's
 * MIME types.
 */
package com.nhn.pwe.android.mail.core.common.utils;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.nhn.pwe.android.common.util.PWEDeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ApiCompatUtils {

    /**
     * Returns without doing anything if the alarm service is unavailable. Before KitKat set() is
     * used; from KitKat setExact() is used, because set() there is inexact and the system may
     * batch or defer it.
     */
    public static void setAlarmExact(Context context, int type, long triggerAtTime, PendingIntent operation) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(type, triggerAtTime, operation);
        } else {
            alarmManager.setExact(type, triggerAtTime, operation);
        }
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // noinspection deprecation
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean hasUriListClipData(Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return false;
        }

        ClipData clipData = intent.getClipData();
        if (clipData == null) {
            return false;
        }

        final int count = clipData.getDescription().getMimeTypeCount();
        for (int loop = 0; loop < count; loop++) {
            if (StringUtils.equals(clipData.getDescription().getMimeType(loop), "text/uri-list") ||
                    StringUtils.equals(clipData.getDescription().getMimeType(loop), "*/*")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Always returns a new list, which is empty when the version check, the MIME check or the
     * ClipData check fails. Items without a URI are skipped, so the list can be shorter than the
     * clip's item count.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static List<Uri> getUriListFromClipData(Intent intent) {
        List<Uri> result = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return result;
        }

        if (hasUriListClipData(intent) == false) {
            return result;
        }
        if (intent.getClipData() == null) {
            return result;
        }

        int count = intent.getClipData().getItemCount();
        for (int loop = 0; loop < count; loop++) {
            ClipData.Item item = intent.getClipData().getItemAt(loop);
            if (item == null || item.getUri() == null) {
                continue;
            }

            result.add(item.getUri());
        }

        return result;
    }

    /**
     * From Jelly Bean, withLayer() renders the view on a hardware layer for the length of the
     * animation. Earlier versions get the plain animator.
     */
    public static ViewPropertyAnimator getCompatAnimator(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return view.animate();
        } else {
            return view.animate().withLayer();
        }
    }

    /**
     * Receives a call when a toast counts as shown and another when it counts as hidden. The
     * observer implementations below decide when each call happens.
     */
    public interface ToastLifeCycleListener {

        void onCreateToast();

        void onDestroyToast();
    }

    public interface ToastLifeCycleObservable {

        void observe(int duration, ToastLifeCycleListener listener);
    }

    /**
     * Fallback for versions before API 18. onCreateToast fires at once inside observe, and
     * onDestroyToast is posted to run after an estimated display time.
     */
    private static class ApiUnder18ToastLifeCycleObserver implements ToastLifeCycleObservable {

        private View toastView;
        private ToastLifeCycleListener lifeCycleListener;

        public ApiUnder18ToastLifeCycleObserver(View toastView) {
            this.toastView = toastView;
        }

        @Override
        public void observe(int duration, final ToastLifeCycleListener lifeCycleListener) {
            this.lifeCycleListener = lifeCycleListener;
            if (this.lifeCycleListener != null) {
                this.lifeCycleListener.onCreateToast();
            }

            // Posting to the main looper makes onDestroyToast run on the UI thread, whichever
            // thread called observe.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lifeCycleListener != null) {
                        lifeCycleListener.onDestroyToast();
                    }
                }
            }, convertDurationConstantToDuration(duration));
        }

        /**
         * LENGTH_SHORT maps to 2000 ms; any other value, including LENGTH_LONG, maps to 3500 ms.
         */
        private long convertDurationConstantToDuration(int duration) {
            if (duration == Toast.LENGTH_SHORT) {
                return 2000;
            }
            return 3500;
        }
    }

    /**
     * Registers itself as a window-attach listener on the toast view's tree. onCreateToast then
     * fires when the view is attached and onDestroyToast when it is detached.
     */
    @TargetApi(18)
    private static class ApiMoreThan18ToastLifeCycleObserver implements ViewTreeObserver.OnWindowAttachListener, ToastLifeCycleObservable {

        private View toastView;
        private ToastLifeCycleListener lifeCycleListener;

        public ApiMoreThan18ToastLifeCycleObserver(View toastView) {
            this.toastView = toastView;
        }

        @Override
        public void onWindowAttached() {
            if (this.lifeCycleListener != null) {
                this.lifeCycleListener.onCreateToast();
            }
        }

        @Override
        public void onWindowDetached() {
            // Unregisters before notifying, so a later attach of the same view does not trigger
            // this listener again.
            this.toastView.getViewTreeObserver().removeOnWindowAttachListener(this);

            if (this.lifeCycleListener != null) {
                this.lifeCycleListener.onDestroyToast();
            }
        }

        @Override
        public void observe(int duration, final ToastLifeCycleListener lifeCycleListener) {
            this.lifeCycleListener = lifeCycleListener;
            // Must be called before the toast is shown; a listener registered after the view is
            // attached misses onWindowAttached and reports only the detach.
            this.toastView.getViewTreeObserver().addOnWindowAttachListener(this);
        }
    }

    /**
     * Uses the timer-based observer below API 18 (JELLY_BEAN_MR2) and the window-attach observer
     * otherwise, and returns a new instance on each call.
     */
    public static ToastLifeCycleObservable getCompatToastLifeCycleObserver(View toastView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return new ApiUnder18ToastLifeCycleObserver(toastView);
        } else {
            return new ApiMoreThan18ToastLifeCycleObserver(toastView);
        }
    }

    @SuppressWarnings("deprecation")
    public static long getBlockSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getBlockSize();
        } else {
            return statFs.getBlockSizeLong();
        }
    }

    /**
     * Counts the free blocks on the data partition that apps can use. Multiply by getBlockSize()
     * to get bytes: for example, 1000 blocks of 4096 bytes is 4,096,000 bytes.
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableBlocks() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getAvailableBlocks();
        } else {
            return statFs.getAvailableBlocksLong();
        }
    }

    /**
     * From KitKat the script runs through evaluateJavascript and its result is discarded. Before
     * KitKat the string goes to loadUrl, so callers must then pass it as a javascript: URL.
     */
    public static void evaluateJavascript(WebView webView, String javascript) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(javascript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // Nothing.
                }
            });
        } else {
            webView.loadUrl(javascript);
        }
    }

    /**
     * Below Android M it tries the telephony device ID. When that ID is null or empty, and always
     * on M and later, it falls back to PWEDeviceUtils.createDeviceUniqueId.
     */
    public static String getUniqueDeviceId(Context context) {
        String uniqueDeviceId = "";

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // TODO READ_PHONE_STATE 권한 받는 시점을 설정하는 정책 필요.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                uniqueDeviceId = manager.getDeviceId();
            }
        }
        if (StringUtils.isEmpty(uniqueDeviceId)) {
            uniqueDeviceId = PWEDeviceUtils.createDeviceUniqueId(context);
        }

        return uniqueDeviceId;
    }
}
