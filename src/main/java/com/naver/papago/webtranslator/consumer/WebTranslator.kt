/*
 * Drives the translation script inside a WebView from Kotlin. An attach method registers a
 * JavascriptBridge so the page can call back, and evaluateJavascript injects the script and then
 * calls its initialize function. Every other action becomes a call to
 * __papago__.websiteTranslator.<action>(...) through callJavascriptFunction, which runs on the
 * Handler's thread and posts to it when called from elsewhere. Raw result strings are turned into
 * typed values for listeners by BooleanCallback and LanguageMapCallback.
 */
package com.naver.papago.webtranslator.consumer

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView
import androidx.annotation.UiThread
import com.google.gson.reflect.TypeToken
import papago.webtranslator.utils.GsonProvider
import papago.webtranslator.utils.TranslationAction
import papago.webtranslator.utils.fromJsonMap
import papago.webtranslator.utils.parseBooleanSafe
import papago.webtranslator.utils.toJsonString
import web.translator.WebTranslatorInitializeData
import web.translator.WebTranslatorTooltip
import web.translator.WebTranslatorTranslateData

/**
 * A class for managing web translation
 */
class WebTranslator(
    /**
     * get the webVIew
     */
    val webView: WebView
) {
    // handler bound to the looper of the thread that created this translator
    private val webViewHandler = Handler()

    /**
     * set the WebView object for some initialize process of the WebTranslator
     */
    fun attachBridge(webView: WebView, javascriptCallback: JavascriptCallback) {
        // An interface added with addJavascriptInterface becomes visible to JavaScript only after
        // the next page load, so attach before loading. This overload registers on the WebView
        // passed in, while replies still go to the wrapped webView.
        javascriptCallback.webTranslator = this
        webView.addJavascriptInterface(
            JavascriptBridge(this, javascriptCallback), JavascriptBridge.APP_NAMESPACE
        )
    }
    fun attachBridgeToWebView(javascriptCallback: JavascriptCallback) {
        // Setting webTranslator before registering fills the callback's lateinit field before any
        // bridge call can read it.
        javascriptCallback.webTranslator = this
        webView.addJavascriptInterface(
            JavascriptBridge(this, javascriptCallback), JavascriptBridge.APP_NAMESPACE
        )
    }

    @UiThread
    fun evaluateJavascript(
        script: String,
        consumerId: String,
        onComplete: (String) -> Unit = ::discardStringResult,
        onError: (Throwable) -> Unit = ::discardError,
        webviewId: Int? = null
    ) {
        // onComplete receives the result of the follow-up initialize call, not of the injected
        // script; an empty script goes straight to onError without touching the WebView.
        if (script.isNotEmpty()) {
            val initData = WebTranslatorInitializeData(consumerId, webviewId)
            webView.evaluateJavascript(script) { value: String? ->
                handleEvaluateResult(onComplete, onError, initData, value)
            }
        } else {
            onError(Throwable("injectionJs WebView or script in Empty"))
            Log.e(WebTranslatorUtils.getTag(), "injectionJs WebView or script in Empty @@")
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun discardStringResult(result: String) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun discardError(result: Throwable) {
    }

    private fun handleEvaluateResult(
        injectionCallback: (String) -> Unit,
        resultExceptionCallback: (Throwable) -> Unit,
        initData: WebTranslatorInitializeData,
        value: String?
    ) {
        Log.i(WebTranslatorUtils.getTag(), "evaluateTranslateJavascript value = $value")
        // The script's own result is only logged; initialize always follows, with consumerId and
        // webviewId sent as one JSON argument.
        callJavascriptFunction(
            TranslationAction.initialize,
            injectionCallback,
            resultExceptionCallback,
            GsonProvider.gson.toJsonString(initData)
        )
    }

    /**
     * check whether the current state is translated
     */
    fun checkIsTranslated(listener: ResultConsumer<Boolean>) {
        val callback = BooleanCallback(listener)
        callJavascriptFunction(TranslationAction.isTranslated, callback::accept, callback::onError)
    }

    /**
     * set TranslatedResponse
     */
    fun setTranslateResponse(data: String, id: Int) {
        // The single param holds both arguments: data "abc" with id 3 produces
        // setTranslateResponseStr('abc', 3);.
        callJavascriptFunction(
            TranslationAction.setTranslateResponseStr,
            ::discardTranslateResult,
            ::discardTranslateError,
            "'$data', $id"
        )
    }

    @Suppress("UNUSED_PARAMETER")
    private fun discardTranslateResult(result: String) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun discardTranslateError(result: Throwable) {
    }

    /**
     * get Language map by javascript
     */
    fun getLanguageMap(listener: ResultConsumer<Map<String, List<String>>>) {
        val callback = LanguageMapCallback(listener)
        callJavascriptFunction(TranslationAction.getLangMap, callback::accept, callback::onError)
    }

    /**
     * reset the current translator state
     */
    fun resetTranslator() {
        // The empty param still yields reset();, the same call resetTranslatorState makes.
        callJavascriptFunction(
            TranslationAction.reset,
            ::discardResetResult,
            ::discardResetError,
            ""
        )
    }

    @Suppress("UNUSED_PARAMETER")
    private fun discardResetResult(result: String) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun discardResetError(result: Throwable) {
    }

    /**
     * remove Bridge
     */
    fun removeBridge() {
        // WebView shows the removal to JavaScript only after the page is next loaded.
        webView.removeJavascriptInterface(JavascriptBridge.APP_NAMESPACE)
    }

    /**
     *  reset only translate state
     */
    fun resetTranslatorState() {
        callJavascriptFunction(
            TranslationAction.reset,
            ::discardStateResetResult,
            ::discardStateResetError,
            ""
        )
    }

    @Suppress("UNUSED_PARAMETER")
    private fun discardStateResetResult(result: String) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun discardStateResetError(result: Throwable) {
    }

    /**
     * set Tooltip status
     */
    fun setTooltipVisible(tooltipVisible: Boolean) {
        callJavascriptFunction(
            TranslationAction.setTooltip,
            ::discardTooltipResult,
            ::discardTooltipError,
            GsonProvider.gson.toJsonString(WebTranslatorTooltip(tooltipVisible))
        )
    }

    @Suppress("UNUSED_PARAMETER")
    private fun discardTooltipResult(result: String) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun discardTooltipError(result: Throwable) {
    }

    /**
     * translate the html
     */
    fun translate(
        targetLangCode: String? = null, mutationCallback: String? = null, rootElement: String? = null
    ) {
        val data = WebTranslatorTranslateData(targetLangCode, mutationCallback, rootElement)
        callJavascriptFunction(
            TranslationAction.translate,
            ::discardTranslateRequestResult,
            ::discardTranslateRequestError,
            GsonProvider.gson.toJsonString(data)
        )
    }

    @Suppress("UNUSED_PARAMETER")
    private fun discardTranslateRequestError(result: Throwable) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun discardTranslateRequestResult(result: String) {
    }

    /**
     * call the javascript function of SDK
     */
    fun callJavascriptFunction(
        functionName: TranslationAction,
        onComplete: (String) -> Unit = ::discardCallResult,
        onError: (Throwable) -> Unit = ::discardCallError,
        vararg params: String
    ) {
        // Params are joined with commas inside parentheses: one JSON param gives
        // translate({...});, and no params or a single empty one give name();.
        val argStr = params.joinToString(",", "(", ");")
        val functionPrefix = "__papago__.websiteTranslator"
        // The enum constant's name is used verbatim as the script function name.
        val url = "$functionPrefix.${functionName.name}"
        val runnable = {
            runEvaluate(url, argStr, onComplete, onError)
        }
        // run directly on the handler's thread, otherwise post the call to it
        if (Looper.myLooper() == webViewHandler.looper) {
            runnable.invoke()
        } else {
            // Posting keeps the WebView call on the thread that created this translator, which is
            // expected to be the WebView's UI thread.
            webViewHandler.post(runnable)
        }
    }

    /**
     * No-op defaults for callers that ignore a result or error; the other discard functions do the
     * same for single actions.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun discardCallResult(result: String) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun discardCallError(result: Throwable) {
    }

    private fun runEvaluate(
        url: String,
        argStr: String,
        valueCallback: (String) -> Unit,
        errorCallback: (Throwable) -> Unit
    ) {
        // runCatching sees only exceptions thrown while starting the evaluation. A script error
        // inside the page does not reach errorCallback, and valueCallback gets the JSON-encoded
        // result, such as "null" when the script returns nothing.
        runCatching {
            webView.evaluateJavascript(url + argStr) { value ->
                invokeCallback(valueCallback, value)
            }
        }.onFailure(errorCallback)
    }

    private fun invokeCallback(valueCallback: (String) -> Unit, value: String) {
        valueCallback(value)
    }

    fun doNothing() {}

    /**
     * process the Boolean value received from the Javascript function.
     */
    class BooleanCallback(private val callback: ResultConsumer<Boolean>) :
        ResultConsumer<String> {
        override fun accept(value: String) {
            // The raw value is the JSON text WebView returns, for example "true", and
            // parseBooleanSafe converts it for the listener.
            callback.accept(value.parseBooleanSafe())
        }

        override fun onError(throwable: Throwable) {
            // Errors pass to the listener unchanged.
            callback.onError(throwable)
        }
    }

    /**
     * deserializing the Javascript function result to a language map
     */
    class LanguageMapCallback(private val callback: ResultConsumer<Map<String, List<String>>>) :
        ResultConsumer<String> {
        override fun accept(value: String) {
            // The anonymous TypeToken subclass keeps the full generic type Map<String,
            // List<String>>, which erasure would drop, so fromJsonMap can build the nested map.
            val typeToken = object : TypeToken<Map<String, List<String>>>() {}.type
            callback.accept(value.fromJsonMap(typeToken))

        }

        override fun onError(throwable: Throwable) {
            callback.onError(throwable)
        }
    }
}
