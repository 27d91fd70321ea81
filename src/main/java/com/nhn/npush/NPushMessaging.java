/*
 * Routes register, unregister, device-id and manifest-check requests by push type to either the
 * GCM helper or the NNI path in the nested NNIMessaging class. NNI state lives in a private
 * SharedPreferences file: registerNNI stores the service name before subscribing, and unregister,
 * keep-alive and BaseIntentService later read that name and the stored target id back.
 * NNIMessaging sends subscribe, keep-alive and unsubscribe requests as service intents, made
 * explicit for target SDK 21 and above, and sets an hourly repeating alarm that re-sends the
 * subscribe request until an unsubscribe cancels it. GCM values use a second preferences file.
 */
package com.nhn.npush;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.nhn.nni.Logger;
import com.nhn.nni.NNIConstant;
import com.nhn.nni.NNIIntent;
import com.nhn.nni.NNIPreferences;
import com.nhn.npush.gcm.GcmInstanceHelper;

import java.util.List;

public class NPushMessaging {
	
	static final String PREF_NNI_TARGET_ID = "NNI Target ID";
	static final String PREF_NNI_SERVICE_NAME = "NNI Service Name";
	static final String PREF_NNI_SUBSCRIBE_LIST = "NNI Subscribe List";
	/**
	 * Push-type tags passed to the service callbacks; any other value makes register, unregister
	 * and getDeviceId throw and checkManifest return PUSH_TYPE_NOT_VALID.
	 */
	public static final int PUSH_TYPE_NNI = 0x00000010;
	public static final int PUSH_TYPE_GCM = 0x00000011;
	
	/**
	 * Result codes of the manifest checks; 0 means success, 1 to 3 name the first failing part,
	 * and 4 and 5 are used by checkManifest for bad type or device.
	 */
	private static final int MANIFEST_CHECK_SUCCESS = 0;
	private static final int MANIFEST_EXCEPTION_PERMISSION = 1;
	private static final int MANIFEST_EXCEPTION_RECEIVER = 2;
	private static final int MANIFEST_EXCEPTION_INTENTSERVICE = 3;
	private static final int PUSH_TYPE_NOT_VALID = 4;
	private static final int UNSUPPORTED_OPERATION_EXCEPTION = 5;
	
	protected static final String PREF_NAME_NPUSH = "com.nhn.android.nni";
	protected static final String PREF_NAME_GCM = "com.nhn.android.gcm";
	
	public static int checkManifest(Context context, int pushType) {
		switch(pushType) {
		case PUSH_TYPE_NNI:
			return NPushCheckDevice.nniCheckManifest(context);
		case PUSH_TYPE_GCM:
			// Any non-zero device result collapses to UNSUPPORTED_OPERATION_EXCEPTION (5), and the
			// manifest is checked only when the device passes.
			int checkDevice = NPushCheckDevice.gcmCheckDevice(context);
			if(checkDevice != 0)
				return UNSUPPORTED_OPERATION_EXCEPTION;
			else
				return NPushCheckDevice.gcmCheckManifest(context);
		default:
			return PUSH_TYPE_NOT_VALID;
		}
	}

	public static boolean register(Context context, String serviceName, int pushType) {
		switch(pushType) {
		case PUSH_TYPE_NNI:
			return registerNNI(context, serviceName);
		case PUSH_TYPE_GCM:
			// The token is fetched in the background, so true only means the request was started.
			GcmInstanceHelper.getGcmTokenInBackground(context, serviceName);
			return true;
		default:
			throw new UnsupportedOperationException("The Push type is not valid. Only GCM are valid.");
		}
	}
	
	public static void unregister(Context context, int pushType) {
		switch(pushType) {
		case PUSH_TYPE_NNI:
			unregisterNNI(context);
			break;
		case PUSH_TYPE_GCM:
			GcmInstanceHelper.deleteGcmTokeInBackground(context);
			break;
		default:
			throw new UnsupportedOperationException("The Push type is not valid");
		}
	}
	
	public static String getDeviceId(Context context, int pushType) {
		switch(pushType) {
		case PUSH_TYPE_NNI:
			// Written by BaseIntentService on NNI registration and removed on unregistration, so
			// it is null before the first registration.
			return getData(context, PREF_NNI_TARGET_ID);
		case PUSH_TYPE_GCM:
			return GcmInstanceHelper.getGcmRegistrationId(context);
		default:
			throw new UnsupportedOperationException("The Push type is not valid");
		}
	}
	
	public static void setRestartTimeAfterDestroy(Context context, long interval) {
		NNIPreferences.setRestartTimeAfterDestory(context, interval);
	}
	
