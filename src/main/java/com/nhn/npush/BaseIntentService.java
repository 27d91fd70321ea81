/*
 * Receives push intents on a worker thread and turns them into calls to the abstract callbacks
 * that a concrete service supplies. A receiver calls runIntentInService first: it caches the GCM
 * sender id, creates one shared partial wake lock, acquires it only while the screen is off, and
 * starts the named service class. onHandleIntent then dispatches on the action (GCM registration
 * or receive, NNI registration, message or event, anything else), and its finally block releases
 * that same static lock, so acquire and release are paired across the two calls. The NNI target id
 * and service name are kept in NPushMessaging preferences.
 */
package com.nhn.npush;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.PowerManager;

import com.nhn.nni.Logger;
import com.nhn.nni.NNIConstant;
import com.nhn.nni.NNIIntent;
import com.nhn.npush.gcm.GcmInstanceHelper;

import java.util.List;

public abstract class BaseIntentService extends IntentService {

	public static final String DEFAULT_INTENT_SERVICE_CLASS_NAME = ".NPushIntentService";
	
	private static final Object LOCK = BaseIntentService.class; // 현재 클래스객체를 LOCK객체로 사용하도록 함
	private static final String WAKELOCK_KEY = "NPUSH_BASE";
	
	/**
	 * Shared by every instance; created lazily under LOCK in runIntentInService and released under
	 * LOCK at the end of onHandleIntent.
	 */
	private static PowerManager.WakeLock sWakeLock;
	/**
	 * Incremented for each name built, so each instance gets a distinct worker thread name, e.g.
	 * the third one ends in "-3".
	 */
	private static int sCounter = 0;
	private static PowerManager pm;
	private static String mSenderId; // 실제 intentservice를 돌리는 경우에 설정됨
	
	protected BaseIntentService() {
		// Once runIntentInService has set mSenderId, getName uses it instead of the literal, e.g.
		// "IntentService-<senderId>-1".
		this(getName("DynamicSenderIds"));
	}
	
	protected BaseIntentService(String senderId) {
		super(senderId);
	}

