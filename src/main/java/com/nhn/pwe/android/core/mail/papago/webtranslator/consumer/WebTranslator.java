/*
 * Drives a translation script running inside a WebView. injectJs evaluates the script and then
 * calls its initialize function, and the other public methods call functions such as translate or
 * recover on the script's namespace. Every call goes through callJsFunction, which builds the call
 * text and runs evaluateJavascript on the looper of the thread that constructed this object.
 * initialize registers a WebTranslatorJsInterface so the page can call back into Java, and release
 * removes it.
 */
package com.nhn.pwe.android.core.mail.papago.webtranslator.consumer;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.google.gson.Gson;
import com.nhn.pwe.android.core.mail.papago.webtranslator.data.WebTranslatorInitializeData;
import com.nhn.pwe.android.core.mail.papago.webtranslator.data.WebTranslatorLanguageData;
import com.nhn.pwe.android.core.mail.papago.webtranslator.data.WebTranslatorTooltip;
import com.nhn.pwe.android.core.mail.papago.webtranslator.utils.JsonUtils;
import com.nhn.pwe.android.core.mail.papago.webtranslator.utils.StringUtils2;

public class WebTranslator {

	private static final String TAG = "WebTranslator";
	/**
	 * Every call is made on this page object, e.g. __papago__.websiteTranslator.recover();.
	 */
	public static final String JS_NAMESPACE = "__papago__.websiteTranslator";

	/**
	 * Constant names become script function names through name(), so renaming a constant changes
	 * which function is called.
	 */
	public enum JavaScriptFuncName {
		initialize,
		getSupportedLanguages,
		isLanguagePairSupported,
		translate,
		detectLanguage,
		recover,
		setTooltip,
		onTranslateResponse
	}

	private final WebView webView;
	/**
	 * The no-argument Handler binds to the constructing thread's looper, so this class must be
	 * built on the WebView's thread.
	 */
	private final Handler webViewHandler;
	private final Gson gson = JsonUtils.createGson();

	public WebTranslator(@NonNull WebView webView) {
		this.webView = webView;
		this.webViewHandler = new Handler();
	}

	public void translate(String sourceLanguage, String targetLanguage) {
		WebTranslatorLanguageData webTranslatorLanguageData = new WebTranslatorLanguageData();
		webTranslatorLanguageData.setSourceLanguage(sourceLanguage);
		webTranslatorLanguageData.setTargetLanguage(targetLanguage);
		// A single String argument selects the single-String overload, so the JSON goes in
		// unquoted, as an object literal.
		callJsFunction(JavaScriptFuncName.translate, null, gson.toJson(webTranslatorLanguageData));
	}

	public void recover() {
		callJsFunction(JavaScriptFuncName.recover, null, "");
	}

	public void detectLanguage() {
		callJsFunction(JavaScriptFuncName.detectLanguage, null, "");
	}

	public void setTooltip(boolean enable) {
		WebTranslatorTooltip webTranslatorTooltip = new WebTranslatorTooltip();
		webTranslatorTooltip.setEnabled(enable);
		callJsFunction(JavaScriptFuncName.setTooltip, null, gson.toJson(webTranslatorTooltip));
	}

	/**
	 * JS 파일을 WebView에 injection하고 웹사이트 번역 기능의 초기화를 시작합니다.
	 *
	 * @param script injection 할 JS파일의 내용
	 * @param consumerId 각 컨슈머마다 고유하게 가지는 ID
	 * @param listener injection JS 파일의 코드를 실행한 결과 콜백 리스너
	 */
	@UiThread
	public void injectJs(String script, String consumerId, @Nullable OnJsCallbackListener listener) {
		// -1 matches the data class default and is dropped from the JSON wherever
		// InitializeDataSerializer is applied.
		injectJs(script, consumerId, -1, listener);
	}