	static boolean registerNNI(Context context, String serviceName) {
		boolean isSucceeded;
		
		// The name is stored even if the subscribe request then fails, so later keep-alive and
		// unregister calls use it.
		NPushMessaging.setData(context, NPushMessaging.PREF_NNI_SERVICE_NAME, serviceName);
		isSucceeded = NNIMessaging.requestSubscribe(context, serviceName);
		
		return isSucceeded;
	}
	
	static void unregisterNNI(Context context) {
		// With no stored service name, requestUnsubscribe returns false and nothing is sent.
		NNIMessaging.requestUnsubscribe(context, getData(context, PREF_NNI_SERVICE_NAME));
	}
	
	protected static String getData(Context context, String key) {
		SharedPreferences prefs = 
				context.getSharedPreferences(PREF_NAME_NPUSH, Context.MODE_PRIVATE);
		return prefs.getString(key, null);
	}
	
	protected static boolean setData(Context context, String key, String value) {
		SharedPreferences prefs = 
				context.getSharedPreferences(PREF_NAME_NPUSH, Context.MODE_PRIVATE);
		// A null value removes the key, so getData then returns null; commit writes synchronously
		// and returns whether the write succeeded.
		if(value == null)
			return prefs.edit().remove(key).commit();
		else
			return prefs.edit().putString(key, value).commit();
	}
	
	protected static String getGCMData(Context context, String key) {
		SharedPreferences prefs = 
				context.getSharedPreferences(PREF_NAME_GCM, Context.MODE_PRIVATE);
		return prefs.getString(key, null);
	}
	
	/**
	 * Same null-removes rule as setData, applied to the GCM preferences file.
	 */
	protected static boolean setGCMData(Context context, String key, String value) {
		SharedPreferences prefs = 
				context.getSharedPreferences(PREF_NAME_GCM, Context.MODE_PRIVATE);
		if(value == null)
			return prefs.edit().remove(key).commit();
		else
			return prefs.edit().putString(key, value).commit();
	}
					
	static class NNIMessaging {
		
		/**
		 * One hour in milliseconds (60 * 60 * 1000 = 3,600,000), used as both the first delay and
		 * the repeat period of the subscribe alarm.
		 */
		private static final long REQUEST_INTERVAL = 60 * 60 * 1000;
		
		static boolean requestSubscribe(Context context, String serviceId) {
			
			boolean isSucceeded = true;
			
		 	if (context == null)
	    		return false;

	    	if (serviceId == null)
	    		return false;

	    	// The first request has keepalive false and is made explicit; the alarm intent built
	    	// below has keepalive true and skips explicit resolution.
	    	Intent intent = generateIntent(context, serviceId, NNIIntent.ACTION_REGISTER, false, true);
	    	// A null intent means no NNI service package resolved, which counts as failure.
	    	if(intent != null) {
		    	try{
		    	context.startService(intent);   	
		    	} catch (SecurityException e) {
		    		isSucceeded = false;
		    	}
		    	if(isSucceeded) {
			    	// Old alarms are cancelled before the new one is set, and the registered flag
			    	// is set only when startService did not throw.
			    	stopRepeatRequest(context);
			    	startRepeatRequest(context, generateIntent(context, serviceId, NNIIntent.ACTION_REGISTER, true, false));
			    	NNIPreferences.setRegistered(context, true);
		    	}
	    	} else {
	    		isSucceeded = false;
	    	}

	    	return isSucceeded;

		}

		// event with serviceid, targetid ->response registered event
		static boolean requestCheckKeepAlive(Context context, String serviceId,
				String targetId) {
			
			if ( context == null || serviceId == null)
	    		return false;
			
			// Keep-alive is sent only after a successful subscribe set the registered flag; a
			// successful unsubscribe clears it.
			if (!NNIPreferences.isRegistered(context))
				return false;
			
			Intent intent = generateIntent(context, serviceId, NNIIntent.ACTION_REGISTER, true, true);

	    	if(intent != null) {
			// targetId is optional; without it the request carries only the service id and
			// package.
			if (targetId != null) {
				intent.putExtra("targetId", targetId);
			}
	    	
			
	    	try{
			context.startService(intent);
	    	} catch (SecurityException e) {
	    		return false;
	    	}
			
	    	return true;
	    	}
	    	
	    	return false;
		}

		static boolean requestUnsubscribe(Context context, String serviceId) {
			
			boolean isSucceeded = true;
			
			if (context == null)
	    		return false;

	    	if (serviceId == null)
	    		return false;
	    	
	    	// The four-argument form gives keepalive false and, for target SDK 21 and above, an
	    	// explicit intent.
	    	Intent intent = generateIntent(context, serviceId, NNIIntent.ACTION_UNREGISTER, true);
	    	if(intent != null) {
		    	try{
		    	context.startService(intent);	
		    	}catch (SecurityException e) {
		    		isSucceeded = false;
		    	}
		    	if(isSucceeded) {
			    	// Cancelling the alarms stops the hourly re-subscribe, and clearing the flag
			    	// makes requestCheckKeepAlive return false.
			    	stopRepeatRequest(context);
			    	NNIPreferences.setRegistered(context, false);
		    	}
	    	} else {
	    		isSucceeded = false;
	    	}
		
			return isSucceeded;
		}

