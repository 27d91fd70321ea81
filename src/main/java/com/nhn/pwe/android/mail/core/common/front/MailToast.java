/*
 * Static helpers for two kinds of toast. showToast puts a text layout into a system Toast at the
 * bottom center, above a dimension offset, shows it and returns it. showReverseToast puts a layout
 * with an undo button into a CustomToast that lasts a fixed 3700 ms. The button asks the reverse
 * service to undo the given task id and then dismisses the toast. The overloads only turn string
 * ids into text and default the lifecycle listener to null.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.utils.ApiCompatUtils;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

public class MailToast {

	/**
	 * Milliseconds, as CustomToast schedules its dismissal with this value directly.
	 */
	private static final int DEFAULT_CUSTOM_TOAST_DURATION = 3700;
	
	/**
	 * Toast's own duration codes, passed unchanged to Toast.setDuration; they are not
	 * milliseconds.
	 */
	public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
	public static final int LENGTH_LONG = Toast.LENGTH_LONG;
	
	public static Toast showToast(Context context, int msgId, int duration) {
	    return showToast(context, msgId, duration, null);
	}
	
	public static Toast showToast(Context context, int msgId, int duration, ApiCompatUtils.ToastLifeCycleListener toastLifeCycleListener) {
	    return showToast(context, context.getString(msgId), duration, toastLifeCycleListener);
	}
	
	public static Toast showToast(Context context, CharSequence msg, int duration) {
	    return showToast(context, msg, duration, null);
	}
	
	public static Toast showToast(Context context, CharSequence msg, int duration, ApiCompatUtils.ToastLifeCycleListener toastLifeCycleListener) {
		
		// Inflated with no parent, since the Toast supplies its own window.
		View toastView = View.inflate(context, R.layout.mail_toast_layout, null);
		
		TextView toastText = (TextView) toastView.findViewById(R.id.mailToastTextView);
		toastText.setText(msg);
		
		Toast toast = makeSystemToast(context, toastView, duration, toastLifeCycleListener);
		toast.show();
		return toast;
	}
	
	
	
	private static Toast makeSystemToast(Context context, View toastView, int duration, ApiCompatUtils.ToastLifeCycleListener toastLifeCycleListener) {
		
		int toastY = context.getResources().getDimensionPixelSize(R.dimen.mail_toast_offset_y);
        
		Toast toast = new Toast(context);
		toast.setDuration(duration);
		toast.setView(toastView);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toastY);

		// With a listener, an observer is attached to the toast view and given the duration to
		// report the toast's lifecycle. Without one, nothing is observed.
		if (toastLifeCycleListener != null) {
		    ApiCompatUtils.getCompatToastLifeCycleObserver(toastView).observe(duration, toastLifeCycleListener);
		}
		
		return toast;
	}
	
	public static void showReverseToast(Activity activity, int reverseTaskId, int msgId) {
	    showReverseToast(activity, reverseTaskId, msgId, null);
	}
	
	public static void showReverseToast(Activity activity, int reverseTaskId, int msgId, ApiCompatUtils.ToastLifeCycleListener toastLifeCycleListener) {
	    showReverseToast(activity, reverseTaskId, activity.getString(msgId), toastLifeCycleListener);
	}
	
	public static void showReverseToast(Activity activity, int reverseTaskId, CharSequence msg) {
	    showReverseToast(activity, reverseTaskId, msg, null);
	}
	

	public static void showReverseToast(Activity activity, final int reverseTaskId, CharSequence msg, ApiCompatUtils.ToastLifeCycleListener toastLifeCycleListener) {
		
		// A null activity returns without showing anything.
		if (activity == null) {
			return;
		}
		
		View toastView = View.inflate(activity, R.layout.reversible_mail_toast_layout, null);
		
		TextView toastText = (TextView) toastView.findViewById(R.id.mailToastTextView);
		toastText.setText(msg);
		
		Button toastReverseButton = (Button) toastView.findViewById(R.id.mailToastReverseButton);
		
		// The duration is not chosen by the caller; every undo toast uses the 3700 ms default.
		final CustomToast reverseToast = makeCustomToast(activity, toastView, DEFAULT_CUSTOM_TOAST_DURATION, toastLifeCycleListener);

		toastReverseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The undo request is sent before the dismiss. Dismissing runs
				// CustomToast.onDismiss, and the later timer then finds the popup no longer
				// showing and does nothing.
				MailServiceProvider.getReverseService().reverse(reverseTaskId);
				reverseToast.dismiss();
			}
		});
		
		reverseToast.show();
	}
	
	
	private static CustomToast makeCustomToast(Activity activity, View toastView, int duration, ApiCompatUtils.ToastLifeCycleListener toastLifeCycleListener) {
		
		return new CustomToast(activity, toastView, duration, toastLifeCycleListener);
	}
	
}
