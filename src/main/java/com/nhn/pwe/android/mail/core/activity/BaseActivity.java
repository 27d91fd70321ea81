package com.nhn.pwe.android.mail.core.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.MailActionBarActivity;

import com.nhn.pwe.log.PWELog;

import java.util.List;

/**
 * Reports when the app's task leaves or returns to the foreground through onEnterBackground and
 * onEnterForeground, which subclasses override.
 */
public class BaseActivity extends MailActionBarActivity {
	private static final String TAG = "processSwitch";

	private boolean screenOff = false;
	private boolean isEnterBackground = false;

	@Override
	protected void onResume() {
		try {
			if (isEnterBackground) {
				onEnterForeground();
			}
		} finally {
			// Cleared in finally so the flag is reset even if onEnterForeground throws, and the
			// next resume will not report foreground again.
			isEnterBackground = false;
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// From KitKat on, the check is posted to the decor view so it runs after this pause has
		// returned instead of inside it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().post(runnable);
		} else {
			enterBakgroundIfNeed();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// From Lollipop on, the running-tasks list holds only the app's own tasks, so the pause check
		// never sees another task on top. By stop, another app's activity has taken the screen when
		// this process is no longer in the foreground.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isEnterBackground) {
			ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
			ActivityManager.getMyMemoryState(processInfo);
			if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isEnterBackground = true;
				onEnterBackground();
			}
		}
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			enterBakgroundIfNeed();
		}
	};

	public void enterBakgroundIfNeed() {
		// When task info is missing, Integer.MIN_VALUE never equals a real task id, so the app is
		// treated as gone to the background.
		if (getTopActivityTaskId(this) != getTaskId()) {
			isEnterBackground = true;
			onEnterBackground();
		} else {
			// 자신의 task 로 처리되지만 실제 화면이 꺼져 있는 경우
			final PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
			// With no power service the state is left unchanged, and isEnterBackground is not set.
			if (pm == null) {
				return;
			}
			screenOff = !pm.isScreenOn();
			PWELog.debug(TAG, "screenOff = {}", screenOff);
			if (screenOff) {
				isEnterBackground = true;
				onEnterBackground();
			}
		}
	}

	protected void onEnterForeground() {
		PWELog.debug(TAG, "onEnterForeground");
	}

	protected void onEnterBackground() {
		PWELog.debug(TAG, "onEnterBackground");
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	private int getTopActivityTaskId(Context context) {
		ActivityManager.RunningTaskInfo info = getTaskInfo(context);
		if (info == null) {
			return Integer.MIN_VALUE;
		}
		PWELog.debug(TAG, "topTaskId = {}, topTaskName = {}, taskId={}", info.id, info.topActivity.getClassName(), getTaskId());
		return info.id;
	}

	private static ActivityManager.RunningTaskInfo getTaskInfo(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return null;
		}
		// Asks for at most one entry, the top task. From Lollipop on this call lists only the
		// caller's own tasks; onStop detects the background there.
		List<ActivityManager.RunningTaskInfo> runningTaskInfoList = am.getRunningTasks(1);
		if ((runningTaskInfoList != null) && (runningTaskInfoList.size() != 0)) {
			return runningTaskInfoList.get(0);
		}
		return null;
	}
}
