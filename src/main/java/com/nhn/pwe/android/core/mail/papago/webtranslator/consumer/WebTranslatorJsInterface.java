/*
 * Bridge object exposed to the page under APP_NAMESPACE. The script calls its methods, which
 * decode JSON with Gson and forward the results to the WebTranslatorJavascriptCallback. Translate
 * and detect requests go through WebTranslateApi with a key obtained from the callback. Translate
 * results return to the page through WebTranslator.onTranslateResponse, while detection results go
 * only to the callback. Most method bodies catch and print exceptions rather than letting them
 * reach the page's call.
 */
package com.nhn.pwe.android.core.mail.papago.webtranslator.consumer;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.nhn.pwe.android.core.mail.papago.webtranslator.data.WebTranslatorErrorData;
import com.nhn.pwe.android.core.mail.papago.webtranslator.data.WebTranslatorLanguageDetectionData;
import com.nhn.pwe.android.core.mail.papago.webtranslator.data.WebTranslatorProgressData;
import com.nhn.pwe.android.core.mail.papago.webtranslator.data.WebTranslatorTranslationData;
import com.nhn.pwe.android.core.mail.papago.webtranslator.utils.JsonUtils;

import api.ApiCallback;
import api.WebTranslateApi;

final class WebTranslatorJsInterface {

	/**
	 * Global name the page script uses to reach this object; release removes it under the same
	 * name.
	 */
	public static final String APP_NAMESPACE = "papagoWebsiteTranslatorForAndroid";

	protected Handler handler;
	private final Gson gson = JsonUtils.createGson();
	private final WebTranslateApi webTranslateApi = new WebTranslateApi();
	protected WebTranslator webTranslator;
	private final WebTranslatorJavascriptCallback javascriptCallback;

	public WebTranslatorJsInterface(@NonNull WebTranslator webTranslator, @NonNull WebTranslatorJavascriptCallback javascriptCallback) {
		this.webTranslator = webTranslator;
		this.javascriptCallback = javascriptCallback;
	}

	@JavascriptInterface
	public void onError(final String webTranslatorErrorData) {
		try {
			// A malformed payload makes fromJson throw, which is caught below, so the callback's
			// onError is never reached.
			javascriptCallback.onError(gson.fromJson(webTranslatorErrorData, WebTranslatorErrorData.class));
		} catch (final Throwable t) {
			t.printStackTrace();
		}
	}

	@JavascriptInterface
	public void onInitialized() {
		try {
			javascriptCallback.onInitialized(""); // param을 사용하지 않으므로 빈 문자열 전달
		} catch (final Throwable t) {
			t.printStackTrace();
		}
	}

	@JavascriptInterface
	public void onProgress(final String webTranslatorProgressData) {
		try {
			javascriptCallback.onProgress(gson.fromJson(webTranslatorProgressData, WebTranslatorProgressData.class));
		} catch (final Throwable t) {
			t.printStackTrace();
		}
	}

	@JavascriptInterface
	public void onRecovered(final String webTranslatorTranslationData) {
		try {
			javascriptCallback.onRecovered(gson.fromJson(webTranslatorTranslationData, WebTranslatorTranslationData.class));
		} catch (final Throwable t) {
			t.printStackTrace();
		}
	}

	@JavascriptInterface
	public void onTranslateRequest(final String method, final String request, final int index) {
		try {
			// A key is requested for each request, on the page's calling thread, so the script's
			// call waits until onNewHmacNeeded returns.
			final String hmacKey = javascriptCallback.onNewHmacNeeded(method);
			webTranslateApi.translate(hmacKey, request, new ApiCallback<String>() {
				@Override
				public void onSuccess(final String result) {
					// A null result sends nothing back, so the page gets no response for this
					// index.
					if (result == null) {
						return;
					}
					if (webTranslator != null) {
						// The page's index is echoed back unchanged so the page can match the
						// response to its request.
						webTranslator.onTranslateResponse(JsonUtils.unwrap(result), index);
					}
				}

				@Override
				public void onError(final Throwable throwable) {
					// An empty response lets the page settle this index as failed.
					throwable.printStackTrace();
					if (webTranslator != null) {
						webTranslator.onTranslateResponse("", index);
					}
				}
			});
		} catch (final Throwable t) {
			t.printStackTrace();
		}
	}

	@JavascriptInterface
	public void onDetectRequest(final String method, final String request) {
		final String hmacKey = javascriptCallback.onNewHmacNeeded(method);
		try {
			webTranslateApi.detectLanguage(hmacKey, request, new ApiCallback<WebTranslatorLanguageDetectionData>() {
				@Override
				public void onSuccess(final WebTranslatorLanguageDetectionData result) {
					if (result == null) {
						return;
					}
					// Detection results go to the Java callback, not back to the page; failures
					// below are only printed.
					javascriptCallback.onLanguageDetected(result);
				}

				@Override
				public void onError(final Throwable throwable) {
					throwable.printStackTrace();
				}
			});
		} catch (final Throwable t) {
			t.printStackTrace();
		}
	}
}
