/*
 * Receives the string result of a WebView script call, or the reason it failed.
 */
package com.nhn.pwe.android.core.mail.papago.webtranslator.consumer;

import androidx.annotation.NonNull;

public interface OnJsCallbackListener {
	void onComplete(String value);

	void onError(@NonNull Throwable e);
}
