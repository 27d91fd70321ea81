/*
 * Receives calls from the page script, which reaches this object under APP_NAMESPACE. Event
 * methods parse a JSON string with GsonProvider.gson and hand the typed data to the
 * JavascriptCallback. Request methods first pass the URL through resolveUrl and send it with
 * WebTranslateApis. The outcome goes back into the page through
 * WebTranslator.setTranslateResponse, or to the callback as detection data.
 */
package com.naver.papago.webtranslator.consumer

import android.webkit.JavascriptInterface
import com.naver.papago.webtranslator.http.ResultCallback
import com.naver.papago.webtranslator.http.WebTranslateApis
import papago.webtranslator.utils.GsonProvider
import papago.webtranslator.utils.escape
import web.translator.WebTranslatorErrorData
import web.translator.WebTranslatorLanguageDetectionData
import web.translator.WebTranslatorProgressData
import web.translator.WebTranslatorTranslationData

class JavascriptBridge(
    val webTranslator: WebTranslator,
    val javascriptCallback: JavascriptCallback
) {

    private val webTranslateApi: WebTranslateApis = WebTranslateApis()

    @JavascriptInterface
    fun onError(errorMsg: String?) {
        // A null errorMsg makes Gson return null, which reaches the callback as null; malformed
        // JSON throws out of this method instead.
        javascriptCallback.onErrorResponse(
            GsonProvider.gson.fromJson(
                errorMsg,
                WebTranslatorErrorData::class.java
            )
        )
    }

    @JavascriptInterface
    fun onTranslateRequest(
        url: String, paramString: String?, id: Int
    ) {
        // Each translate request carries an id from the page, and the reply uses the same id so
        // the script can match it; a failed request still replies for that id, with an empty
        // string.
        val processedUrl: String = javascriptCallback.resolveUrl(url)
        webTranslateApi.requestWebTranslate(processedUrl, paramString, object : ResultCallback<String> {

            override fun onSuccess(value: String?) {
                webTranslator.setTranslateResponse(value.escape(), id)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                webTranslator.setTranslateResponse("", id)
            }
        })
    }

    @JavascriptInterface
    fun onDetectRequest(url: String, paramString: String?) {
        val processedUrl: String = javascriptCallback.resolveUrl(url)
        webTranslateApi.requestLanguageDetect(
            processedUrl, paramString, object : ResultCallback<WebTranslatorLanguageDetectionData> {

                override fun onSuccess(value: WebTranslatorLanguageDetectionData?) {
                    javascriptCallback.onDetectResult(value)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // A failure reaches the callback as null, the same shape as an absent result.
                    javascriptCallback.onDetectResult(null)
                }
            })
    }

    @JavascriptInterface
    fun onProgress(progress: String?) {
        javascriptCallback.onProgress(
            GsonProvider.gson.fromJson(
                progress,
                WebTranslatorProgressData::class.java
            )
        )
    }

    @JavascriptInterface
    fun onRecovered(recovered: String?) {
        javascriptCallback.onRecovered(
            GsonProvider.gson.fromJson(
                recovered,
                WebTranslatorTranslationData::class.java
            )
        )
    }

    @JavascriptInterface
    fun onInitialized() {
        // The page reports no writing mode through this call, so the callback always receives an
        // empty string.
        javascriptCallback.onInitialized("");
    }


    companion object {
        /**
         * application namespace to use in javascript
         */
        const val APP_NAMESPACE = "papagoWebsiteTranslatorForAndroid"
    }
}
