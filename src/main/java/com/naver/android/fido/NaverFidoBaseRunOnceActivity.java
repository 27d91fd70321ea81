/*
 * Drives a FIDO UAF exchange between a server and the platform's UAF client for the subclasses.
 * onCreate keeps the session key and stores the activity as activityContext, and onResume calls
 * runOnlyOnce2 only once, guarded by a flag that survives recreation. A subclass task checks the
 * server reply with checkServerResponse and passes its message to startUafOperation or
 * startCheckPolicy under a request code (3 Reg, 4 Auth, 5 or 6 Dereg). onActivityResult sends a
 * failed client result to handleErrorWithType and a successful one to handleResultError.
 * handleResultError passes the client's message to RegTask, DeregTask or AuthTask, or starts
 * InitRegTask after code 5.
 */
package com.naver.android.fido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.b;
import com.nhn.android.login.proguard.c;
import com.nhn.android.login.proguard.d;
import com.nhn.android.login.proguard.e;
import com.nhn.android.login.proguard.f;
import com.nhn.android.login.proguard.g;
import com.nhn.android.login.proguard.h;
import com.nhn.android.login.proguard.i;
import com.nhn.android.login.proguard.s;
import com.nhn.android.login.ui.NaverAppActiveCheckerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FIDO Activity를 만들때 사용되는 Base 엑티비티 클래스
 *
 */
public class NaverFidoBaseRunOnceActivity extends NaverAppActiveCheckerActivity {

	/**
	 * Set by onResume before runOnlyOnce2 and kept in saved state, so a recreated activity does
	 * not start its first request again.
	 */
	private boolean runAlready = false;
	/**
	 * Holds the last JSON sent by startUafOperation and is kept across recreation so an errorCode
	 * 6 report can include it. It stays empty until the first operation.
	 */
	private String debugUafMessage="";
	/**
	 * Set to this activity in readSessionKey; the tasks and the result handlers cast it back to
	 * Activity.
	 */
	protected Context activityContext;
	/**
	 * Read from the FIDO_SessionKey intent extra, or null without an intent;
	 * onRestoreInstanceState replaces it with the saved value.
	 */
	protected String sessionKey = null;

	/**
	 * Handles a non-OK result from the UAF client; errCode is 255 when the client sent no data or
	 * no errorCode extra. Code 3 only sets RESULT_CANCELED and finishes, and codes 5 and 7 swap in
	 * a specific user message. Code 6, and every code other than 3, 5 and 255, is logged through
	 * s.a. For 255 on a Samsung brand, i.b is asked, and a true answer cancels quietly. All
	 * remaining paths report through d.a, toast and finish with RESULT_FIDO_CLIENT_ERROR.
	 */
	private void handleErrorWithType(short errCode, String msg, String fido_type, String errorMessageForUser, int reqCode,
			int resultCode) {

		if (7 == errCode) {
			errorMessageForUser = e.FIDO_CLIENT_UNTRUSTED_FACET_ID
					.a(activityContext) + "(msg:" + msg + ")";
		}

		// errCode 3이면 그냥 종료
		Boolean isUsablePassService = null;
		// Example: resultCode 0 with errCode 5 builds the unsuitable-authenticator text followed
		// by "(0, 5)"; this code skips the s.a log.
		if (5 == errCode) {
			errorMessageForUser = new StringBuilder(
					e.FIDO_CLIENT_UNSUITABLE_AUTHENTICATOR
							.a(activityContext)).append("(")
					.append(resultCode).append(", ").append(errCode)
					.append(")").toString();
		}
		else if (3 == errCode) {
			((Activity) activityContext).setResult(NaverFidoActivityResultCode.RESULT_CANCELED.getValue());
			finish();
			return;
		}
		else if (6 == errCode) {
			// Code 6 logs the last JSON from startUafOperation together with msg.
			s.a(activityContext, s.a.FIDO_CLIENT_ERROR_CODE, String.valueOf(errCode), "uaf:" + debugUafMessage + ",msg:" + msg);
		}
		else if (255 != errCode) {
			s.a(activityContext, s.a.FIDO_CLIENT_ERROR_CODE, String.valueOf(errCode), msg);
		} else {
			// Only a Samsung brand with errCode 255 consults i.b, and a null answer is treated
			// like false, giving the unsuitable-authenticator message. On other brands the
			// unknown-error text built in onActivityResult stays.
			if ("samsung".equalsIgnoreCase(Build.BRAND)) {
				isUsablePassService = i.b(activityContext);
				if (isUsablePassService != null && isUsablePassService) {
					((Activity) activityContext).setResult(NaverFidoActivityResultCode.RESULT_CANCELED.getValue());
					finish();
					return;
				}
				else if (isUsablePassService == null || !isUsablePassService) {
					errorMessageForUser = new StringBuilder(
							e.FIDO_CLIENT_UNSUITABLE_AUTHENTICATOR
									.a(activityContext)).append("(")
							.append(resultCode).append(", ").append(errCode)
							.append(")").toString();
				}
			}
		}

		// Maps the request code to the label passed to d.a; codes without a case, such as 11 from
		// startCheckPolicy, stay "unknown".
		String fido_process_type = "unknown";
		switch (reqCode) {
		case 3:
			fido_process_type = "Reg";
			break;
		case 4:
			fido_process_type = "Auth";
			break;
		case 5:
		case 6:
			fido_process_type = "Dereg";
			break;
		}
		d fido = new d((Activity) activityContext);
		// isUsablePassService is still null here unless the Samsung 255 branch ran.
		fido.a(i.a(), isUsablePassService, errCode, msg, fido_type, fido_process_type, resultCode);

		Toast.makeText(getApplicationContext(),
				errorMessageForUser, Toast.LENGTH_SHORT).show();
		((Activity) activityContext).setResult(NaverFidoActivityResultCode.RESULT_FIDO_CLIENT_ERROR.getValue());
		finish();
		return;
	}


