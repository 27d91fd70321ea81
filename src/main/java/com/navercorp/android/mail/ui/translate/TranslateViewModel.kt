/*
 * Coordinates two translation flows for mail. The first is reading: a received message's language
 * is compared with the device locale, a WebTranslator is registered per WebView id, and a bundled
 * script is injected into it so that startTranslate can translate the page and have the repository
 * translate the title. The second is writing: a source/target language picker feeds pickerUiState,
 * and translateText sends the body through TranslateRepository. The reading path needs
 * updateTranslateLangForTitle or updateTranslateLangFromWebState, then initWebTranslator, then
 * loadJs, before startTranslate does any page work. Both paths share state through StateFlows and
 * through webTranslatorList, which resetTranslateState empties, so initWebTranslator must run
 * again after a reset.
 */
package com.navercorp.android.mail.ui.translate

import app.account.AppPreferences
import android.content.Context
import android.content.res.Resources
import android.util.SparseArray
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.naver.papago.webtranslator.consumer.WebTranslator
import com.navercorp.android.mail.data.model.TranslateState
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import com.navercorp.android.mail.data.repository.TranslateRepository
import com.navercorp.android.mail.ui.common.LanguageSelectionState
import com.navercorp.android.mail.ui.util.UiFlowDefaults
import com.navercorp.android.mail.util.LocaleInferenceHelper
import com.navercorp.android.mail.util.MailLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import translate.info.TranslateJsCallback
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.login.status.TranslateUiState
import web.translator.WebTranslatorLanguageDetectionData

