/*
 * Base activity that plays the configured back-transition animation when a screen closes, and
 * locks orientation on creation when that is enabled. The in-app browser subclass is gated by its
 * own animation flag, every other subclass by the general transition flag.
 */
package com.nhn.android.login.ui;

import android.os.Bundle;

import com.navercorp.nid.legacy.activity.NaverAppActiveCheckerActivity;

import com.nhn.android.login.proguard.AppConfig;
import com.nhn.android.login.ui.webview.NLoginInAppBrowserActivity;

public class NLoginGlobalAppActiveCheckActivity extends NaverAppActiveCheckerActivity {
	@Override
	public void finish() {
		super.finish();
		if(this instanceof NLoginInAppBrowserActivity){
			if(!AppConfig.animateWebview) return;
		} else {
			if(!AppConfig.USE_TRANSITION_ANIMATION) return;
		}
		// Placed after the super call so it overrides the transition of the closing just
		// requested.
		overridePendingTransition(AppConfig.backEnterAnim, AppConfig.backExitAnim);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(this instanceof NLoginInAppBrowserActivity){
			if(!AppConfig.animateWebview) return;
		} else {
			if(!AppConfig.USE_TRANSITION_ANIMATION) return;
		}
		overridePendingTransition(AppConfig.backEnterAnim, AppConfig.backExitAnim);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(AppConfig.ORIENTATION_LOCKED){
			setRequestedOrientation(AppConfig.ORIENTATION);
		}
		
	}
}
