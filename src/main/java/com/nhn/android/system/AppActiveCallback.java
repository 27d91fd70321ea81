/*
 * Follows whether the app is in the foreground or background by counting activity lifecycle
 * events, and broadcasts start, activation and deactivation through AppActiveChecker. Created
 * activities decide the start action, while started activities decide the foreground and
 * background moves. Every start or stop posts mCheckRunnable, so the decision runs after the
 * current callback returns. Resume events are passed to registered listeners.
 */
package com.nhn.android.system;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity lifecycle callback으로 앱의 foreground/background 전환을 감지하는 콜백, API 14 이상에서만 사용가능
 *
 */
@SuppressLint("NewApi")
public class AppActiveCallback implements Application.ActivityLifecycleCallbacks {

	public interface ActivityLifeCycleListener {
		void onResume(Activity activity);
	}

	/**
	 * mCount counts activities started but not stopped; mActivityCount counts those created but
	 * not destroyed.
	 */
	int mCount = 0;
	int mActivityCount = 0;

	public boolean mIsBG = false;
	public boolean mScreenOnFlag = false;

	Context mContext;

	boolean mCheckingFinish = false;

	/**
	 * Built without a looper argument, so posted work runs on the looper of the thread that
	 * created this object.
	 */
	Handler mHandler = new Handler();
	List<ActivityLifeCycleListener> mListenerList = null;

	public AppActiveCallback(Context context) {
		super();
		mContext = context;
	}

	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Only the first creation sends the start action: at count 0 it fires, the count becomes
		// 1, and a second activity sends nothing.
		if (mActivityCount == 0 && !mIsBG) {			
			AppActiveChecker.sendAction(mContext, AppActiveChecker.ACTION_APP_STARTED, false, false);
		}
		mActivityCount++;
	}

	public void onActivityDestroyed(Activity activity) {
		mActivityCount--;
		mHandler.post(new Runnable() {

			public void run() {
				showToast("Destroyed count=" + mActivityCount, Toast.LENGTH_SHORT);
				if (mActivityCount == 0) {
					// With no activities left, clearing the background flag lets the next first
					// creation count as a fresh start.
					if (mIsBG) {
						mIsBG = false;
					}
				}
			}
		});
	}

	public void onActivityPaused(Activity activity) {
	}

	public void onActivityResumed(Activity activity) {
				
		if (mListenerList != null) {
			for (ActivityLifeCycleListener listener : mListenerList) {
				if (listener != null) {
					listener.onResume(activity);
				}
			}
		}
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	public void onActivityStarted(Activity activity) {
		mCount++;
		mHandler.post(mCheckRunnable);
	}

	public void onActivityStopped(Activity activity) {
		mCount--;
		mHandler.post(mCheckRunnable);
	}

	Runnable mCheckRunnable = new Runnable() {

		public void run() {
			// The activation extra is true when background was entered with the screen off;
			// locking the screen sets mScreenOnFlag false, so both the deactivation and the later
			// activation send true.
			if (mCount >= 1 && mIsBG) {
				showToast("Go to FG", Toast.LENGTH_SHORT);
				mIsBG = false;
				AppActiveChecker.sendAction(mContext, AppActiveChecker.ACTION_APP_ACTIVATED, mScreenOnFlag ? false : true, false);
				mScreenOnFlag = false;
			} else if (mCount == 0) {
				if (mCheckingFinish) {
					// 체크 중이면 flag를 풀고 다시 검사한다.
					mCheckingFinish = false;
					mHandler.post(mCheckRunnable);
					return;
				}

				// Requiring live activities keeps stops during shutdown from reporting a
				// background move.
				if (!mCheckingFinish && mActivityCount > 0 && !mIsBG) {
					PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
					mScreenOnFlag = pm.isScreenOn();

					showToast("Go to BG", Toast.LENGTH_SHORT);
					mIsBG = true;
					AppActiveChecker.sendAction(mContext, AppActiveChecker.ACTION_APP_DEACTIVATED, mScreenOnFlag ? false : true, false);
				}
			}
		}
	};

	public void addActivityListener(ActivityLifeCycleListener listener) {
		if (mListenerList == null) {
			mListenerList = new ArrayList<ActivityLifeCycleListener>();
		}
		// Duplicates, compared by equals, are skipped, so each listener is called once per resume.
		if (!mListenerList.contains(listener)) {
			mListenerList.add(listener);
		}
	}
	
	public void removeActivityListener(ActivityLifeCycleListener listener) {
		if (mListenerList != null && mListenerList.contains(listener)) {
			mListenerList.remove(listener);
		}
	}

	void showToast(String msg, int len) {
	}
}
