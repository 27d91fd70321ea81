/*
 * Opens a downloaded attachment on broadcast by passing its data URI and MIME type to an
 * ACTION_VIEW activity with read permission granted, and shows a short toast when no app can open
 * it.
 */
package com.nhn.pwe.android.core.mail.task.attachment.download;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import toast.ToastUtils;

import com.nhn.android.mail.R;

public class AttachOpenableReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		Uri uri = intent.getData();
		String type = intent.getType();

		Intent target = new Intent(Intent.ACTION_VIEW);
		target.setDataAndType(uri, type);
		// A receiver's context is not an activity, so a new task is needed to start one.
		target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(target);
		} catch (ActivityNotFoundException e) {
			ToastUtils.show(context, context.getString(R.string.read_no_openable_application), Toast.LENGTH_SHORT);
		}
	}
}
