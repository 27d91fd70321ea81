/*
 * Declares operations for a progress UI: showing it with a message, a listener or a progress
 * value, then updating or hiding it.
 */
package com.navercorp.nid.legacy.progress;

import android.content.DialogInterface;

@Deprecated
public interface ProgressController {
	void showWithMessage(String message);

	void showWithMessageAndListener(String message, DialogInterface.OnCancelListener listener);

	void showProgress(int progress, DialogInterface.OnCancelListener listener);

	void hide();

	void setProgress(int progress);

	void setMessage(String message);
}
