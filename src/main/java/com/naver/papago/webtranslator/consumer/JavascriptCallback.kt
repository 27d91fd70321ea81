/*
 * Abstract receiver for events the page script sends through JavascriptBridge: it rewrites request
 * URLs and gets parsed progress, recovery, detection and error data; webTranslator is set by
 * WebTranslator's attach methods.
 */
package com.naver.papago.webtranslator.consumer

import web.translator.WebTranslatorErrorData
import web.translator.WebTranslatorLanguageDetectionData
import web.translator.WebTranslatorProgressData
import web.translator.WebTranslatorTranslationData

abstract class JavascriptCallback {

    /**
     * translator for the WebView
     */
    lateinit var webTranslator: WebTranslator

    /**
     * Called by JavascriptBridge before every translate and detect request; the string returned is
     * the URL actually requested.
     */
    abstract fun resolveUrl(url: String): String

    abstract fun onInitialized(writingMode: String)

    abstract fun onProgress(progress: WebTranslatorProgressData?)

    abstract fun onRecovered(recovered: WebTranslatorTranslationData?)

    abstract fun onDetectResult(result: WebTranslatorLanguageDetectionData?)

    abstract fun onErrorResponse(errorData: WebTranslatorErrorData?)
}
