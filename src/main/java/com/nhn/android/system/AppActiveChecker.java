package com.nhn.android.system;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;

/**
 * 어플이 활성화 되었는지 감시하는 class<br>
 * {@link #sendAction(Context, String, boolean, boolean)}을 사용하여 action을 보낼 수도 있고<br>
 * activity의 life cycle에서 {@link #resume(Context)} 와 {@link #pause(Context)}메소드를 사용해도 좋다
 *
 */
public class AppActiveChecker {

	/** 어플이 실행을 의미하는 Action */
	public static final String ACTION_APP_STARTED = "com.nhn.android.common.APP_STARTED";
	/** 어플이 활성화 상황을 의미하는 Action */
	public static final String ACTION_APP_ACTIVATED = "com.nhn.android.common.APP_ACTIVATED";
	/** 어플이 비활성화 상황을 의미하는 Action */
	public static final String ACTION_APP_DEACTIVATED = "com.nhn.android.common.APP_DEACTIVATED";

	/** 화면 on/off에 의해 활성화/비활성화되었는지를 나타낼 때 사용하는 key */
	public static final String EXTRA_SCREEN_ON = "SCREEN_ON";
	/** 어플 내부에서 발생한 이벤트인지 사용자의 요청에 의해서 발생한 이벤트인지를 구분할 수 있는 key (true인 경우 사용자에 의한 이벤트) */
	public static final String EXTRA_USER_BROADCAST = "USER_BROADCAST";

	/**
	 * Not set by sendAction.
	 */
	public static final String EXTRA_SRC_TAG = "SRC_TAG";

	/**
	 * pref key
	 */
	public static final String PREF_KEY_ACTIVEAPPCHECK = "keyActiveAppCheck";

	/** pref key */
	public static final String PREF_KEY_SCREEENON_CHECK = "keyScreenOffCheck";

	/** pref key */
	public static final String PREF_KEY_APPTERMINATED_CHECK = "keyAppTerminatedCheck";

	/**
	 * 버전에 따라 callback을 사용할 class
	 * */
	
	static AppActiveCallback mActiveCallback;
	
	/**
	 *	시스템 version에 따른 preference interface
	 */
	static IActivePreference mActivePreference;

	/**
	 * 시스템에 따른 각종 환경 설정 및 필요한 변수 초기화
	 * lifecycle callback을 사용할 수 있으면 Application.ActivityLifecycleCallbacks를 register하고
	 * 아니면 preference를 설정한다.
	 * 
	 * @param context - context
	 */
	@TargetApi(14)
	public static void init(Context context) {
		// Only one of mActiveCallback and mActivePreference is set here. Under callbacks, start,
		// resume and pause return false. The cast requires the Application context.
		if (SystemInfo.useLifeCycleCallbacks()) {
			mActiveCallback = new AppActiveCallback(context);
			((Application) context).registerActivityLifecycleCallbacks(mActiveCallback);
		} else {
			setPreference(context, null);
		}
	}

	/**
	 * preference를 등록한다.
	 * null인 경우 default 동작 클래스를 이용
	 * @param context
	 * @param activePreference
	 */
	public static void setPreference(Context context, IActivePreference activePreference) {

		// Null keeps an existing preference and creates the default only once. A given preference
		// replaces it without init being called, so the caller must init it first.
		if (activePreference == null) {
			if (mActivePreference == null) {
				mActivePreference = new ActivePreference();
				mActivePreference.init(context, null);
			}
		} else {
			mActivePreference = activePreference;
		}
	}

	/**
	 * activity의 life cycle에서 어플이 시작됨을 잡아준다<br>
	 * @param context
	 * @param requestType - 호출자 정보, 1인 경우에만 처리
	 * @param force
	 * @return 처리되면 true, 실패인 경우 false
	 */
	public static boolean start(Context context, int requestType, boolean force) {		
		if (mActivePreference == null) {
			return false;
		}
		// Any requestType other than 1 does nothing. The flag is cleared, so later calls return
		// false until destroy(context, 0) sets it again.
		if (requestType == 1 && mActivePreference.getTerminateCheck()) {
			if (!mActivePreference.getAppCheck()) {	// app check 상태가 아니면 시작 action을 보낸다.
				sendAction(context, ACTION_APP_STARTED, false, false);
			}
			mActivePreference.setTerminateCheck(context, false);
			return true;
		}
		return false;
	}

	
	/**
	 * 기기가 foreground activity로서 활성화되었을 때 호출하는 함수.<br>
	 * activity의 life cycle에서 onResume 부분에 들어가야 하는 메소드<br>
	 * @param context
	 * @return preference가 없는 경우 false
	 */
	public static boolean resume(Context context) {
		if (mActivePreference == null) {
			return false;
		}
		// App check wins over screen check. Each flag is cleared after its ACTIVATED, so one
		// deactivation yields one activation. Only the screen path sets the screen extra.
		if (mActivePreference.getAppCheck()) {
			sendAction(context, ACTION_APP_ACTIVATED, false, false);
			mActivePreference.setAppCheck(context, false);
			return true;
		} else if (mActivePreference.getScreenCheck()) {
			sendAction(context, ACTION_APP_ACTIVATED, true, false);
			mActivePreference.setScreenCheck(context, false);
			return true;
		}
		// Returns true even when nothing was sent. False only when there is no preference.
		return true;	// 이미 resume이된 상태
	}
	
