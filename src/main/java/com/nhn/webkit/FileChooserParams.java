/*
 * Wraps the platform WebChromeClient.FileChooserParams, and each instance method delegates to it.
 * parseResult delegates to the platform's static helper and needs no wrapper.
 */
package com.nhn.webkit;

import android.content.Intent;
import android.net.Uri;

public class FileChooserParams {
	android.webkit.WebChromeClient.FileChooserParams mParams;
	
	/**
	 * The object is kept as given. If it is null, every instance method throws
	 * NullPointerException.
	 */
	public FileChooserParams(android.webkit.WebChromeClient.FileChooserParams params) {
		mParams = params;
	}
	
	public Intent createIntent() {
		return mParams.createIntent();
	}
	
	public String[] getAcceptTypes() {
		return mParams.getAcceptTypes();
	}
	
	public String getFilenameHint() {
		return mParams.getFilenameHint();
	}
	
	public int getMode() {
		return mParams.getMode();
	}
	
	public CharSequence getTitle() {
		return mParams.getTitle();
	}
	
	public boolean isCaptureEnabled() {
		return mParams.isCaptureEnabled();
	}
	
	public static Uri[] parseResult (int resultCode, Intent data) {
		return android.webkit.WebChromeClient.FileChooserParams.parseResult (resultCode, data);
	}
}
