/*
 * Fetches a policy request from the server with d.a() and hands it to the UAF client as a
 * CHECK_POLICY call under request code 11. It also shows a toast saying whether the Samsung Pass
 * fingerprint feature is enabled. After the base class has processed the client's answer, a code
 * 11 result sets -1 (RESULT_OK) and finishes.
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
import com.nhn.android.login.proguard.h;
import com.nhn.android.login.proguard.s;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import org.json.JSONException;

public class NaverFidoCheckPolicyActivity extends NaverFidoBaseRunOnceActivity {
	private SpassFingerprint fingerprint;
	private Spass spass;

	private boolean checkFingerprintSupport() {
		spass = new Spass();
		try {
			// Exceptions from initialize are caught without action, so the feature check and its
			// toast run either way.
			spass.initialize(this);
		} catch (SsdkUnsupportedException e) {
		} catch (UnsupportedOperationException e) {
		}

		if (spass.isFeatureEnabled(0)) {
			fingerprint = new SpassFingerprint(this);
			Toast.makeText(this, "Fingerprint Service is supported. finget:" + fingerprint.hasRegisteredFinger(), Toast.LENGTH_SHORT).show();
			return true;
		} else {
			Toast.makeText(this, "Fingerprint Service is not supported in the device.", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	@Override
	protected void runOnlyOnce2() {
		super.runOnlyOnce2();
		// The server task starts before the fingerprint check, and its progress text is the
		// literal "loading".
		new CheckPolicyTask(this, "loading").execute();
		checkFingerprintSupport();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On the OK path, handleResultError does nothing for code 11, so this is what ends the
		// activity after a successful policy check.
		if (11 == requestCode) {
			setResult(-1);
			finish();
		}
	}

	class CheckPolicyTask extends  c {
		public CheckPolicyTask(Context context, String message) {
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
			
			// Only an accepted reply goes on, and its h.b() message is passed unchanged to
			// startCheckPolicy.
			if (checkServerResponse((Activity) this.c_2, resp) == false) {
				try {
					h uafResult = new h(resp.a());
					startCheckPolicy(uafResult.b(), 11);
				} catch (JSONException ex) {
					s.a(c_2, s.a.FIDO_SERVER_PARSING_ERROR, ex.getClass().toString(), ex.getMessage(), ex);

					Toast.makeText(c_2, e.FIDO_ERROR.a(this.c_2) + " - " + resp.a(), Toast.LENGTH_SHORT).show();
					((Activity) this.c_2).setResult(NaverFidoActivityResultCode.RESULT_FIDO_ERROR.getValue());
					finish();
				}
			}
		}
	}
}
