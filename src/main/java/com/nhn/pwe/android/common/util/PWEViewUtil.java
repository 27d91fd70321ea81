package com.nhn.pwe.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.nhn.pwe.android.common.R;
import com.nhn.pwe.android.common.ui.PWESplashActivity;

public class PWEViewUtil {
	// 스플래시가 SharedPreferences에 저장되기 위한 이름
	public static final String PREFS_SPLASH_NAME = "preferences.splash";
	// 스플래시가 SharedPreferences에 저장되기 위한 키
	public static final String PREFS_SPLASH_TIME = "preferences.splash_time";

	/**
	 * SplashActivity를 주어진 조건에 따라서 출력한다.
	 * 
	 * @param activity
	 *            스플래시를 출력할 액티비티
	 * @param imageResId
	 *            출력할 이미지리소스ID
	 * @param splashDebugInfo
	 *            표시할 디버그 문자열
	 * @param delayMinute
	 *            스플래시를 보여준 후 다음의 스플래시를 표시하기 위한 지연시간(분).
	 * @return 스플래시가 표시되었는지 여부
	 */
	public static boolean showSplashView(Activity activity, int imageResId, String splashDebugInfo, long delayMinute) {
		// A delay of 0 always shows the splash and does not record the time.
		if (delayMinute == 0) {
			_showSplashView(activity, imageResId, splashDebugInfo);
			return true;
		}
		long currentTime = System.currentTimeMillis();
		SharedPreferences settings = activity.getSharedPreferences(PREFS_SPLASH_NAME, Activity.MODE_PRIVATE);
		long splashTime = settings.getLong(PREFS_SPLASH_TIME, 0);

		// A stored 0 means no splash has been recorded. For example, delayMinute 60 suppresses the
		// splash for 3,600,000 ms after the last showing.
		if (splashTime != 0 && currentTime - splashTime < delayMinute * 60 * 1000) {
			return false;
		}

		_showSplashView(activity, imageResId, splashDebugInfo);
		SharedPreferences.Editor ed = settings.edit();
		// The time is stored after launching, so the next interval counts from this showing.
		ed.putLong(PREFS_SPLASH_TIME, System.currentTimeMillis());
		ed.commit();

		return true;
	}

	/**
	 * TextView 에서 특정 문자열이 포함된 경우 특정 색상으로 표현한다.
	 * 
	 * @param textView
	 * @param findStr
	 * @param color
	 */
	public static void setSpannableTextView(TextView textView, String findStr, int color) {
		if (textView == null) {
			return;
		}

		if (findStr == null || findStr.length() == 0) {
			return;
		}

		String allStr = textView.getText().toString();
		String allStrLower = allStr.toLowerCase();
		String findStrLower = findStr.toLowerCase();

		if (allStrLower.contains(findStrLower)) {
			// Setting the text as SPANNABLE makes getText() return a Spannable, which the cast
			// below relies on.
			textView.setText(allStr, TextView.BufferType.SPANNABLE);
			Spannable sp = (Spannable) textView.getText();

			// The match is case-insensitive, and only the first occurrence is colored.
			int iStart = allStrLower.indexOf(findStrLower);
			int iEnd = iStart + findStrLower.length();
			sp.setSpan(new ForegroundColorSpan(color), iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(sp);
		}
	}

	private static void _showSplashView(Activity activity, int imageResId, String splashDebugInfo) {
		Intent intent = new Intent(activity, PWESplashActivity.class);
		intent.putExtra("SplashImageId", imageResId);
		intent.putExtra("SplashDebugInfo", splashDebugInfo);
		activity.startActivityForResult(intent, 20130402);
		// Replaces the default activity transition with the fade animations.
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_hold);
	}
}
