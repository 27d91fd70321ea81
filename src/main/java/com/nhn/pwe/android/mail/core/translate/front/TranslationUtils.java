/*
 * Fixed language tables and locale helpers for the translation dialog. The supported source
 * locales are US, KOREA, JAPAN and CHINA. The destinations depend on the source: Korean may go to
 * Japanese, Chinese or English, and each of the others may go only to Korean. Language matching
 * uses a case-insensitive prefix of Locale.getLanguage(). localeToUserFriendlyText turns a locale
 * into a string resource label, and toStringArray builds picker labels in list order, so a picker
 * index maps straight back to the list. findLocaleIndex matches by country code only, after
 * mapping TW to CN and GB to US.
 */
package com.nhn.pwe.android.mail.core.translate.front;

import android.content.Context;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class TranslationUtils {
    public static final String LANG_CODE_KOREAN = "ko";

    public static final String LANG_CODE_JAPANESE = "ja";

    public static final String LANG_CODE_CHINESE = "zh";

    public static final String LANG_CODE_US = "en";

    public static final int TRANSLATION_CHECK_INTERVAL = 500;

    public static final long TRANSLATION_SCRIPT_LOADING_TIMEOUT = 10 * 1000;

    /**
     * A new list is built on each call; its order is the picker order, and the first entry is the
     * dialog's fallback default.
     */
    public static List<Locale> getAvailableSrcLocales() {
        List<Locale> locales = new ArrayList<>();
        locales.add(Locale.US);
        locales.add(Locale.KOREA);
        locales.add(Locale.JAPAN);
        locales.add(Locale.CHINA);
        return locales;
    }

    /**
     * The locale must be non-null. A language outside the four codes yields an empty list, which
     * the dialog treats as having no destinations.
     */
    public static List<Locale> getAvailableDestLocales(Locale locale) {
        List<Locale> locales = new ArrayList<>();

        if (StringUtils.startsWithIgnoreCase(locale.getLanguage(), LANG_CODE_KOREAN)) {
            locales.add(Locale.JAPAN);
            locales.add(Locale.CHINA);
            locales.add(Locale.US);
        } else if (StringUtils.startsWithIgnoreCase(locale.getLanguage(), LANG_CODE_US)) {
            locales.add(Locale.KOREA);
        } else if (StringUtils.startsWithIgnoreCase(locale.getLanguage(), LANG_CODE_JAPANESE)) {
            locales.add(Locale.KOREA);
        } else if (StringUtils.startsWithIgnoreCase(locale.getLanguage(), LANG_CODE_CHINESE)) {
            locales.add(Locale.KOREA);
        }
        return locales;
    }

    /**
     * Returns an empty string for a null locale, a missing context or an unsupported language.
     */
    public static String localeToUserFriendlyText(Locale locale) {
        if (locale == null) {
            return "";
        }

        Context context = ContextProvider.getContext();
        if (context == null)
            return "";

        if (StringUtils.startsWithIgnoreCase(locale.getLanguage(), LANG_CODE_KOREAN)) {
            return context.getString(R.string.mail_read_translate_lang_ko);
        } else if (StringUtils.startsWithIgnoreCase(locale.getLanguage(), LANG_CODE_US)) {
            return context.getString(R.string.mail_read_translate_lang_en);
        } else if (StringUtils.startsWithIgnoreCase(locale.getLanguage(), LANG_CODE_JAPANESE)) {
            return context.getString(R.string.mail_read_translate_lang_ja);
        } else if (StringUtils.startsWithIgnoreCase(locale.getLanguage(), LANG_CODE_CHINESE)) {
            return context.getString(R.string.mail_read_translate_lang_zh);
        }

        return "";
    }

    /**
     * Element i of the result labels locales.get(i). Empty or null input gives an empty array.
     */
    public static String[] toStringArray(List<Locale> locales) {
        if (Utils.isEmpty(locales)) {
            return new String[0];
        }

        String[] stringArray = new String[locales.size()];
        for (int i = 0, size = locales.size(); i < size; i++) {
            stringArray[i] = localeToUserFriendlyText(locales.get(i));
        }

        return stringArray;
    }

    /**
     * Only countries are compared, not languages. For example, en_GB maps to US and matches index
     * 0 of the source list, while a locale with no country matches nothing and returns -1.
     */
    public static int findLocaleIndex(List<Locale> locales, Locale locale) {
        if (Utils.isEmpty(locales) || locale == null)
            return -1;

        for (int i = 0, size = locales.size(); i < size; i++) {
            if (StringUtils.equals(convertSupportContryCode(locale.getCountry()), locales.get(i).getCountry())) {
                return i;
            }
        }

        return -1;
    }

    // Maps country codes without their own entry onto a supported one (TW -> CN, GB -> US)
    private static String convertSupportContryCode(String countryCode) {
        // Uses endsWith rather than equals, so any code ending in TW or GB is mapped, regardless
        // of case.
        if (StringUtils.endsWithIgnoreCase(countryCode, "TW")) {
            return "CN";
        }
        if (StringUtils.endsWithIgnoreCase(countryCode, "GB")) {
            return "US";
        }
        return countryCode;
    }
}