		static void getState(Context context, String serviceId) {
			Intent intent = generateIntent(context, serviceId, NNIIntent.ACTION_GET_STATE, true);
		
			context.startService(intent);
		}
		
		private static void stopRepeatRequest(Context context) {
	    	
	    	AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	    	Intent intent = new Intent(NNIIntent.ACTION_REGISTER);
	    	Intent unRegisterIntent = new Intent(NNIIntent.ACTION_UNREGISTER);
			// PendingIntent matching ignores extras and flags, so these bare intents with request
			// code 0 match the alarm set by startRepeatRequest for ACTION_REGISTER.
			PendingIntent pendingIntent =  PendingIntent.getService(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			PendingIntent unRegisterpendingIntent =  PendingIntent.getService(context, 0, unRegisterIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			alarmManager.cancel(pendingIntent);
			alarmManager.cancel(unRegisterpendingIntent);
		}
		
		/*
		 * (알람을 중복등록하면 이전 등록된 알람은 삭제됨)
		 */
		private static void startRepeatRequest(Context context, Intent intent) {
			AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			// E.g. registering at time T fires first at T + 3,600,000 ms and then every hour,
			// waking the device because of RTC_WAKEUP.
			long currentTime = System.currentTimeMillis();
	    	long firstTime = currentTime + REQUEST_INTERVAL;
			PendingIntent sender =  PendingIntent.getService(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	    	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, REQUEST_INTERVAL, sender);
			
	    	Logger.debug("NPushMessaging requestSubscribe : startRepeatRequest");
		}
		
		/**
		 * Shortcut that always passes keepalive false.
		 */
		private static Intent generateIntent(Context context, 
				String serviceId, 
				String action, 
				boolean stackFlag) {
			
			return generateIntent(context, serviceId, action, false, stackFlag);
		}
		
		/**
		 * Builds the common extras; with target SDK 21 or above and stackFlag set, it resolves the
		 * NNI service package, stops NNIMessageService copies in other packages, and returns an
		 * explicit copy aimed at that package's com.nhn.nni.NNIMessageService, or null if no
		 * package resolves.
		 */
		private static Intent generateIntent(Context context, 
				String serviceId, 
				String action, 
				boolean keepAlive, 
				boolean stackFlag) {
	    	Intent intent = new Intent(action);
	    	intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent().setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE));      
	    	intent.putExtra("serviceid", serviceId);
	    	intent.putExtra("packageName", context.getPackageName());
	    	intent.putExtra("keepalive", keepAlive);
	    	// Lets the intent reach packages that are in the stopped state.
	    	intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
	    	    	
	    	if(NNIConstant.getTargetSdkVersion(context)>=21 && stackFlag)
	    	{
	        	Intent explictIntent = new Intent(intent);
	        	String pkg = getServicePackageName(context, intent);
	        	// Copies running in other packages are stopped before the request is aimed at the
	        	// resolved one.
	        	runningNNIServiceStop(context, pkg, action);
	        	
				// exception - 패키지명이 없을 시
				if(pkg != null) {
					explictIntent.setPackage(pkg);
					explictIntent.setClassName(pkg, "com.nhn.nni.NNIMessageService");
				} else
					return null;
					
				return explictIntent;
	    	} else {
			
		    	return intent;
	    	}
		}
		
		/*
			1.그전에 설치된 NNIClient가 최신버전보다 낮아
			explict인데 service를 stop하는 service를 queryIntentService를 이용해 가져올 수 없을때  
			이전 버전의 service를 stop시켜주기 위한 예외처리
		*/
		private static void runningNNIServiceStop(Context context, String pkg, String action)
		{
	    	ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

	        // Checks up to 200 running services; each NNIMessageService outside pkg is stopped
	        // with an explicit intent, and the one in pkg is left running.
	        List<ActivityManager.RunningServiceInfo> runningService = manager.getRunningServices(200);
	        
	        for(ActivityManager.RunningServiceInfo service : runningService) {
	           
	        	if(service.service.getClassName().equals("com.nhn.nni.NNIMessageService"))
	        	{
	        		Logger.debug("NNI Service info : " + service.service.getPackageName());
	        		if(pkg.equals(service.service.getPackageName()))
	        		{
	        			Logger.debug("NNI PackageName == service PackageName");
	        		}else{
	        			Logger.debug("NNI PackageName != service PackageName, thus call stopService()");
	        			Intent stopService = new Intent(action);
	        			stopService.setPackage(service.service.getPackageName());
	        			stopService.setClassName(service.service.getPackageName(), "com.nhn.nni.NNIMessageService");
	        			context.stopService(stopService); // remote package
	        		}
	        	}
	        }
		}
		