	/**
	 * Handles RESULT_OK from the client. A nonzero errCode still counts as failure and ends with
	 * RESULT_CANCELED, so an OK result without data, which leaves errCode at 255, also cancels.
	 * With errCode 0, codes 3, 4 and 6 need a JSON msg holding a nonempty uafProtocolMessage, code
	 * 5 ignores msg and starts InitRegTask, and any other code such as 11 does nothing here.
	 */
	private void handleResultError(short errCode, String msg, String fido_type, String errorMessageForUser, int reqCode) {
		if (errCode != 0) {
			s.a(activityContext, s.a.FIDO_CLIENT_ERROR_CODE, String.valueOf(errCode), "resultCode is OK, but errCode is not Zero. msg:"+msg);

			Toast.makeText(getApplicationContext(), errorMessageForUser,
					Toast.LENGTH_SHORT).show();
			((Activity) activityContext).setResult(NaverFidoActivityResultCode.RESULT_CANCELED.getValue());
			finish();
			return;
		}
		switch (reqCode) {
		case 3:
		case 6:
		case 4:
			if (TextUtils.isEmpty(msg)) {
				Toast.makeText(activityContext,
						e.FIDO_CLIENT_NO_MSG.a(activityContext),
						Toast.LENGTH_SHORT).show();
				s.a(activityContext, s.a.FIDO_CLIENT_ERROR_CODE, "noMsg", "msg is null");

				((Activity) activityContext).setResult(NaverFidoActivityResultCode.RESULT_FIDO_CLIENT_ERROR.getValue());
				finish();
				return;
			}

			String uafProtocolMessage;
			try {
				// getString throws JSONException when the key is absent, and the catch below
				// reports that as a client parsing error.
				JSONObject jo = new JSONObject(msg);
				uafProtocolMessage = jo.getString("uafProtocolMessage");
				if (TextUtils.isEmpty(uafProtocolMessage)) {
					Toast.makeText(
							activityContext,
							e.FIDO_CLIENT_NO_UAF_MSG
									.a(activityContext),
							Toast.LENGTH_SHORT).show();
					s.a(activityContext, s.a.FIDO_CLIENT_ERROR_CODE, "noMsg", "uafProtocolMessage is null. msg:"+msg);

					((Activity) activityContext)
							.setResult(NaverFidoActivityResultCode.RESULT_FIDO_CLIENT_ERROR.getValue());
					finish();
					return;
				}
				// Code 3 sends the message to RegTask, 6 to DeregTask and 4 to AuthTask. Each task
				// finishes with RESULT_OK once checkServerResponse accepts the server reply.
				switch (reqCode) {
				case 3:
					RegTask regTask = new NaverFidoBaseRunOnceActivity.RegTask(activityContext, g.PROGRESS_REG.a(activityContext));
					regTask.execute(uafProtocolMessage);
					break;
				case 6:
					DeregTask deregTask = new NaverFidoBaseRunOnceActivity.DeregTask(activityContext, g.PROGRESS_DEREG.a(activityContext));
					deregTask.execute(uafProtocolMessage);
					break;
				case 4:
					AuthTask authTask = new NaverFidoBaseRunOnceActivity.AuthTask(activityContext, g.PROGRESS_AUTH.a(activityContext));
					authTask.execute(uafProtocolMessage);
					break;
				}
			} catch (JSONException ex) {
				s.a(activityContext, s.a.FIDO_CLIENT_ERROR_CODE, ex.getClass().toString(), ex.getMessage(), ex);

				Toast.makeText(
						activityContext,
						e.FIDO_CLIENT_PARSING_ERROR
								.a(activityContext),
						Toast.LENGTH_SHORT).show();
				((Activity) activityContext).setResult(NaverFidoActivityResultCode.RESULT_FIDO_CLIENT_ERROR.getValue());
				finish();
			}
			break;
		// Code 5 is used for Dereg-type operations. InitRegTask then fetches a new request and
		// starts it under code 3, or under 5 again if the reply is still of Dereg type.
		case 5:
			InitRegTask initRegTask = new NaverFidoBaseRunOnceActivity.InitRegTask(activityContext, g.PROGRESS_INIT_REG.a(activityContext));
			initRegTask.execute();
			break;
		}
	}

