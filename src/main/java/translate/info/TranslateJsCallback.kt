/*
 * Receives events from a web page translator and forwards them to the lambdas given at
 * construction. On initialization it applies initialValue as tooltip visibility and then starts
 * translation through the inherited webTranslator. Detection and recovery results reach their
 * lambdas unchanged, even when null. Progress and error events report completion through
 * isTranslateDone. Any URL the translator asks to resolve is passed through MacManager.encryptUrl
 * before it is returned.
 */
package translate.info

import com.naver.api.security.client.MacManager
import com.naver.papago.webtranslator.consumer.JavascriptCallback
import com.navercorp.android.mail.util.MailLogger
import web.translator.WebTranslatorErrorData
import web.translator.WebTranslatorLanguageDetectionData
import web.translator.WebTranslatorProgressData
import web.translator.WebTranslatorTranslationData

/**
 * initialValue is read only in onInitialized, so changing it later does not affect a translator
 * that has already initialized.
 */
class TranslateJsCallback(
    var initialValue: Boolean = false,
    val onRecoveredUnit: (WebTranslatorTranslationData?) -> Unit,
    val onLanguageDetectedUnit: (WebTranslatorLanguageDetectionData?) -> Unit,
    val onProgressUnit: (Boolean) -> Unit = {},
    val isTranslateDone: (Boolean) -> Unit,
) : JavascriptCallback() {
    private val TAG = "JavaScriptCallback"

    override fun onInitialized(result: String) {
        MailLogger.debug(TAG, "onInitialized :: result :: $result")
        // Tooltip visibility is applied before translate() starts the translation.
        webTranslator.setTooltipVisible(initialValue)
        webTranslator.translate()
    }

    // The detection data is forwarded even when it is null.
    override fun onDetectResult(detectedLanguageData: WebTranslatorLanguageDetectionData?) {
        MailLogger.debug(
            TAG,
            "onLanguageDetected :: detectedLanguageData :: ${detectedLanguageData?.languageValue}"
        )
        onLanguageDetectedUnit(detectedLanguageData)
    }

    // Returns the URL as transformed by MacManager.encryptUrl, and writes both the input and the
    // result to the debug log.
    override fun resolveUrl(url: String): String {
        val encryptedUrl = MacManager.encryptUrl(url)
        MailLogger.debug(TAG, "onNewHmacNeeded :: url = $url, encryptedUrl = $encryptedUrl")
        return encryptedUrl
    }

    // Every error reports the translation as not done, even when errorData is null, in which case
    // only the log line is skipped.
    override fun onErrorResponse(errorData: WebTranslatorErrorData?) {
        errorData?.let {
            MailLogger.debug(
                TAG,
                "onError :: data code = ${errorData.codeValue}, msg = ${errorData.msgValue}"
            )
        }

        isTranslateDone(false)
    }

    // A null progress is ignored and neither lambda runs. Otherwise the success flag goes first to
    // onProgressUnit and then to isTranslateDone, so every progress event reports completion
    // whatever current and total are.
    override fun onProgress(progress: WebTranslatorProgressData?) {
        progress?.let {
            MailLogger.debug(
                TAG, "onProgress :: data current = ${progress.current}" +
                        ", total = ${progress.total}, isSuccess = ${progress.isSuccess}" +
                        ", isObserved = ${progress.isObserved}"
            )
            onProgressUnit(progress.isSuccess)
            isTranslateDone(progress.isSuccess)
        }
    }

    // onRecoveredUnit is called even when recovered is null; only the log line is skipped.
    override fun onRecovered(recovered: WebTranslatorTranslationData?) {
        recovered?.let {
            MailLogger.debug(
                TAG,
                "onRecovered :: data from = ${recovered.fromValue}, to = ${recovered.toValue}"
            )
        }
        onRecoveredUnit(recovered)
    }
}
