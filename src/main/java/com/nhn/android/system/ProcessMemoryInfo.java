/*
 * Samples memory usage of a process found by its name and logs it. startMonitor looks up the pid
 * once from the running process list, then a Timer thread calls printMemoryInfo again and again;
 * it asks ActivityManager for that pid's memory totals and logs them in KB. stopMonitor cancels
 * the timer. A static helper does a one-shot lookup and reports in MB, optionally as a Toast.
 */
package com.nhn.android.system;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;
import android.widget.Toast;

import com.nhn.android.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ProcessMemoryInfo {
	
	Timer mTimer = null;
	Context mContext = null;
	/**
	 * Read only when startMonitor runs, so setPackageName must come before it to change which
	 * process is monitored.
	 */
	String mPackageName = "com.nhn.android.search";
	/**
	 * Stays 0 when no running process matches the name.
	 */
	int mPid = 0; 

	/**
	 * A single TimerTask instance can be scheduled only once, so startMonitor works once per
	 * object, even after stopMonitor.
	 */
	final TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			// Copied to a local so that stopMonitor clearing mContext on another thread cannot
			// null it between the check and the call.
			Context context = mContext;
			if (context != null) {
				printMemoryInfo(context);
			}
		}		
	};
	
	public void startMonitor(Context context, int timeGap){		
		mPid = getPid(context, mPackageName);
		mContext = context;
		mTimer = new Timer();
		// Starts at once, then repeats every timeGap milliseconds; timeGap must be positive or
		// scheduleAtFixedRate throws.
		mTimer.scheduleAtFixedRate(mTimerTask, (long) 0, timeGap);
	}
	
	public void stopMonitor(){
		if( mTimer != null ){
			mTimer.cancel();
			mTimer = null;
			mContext = null;
		}
	}
	
	public void setPackageName(String packageName){
		mPackageName = packageName;
	}
	
	public static int getPid(Context context, String packageName){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> pids = am.getRunningAppProcesses();

        // Returns the first exact match; a name with several processes yields only one pid.
        for (RunningAppProcessInfo info : pids) {
            if(info.processName.equals(packageName)) {
            	Logger.v("TEST", "processName : " + info.processName + ", pid : " + info.pid);
                return info.pid;
            }
        }
        return 0;
	}
	
	public Debug.MemoryInfo[] getMemoryInfo(Context context){
		ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);		
		Debug.MemoryInfo[] memoryInfo = manager.getProcessMemoryInfo(new int[] { mPid });
		
		return memoryInfo;
	}
	
	public void printMemoryInfo(Context context){
			
		Debug.MemoryInfo[] memoryInfo = getMemoryInfo(context);
		
		if (memoryInfo != null) {

			Logger.d("ProcessMemoryInfo", "---------------------MEMORY------------------------");
			// Only index 0 is read, since exactly one pid was requested.
			Logger.i("ProcessMemoryInfo",String.format("Private : %d KB", memoryInfo[0].getTotalPrivateDirty()));
			Logger.i("ProcessMemoryInfo",String.format("PSS : %d KB", memoryInfo[0].getTotalPss()));
			Logger.i("ProcessMemoryInfo",String.format("Shared : %d KB", memoryInfo[0].getTotalSharedDirty()));
		}
	}
	
	public static void printPackageMemoryInfo(Context context,
			String packageName, boolean useToast) {
		if (TextUtils.isEmpty(packageName)) {
			return;
		}

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<Integer> pidList = new ArrayList<Integer>();

		for (RunningAppProcessInfo info : activityManager
				.getRunningAppProcesses()) {
			if (TextUtils.isEmpty(info.processName)) {
				continue;
			}

			if (info.processName.equals(packageName)) {
				Logger.v("ProcessMemoryInfo",
						"processName : " + info.processName + ", pid : "
								+ info.pid);
				pidList.add(info.pid);
				// Stops at the first match, so pidList holds at most one pid.
				break;
			}
		}

		if (pidList.size() > 0) {
			int[] pidArray = new int[pidList.size()];

			for (int i = 0; i < pidList.size(); i++) {
				pidArray[i] = pidList.get(i);
			}

			Debug.MemoryInfo[] memoryInfo = activityManager
					.getProcessMemoryInfo(pidArray);

			if (memoryInfo != null) {
				String message = "";
				for (int i = 0; i < memoryInfo.length; i++) {
					// Converts KB to MB, e.g. a PSS of 20480 KB prints as 20.00MB.
					message += String.format(
							"PackageName = %s\n"
									+ "Memory: Pss=%.2fMB, "
									+ "Private=%.2fMB, "
									+ "Shared=%.2fMB",
							packageName,
							(double) memoryInfo[i].getTotalPss() / 1024,
							(double) memoryInfo[i].getTotalPrivateDirty() / 1024,
							(double) memoryInfo[i].getTotalSharedDirty() / 1024);
				}
				Logger.i("ProcessMemoryInfo", message);
				if (useToast) {
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