	protected static void processResultIntent(Intent resultIntent) {
	}

	/**
	 * Must run before any use of activityContext, which is why onCreate calls it right after
	 * super.onCreate.
	 */
	private void readSessionKey() {
		Intent intent = this.getIntent();
		this.sessionKey = (intent == null ? null
				: intent.getStringExtra("FIDO_SessionKey"));
		this.activityContext = this;
	}

	/**
	 * Hook run once from onResume; each subclass calls super and then starts its first server
	 * task.
	 */
	protected void runOnlyOnce2() {
		Logger.a("NAVERFIDO|NaverFidoBaseRunOnceActivity",
				"runOnlyOnce()");
	}

	/**
	 * Sends a CHECK_POLICY request to the UAF client, with the server message wrapped as a
	 * uafProtocolMessage field and an empty channelBindings object. Unlike startUafOperation, it
	 * leaves debugUafMessage unchanged.
	 */
	protected void startCheckPolicy(String uafProtocolMessage, int reqCode)
			throws JSONException {
		Intent uafIntent = new Intent();
		uafIntent.setAction("org.fidoalliance.intent.FIDO_OPERATION");
		uafIntent.setType("application/fido.uaf_client+json");
		uafIntent.putExtra("UAFIntentType", "CHECK_POLICY");
		JSONObject jo = new JSONObject();
		jo.put("uafProtocolMessage", uafProtocolMessage);
		uafIntent.putExtra("message", jo.toString());
		uafIntent.putExtra("channelBindings", "{}");
		startActivityForResult(uafIntent, reqCode);
	}

