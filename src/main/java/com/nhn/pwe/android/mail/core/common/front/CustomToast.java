/*
 * Shows a toast-like popup over an activity and times its own removal. The constructor stores the
 * activity weakly and sizes the popup to the decor view's width. show() anchors the popup at the
 * bottom center above the given offset, tells the listener the toast was created, and schedules a
 * dismissal. onDismiss, registered in show(), tells the listener the toast was destroyed. This
 * happens whether the popup closes by timer or by an outside dismiss() call.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.utils.ApiCompatUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.log.PWELog;

import java.lang.ref.WeakReference;

public class CustomToast extends PopupWindow implements PopupWindow.OnDismissListener {

    private static final String TAG = CustomToast.class.getSimpleName();
    /**
     * Held weakly so that a pending toast does not keep the activity reachable; show() skips
     * showing once the activity is gone.
     */
    private WeakReference<Activity> weakActivity;
    private int toastOffsetY;
    private int duration;
    private ApiCompatUtils.ToastLifeCycleListener toastLifeCycleListener;
    
    
    public CustomToast(Activity activity, View view, int duration, ApiCompatUtils.ToastLifeCycleListener toastLifeCycleListener) {
        // The popup is built on the application context; the activity is used only for resources,
        // the window width and the anchor view.
        super(activity.getApplicationContext());
        
        this.weakActivity = new WeakReference<Activity>(activity);
        this.toastOffsetY = activity.getResources().getDimensionPixelSize(R.dimen.mail_toast_offset_y);
        this.duration = duration;
        this.toastLifeCycleListener = toastLifeCycleListener;
        
        setContentView(view);
        
        // The width is fixed at construction from the decor view's current width and is not
        // updated later.
        setWidth(activity.getWindow().getDecorView().getWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.CustomToast);
        
        setBackgroundDrawable(null);
    }
    
    public void show() {
        Activity activity = weakActivity.get();
        
        if (activity == null) {
            NLog.d("Activity is gone. Skip showing toast.");
        } else {
            // The dismiss listener is registered just before showing, so every way the popup
            // closes reaches onDismiss and onDestroyToast.
            setOnDismissListener(this);
            if (toastLifeCycleListener != null) {
                toastLifeCycleListener.onCreateToast();
            }
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toastOffsetY);
            
			// duration is in milliseconds here. The popup is dismissed if it is still showing,
			// whether or not the activity is visible. Any exception from dismiss is logged and swallowed.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
				    if (isShowing()) {
				        try {
				            dismiss();
				        } catch (Exception e) {
				            PWELog.debug(TAG, "custom toast dissmiss error = {}", e);
				        }
				    }
				}
			}, duration);
		}
	}

    @Override
    public void onDismiss() {
        if (toastLifeCycleListener != null) {
            toastLifeCycleListener.onDestroyToast();
        }
    }

}
