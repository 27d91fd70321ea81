/*
 * Sends a tracking GET request for an area through a lazily created low-priority HttpSender, whose
 * listener quits and clears the shared instance after the request succeeds or fails, so a later
 * send starts a new worker thread.
 */
package com.nhn.android.navernotice;

import android.text.TextUtils;

import java.io.InputStream;

public class NClickSender {
	private static HttpSender httpSender;

	public static void send(String area) {
		if(TextUtils.isEmpty(area)) {
			return;
		}

		if(httpSender == null) {
			httpSender = new HttpSender(Thread.MIN_PRIORITY, new HttpSender.Listener() {
				public void onSuccess(String url, InputStream is) {
					NClickSender.release();
				}

				public void onFailure(String url) {
					NClickSender.release();
				}
			}, "NClickHandler");
		}
		
		httpSender.setUserAgent(NaverNoticeManager.sNClicksUserAgent);
		httpSender.setReferer(NaverNoticeManager.sNClicksReferer);

		String appCode = NaverNoticeManager.sAppCode;
		// The doubled percent sign makes format emit a literal "%3A".
		String url = String.format("http://cc.naver.com/cc?a=%s&i=%s&nsc=androidapp.notice&m=0&u=about%%3Ablank", area, appCode);
		httpSender.requestSendByGetMethod(url);
	}

	public static void release() {
		if(httpSender != null) {
			httpSender.quit();
			httpSender = null;
		}
	}
}