	/**
	 * application이 background 상태인지 체크<br>
	 * preference가 없으면 lifecycle callback의 상태를 보고,
	 * 있으면 최상위 activity의 package name을 자기 package name과 비교한다.
	 * @param context - context
	 * @return background에 있을 경우 true, foregrond에 있을 경우 false
	 */
	public static boolean isBackground(Context context) {
		if (mActivePreference == null) {
			if (mActiveCallback != null) {
				// With neither preference nor callback the app counts as foreground.
				return mActiveCallback.mIsBG ? true : false;
			}
			return false;
		}
		String topActivityPackageName = getTopActivityPackageName(context);
		// An unknown top package counts as foreground.
		return topActivityPackageName != null && !topActivityPackageName.equals(context.getPackageName()) ? true : false;
	}
	
	/**
	 * application 이 check 중 상태인지 체크
	 * @return check 중이면 true, lock 상태 or 잠기지 않은 상태 false
	 */
	public static boolean isBGChecked() {
		// When callbacks are registered, their state is used and the preference is not consulted.
		if (mActiveCallback != null) 
			return mActiveCallback.mIsBG || !mActiveCallback.mScreenOnFlag ? true : false;
		if (mActivePreference == null) {
			return false;
		}
		return mActivePreference.getAppCheck() || mActivePreference.getScreenCheck() ? true : false;
	}
	