		private static String getServicePackageName(Context context, Intent intent)
		{
			PackageManager pm = context.getPackageManager();

			// queryIntentServices checks that any match exists, then resolveService picks the
			// single best match, whose package is returned.
			List<ResolveInfo> list = pm.queryIntentServices(intent, 0);
			if (list == null || list.size() == 0)
			{
				return null;	
			}
			ResolveInfo info = pm.resolveService(intent, 0);

			String pkg = info.serviceInfo.packageName;
			Logger.debug( "pkg : " + pkg + " / priority : " + info.priority);
			
			return pkg;
		}

		/**
		 * Checks run in order: permission, a receiver for the registration action, one for the
		 * message action, then the intent service; the first failure returns 1, 2 or 3, otherwise
		 * 0.
		 */
		static int checkManifest(Context context) {

			PackageManager packageManager = context.getPackageManager();
			String packageName = context.getPackageName();
			
			//check permission
			StringBuilder sb = new StringBuilder()
			.append(packageName)
			.append(".permission.NNI_MESSAGE");
			
			// The app must declare its own permission, e.g. package "a.b" needs
			// "a.b.permission.NNI_MESSAGE".
			String securityPermissionName = sb.toString();
			
			try {

				packageManager.getPermissionInfo(securityPermissionName, PackageManager.GET_PERMISSIONS);
			
			}catch (PackageManager.NameNotFoundException e) {
				return MANIFEST_EXCEPTION_PERMISSION;
			}
			
			//check receiver
			PackageInfo packageInfo = null;
			try {
				packageInfo = packageManager.getPackageInfo(
					packageName, 
					PackageManager.GET_RECEIVERS);
			}catch (PackageManager.NameNotFoundException e) {
				return MANIFEST_EXCEPTION_RECEIVER;
			}
			ActivityInfo[] receivers = packageInfo.receivers;
			// A package that declares no receivers fails before the per-action queries.
			if (receivers == null || receivers.length == 0) {
				return MANIFEST_EXCEPTION_RECEIVER;
			}

			Logger.debug("number of receivers for " + packageName + ": " + receivers.length);
			for(int i = 0; i < receivers.length; i++) {
				Logger.debug("receivers name : " + receivers[i].name);
			}

			if(checkReceiver(context, receivers, NNIIntent.ACTION_FROM_NNI_REGISTRATION) != MANIFEST_CHECK_SUCCESS) {
				return MANIFEST_EXCEPTION_RECEIVER;
			}
			if(checkReceiver(context, receivers, NNIIntent.ACTION_FROM_NNI_MESSAGE) != MANIFEST_CHECK_SUCCESS) {
				return MANIFEST_EXCEPTION_RECEIVER;
			}
			
			if(checkService(context) != MANIFEST_CHECK_SUCCESS) {
				return MANIFEST_EXCEPTION_INTENTSERVICE;
			}
			
			return MANIFEST_CHECK_SUCCESS;
		}
		
		static int checkService(Context context) {
			Intent intent = new Intent();
			intent.setPackage(context.getPackageName());
			// Explicit component <package>.NPushIntentService, the default name from
			// BaseIntentService; an empty query result means it is not declared.
			intent.setClassName(context.getPackageName(), 
					context.getPackageName() 
					+ BaseIntentService.DEFAULT_INTENT_SERVICE_CLASS_NAME);
			
			List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent,
					PackageManager.GET_INTENT_FILTERS);
			
			if(list.isEmpty())
				return MANIFEST_EXCEPTION_INTENTSERVICE;
			else
				return MANIFEST_CHECK_SUCCESS;
		}
		
		static int checkReceiver(Context context, ActivityInfo[] receivers, String action) {
			PackageManager packageManager = context.getPackageManager();
			String packageName = context.getPackageName();
			
			// The category is the package name, so a receiver's filter must list both the action
			// and that category to match.
			Intent intent = new Intent(action).addCategory(packageName);
			intent.setPackage(packageName);
			
			List<ResolveInfo> list = packageManager.queryBroadcastReceivers(intent, PackageManager.GET_INTENT_FILTERS);
			// On failure every declared receiver name is logged; the receivers argument is used
			// only for this log.
			if(list.isEmpty()) {
				String info = "";
				for(ActivityInfo a : receivers) {
					info += " [Name : " + a.name + "]" + "\n";
				}
				Logger.debug("Receiver List " + "\n" + info);
				
				return MANIFEST_EXCEPTION_RECEIVER;
			} else {
				Logger.debug("Found " + list.size() + " receivers for action " + action);
				
				return MANIFEST_CHECK_SUCCESS;
			}
		}

	}
	
}
