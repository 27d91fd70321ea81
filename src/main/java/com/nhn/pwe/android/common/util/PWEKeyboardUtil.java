/*
 * Shows or hides the soft keyboard for a view through the input method service, either at once or
 * after a 200 ms delay. Each delayed call creates its own Timer. That timer's background thread
 * calls the immediate method and then cancels the timer, so the thread ends after its single task.
 */
package com.nhn.pwe.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class PWEKeyboardUtil {
	public static void hideSoftKeyboard(Activity activity, View view) {
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, so the view must be attached to a window for the hide to
		// reach it.
		inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}

	public static void showSoftKeyboard(Activity activity, View view) {
		// Defaults to SHOW_FORCED.
		showSoftKeyboard(activity, view, InputMethodManager.SHOW_FORCED);
	}

	public static void showSoftKeyboard(Activity activity, View view, int flags) {
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(view, flags);
	}

	public static void delayedHideSoftKeyboard(final Activity activity, final View view) {
		// Each call gets a new Timer, so two quick calls create two independent timers and both
		// fire. Cancelling inside run stops the timer after its one task.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				hideSoftKeyboard(activity, view);
				timer.cancel();
			}
		};
		timer.schedule(task, 200);
	}

	public static void delayedShowSoftKeyboard(final Activity activity, final View view) {
		delayedShowSoftKeyboard(activity, view, InputMethodManager.SHOW_FORCED);
	}

	public static void delayedShowSoftKeyboard(final Activity activity, final View view, final int flags) {
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				showSoftKeyboard(activity, view, flags);
				timer.cancel();
			}
		};
		timer.schedule(task, 200);
	}
}