	/**
	 * 기기가 background activity로서 비활성화 되었을 때 호출하는 함수.<br>
	 * activity의 life cycle에서 onPause 부분에 들어가야 하는 메소드<br>
	 * @param context
	 * @return 처리되면 true, preference가 없거나 top package 정보를 얻지 못한 경우 false
	 */
	@SuppressLint("NewApi")
	public static boolean pause(Context context) {

		if (mActivePreference == null) {
			return false;
		}
		
		// top package 정보를 얻지 못하면 처리하지 않음
		String topActivityPackageName = getTopActivityPackageName(context);
		if (topActivityPackageName == null) {
			return false;
		}
		// The flag is written before the broadcast, so receivers calling isBGChecked see the new
		// state.
		if (topActivityPackageName.compareTo(context.getPackageName()) != 0) {
			mActivePreference.setAppCheck(context, true);
			sendAction(context, ACTION_APP_DEACTIVATED, false, false);
		} else {
			mActivePreference.setAppCheck(context, false);
			// after on pause, check screen is off.
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			// Own package on top with the screen on means moving between own activities, so
			// nothing is sent.
			if( !pm.isScreenOn() ) {
				mActivePreference.setScreenCheck(context, true);
				sendAction(context, ACTION_APP_DEACTIVATED, true, false);
			}
			else {
				mActivePreference.setScreenCheck(context, false);
			}
		}
		
		return true;
	}

	
	/**
	 * SDK 19 이상에서 check 중이면 foreground, background 체크 값들을 초기화시키는 메소드
	 * @param context - context
	 */
	public static void destroy(Context context) {
		// Under callbacks there is no preference, so this does nothing. Below SDK 19 it never
		// resets.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT	&& isBGChecked() && mActivePreference != null) {
				mActivePreference.setScreenCheck(context, false);
				mActivePreference.setAppCheck(context, false);
		}
	}
	/**
	 * destory by type
	 * @param context
	 * @param type 0 app terminated
	 */
	public static void destroy(Context context, int type) {
		if (mActivePreference == null) {
			return;
		}
		destroy(context);
		// Type 0 marks the app as terminated, so the next start(context, 1) can send STARTED
		// again. Other types only clear the check flags.
		if (type == 0) {
			mActivePreference.setTerminateCheck(context, true);
		}
	}
	
	/**
	 * 강제로 활성화 broadcast를 날리고 싶은 경우 사용한다. 사용자 broadcast로 표시된다.
	 * @param context - context
	 */
	public static void sendBroadcast(Context context) {
		sendAction(context, ACTION_APP_ACTIVATED, false, true);
	}


	/**
	 * action register
	 * @param context
	 * @param receiver
	 */
	public static void registerReceiver(Context context, BroadcastReceiver receiver) {
		// Three registrations of one receiver. A single unregisterReceiver call removes all of
		// them.
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
				new IntentFilter(ACTION_APP_ACTIVATED));
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
				new IntentFilter(ACTION_APP_DEACTIVATED));
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
				new IntentFilter(ACTION_APP_STARTED));
	}

	/**
	 * action unregister
	 * @param context
	 * @param receiver
	 */
	public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}

	/**
	 * 받은 broadcast가 정말 어플이 시작되었다를 의미하는 것이면 true를 return
	 * @param intent - intent
	 * @return 어플이 시작했다면 true, 다른 action이라면 false
	 */
	public static boolean isAppStart(Intent intent) {
		// The intent must carry an action.
		return intent.getAction().compareTo(ACTION_APP_STARTED) == 0;
	}

	/**
	 * 받은 broadcast가 정말 어플이 foreground에 있음을 의미하는 것이면 true를 return
	 * @param intent - intent
	 * @return foreground에 있다면 true, background에 있다면 false
	 */
	public static boolean isActive(Intent intent) {
		return intent.getAction().compareTo(ACTION_APP_ACTIVATED) == 0;
	}

	/**
	 * 받은 broadcast가 정말 어플이 background로 deactivate됨을 의미하는 것이면 true를 return
	 * @param intent - intent
	 * @return background에 있다면 true, foreground에 있다면 false
	 */
	public static boolean isDeactive(Intent intent) {
		return intent.getAction().compareTo(ACTION_APP_DEACTIVATED) == 0;
	}
	/**
	 * screen on 관련 있는 활성화 action일 경우 true, 아닐 경우 false를 return
	 * @param intent - intent
	 * @return screen on 일 때 action 이면 true 
	 */
	public static boolean isScreenOn(Intent intent) {
		// EXTRA_SCREEN_ON tells whether the change was caused by the screen, not what the screen
		// state is now.
		return intent.getAction().compareTo(ACTION_APP_ACTIVATED) == 0 && intent.getBooleanExtra(EXTRA_SCREEN_ON, false);
	}
	/**
	 * screen off 관련 있는 비활성화 action일 경우 true, 아닐 경우 false를 return
	 * @param intent - intent
	 * @return screen off 일 때 action 이면 true 
	 */
	public static boolean isScreenOff(Intent intent) {
		return intent.getAction().compareTo(ACTION_APP_DEACTIVATED) == 0 && intent.getBooleanExtra(EXTRA_SCREEN_ON, false);
	}
	
	/**
	 * 사용자가 {@link #sendBroadcast(Context)}로 날린 브로드캐스트인지 구분하기 위해 만듬
	 * @param intent
	 * @return 사용자가 보낸 활성화 broadcast이면 true
	 */
	public static boolean isUserBroadcast(Intent intent) {
		return intent.getAction().compareTo(ACTION_APP_ACTIVATED) == 0 && intent.getBooleanExtra(EXTRA_USER_BROADCAST, false);
	}

	/**
	 * action을 send, 매번 activity가 topAppActivitystaus를 변경할 때 보내주면 된다.
	 * @param context - context
	 * @param action - action
	 * @param screenOn - screenOn 상태
	 * @param userBroadcast - 사용자에 의해 온 이벤트이면 true, 어플 내부 이벤트이면 false 
	 */
	public static void sendAction(Context context, String action, boolean screenOn, boolean userBroadcast) {

		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra(EXTRA_SCREEN_ON, screenOn);
		intent.putExtra(EXTRA_USER_BROADCAST, userBroadcast);
		// Local broadcast: only receivers registered in this process see it.
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 최상위 activity의 package name을 가져오는 함수.
	 * running task를 사용할 수 없으면 foreground 프로세스의 이름을 사용한다.
	 * @param context - context
	 * @return 현재 top activity인 app의 package name, 찾지 못하면 null 
	 */
	@SuppressWarnings("deprecation")
	public static String getTopActivityPackageName(Context context) {

		ActivityManager manager = (ActivityManager) context.getSystemService(
				Context.ACTIVITY_SERVICE);
		if (manager == null) {
			return null;
		}

		String topPackageName = null;
		// getRunningTasks(1) gives the most recent task. The fallback takes the first foreground
		// process and uses its process name as the package name. The two match only when the
		// process has the default name.
		if (SystemInfo.canUseRunningTasks()) {
			List<ActivityManager.RunningTaskInfo> alRunningTask = manager.getRunningTasks(1);
			if (alRunningTask == null || alRunningTask.size() == 0) {
				return null;
			}

			ActivityManager.RunningTaskInfo currentTask = alRunningTask.get(0);
			topPackageName = currentTask.topActivity.getPackageName();
		} else {
			List<ActivityManager.RunningAppProcessInfo> alRunningApp = manager.getRunningAppProcesses();
			if (alRunningApp == null) {
				return null;
			}

			for (ActivityManager.RunningAppProcessInfo task : alRunningApp) {
				if (task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					topPackageName = task.processName;
					break;
				}
			}
		}

		return topPackageName;
	}

	/**
	 * 해당 이름의 프로세스가 실행 중인지 확인
	 * @param context - context
	 * @param packageName - package name
	 * @return 실행 중이면 true, 아니면 false 
	 */
	public static boolean checkAppRunning(Context context, String packageName) {
		// Exact match on process name. A process with a custom name is not found by its package
		// name.
		ActivityManager manager = (ActivityManager) context.getSystemService(
				Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> alRunningApp = manager.getRunningAppProcesses();
		if (alRunningApp == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo task : alRunningApp) {
			if (task.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
	
	public static void addActivityListener(AppActiveCallback.ActivityLifeCycleListener listener) {
		if (mActiveCallback != null) {
			mActiveCallback.addActivityListener(listener);
		}
	}
	
	public static void removeActivityListener(AppActiveCallback.ActivityLifeCycleListener listener) {
		if (mActiveCallback != null) {
			mActiveCallback.removeActivityListener(listener);
		}
	}

	/** preference for active check class */
	public static class ActivePreference implements IActivePreference {

		/**
		 * init must run before any getter or setter, because everything reads mPreference.
		 */
		SharedPreferences mPreference = null;

		/**
		 * active preference의 시작을 담당
		 * @param context
		 * @param extra
		 * @return 항상 false
		 */
		@Override
		public boolean init(Context context, String extra) {
			mPreference = context.getSharedPreferences("keyNaverCommon",	Context.MODE_PRIVATE);
			return false;
		}
		
		
		@Override
		public void setAppCheck(Context context, boolean flag) {
			SharedPreferences.Editor edit = mPreference.edit();
			edit.putBoolean(PREF_KEY_ACTIVEAPPCHECK, flag);
			// commit writes synchronously, so the flag survives if the process dies before the
			// next launch.
			edit.commit();
		}

		@Override
		public boolean getAppCheck() {
			return mPreference.getBoolean(PREF_KEY_ACTIVEAPPCHECK, false);
		}
 
		@Override
		public void setScreenCheck(Context context, boolean flag) {
			SharedPreferences.Editor edit = mPreference.edit();
			edit.putBoolean(PREF_KEY_SCREEENON_CHECK, flag);
			edit.commit();
		}

		@Override
		public boolean getScreenCheck() {
			return mPreference.getBoolean(PREF_KEY_SCREEENON_CHECK, false);
		}

		@Override
		public void setTerminateCheck(Context context, boolean flag) {
			SharedPreferences.Editor edit = mPreference.edit();
			edit.putBoolean(PREF_KEY_APPTERMINATED_CHECK, flag);
			edit.commit();		
		}

		@Override
		public boolean getTerminateCheck() {
			// Defaults to true. With nothing stored, the app counts as terminated, so the first
			// start(context, 1) after install sends STARTED.
			return mPreference.getBoolean(PREF_KEY_APPTERMINATED_CHECK, true);
		}

	}
	
	/**
	 * active check 상태를 저장하는 preference interface
	 */
	public static interface IActivePreference {
		/**
		 * The default implementation always returns false. setPreference ignores the result.
		 */
		boolean init(Context context, String extra);

		/**
		 * 다른 앱이 최상위로 올라와 비활성화되었는지를 기록한다.
		 * @param context
		 * @param flag 다른 앱에 의해 비활성화된 경우 true
		 */
		void setAppCheck(Context context, boolean flag);
		
		boolean getAppCheck();
		
		/** 
		 * screen off 상태로 비활성화되었는지를 기록한다.
		 * @param context
		 * @param flag
		 */
		void setScreenCheck(Context context, boolean flag);
		
		boolean getScreenCheck();
		
		
		/**
		 * 앱이 종료된 상태인지를 의미하는 값
		 * application의 종료 여부는 preference에 있어야 하기 때문에 preference로 관리한다.
		 * @param context
		 * @param flag
		 */
		void setTerminateCheck(Context context, boolean flag);
		
		boolean getTerminateCheck();
		
	}
}
