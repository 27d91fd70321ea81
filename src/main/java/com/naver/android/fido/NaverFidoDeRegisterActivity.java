/*
 * Starts a deregistration round. InitDeregTask fetches a request with d.a(), and once
 * checkServerResponse accepts it the message goes to the UAF client under code 6, or under code 5
 * when its h.a type is Dereg. The base class then sends a successful code 6 answer on to DeregTask
 * and a code 5 answer to InitRegTask.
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

public class NaverFidoDeRegisterActivity extends NaverFidoBaseRunOnceActivity {

	@Override
	protected void runOnlyOnce2() {
		super.runOnlyOnce2();
		new InitDeregTask(activityContext, g.PROGRESS_INIT_DEREG.a(activityContext)).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	class InitDeregTask extends c {
		public InitDeregTask(Context context, String message) {
			super(context, message);
		}

		@Override
		protected f a(String param) {
			super.a(param);
			d fidoClient = new d((Activity) this.c_2);
			return fidoClient.a();
		}

		@Override
		protected void a(f resp) {
			super.a(resp);
			// A true result means the reply was null, or a result was already set and the activity
			// finished.
			if (checkServerResponse((Activity) this.c_2, resp) != false) return;
			try {
				h uafResult = new h(resp.a());
				h.a authType = uafResult.a();
				if (h.a.Dereg.equals(authType)) {
					startUafOperation(uafResult.b(), 5);
				}
				else {
					startUafOperation(uafResult.b(), 6);
				}
			} catch (JSONException ex) {
				s.a(c_2, s.a.FIDO_SERVER_PARSING_ERROR, ex.getClass().toString(), ex.getMessage(), ex);
				Toast.makeText(c_2, e.FIDO_ERROR.a(c_2) + " - "+resp.a(), Toast.LENGTH_SHORT).show();
				((Activity) this.c_2).setResult(NaverFidoActivityResultCode.RESULT_FIDO_ERROR.getValue());
				finish();
			}
		}
	}
}
