package com.nhn.android.login.ui;

import android.os.Bundle;

import com.nhn.android.login.proguard.AppConfig;
import com.nhn.android.login.ui.webview.NLoginInAppBrowserActivity;

public class NLoginGlobalAppActiveCheckActivity extends NaverAppActiveCheckerActivity {
	@Override
	public void finish() {
		// The transition override is set right after super.finish() so it applies to this exit.
		// The in-app browser has its own enable flag, separate from other activities.
		super.finish();
		if(this instanceof NLoginInAppBrowserActivity){
			if(!AppConfig.inAppBrowserTransitionEnabled) return;
		} else {
			if(!AppConfig.activityTransitionEnabled) return;
		}
		overridePendingTransition(AppConfig.transitionEnterAnim, AppConfig.transitionExitAnim);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(this instanceof NLoginInAppBrowserActivity){
			if(!AppConfig.inAppBrowserTransitionEnabled) return;
		} else {
			if(!AppConfig.activityTransitionEnabled) return;
		}
		overridePendingTransition(AppConfig.transitionEnterAnim, AppConfig.transitionExitAnim);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation is locked only when the config enables it. Otherwise the system default
		// applies.
		if(AppConfig.fixedOrientationEnabled){
			setRequestedOrientation(AppConfig.fixedOrientation);
		}
		
	}
}