	/**
	 * Returns false only when the reply parses and h.c() is "1200", telling the caller to go on. A
	 * true return means the caller must stop, and apart from a null reply each true path sets a
	 * result and finishes the given activity. An HTTP status other than 200 gives
	 * RESULT_CONNECTION_ERROR, and codes 1401, 1404 and 1498 map to the need-login, not-found-key
	 * and invalid-session results.
	 */
	protected boolean checkServerResponse(Activity activity, f resp) {
		if (resp == null) {
			Logger.c("NAVERFIDO|NaverFidoBaseRunOnceActivity",
					"server resp is null");
			// A null reply returns true without setting a result or finishing.
			return true;
		}
		if (200 != resp.b()) {
			// With b.SUCCESS, the status code and resp.c() are logged; otherwise the name of
			// resp.d() with resp.e() and resp.f() is logged.
			if (b.SUCCESS.equals(resp.d())) {
				s.a(activityContext, s.a.FIDO_SERVER_CONNECTION_STATUS_CODE, String.valueOf(resp.b()), "url : "+resp.c());
			} else {
				s.a(activityContext, s.a.FIDO_SERVER_CONNECTION_HTTPS, resp.d().name(), resp.e(), resp.f());
			}

			activity.setResult(NaverFidoActivityResultCode.RESULT_CONNECTION_ERROR.getValue());
			activity.finish();
			return true;
		}

		// With status 200, a non-SUCCESS d() is only logged, and parsing of the body still goes
		// ahead.
		if (!b.SUCCESS.equals(resp.d())) {
			s.a(activityContext, s.a.FIDO_SERVER_PARSING_ERROR, resp.d().name(), resp.e(), resp.f());
		}

		try {
			h uafResult = new h(resp.a());
			String resultCode = uafResult.c();
			if ("1200".equals(resultCode)) {
				return false;
			}
			if ("1401".equals(resultCode)) {
				Logger.c("NAVERFIDO|NaverFidoBaseRunOnceActivity",
						"need login - " + uafResult.d());
				activity.setResult(NaverFidoActivityResultCode.RESULT_NEED_LOGIN.getValue());
				activity.finish();
				return true;
			}
			if ("1404".equals(resultCode)) {
				Logger.c("NAVERFIDO|NaverFidoBaseRunOnceActivity",
						"not found key - " + uafResult.d());
				activity.setResult(NaverFidoActivityResultCode.RESULT_NOT_FOUND_KEY.getValue());
				activity.finish();
				return true;
			}

			if ("1498".equals(resultCode)) {
				activity.setResult(NaverFidoActivityResultCode.RESULT_INVALID_SESSION_KEY.getValue());
				activity.finish();
				return true;
			}


			// Any other code, for example "1500", is logged and shown with its description, and
			// ends with RESULT_FIDO_ERROR.
			s.a(activityContext, s.a.FIDO_SERVER_UAF_STATUS_CODE, uafResult.c(), uafResult.d());

			Logger.c("NAVERFIDO|NaverFidoBaseRunOnceActivity",
					"fido non-common error - " + "code:" + uafResult.c() + ", desc:" + uafResult.d());
			Toast.makeText(
					activity,
					e.FIDO_SERVER_ERROR
							.a(this.activityContext)
							+ "(code:" + uafResult.c() + ", desc:" + uafResult.d() + ")", Toast.LENGTH_SHORT).show();
			activity.setResult(NaverFidoActivityResultCode.RESULT_FIDO_ERROR.getValue());
			activity.finish();
			return true;
		} catch (Exception ex) {
			s.a(activityContext, s.a.FIDO_SERVER_PARSING_ERROR, ex.getClass().toString(), ex.getMessage(), ex);

			Toast.makeText(activity, e.FIDO_SERVER_PARSING_ERROR
					.a(this.activityContext), Toast.LENGTH_SHORT).show();
			activity.setResult(NaverFidoActivityResultCode.RESULT_FIDO_ERROR.getValue());
			activity.finish();
			return true;
		}
	}

	/**
	 * Starts a UAF_OPERATION on the client. The request code passed here comes back in
	 * onActivityResult and selects the next step.
	 */
	protected void startUafOperation(String uafProtocolMessage, int reqCode) throws JSONException {
		Intent uafIntent = new Intent();
		uafIntent.setAction("org.fidoalliance.intent.FIDO_OPERATION");
		uafIntent.setType("application/fido.uaf_client+json");
		uafIntent.putExtra("UAFIntentType", "UAF_OPERATION");

		JSONObject jo = new JSONObject();
		jo.put("uafProtocolMessage", uafProtocolMessage);

		// Stored before launching so an errorCode 6 failure can log the exact payload sent.
		this.debugUafMessage = jo.toString();
		uafIntent.putExtra("message", jo.toString());
		uafIntent.putExtra("channelBindings", "{}");
		startActivityForResult(uafIntent, reqCode);
	}

	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every request started by this class or a subclass, including check-policy code
		// 11.
		super.onActivityResult(requestCode, resultCode, data);
		processResultIntent(data);

		Logger.c("NAVERFIDO|NaverFidoBaseRunOnceActivity",
				"resultCode:" + resultCode);
		short errCode = 255;

		String msg = null;
		String fido_type = null;
		if (data != null) {
			errCode = data.getShortExtra("errorCode",
					(short) 255);
			msg = data.getStringExtra("message");
		}

		// Example: resultCode 0 with no data gives the unknown-error text followed by " (0, 255)".
		// This is the default user message, which the handlers may replace.
		String errorMessageForUser = e.FIDO_CLIENT_UNKNOWN_ERROR
				.a(this.activityContext) + " (" + resultCode + ", " + errCode
				+ ")";