@HiltViewModel
class TranslateViewModel @Inject constructor(
    val environmentRepository: EnvironmentRepository,
    val translateRepository: TranslateRepository,
    val appPreferences: AppPreferences,
) : ViewModel() {
    /**
     * Cached script text: null until the first loadJs reads the asset, then reused by later loadJs
     * calls for any view id.
     */
    private var jsString: String? = null

    /**
     * Detected source/target pair for reading; null means no translation is offered, either
     * because inference failed or because the source matches the device locale.
     */
    private val _translateLang: MutableStateFlow<TranslateUiState?> =
        MutableStateFlow(null)
    val translateLang: StateFlow<TranslateUiState?> = _translateLang

    /**
     * Translated title: null until translateTitle finishes or after resetTranslateState, and the
     * original title when the repository does not return Translated.
     */
    private val _translatedTitleResult = MutableStateFlow<String?>(null)
    val translatedTitleResult: StateFlow<String?> = _translatedTitleResult

    /**
     * Sanitized compose body, cut to at most 5000 characters by updateTranslateLangForWrite.
     */
    private val _initiatedBodyText: MutableStateFlow<String> = MutableStateFlow("")
    val initiatedBodyText: StateFlow<String> = _initiatedBodyText

    /**
     * Translators keyed by view id and filled by initWebTranslator; lookups for an unregistered id
     * give null, so the calls on that translator are skipped.
     */
    val webTranslatorList = SparseArray<WebTranslator>()

    /**
     * Set true by startTranslate when translateLang is non-null, and back to false by
     * stopTranslate or resetTranslateState.
     */
    private val _translateDone = MutableStateFlow(false)
    val translateDone: StateFlow<Boolean> = _translateDone

    /**
     * Compose source language; it starts at KO to match the initial KO candidate list.
     */
    private val _writeTranslateSelectFrom: MutableStateFlow<Language> =
        MutableStateFlow(Language.KO)
    val writeTranslateSelectFrom: StateFlow<Language> = _writeTranslateSelectFrom

    /**
     * Allowed targets for the current source, rebuilt from the companion tables by
     * updateWriteTranslateSelectFrom.
     */
    private val _writeTranslateSelectToCandidate: MutableStateFlow<List<Language>> =
        MutableStateFlow(TRANSLATE_WRITE_FROM_KO)
    private val writeTranslateSelectToCandidate: StateFlow<List<Language>> = _writeTranslateSelectToCandidate

    /**
     * Starts equal to the source (KO). translateText catches from == to and resets the target to
     * the first candidate, so the initial KO/KO pair is sent as KO→EN.
     */
    private val _writeTranslateSelectTo: MutableStateFlow<Language> =
        MutableStateFlow(Language.KO)
    val writeTranslateSelectTo: StateFlow<Language> = _writeTranslateSelectTo

    private val _writeTranslateResult = MutableStateFlow("")
    val writeTranslateResult: StateFlow<String> = _writeTranslateResult

    /**
     * fromLanguage is always the full TRANSLATE_WRITE_TO list, and only the target options depend
     * on the source. The initial value shows EN as target while the underlying flow still holds KO
     * until the first emission.
     */
    val pickerUiState = combine(
        writeTranslateSelectFrom,
        writeTranslateSelectToCandidate,
        writeTranslateSelectTo,
    ) { fromLang, toItems, toLang ->
        LanguageSelectionState(
            fromLanguage = TRANSLATE_WRITE_TO,
            toLanguage = toItems,
            fromSelect = fromLang,
            toSelect = toLang,
        )
    }.stateIn(
        scope = viewModelScope,
        started = UiFlowDefaults.whileUiSubscribed,
        initialValue = LanguageSelectionState(
            fromLanguage = TRANSLATE_WRITE_TO,
            toLanguage = TRANSLATE_WRITE_FROM_KO,
            fromSelect = Language.KO,
            toSelect = Language.EN,
        ),
    )

    /**
     * Returns null when no locale is inferred or when it equals the first system locale. Locale
     * equality compares the whole Locale, not only the language. Example: a title inferred as ja
     * on a ko device gives TranslateUiState(ja, ko, isTitle, origString).
     */
    private fun checkTranslate(
        identifType: String?,
        origString: String,
        isTitle: Boolean,
    ): TranslateUiState? {
        MailLogger.debugWithCallerTag("!! > checkTranslate")

        // identifType is preferred when it sanitizes to non-empty text; otherwise the title itself
        // is inferred.
        val clearString = LocaleInferenceHelper.sanitize(identifType)
        val parseString = if (clearString.isNullOrEmpty()) {
            origString
        } else {
            clearString
        }
        val srcLocale = LocaleInferenceHelper.inferLocaleWithLimit(parseString)
        // Uses the system configuration, so the comparison is with the device locale rather than
        // with any app-level override.
        val deviceLocale = Resources.getSystem().configuration.locales.get(0)
        if (srcLocale == null || srcLocale == deviceLocale) return null
        MailLogger.debugWithCallerTag("!! > checkTranslate - srcLocale(${srcLocale.displayName})")
        return TranslateUiState(srcLocale, deviceLocale, isTitle, origString)
    }

    /**
     * Reads the whole asset into one string; loadJs calls it on Dispatchers.IO.
     */
    private fun readJsFromAssets(context: Context): String {
        val inputStream = context.assets.open("js/site-translator.3.3.4.js")
        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
        val jsContent = bufferedReader.readText()
        bufferedReader.close()
        inputStream.close()

        return jsContent
    }

    /**
     * Does nothing for a view id with no registered translator. Completion is ignored, and errors
     * are only logged and printed.
     */
    private fun injectJsToWebTranslator(js: String, viewId: Int) {
        val webTranslator = webTranslatorList[viewId]
        if (webTranslator != null) {
            MailLogger.debug("TranslateViewModel", "++ translate injectJs()")
        }
        webTranslator?.evaluateJavascript(
            script = js,
            consumerId = "YOUR_SERVICE_ID",
            onComplete = {},
            onError = {
                MailLogger.debug("TranslateViewModel", "++ translate injectJs() error")
                it.printStackTrace()
            },
        )
    }

    /**
     * Sets the compose source and its target candidates from the HTML's inferred language; the
     * selected target is left as it was.
     */
    fun findFromLang(html: String) {
        MailLogger.debug("TranslateViewModel", "!! > findFromLang $html")
        val clearString = LocaleInferenceHelper.sanitize(html)
        // Language's display names are the Korean language names, so the locale's language is
        // named in Korean; a failed inference passes an empty string to Language.fromDisplayName.
        val localeString = LocaleInferenceHelper.inferLocaleWithLimit(clearString)?.getDisplayLanguage(Locale.KOREAN) ?: ""
        updateWriteTranslateSelectFrom(Language.fromDisplayName(localeString))
    }

    /**
     * Clears the done flag, the title result and every registered translator; translateLang is
     * kept, and clearTranslateLang clears it separately.
     */
    fun resetTranslateState() {
        _translateDone.update { false }
        _translatedTitleResult.update { null }
        webTranslatorList.clear()
    }

    fun clearTranslateLang() {
        _translateLang.update { null }
    }

    /**
     * The callbacks are empty, so translator events never update this ViewModel. put replaces any
     * translator already stored under the same viewId.
     */
    fun initWebTranslator(webView: WebView, viewId: Int) {
        val jsCallback = TranslateJsCallback(
            onRecoveredUnit = {},
            onLanguageDetectedUnit = {},
            isTranslateDone = {},
        )

        MailLogger.debug("TranslateViewModel", "++ initWebTranslator")
        val webTranslator = WebTranslator(webView)
        webTranslator.attachBridge(
            webView = webView,
            javascriptCallback = jsCallback,
        )
        webTranslatorList.put(viewId, webTranslator)
    }

    /**
     * Runs in a new Main scope rather than viewModelScope, so it is not cancelled when the
     * ViewModel is cleared; the returned Job is the handle for joining or cancelling it.
     */
    fun loadJs(context: Context, viewId: Int): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            MailLogger.debug("TranslateViewModel", "++ translate loadJS()")
            // The elvis runs the IO read only while the cache is null; later calls inject the
            // cached text directly.
            jsString ?: withContext(Dispatchers.IO) {
                jsString = readJsFromAssets(context)
            }
            jsString?.let {
                injectJsToWebTranslator(it, viewId)
            }
        }
    }

    /**
     * Fully resets the translator and clears the done flag; translateLang is kept, so
     * startTranslate can run again.
     */
    fun stopTranslate(viewId: Int) {
        webTranslatorList[viewId]?.resetTranslator()
        setTranslateDone(false)
    }

    /**
     * Resets only the translator's state and leaves translateDone unchanged.
     */
    fun pauseTranslate(viewId: Int) {
        webTranslatorList[viewId]?.resetTranslatorState()
    }

    /**
     * When translateLang is null the page is left alone, but translateTitle is still launched and
     * returns early on its own.
     */
    fun startTranslate(viewId: Int) {
        val webTranslator = webTranslatorList[viewId]
        val translateUiState = translateLang.value
        if (translateUiState != null) {
            // Reset the translator state before triggering a new translation
            webTranslator?.resetTranslatorState()
            // The first run passes the target code (the page's script finds the source) and marks
            // the state complete before translating. Later runs call translate() with no arguments, relying on the
            // languages the translator already holds.
            if (!translateUiState.isTranslateComplete) {
                // The flag is changed on the object held by the flow, so no new value is emitted;
                // later calls on the same state take the no-argument branch.
                translateUiState.isTranslateComplete = true
                webTranslator?.let {
                    MailLogger.debug(
                        "TranslateViewModel",
                        "++ translate ${TranslateUiState.toLanguageCode(translateUiState.sourceLanguage)} -> ${
                            TranslateUiState.toLanguageCode(
                                translateUiState.targetLanguage,
                            )
                        }",
                    )
                }
                webTranslator?.translate(
                    TranslateUiState.toLanguageCode(translateUiState.targetLanguage),
                )
            } else {
                webTranslator?.let {
                    MailLogger.debug("TranslateViewModel", "++ translate")
                }
                webTranslator?.translate()
            }
            // Set even when no translator is registered for viewId.
            setTranslateDone(true)
        }
        translateTitle()
    }

    /**
     * Failure falls back to publishing the unchanged bodyText. Each call launches its own request,
     * and the last one to finish sets the result.
     */
    fun translateText(bodyText: String) {
        var from = writeTranslateSelectFrom.value.reqCode
        var to = writeTranslateSelectTo.value.reqCode
        // Example: KO/KO re-applies KO, which rebuilds the KO candidate list and moves the target
        // to EN, so the request goes as KO→EN.
        if (from == to) {
            MailLogger.debugWithCallerTag("]] translateText from : $from-> to : $to")
            // Re-applying the current source rebuilds the target candidate list for it, and the
            // target is reset to its first candidate.
            updateWriteTranslateSelectFrom(writeTranslateSelectFrom.value)
            updateWriteTranslateSelectToInit()
            from = writeTranslateSelectFrom.value.reqCode
            to = writeTranslateSelectTo.value.reqCode
        }
        viewModelScope.launch {
            val translatedResult = translateRepository.translate(from, to, bodyText)
            _writeTranslateResult.update {
                if (translatedResult is TranslateState.Translated) {
                    MailLogger.debugWithCallerTag("]] translateText result : ${translatedResult.translatedText}")
                    translatedResult.translatedText
                } else {
                    MailLogger.debugWithCallerTag("]] translateText result fail: $bodyText")
                    bodyText
                }
            }
        }
    }

    /**
     * Reads translateLang when the coroutine runs, not when it is called, and uses the title
     * stored in that state.
     */
    fun translateTitle() {
        viewModelScope.launch {
            val lang = translateLang.value ?: return@launch
            val from = TranslateUiState.toLanguageCode(lang.sourceLanguage)
            val to = TranslateUiState.toLanguageCode(lang.targetLanguage)
            val translatedResult = translateRepository.translate(from, to, lang.title)

            _translatedTitleResult.update {
                if (translatedResult is TranslateState.Translated) {
                    translatedResult.translatedText
                } else {
                    lang.title
                }
            }
        }
    }

    /**
     * The when has no else branch, so it must cover every Language value. The selected target is
     * not changed here; updateWriteTranslateSelectToInit resets it when needed.
     */
    fun updateWriteTranslateSelectFrom(from: Language) {
        MailLogger.debug("TranslateViewModel", "]] > updateSelect $from")
        _writeTranslateSelectFrom.update { from }
        _writeTranslateSelectToCandidate.update {
            when (from) {
                Language.KO -> TRANSLATE_WRITE_FROM_KO
                Language.EN -> TRANSLATE_WRITE_FROM_EN
                Language.JA -> TRANSLATE_WRITE_FROM_JA
                Language.ZH_CN -> TRANSLATE_WRITE_FROM_ZH_CN
                Language.ZH_TW -> TRANSLATE_WRITE_FROM_ZH_TW
                Language.VI -> TRANSLATE_WRITE_FROM_VI
                Language.TH -> TRANSLATE_WRITE_FROM_TH
                Language.ID -> TRANSLATE_WRITE_FROM_ID
                Language.FR -> TRANSLATE_WRITE_FROM_FR
                Language.ES -> TRANSLATE_WRITE_FROM_ES
                Language.RU -> TRANSLATE_WRITE_FROM_RU
                Language.DE -> TRANSLATE_WRITE_FROM_DE
                Language.IT -> TRANSLATE_WRITE_FROM_IT
                Language.PT -> TRANSLATE_WRITE_FROM_PT
                Language.HI -> TRANSLATE_WRITE_FROM_HI
            }
        }
    }

    /**
     * Used by startTranslate and stopTranslate, and open to callers that track completion
     * themselves.
     */
    fun setTranslateDone(value: Boolean) {
        _translateDone.update { value }
    }

    /**
     * A null or blank detection counts as "en". The target is "en" when the source is "ko" and
     * "ko" otherwise, so "ja" gives ja→ko, "ko" gives ko→en, and null gives en→ko.
     */
    fun updateTranslateLangFromWebState(
        state: WebTranslatorLanguageDetectionData?,
    ) {
        val localeString = if (state?.languageValue.isNullOrBlank()) {
            "en"
        } else {
            state.languageValue
        }
        val targetLocaleString = if (localeString == "ko") {
            "en"
        } else {
            "ko"
        }
        _translateLang.update {
            TranslateUiState(Locale(localeString), Locale(targetLocaleString))
        }
    }

    /**
     * A null result from checkTranslate clears translateLang, which switches reading translation
     * off for this message.
     */
    fun updateTranslateLangForTitle(identifType: String?, title: String) {
        _translateLang.update {
            checkTranslate(identifType, title, false)
        }
    }

    /**
     * Example: a sanitized body of 7000 characters is published as its first 5000. A null sanitize
     * result is published as an empty string.
     */
    fun updateTranslateLangForWrite(bodyText: String) {
        viewModelScope.launch {
            val clearString = LocaleInferenceHelper.sanitize(bodyText)
            val replacedString = if ((clearString?.length ?: 0) > 5000) {
                clearString?.substring(0, 5000)
            } else {
                clearString
            }
            // Guards the index 0 access in updateWriteTranslateSelectToInit.
            if (writeTranslateSelectToCandidate.value.isNotEmpty()) {
                updateWriteTranslateSelectToInit()
            }

            _initiatedBodyText.update { replacedString ?: "" }
        }
    }

    /**
     * Takes the first candidate, so the order of each companion list sets the default target;
     * every list there has at least one entry.
     */
    fun updateWriteTranslateSelectToInit() {
        val init = writeTranslateSelectToCandidate.value
        MailLogger.debugWithCallerTag("updateWriteTranslateSelectTo init ]] - ${writeTranslateSelectFrom.value.displayName}-> ${init[0].displayName}")
        _writeTranslateSelectTo.update { init[0] }
    }

    /**
     * Takes the selection as given, without checking that it is in the current candidate list.
     */
    fun updateWriteTranslateSelectTo(select: Language) {
        MailLogger.debugWithCallerTag("updateWriteTranslateSelectTo ]] - ${writeTranslateSelectFrom.value.displayName}-> ${select.displayName}")
        _writeTranslateSelectTo.update { select }
    }

    /**
     * Resets the compose result to empty, which is also its initial value.
     */
    fun clearWriteTranslateResult() {
        _writeTranslateResult.update { "" }
    }

    /**
     * Tables of allowed compose translations. TRANSLATE_WRITE_TO lists the 15 sources, and each
     * TRANSLATE_WRITE_FROM_X list gives that source's targets in default-first order: KO and PT
     * default to EN, and EN defaults to KO.
     */
    companion object {
        private val TRANSLATE_WRITE_TO = listOf(
            Language.KO, Language.EN, Language.JA,
            Language.ZH_CN, Language.ZH_TW, Language.VI,
            Language.TH, Language.ID, Language.FR,
            Language.ES, Language.RU, Language.DE,
            Language.IT, Language.PT, Language.HI,
        )
        private val TRANSLATE_WRITE_FROM_KO = listOf(
            Language.EN, Language.JA, Language.ZH_CN,
            Language.ZH_TW, Language.VI, Language.TH,
            Language.ID, Language.FR, Language.ES,
            Language.RU, Language.DE, Language.IT,
        )
        private val TRANSLATE_WRITE_FROM_EN = listOf(
            Language.KO, Language.JA, Language.ZH_CN,
            Language.ZH_TW, Language.VI, Language.TH,
            Language.ID, Language.FR, Language.ES,
            Language.RU, Language.DE, Language.IT,
            Language.PT, Language.HI,
        )
        private val TRANSLATE_WRITE_FROM_JA = listOf(
            Language.KO, Language.EN, Language.ZH_CN,
            Language.ZH_TW, Language.VI, Language.TH,
            Language.ID, Language.FR,
        )
        private val TRANSLATE_WRITE_FROM_ZH_CN = listOf(
            Language.KO, Language.EN, Language.JA, Language.ZH_TW,
        )
        private val TRANSLATE_WRITE_FROM_ZH_TW = listOf(
            Language.KO, Language.EN, Language.JA, Language.ZH_CN,
        )
        private val TRANSLATE_WRITE_FROM_VI = listOf(
            Language.KO, Language.EN, Language.JA,
        )
        private val TRANSLATE_WRITE_FROM_TH = listOf(
            Language.KO, Language.EN, Language.JA,
        )
        private val TRANSLATE_WRITE_FROM_ID = listOf(
            Language.KO, Language.EN, Language.JA,
        )
        private val TRANSLATE_WRITE_FROM_FR = listOf(
            Language.KO, Language.EN, Language.JA,
        )
        private val TRANSLATE_WRITE_FROM_ES = listOf(
            Language.KO, Language.EN,
        )
        private val TRANSLATE_WRITE_FROM_RU = listOf(
            Language.KO, Language.EN,
        )
        private val TRANSLATE_WRITE_FROM_DE = listOf(
            Language.KO, Language.EN,
        )
        private val TRANSLATE_WRITE_FROM_IT = listOf(
            Language.KO, Language.EN,
        )
        private val TRANSLATE_WRITE_FROM_PT = listOf(
            Language.EN,
        )
        private val TRANSLATE_WRITE_FROM_HI = listOf(
            Language.EN,
        )

        /**
         * Read-only getters that expose the same list instances used for the picker.
         */
        val writeToList: List<Language> get() = TRANSLATE_WRITE_TO

        val writeFromKoList: List<Language> get() = TRANSLATE_WRITE_FROM_KO
        val writeFromEnList: List<Language> get() = TRANSLATE_WRITE_FROM_EN
        val writeFromJaList: List<Language> get() = TRANSLATE_WRITE_FROM_JA
        val writeFromZhCnList: List<Language> get() = TRANSLATE_WRITE_FROM_ZH_CN
        val writeFromZhTwList: List<Language> get() = TRANSLATE_WRITE_FROM_ZH_TW
        val writeFromViList: List<Language> get() = TRANSLATE_WRITE_FROM_VI
        val writeFromThList: List<Language> get() = TRANSLATE_WRITE_FROM_TH
        val writeFromIdList: List<Language> get() = TRANSLATE_WRITE_FROM_ID
        val writeFromFrList: List<Language> get() = TRANSLATE_WRITE_FROM_FR
        val writeFromEsList: List<Language> get() = TRANSLATE_WRITE_FROM_ES
        val writeFromRuList: List<Language> get() = TRANSLATE_WRITE_FROM_RU
        val writeFromDeList: List<Language> get() = TRANSLATE_WRITE_FROM_DE
        val writeFromItList: List<Language> get() = TRANSLATE_WRITE_FROM_IT
        val writeFromPtList: List<Language> get() = TRANSLATE_WRITE_FROM_PT
        val writeFromHiList: List<Language> get() = TRANSLATE_WRITE_FROM_HI
    }
}