	/**
	 * JS 파일을 WebView에 injection하고 웹사이트 번역 기능의 초기화를 시작합니다.
	 *
	 * @param script injection 할 JS파일의 내용
	 * @param consumerId 각 컨슈머마다 고유하게 가지는 ID
	 * @param maxConcurrentWorkers 번역 실행시 동시 실행되는 최대 워커 갯수
	 * @param listener injection JS 파일의 코드를 실행한 결과 콜백 리스너
	 */
	@UiThread
	public void injectJs(String script, String consumerId, int maxConcurrentWorkers, @Nullable OnJsCallbackListener listener) {
		if (webView != null && !StringUtils2.isNullOrEmpty(script)) {
			WebTranslatorInitializeData webTranslatorInitializeData = new WebTranslatorInitializeData();
			webTranslatorInitializeData.setConsumerId(consumerId);
			webTranslatorInitializeData.setMaxConcurrentWorkers(maxConcurrentWorkers);
			// initialize runs only after the script has been evaluated, so its namespace exists by
			// then; the listener receives initialize's result, not the script's.
			webView.evaluateJavascript(script, value -> {
				Log.i(TAG, "evaluateTranslateJavascript value = " + value);
				callJsFunction(JavaScriptFuncName.initialize, listener, gson.toJson(webTranslatorInitializeData));
			});
		} else {
			if (listener != null) {
				listener.onError(new Throwable("injectionJs WebView or script in NULL"));
			}
			Log.e(TAG, "injectionJs WebView or script in NULL @@");
		}
	}

	public void onTranslateResponse(String response, int index) {
		// toJson quotes and escapes the response: response abc with index 2 gives the arguments
		// "abc", 2.
		callJsFunction(JavaScriptFuncName.onTranslateResponse, null, gson.toJson(response) + ", " + index);
	}

	/**
	 * WebTranslatorJavascriptCallback을 WebView에 등록합니다.
	 *
	 * @param webTranslatorJavascriptCallback 웹사이트 번역 콜백 리스너
	 */
	public void initialize(@NonNull WebTranslatorJavascriptCallback webTranslatorJavascriptCallback) {
		// Gives the callback its reference back to this translator; per WebView rules the
		// interface appears to the page only after the page next loads.
		webTranslatorJavascriptCallback.setWebTranslator(this);
		webView.addJavascriptInterface(new WebTranslatorJsInterface(this, webTranslatorJavascriptCallback), WebTranslatorJsInterface.APP_NAMESPACE);
	}

	public void callJsFunction(JavaScriptFuncName funcName, @Nullable OnJsCallbackListener listener, String... args) {
		StringBuilder stringBuilder = new StringBuilder();
		// Each argument is wrapped in single quotes with no escaping, so a and b become 'a','b'; a
		// single String argument resolves to the other overload instead.
		for (String arg : args) {
			stringBuilder.append("'");
			stringBuilder.append(arg);
			stringBuilder.append("'");
			stringBuilder.append(",");
		}

		// 마지막 쉼표 제거
		if (stringBuilder.length() > 0) {
			stringBuilder.setLength(stringBuilder.length() - 1);
		}
		Log.i(TAG, "callJsFunction: stringBuilder" + stringBuilder.toString());

		callJsFunction(funcName, listener, stringBuilder.toString());
	}

	public void callJsFunction(JavaScriptFuncName funcName, @Nullable OnJsCallbackListener listener, String arg) {
		if (webView == null) {
			if (listener != null) {
				listener.onError(new Throwable("webView is NULL @@"));
			}
			Log.e(TAG, "webView is NULL @@");
			return;
		}
		String functionName = JS_NAMESPACE + "." + funcName.name();
		StringBuilder argSb = new StringBuilder("(");
		if (!StringUtils2.isNullOrEmpty(arg)) {
			argSb.append(arg);
		}
		argSb.append(");");
		// evaluateJavascript must run on the WebView's thread, but calls from the page interface
		// arrive on a background thread, so the task runs inline only on the handler's looper and
		// is posted otherwise.
		final Runnable task = () -> webView.evaluateJavascript(functionName + argSb.toString(), value -> {
			Log.i(TAG, "callJs functionName = " + funcName + ", param = " + argSb.toString() + ", value = " + value);
			if (listener != null) {
				listener.onComplete(value);
			}
		});
		if (Looper.myLooper() == webViewHandler.getLooper()) {
			task.run();
		} else {
			webViewHandler.post(task);
		}
	}

	public void release() {
		// Removes only the page-facing interface; the callback keeps its reference to this
		// translator.
		webView.removeJavascriptInterface(WebTranslatorJsInterface.APP_NAMESPACE);
	}
}
