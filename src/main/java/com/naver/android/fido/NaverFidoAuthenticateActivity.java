/*
 * Starts an authentication round. When the base activity's one-time hook fires, it runs
 * InitAuthTask, whose a(String) calls d.b with the session key. Its a(f) override checks the reply
 * with checkServerResponse. A reply whose h.a type is Dereg is sent to the UAF client under
 * request code 5, and any other type under code 4. The base class's onActivityResult then handles
 * the client's answer.
 */
package com.naver.android.fido;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nhn.android.login.proguard.c;
import com.nhn.android.login.proguard.d;
import com.nhn.android.login.proguard.e;
import com.nhn.android.login.proguard.f;
import com.nhn.android.login.proguard.g;
import com.nhn.android.login.proguard.h;
import com.nhn.android.login.proguard.s;

import org.json.JSONException;

public class NaverFidoAuthenticateActivity extends NaverFidoBaseRunOnceActivity {

	@Override
	protected void runOnlyOnce2() {
		super.runOnlyOnce2();
		new InitAuthTask(activityContext, g.PROGRESS_INIT_AUTH.a(activityContext)).execute();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	class InitAuthTask extends c {
		public InitAuthTask(Context context, String message) {
			super(context, message);
		}

		@Override
		protected f a(String param) {
			super.a(param);
			d fidoApiClient = new d((Activity) this.c_2);
			return fidoApiClient.b(sessionKey);
		}
		
		@Override
		protected void a(f resp) {
			super.a(resp);
			// A true result means the reply was null, or checkServerResponse already set a result
			// and finished, so nothing more may run here.
			if (checkServerResponse((Activity) this.c_2, resp) != false) return;
			
			// Both the h parse and the JSON building inside startUafOperation can throw
			// JSONException. The catch turns that into RESULT_FIDO_ERROR, with the raw reply text
			// shown in the toast.
			try {
				h uafResult = new h(resp.a());
				h.a authType = uafResult.a();
				if (h.a.Dereg.equals(authType)) {
					startUafOperation(uafResult.b(), 5);
				}
				else {
					startUafOperation(uafResult.b(), 4);
				}
			} catch (JSONException ex) {
				s.a(c_2, s.a.FIDO_SERVER_PARSING_ERROR, ex.getClass().toString(), ex.getMessage(), ex);
				ex.printStackTrace();
				Toast.makeText(c_2, e.FIDO_ERROR.a(c_2) + " - "+resp.a(), Toast.LENGTH_SHORT).show();
				((Activity) c_2).setResult(NaverFidoActivityResultCode.RESULT_FIDO_ERROR.getValue());
				finish();
			}
		}
	}
	
	
}