	private static String getName(String senderId) {
		String name = "IntentService-" + ((mSenderId == null) ? senderId : mSenderId)
				+ "-" + (++sCounter);
		Logger.verbose("[BaseIntentService] Intent service name: " + name);
		return name;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			Context context = getApplicationContext();
			String action = intent.getAction();

			// processes GCM intent
			if (action.equals("com.google.android.c2dm.intent.REGISTRATION")){
				String regid;
				// A failed registration reports the "exception" extra through onError and never
				// reaches the registered or unregistered branch.
				boolean fail = intent.getBooleanExtra("fail", false); 
				
				if(fail){
					String error;
					error = intent.getStringExtra("exception");
					onError(context, error, NPushMessaging.PUSH_TYPE_GCM);
				}else{
					regid = intent.getStringExtra("registration_id");
					// The same action carries both outcomes; the "unregistered" flag picks
					// onUnregistered, otherwise the id is treated as a new registration.
					if (intent.getBooleanExtra("unregistered", false)) {
						onUnregistered(context, regid, NPushMessaging.PUSH_TYPE_GCM);
					} else {
						onRegistered(context, regid, NPushMessaging.PUSH_TYPE_GCM);
					}
				}
			}else if(action.equals(NNIIntent.ACTION_FROM_NNI_REGISTRATION)) {
				if(intent.getBooleanExtra("isUnregistered", false)) {
					Logger.debug(BaseIntentService.class.getSimpleName() + ".UNREGISTERED()" + intent.getExtras());
					// The stored target id is removed before the callback, so getDeviceId for NNI
					// returns null inside onUnregistered.
					NPushMessaging.setData(context, NPushMessaging.PREF_NNI_TARGET_ID, null);
					onUnregistered(context, intent.getStringExtra("targetId"), NPushMessaging.PUSH_TYPE_NNI);
				}else{
					Logger.debug(BaseIntentService.class.getSimpleName() + ".REGISTERED()" + intent.getExtras());
					String id;
					id = intent.getStringExtra("targetId");
					onRegistered(context, id, NPushMessaging.PUSH_TYPE_NNI);
					// The id is saved after onRegistered, so a callback reading getDeviceId still
					// sees the previous value.
					NPushMessaging.setData(context, NPushMessaging.PREF_NNI_TARGET_ID, id);
				}
			}else if (action.equals("com.google.android.c2dm.intent.RECEIVE"))	{
				// The payload is nested in a "gcm_bundle" extra, and only its "content" key is
				// passed to onMessage.
				Bundle extras = intent.getBundleExtra("gcm_bundle");
					
				String message = extras.getString("content");
				onMessage(context, intent, message, NPushMessaging.PUSH_TYPE_GCM);
			}else if (action.equals(NNIIntent.ACTION_FROM_NNI_MESSAGE)) {
				// The response is sent before onMessage, so it still goes out if the callback
				// throws.
				responseBroadCastEvent(context, intent);
				onMessage(context, intent, getPayloadMessage(intent), NPushMessaging.PUSH_TYPE_NNI);
			}else if (action.equals(NNIIntent.ACTION_FROM_NNI_EVENT)) {
				// Without an "event" string the intent goes to onEvent; otherwise only "Request
				// Subscribe" from another package and "SubscribeList" are handled, and other
				// values are ignored.
				if(intent.getStringExtra("event") == null)
					onEvent(context, intent, NPushMessaging.PUSH_TYPE_NNI);
				else try {
					// A subscribe request from this same package is skipped; one from any other
					// package triggers a keep-alive with the stored service name and target id.
					if(intent.getStringExtra("event").equals("Request Subscribe") && !(intent.getStringExtra("packageName").equals(context.getPackageName())))
					{
						Logger.debug("getStringExtra(event) RequestSubscribe");
						NPushMessaging.NNIMessaging.requestCheckKeepAlive(context, NPushMessaging.getData(context, NPushMessaging.PREF_NNI_SERVICE_NAME),
								NPushMessaging.getData(context, NPushMessaging.PREF_NNI_TARGET_ID));
					}
					else if(intent.getStringExtra("event").equals("SubscribeList"))
						NPushMessaging.setData(context, "List", intent.getStringExtra("List"));
				} catch (Exception e) {
					Logger.error("[BaseIntentService] ", e);
				}
			} else { // for other event except message.
				// Here "event" is read as a boolean extra; true on any unmatched action triggers
				// the same keep-alive request.
				if (intent.getBooleanExtra("event", false)) {
					Logger.debug("NNI Other Event");
					NPushMessaging.NNIMessaging.requestCheckKeepAlive(context, NPushMessaging.getData(context, NPushMessaging.PREF_NNI_SERVICE_NAME),
							NPushMessaging.getData(context, NPushMessaging.PREF_NNI_TARGET_ID));
				}
			}
		}catch(Exception e) {
			Logger.error("[BaseIntentService] ", e);
		}finally {
			// Runs on every path, exceptions included; the isHeld check makes it a no-op when the
			// lock was never acquired, e.g. when the screen was on in runIntentInService.
			synchronized(LOCK){
				// sWakeLock is only created by runIntentInService
				if (sWakeLock != null) {
					try {
						if (sWakeLock.isHeld()) {
							Logger.warn("[BaseIntentService] WakeLock : Releasing wakelock");
							sWakeLock.release();
						}
					} catch (Exception e) {
						// just in case sWakeLock has been corrupted somehow
						Logger.error("[BaseIntentService] ", e);
					}
				} else {
					Logger.error("[BaseIntentService] Wakelock reference is null");
				}
			}
		}
	}

	// GCM/NNI Intent 분기처리 및 커스텀IntentService class 분리
	public static void runIntentInService(Context context, Intent intent,
			String intentService) {
		// Tracks whether this call took the lock, so the failure path releases only a lock it
		// acquired.
		boolean acquired = false;
		try {
			if (mSenderId == null) {
				// Fetched once and cached statically; later service instances use it in their
				// thread names.
				mSenderId = GcmInstanceHelper.getGcmSenderId(context);
			}
			synchronized (LOCK) { // 'LOCK' = static object
				// 필요시 WakeLock reference 획득
				if (sWakeLock == null) {
					// pm is assigned together with sWakeLock, so it is non-null whenever the lock
					// exists.
					pm = (PowerManager) context
							.getSystemService(Context.POWER_SERVICE);
					sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
							WAKELOCK_KEY);
				}
			}

			// 화면이 켜져있지 않을때에는 wakelock사용함 
			if(!pm.isScreenOn()) 
			{
				Logger.warn("[BaseIntentService] WakeLock : Acquiring wakelock");
				sWakeLock.acquire();
				acquired = true;
			}

			// intentService class name을 지정
			intent.setClassName(context, intentService);
			// If this throws, the catch releases the lock, since onHandleIntent will not run to
			// release it.
			context.startService(intent);
		} catch (Exception e) {
			Logger.error("[BaseIntentService] ", e);
			if (acquired) {
				synchronized (LOCK) {
					try {
						if (sWakeLock.isHeld()) {
							sWakeLock.release();
						}
					} catch (Exception ex) {
						Logger.error("[BaseIntentService] ", ex);
					}
				}
			}
		}
	}
	
	/**
	 * Builds an ACTION_REGISTER request with requestCode 5 that echoes the message's serviceId and
	 * eventId, and sends it implicitly below target SDK 21 or explicitly to the package that
	 * resolves it; if nothing resolves, nothing is sent.
	 */
	protected void responseBroadCastEvent(Context context, Intent msgIntent)
	{
		// for response of empty broadcast
		Logger.d("broadcast response");
		Intent intent = new Intent(NNIIntent.ACTION_REGISTER);

		intent.putExtra("app", PendingIntent
				.getBroadcast(context, 0, new Intent().setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE));
		intent.putExtra("serviceid", "nniclient_self");
		intent.putExtra("requestCode", 5);
		intent.putExtra("serviceId", msgIntent.getStringExtra("serviceId"));
		intent.putExtra("eventId", msgIntent.getStringExtra("eventId"));
		
		// From target SDK 21 implicit service intents are not allowed, so the package is resolved
		// first.
		if(NNIConstant.getTargetSdkVersion(context)<21) 
		{
			Logger.d("broadcast response startService implict");
			context.startService(intent);
		}else{
			PackageManager pm = context.getPackageManager();

			List<ResolveInfo> list = pm.queryIntentServices(intent, 0);
			if (list == null || list.size() == 0)
			{
				Logger.e("Explicit Service packagename not found");	
				return;
			}
			
			ResolveInfo info = pm.resolveService(intent, 0);

			String pkg = info.serviceInfo.packageName;
		
			if(pkg.length()>0)
			{
				intent.setPackage(pkg);
				Logger.d("broadcast response startService explict");
				context.startService(intent);
			}
		}
	}

	/**
	 * Returns the first non-null of the "message", "payload", "msg" and "content" extras, in that
	 * order; a null intent or no such extra yields null.
	 */
	static String getPayloadMessage(Intent intent) {
		String msg = null;

		if (intent != null) {
			msg = intent.getStringExtra("message");
			if (msg == null) {
				msg = intent.getStringExtra("payload");
			}
			if (msg == null) {
				msg = intent.getStringExtra("msg");
			}
			if (msg == null) {
				msg = intent.getStringExtra("content");
			}
		}
		return msg;
	}
	
	// default 값 제공
	public static String getIntentServiceClassName(Context context) {
		// For a package "a.b" this yields "a.b.NPushIntentService", the same name
		// NPushMessaging.NNIMessaging.checkService looks for.
		return context.getPackageName() + DEFAULT_INTENT_SERVICE_CLASS_NAME;
	}

	protected abstract void onError(Context context, String errorId, int pushType);

	protected abstract void onRegistered(Context context, String registrationId, int pushType);
	
	protected abstract void onUnregistered(Context context, String registrationId, int pushType);

	protected void onDeletedMessages(Context context, int total) {
	}

	protected abstract void onMessage(Context context, Intent intent, String message, int pushType);
	
	/**
	 * Default ignores events; it is called only for NNI event intents that have no "event" string.
	 */
	protected void onEvent(Context context, Intent intent, int pushType) {
	}

}
