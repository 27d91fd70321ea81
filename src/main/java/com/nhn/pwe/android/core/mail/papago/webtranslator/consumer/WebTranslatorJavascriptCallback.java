/*
 * Abstract receiver for events reported by the page's translation script, one method per event.
 * onNewHmacNeeded must return a key synchronously for each translate or detect request.
 */
package com.nhn.pwe.android.core.mail.papago.webtranslator.consumer;

import com.nhn.pwe.android.core.mail.papago.webtranslator.data.WebTranslatorErrorData;
import com.nhn.pwe.android.core.mail.papago.webtranslator.data.WebTranslatorLanguageDetectionData;
import com.nhn.pwe.android.core.mail.papago.webtranslator.data.WebTranslatorProgressData;
import com.nhn.pwe.android.core.mail.papago.webtranslator.data.WebTranslatorTranslationData;

public abstract class WebTranslatorJavascriptCallback {

	/**
	 * Set by WebTranslator.initialize, so it is null until then; subclasses can use it to make
	 * further calls.
	 */
	protected WebTranslator webTranslator;

	void setWebTranslator(WebTranslator webTranslator) {
		this.webTranslator = webTranslator;
	}

	/**
	 * WebTranslatorJsInterface passes an empty string here.
	 */
	public abstract void onInitialized(String url);

	public abstract void onProgress(WebTranslatorProgressData webTranslatorProgressData);

	public abstract void onError(WebTranslatorErrorData webTranslatorErrorData);

	public abstract void onRecovered(WebTranslatorTranslationData webTranslatorTranslationData);

	/**
	 * 번역 또는 언어 감지 요청 시 새로운 HMAC 키가 필요할 때 호출됩니다.
	 *
	 * @param method 요청이 발생한 메소드입니다.
	 * @return 새로운 HMAC 키
	 */
	public abstract String onNewHmacNeeded(String method);

	public abstract void onLanguageDetected(WebTranslatorLanguageDetectionData webTranslatorLanguageDetectionData);
}
