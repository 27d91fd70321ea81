/*
 * Reports this activity's resume and pause to an AppActiveChecker class found by reflection;
 * onResume calls its resume method directly, while onPause posts a PauseCheckRunnable to the decor
 * view so pause is reported later on the main thread.
 */
package com.navercorp.nid.legacy.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Method;

/**
 * App 의 Active/InActive 상태를 추적 하기 위한 Activity.
 * Active 상태에 처리해야 하는 기능을 구현하기 위해 사용한다.
 */
public class AppActiveCheckActivity extends AppCompatActivity {

	protected final Runnable mPauseCheckRunnable = new PauseCheckRunnable(this);

	static void invokeActiveChecker(AppActiveCheckActivity appActiveCheckActivity, String methodName) {
		appActiveCheckActivity.callActiveChecker(methodName);
	}

	private void callActiveChecker(String methodName) {
		try {
			Class<?> appActiveChecker = Class.forName("com.nhn.android.system.AppActiveChecker");
			Method resumeMethod = appActiveChecker.getMethod(methodName, Context.class);
			if (resumeMethod != null) {
				// The class is passed as receiver, which invoke ignores for a static method;
				// failures, including a missing class, are swallowed.
				resumeMethod.invoke(appActiveChecker, this);
			}
		} catch (Exception ignore) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		getWindow().getDecorView().post(mPauseCheckRunnable); // pause로 분기.
	}

	@Override
	protected void onResume() {
		super.onResume();
		callActiveChecker("resume");
	}
}
