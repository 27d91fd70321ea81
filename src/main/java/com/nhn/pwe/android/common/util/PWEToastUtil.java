/*
 * Shows toasts at the bottom of the screen, raised by an offset computed once from display density
 * and kept in a static field. showToastPopup posts the toast to the UI thread. The
 * showToastPopupOnThread overload that takes a duration builds and shows it directly, for callers
 * already on that thread.
 */
package com.nhn.pwe.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

public class PWEToastUtil {
	/**
	 * Zero means not yet computed; once set, every later toast reuses it.
	 */
	private static int _offsetOfToast = 0;

	public static void showToastPopup(final Activity activity, final String message, final int duration) {
		_initToastPopup(activity);

		// Each call posts its own runnable with that call's arguments, so one call does not
		// replace another's message.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null message shows nothing.
				if (message != null) {
					showToastPopupOnThread(activity, message, duration);
				}
			}
		});
	}

	public static void showToastPopup(Activity activity, final String message) {
		showToastPopup(activity, message, Toast.LENGTH_SHORT);
	}

	public static void showToastPopupOnThread(Activity activity, String message, int duration) {
		_initToastPopup(activity);

		Toast toast = Toast.makeText(activity, message, duration);
		toast.setGravity(Gravity.BOTTOM, 0, _offsetOfToast);
		toast.show();
	}

	public static void showToastPopupOnThread(Activity activity, String message) {
		// Goes through showToastPopup, so this overload posts to the UI thread instead of showing
		// inline.
		showToastPopup(activity, message, Toast.LENGTH_SHORT);
	}

	private static void _initToastPopup(Activity activity) {
		if (_offsetOfToast == 0) {
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);

			// Scales a fixed density-independent length to pixels. At density 2.0 this is (int)
			// 102.66, which is 102 pixels.
			_offsetOfToast = (int) (51.33 * metrics.density);
		}
	}

}
