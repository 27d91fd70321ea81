/*
 * Maps java.util.Locale values to translation language codes, display labels and the target
 * languages a source language may be translated into. Every language check matches only the start
 * of the locale's language, ignoring case, so a region never changes the result; any zh locale
 * counts as Chinese. TranslateInfo reads codes and labels through getLanguageCode and
 * toLanguageData. indexOfCountry first folds the countries TW and GB into CN and US, then looks up
 * the locale in a list.
 */
package translate.info

import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.common.UIText
import org.apache.commons.lang3.StringUtils
import java.util.Locale

object LanguageHelper {
    const val LANG_CODE_KOREAN = "ko"
    const val LANG_CODE_US = "en"
    const val LANG_CODE_JAPANESE = "ja"
    const val LANG_CODE_CHINESE = "zh"
    /**
     * Chinese is always sent with this region-qualified code, whatever the locale's own region;
     * see getLanguageCode.
     */
    const val LANG_CODE_CHINESE_TRANSLATE = "zh-CN"
    const val TIMEOUT_MILLIS = 10000L
    const val DELAY_MILLIS = 500

    /**
     * Folds a country ending in TW into CN and one ending in GB into US, ignoring case, so those
     * regions match the China and US entries; any other country passes unchanged.
     */
    private fun normalizeCountry(country: String): String {
        return when {
            StringUtils.endsWithIgnoreCase(country, "TW") -> "CN"
            StringUtils.endsWithIgnoreCase(country, "GB") -> "US"
            else -> country
        }
    }

    /**
     * Returns the index of the first locale whose country equals the normalized country of locale,
     * or -1 for an empty list, a null locale or no match. Example: Locale.TAIWAN has country TW,
     * normalized to CN, so in getAllLanguages() it matches Locale.CHINA at index 3.
     */
    fun indexOfCountry(localeList: List<Locale>, locale: Locale?): Int {
        if (localeList.isEmpty() || locale == null) return -1

        val size = localeList.size
        val country = locale.country
        for (i in 0 until size) {
            if (StringUtils.equals(normalizeCountry(country), localeList[i].country)) {
                return i
            }
        }
        return -1
    }

    /**
     * Korean may go to Japanese, Chinese and English, and each of those may go only to Korean; any
     * other language yields an empty list.
     */
    fun getSupportedTargets(srcLocale: Locale): List<Locale> {
        val supportedLocales = mutableListOf<Locale>()
        when {
            StringUtils.startsWithIgnoreCase(srcLocale.language, LANG_CODE_KOREAN) -> {
                supportedLocales += Locale.JAPAN
                supportedLocales += Locale.CHINA
                supportedLocales += Locale.US
            }

            StringUtils.startsWithIgnoreCase(srcLocale.language, LANG_CODE_US) -> {
                supportedLocales += Locale.KOREA
            }

            StringUtils.startsWithIgnoreCase(srcLocale.language, LANG_CODE_JAPANESE) -> {
                supportedLocales += Locale.KOREA
            }

            StringUtils.startsWithIgnoreCase(srcLocale.language, LANG_CODE_CHINESE) -> {
                supportedLocales += Locale.KOREA
            }
        }
        return supportedLocales
    }

    fun getAllLanguages(): List<Locale> {
        return mutableListOf(
            Locale.US, Locale.KOREA, Locale.JAPAN, Locale.CHINA
        )
    }

    /**
     * Returns zh-CN for any Chinese locale, Locale.TAIWAN included, and the bare language
     * otherwise, e.g. ko for Locale.KOREA.
     */
    fun getLanguageCode(locale: Locale): String {
        return if (StringUtils.startsWithIgnoreCase(
                locale.language,
                LANG_CODE_CHINESE
            )
        ) LANG_CODE_CHINESE_TRANSLATE else locale.language
    }

    /**
     * Picks a string-resource label by language prefix; a null locale or an unsupported language
     * gets an empty plain-text UIText.
     */
    fun toLanguageData(locale: Locale?): UIText {
        locale ?: return UIText.UITextString("")

        return when {
            StringUtils.startsWithIgnoreCase(
                locale.language,
                LANG_CODE_KOREAN
            ) -> UIText.UITextResource(
                R.string.language_korean
            )

            StringUtils.startsWithIgnoreCase(
                locale.language,
                LANG_CODE_US
            ) -> UIText.UITextResource(
                R.string.language_english
            )

            StringUtils.startsWithIgnoreCase(
                locale.language,
                LANG_CODE_JAPANESE
            ) -> UIText.UITextResource(
                R.string.language_japanese
            )

            StringUtils.startsWithIgnoreCase(
                locale.language,
                LANG_CODE_CHINESE
            ) -> UIText.UITextResource(
                R.string.language_chinese
            )

            else -> UIText.UITextString("")
        }
    }

    /**
     * Fills the array in list order with the toString() of each locale's UIText label; an empty
     * list returns an empty array.
     */
    fun toStringArray(localeList: List<Locale>): Array<String> {
        if (localeList.isEmpty()) return emptyArray()
        val size = localeList.size
        val languages = Array(size) { "" }
        for (i in 0 until size) {
            languages[i] = toLanguageData(localeList[i]).toString()
        }
        return languages
    }
}
