/*
 * Tracks the source and destination locales of one translation and remembers the first non-null
 * locale set for each side, so resetToOrigin can restore it after the pair has changed. Getters
 * turn the current locales into codes and labels through LanguageHelper and return empty values
 * when a side is unset.
 */
package translate.info

import com.navercorp.android.mail.ui.common.UIText
import java.util.Locale

class TranslateInfo {
    private var originSrcLocale: Locale? = null
    private var originDestLocale: Locale? = null
    private var srcLocale: Locale? = null
    private var destLocale: Locale? = null
    private var isDetected = false
    private var isSwapped = false
    fun getDestLanguage(): UIText {
        destLocale ?: return UIText.UITextString("")
        return LanguageHelper.toLanguageData(destLocale)
    }

    fun getDestLanguageCode(): String {
        return destLocale?.let {
            LanguageHelper.getLanguageCode(it)
        } ?: ""
    }

    /**
     * Gives the raw language, so Chinese yields zh here but zh-CN from getSrcLanguageCode; with no
     * recorded origin it falls back to the current source code.
     */
    fun getOriginSrcLanguageCode(): String =
        originSrcLocale?.language ?: getSrcLanguageCode()

    fun getSrcLocaleTag(): String {
        return srcLocale?.let {
            LanguageHelper.toLanguageData(it).toString()
        } ?: ""
    }

    fun getSrcLanguageCode(): String {
        return srcLocale?.let {
            LanguageHelper.getLanguageCode(it)
        } ?: ""
    }

    /**
     * A side with no recorded origin keeps its current locale.
     */
    fun resetToOrigin() {
        originSrcLocale?.let { srcLocale = it }

        originDestLocale?.let { destLocale = it }
    }

    /**
     * Only the first non-null value is kept as origin; later calls, null ones included, still
     * overwrite the current destination.
     */
    fun setOriginDestLocale(originDestLocale: Locale?) {
        if (this.originDestLocale == null) {
            this.originDestLocale = originDestLocale
        }
        destLocale = originDestLocale
    }

    /**
     * Same rule as setOriginDestLocale, for the source side.
     */
    fun setOriginSrcLocale(originSrcLocale: Locale?) {
        if (this.originSrcLocale == null) {
            this.originSrcLocale = originSrcLocale
        }
        srcLocale = originSrcLocale
    }

}
