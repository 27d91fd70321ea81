/*
 * Opens a file announced by broadcast in an external viewer. It builds an ACTION_VIEW intent from
 * the broadcast's data URI and MIME type and grants read access. If no app can handle it, a toast
 * is shown.
 */
package com.nhn.pwe.android.mail.core.common.service.attach;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.front.MailToast;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

/**
 * 수신한 파일을 열 수 있는 앱으로 연다.
 */
public class AttachOpenableReceiver extends BroadcastReceiver {

	/**
	 * Evaluated at class load, so the application must already be set in ContextProvider; the
	 * action name becomes specific to the package.
	 */
	private static final String PREFIX = ContextProvider.getApplication().getPackageName();
	public static final String ACTION_SYNCHRONIZED = (PREFIX + ".intent.action.FILE_OPENABLE");

	@Override
	public void onReceive(Context context, Intent intent) {

		Uri uriFile = intent.getData();
		String type = intent.getType();

		Intent openIntent = new Intent(Intent.ACTION_VIEW);
		openIntent.setDataAndType(uriFile, type);
		// Required because the receiver's context is not an Activity.
		openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(openIntent);
		} catch (ActivityNotFoundException e) {
			String noAppString = context.getString(R.string.read_no_openable_application);
			MailToast.showToast(context, noAppString, Toast.LENGTH_SHORT);
		}
	}
}