		// RESULT_OK is the platform's -1; any other value, including RESULT_CANCELED 0, takes the
		// error path.
		if (RESULT_OK != resultCode) {
			handleErrorWithType(errCode, msg, fido_type, errorMessageForUser, requestCode, resultCode);
		} else {
			handleResultError(errCode, msg, fido_type, errorMessageForUser, requestCode);
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readSessionKey();
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.c("NAVERFIDO|NaverFidoBaseRunOnceActivity",
				"onPause()");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores what onSaveInstanceState wrote, so a recreated activity keeps its session key
		// and does not repeat runOnlyOnce2.
		if (savedInstanceState != null) {
			this.sessionKey = savedInstanceState.getString("sessionKey");
			this.runAlready = savedInstanceState.getBoolean("isRunAlready");
			this.debugUafMessage = savedInstanceState.getString("debugUafMsg");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.c("NAVERFIDO|NaverFidoBaseRunOnceActivity",
				"onResume()");
		// onResume runs again after the UAF client returns, so this flag keeps the first request
		// from being sent twice.
		if (!this.runAlready) {
			this.runAlready = true;
			runOnlyOnce2();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("sessionKey", this.sessionKey);
		outState.putBoolean("isRunAlready", this.runAlready);
		outState.putString("debugUafMsg", this.debugUafMessage);
	}


	/**
	 * Sends the client's message through d.a(uafMessage) and finishes with RESULT_OK once
	 * checkServerResponse accepts the reply. A rejected reply has already set its own result.
	 */
	class RegTask extends c {
		public RegTask(Context context, String message) {
			super(context, message);
		}

		@Override
		protected f a(String uafMessage) {
			super.a(uafMessage);
			d fidoClient = new d((Activity) c_2);
			return fidoClient.a(uafMessage);
		}

		@Override
		protected void a(f resp) {
			super.a(resp);
			if (!checkServerResponse((Activity) c_2, resp)) {
				((Activity) c_2).setResult(NaverFidoActivityResultCode.RESULT_OK.getValue());
				finish();
			}
		}
	}

	/**
	 * Same flow as RegTask, but the message goes through d.a(uafMessage, null).
	 */
	class DeregTask extends c {
		public DeregTask(Context context, String message) {
			super(context, message);
		}

		@Override
		protected f a(String uafMessage) {
			super.a(uafMessage);
			d fidoClient = new d((Activity) c_2);
			return fidoClient.a(uafMessage, null);
		}

		@Override
		protected void a(f resp) {
			super.a(resp);
			if (!checkServerResponse((Activity) c_2, resp)) {
				((Activity) c_2).setResult(NaverFidoActivityResultCode.RESULT_OK.getValue());
				finish();
			}
		}
	}

	/**
	 * Same flow as RegTask, but the message and the session key go to d.b.
	 */
	class AuthTask extends c {
		public AuthTask(Context context, String message) {
			super(context, message);
		}

		@Override
		protected f a(String uafMessage) {
			super.a(uafMessage);
			d fidoClient = new d((Activity) c_2);
			return fidoClient.b(uafMessage, sessionKey);
		}

		@Override
		protected void a(f resp) {
			super.a(resp);

			if (!checkServerResponse((Activity) c_2, resp)) {
				((Activity) c_2).setResult(NaverFidoActivityResultCode.RESULT_OK.getValue());
				finish();
			}
		}
	}

	/**
	 * Runs after a code 5 operation succeeded. It fetches a fresh request with d.b() and starts it
	 * under code 3, or under code 5 when its h.a type is Dereg, which leads back here.
	 */
	public class InitRegTask extends c {
		public InitRegTask(Context context, String message) {
			super(context, message);
		}

		@Override
		protected f a(String param) {
			super.a(param);
			d fidoClient = new d((Activity) c_2);
			return fidoClient.b();
		}

		@Override
		protected void a(f resp) {
			super.a(resp);
			if (checkServerResponse((Activity) c_2, resp) != false) return;
			try {
				h uafResult = new h(resp.a());
				h.a authType = uafResult.a();
				if (h.a.Dereg.equals(authType)) {
					startUafOperation(uafResult.b(), 5);
				}
				else {
					startUafOperation(uafResult.b(), 3);
				}
			} catch (JSONException ex) {
				s.a(c_2, s.a.FIDO_SERVER_PARSING_ERROR, ex.getClass().toString(), ex.getMessage(), ex);
				Toast.makeText(c_2, e.FIDO_ERROR.a(c_2) + " - "+resp.a(), Toast.LENGTH_SHORT)
						.show();
				((Activity) c_2).setResult(NaverFidoActivityResultCode.RESULT_FIDO_ERROR.getValue());
				finish();
			}
		}
	}


}
