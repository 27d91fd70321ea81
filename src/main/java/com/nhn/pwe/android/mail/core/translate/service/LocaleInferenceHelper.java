package com.nhn.pwe.android.mail.core.translate.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.nhn.pwe.android.mail.core.common.utils.MapUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * <pre>
 * 문장의 언어를 추론해주는 class.
 *
 * Locale을 추론할 때, 추론할 문장의 길이를 maxSentenceLength 로 지정한다.
 * Default 는 5000이다.
 * 지정된 길이를 초과하면, maxSentenceLength 까지만 잘라서 추론.
 *
 * 언어를 추론할 때 추출하는 정규표현식은 SANITIZE_PATTERN
 * http, https 링크와 <> tag 를 제외하고 추론한다.
 *
 * </pre>
 */
public class LocaleInferenceHelper {

	private final static String SANITIZE_PATTERN = "https?://[^\\s<>\"']+|<[^>]*>";
	private final static int MAX_SENTENCE_LENGTH = 5000;

	/**
	 * maxSentenceLength=MAX_SENTENCE_LENGTH=5000 으로 문장의 언어를 추론한다.
	 *
	 * @param sentence 언어를 추론할 String
	 * @return 추론된 언어
	 */
	@Nullable
	public static Locale infer(String sentence) {

		return infer(sentence, MAX_SENTENCE_LENGTH);
	}

	/**
	 * 언어를 추론할 때, maxSentenceLength 길이까지만 잘라서 사용한다.
	 *
	 * @param sentence 언어를 추론할 String
	 * @param maxSentenceLength 언어 추론에 사용할 maxSentenceLength 길이
	 * @return 추론된 언어
	 */
	@Nullable
	public static Locale infer(String sentence, int maxSentenceLength) {

		Pair<Locale, String> pair = inferInternal(sentence, maxSentenceLength, false);
		return pair.first;
	}

	/**
	 * maxSentenceLength=MAX_SENTENCE_LENGTH=5000으로 언어를 추론하고
	 * debug 로 추론에 사용된 문장의 정보를 String으로 반환한다.
	 *
	 * @param sentence 언어를 추론할 String
	 * @return 추론된 언어의 dump String
	 */
	@NonNull
	public static String dumpInfer(String sentence) {

		return dumpInfer(sentence, MAX_SENTENCE_LENGTH);
	}

	/**
	 * 언어를 추론할 때, maxSentenceLength 길이까지만 잘라서 사용하고
	 * debug 로 추론에 사용된 문장의 정보를 String으로 반환한다.
	 *
	 * @param sentence 언어를 추론할 String
	 * @param maxSentenceLength 언어 추론에 사용할 maxSentenceLength 길이
	 * @return 추론된 언어의 dump String
	 */
	@NonNull
	public static String dumpInfer(String sentence, int maxSentenceLength) {

		Pair<Locale, String> pair = inferInternal(sentence, maxSentenceLength, true);
		return pair.second;
	}


	@NonNull
	public static Pair<Locale, String> inferInternal(String sentence, int maxSentenceLength, boolean maxDumpMode) {
		Locale result = null;

		sentence = sentence.replaceAll(SANITIZE_PATTERN, "");

		Map<Locale, LocaleStat> knownLocaleMap = spreadAsKnownLocales(sentence, maxSentenceLength);

		if (MapUtils.isEmpty(knownLocaleMap)) {
			return new Pair<Locale, String>(result, dump(sentence, knownLocaleMap, result));
		}

		// Every stat needs its range computed before the comparison loop below, which reads the
		// ranges of whichever stat is currently the maximum.
		for (LocaleStat localeStat : knownLocaleMap.values()) {
			localeStat.calculateFreqCompRange(FREQUENCY_COMPARISON_RATIO);
		}

		LocaleStat maxLocaleStat = null;
		// The first entry in HashMap iteration order becomes the initial candidate. A later locale
		// replaces it only when its charCount is above the candidate's upper range, or inside
		// (min, max] with an equal or higher freqCount.
		for (Locale locale : knownLocaleMap.keySet()) {
			LocaleStat localeStat = knownLocaleMap.get(locale);

			if (maxLocaleStat == null) {
				maxLocaleStat = localeStat;
				continue;
			}

			if (localeStat.charCount > maxLocaleStat.minFreqComparisonRange) {
				if (localeStat.charCount > maxLocaleStat.maxFreqComparisonRange) {
					maxLocaleStat = localeStat;
				} else if (localeStat.freqCount >= maxLocaleStat.freqCount) {
					maxLocaleStat = localeStat;
				}
			}
		}

		if (maxLocaleStat == null) {
			return new Pair<Locale, String>(result, dump(sentence, knownLocaleMap, result));
		}

		/*
			KOREA 의 경우 한국어와 일본어를 동시에 사용할 수 있습니다.
			CHINA 의 경우 일본어과 중국어를 동시에 사용할 수 있습니다.
			이런경우 CHINA 의 경우만 JAPAN 으로 변경이 필요하여 추가한 코드입니다.
		 */
		if (maxLocaleStat.locale == Locale.CHINA) {
			// Because kanji count as CHINA and only kana count as JAPAN, a CHINA win with any kana
			// present yields JAPAN. The identity comparison works because the keys are always the
			// Locale constants returned by getLocaleOfChar.
			for(Locale key : knownLocaleMap.keySet()) {
				if(key == Locale.JAPAN)
					maxLocaleStat = knownLocaleMap.get(key);
			}
		}
		result = maxLocaleStat.locale;
		return new Pair<Locale, String>(result, dump(sentence, knownLocaleMap, result));
	}

	private static Map<Locale, LocaleStat> spreadAsKnownLocales(String sentence, int maxSentenceLength) {
		Map<Locale, LocaleStat> localStatsMap = new HashMap<Locale, LocaleStat>();

		if (StringUtils.isEmpty(sentence)) {
			return localStatsMap;
		}

		final int len = sentence.length();
		int maxIndex = Math.min(len, maxSentenceLength);
		Locale previousNonNullLocale = null;
		// freqCount counts runs, not characters: it grows when a locale starts after a different
		// locale or after an unclassified char. For example, "ab 가c" gives US charCount 3,
		// freqCount 2 and KOREA charCount 1, freqCount 1.
		for (int i = 0; i < maxIndex; i++) {
			final char ch = sentence.charAt(i);
			final Locale currentLocale = getLocaleOfChar(ch);
			if (currentLocale == null) {
				previousNonNullLocale = null;
				continue;
			}

			if (!localStatsMap.containsKey(currentLocale)) {
				localStatsMap.put(currentLocale, new LocaleStat(currentLocale));
			}

			LocaleStat localeStat = localStatsMap.get(currentLocale);
			localeStat.charCount++;

			if (previousNonNullLocale == null) {
				localeStat.freqCount++;
			} else if (previousNonNullLocale != currentLocale) {
				localeStat.freqCount++;
			}

			previousNonNullLocale = currentLocale;
		}

		return localStatsMap;
	}

	/**
	 * Only ASCII A-Z/a-z count as US. Accented Latin, digits, spaces and punctuation return null
	 * and end the current run.
	 */
	private static Locale getLocaleOfChar(char ch) {
		if (isKorean(ch)) {
			return Locale.KOREA;
		} else if (isEnglish(ch)) {
			return Locale.US;
		} else if (isJapanese(ch)) {
			return Locale.JAPAN;
		} else if (isChinese(ch)) {
			return Locale.CHINA;
		} else {
			return null;
		}
	}

	private static final float FREQUENCY_COMPARISON_RATIO = 0.3f;

	static class LocaleStat {
		Locale locale = null;
		int charCount = 0;
		int freqCount = 0;
		int minFreqComparisonRange = 0;
		int maxFreqComparisonRange = 0;

		public LocaleStat(Locale locale) {
			this.locale = locale;
			charCount = 0;
			freqCount = 0;
		}

		/**
		 * With ratio 0.3 and charCount 10: sub = 3, min = 7, max = 13. The float-to-int cast
		 * truncates, so charCount 3 gives sub 0 and a range of exactly 3..3.
		 */
		public void calculateFreqCompRange(float freqCompRatio) {

			if(charCount <= 0) {
				minFreqComparisonRange = 0;
				maxFreqComparisonRange = 0;
			}

			final int subCharCount = (int)(freqCompRatio * (float)charCount);

			minFreqComparisonRange = Math.max(charCount - subCharCount, 0);
			maxFreqComparisonRange = charCount + subCharCount;
		}
	}

	private static boolean isKorean(char ch) {
		Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
		return unicodeBlock == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO
				|| unicodeBlock == Character.UnicodeBlock.HANGUL_JAMO
				|| unicodeBlock == Character.UnicodeBlock.HANGUL_SYLLABLES;
	}

	private static boolean isEnglish(char ch) {
		return isUpperCase(ch) || isLowerCase(ch);
	}

	private static boolean isUpperCase(char ch) {
		return upperCaseFlag(ch) != 0;
	}

	private static boolean isLowerCase(char ch) {
		return lowerCaseFlag(ch) != 0;
	}

	private static int upperCaseFlag(char ch) {
		// 'A' to 'Z'
		return ((('A' <= ch) && (ch <= 'Z')) ? 1 : 0);
	}

	private static int lowerCaseFlag(char ch) {
		// 'a' to 'z'
		return ((('a' <= ch) && (ch <= 'z')) ? 1 : 0);
	}

	private static boolean isJapanese(char ch) {
		Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
		return (unicodeBlock == Character.UnicodeBlock.HIRAGANA)
		|| (unicodeBlock == Character.UnicodeBlock.KATAKANA)
		|| (unicodeBlock == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS)
		|| (ch >= 0xFF65 && ch <= 0xFF9F);
	}

	private static boolean isChinese(char ch) {
		return isCJK(ch);
	}

	/**
	 * 1.한글을 추출하려면 isKorean 을 활용할 수 있다.
	 * 2.일본어의 경우 히라가나(HIRAGANA), 가타카나(KATAKANA), 반각 가타카나(KATAKANA_PHONETIC_EXTENSIONS) 그리고 한자(CJK_UNIFIED_IDEOGRAPHS)로 이루어져 있다.
	 * 한국이랑 다르게 일본 관련 유니코드는 없으나, CJK단어사전을 사용하는 코드체계이기 때문에,
	 * RULE 1) 히라가나, 가타카나, 반각 가타카나 --> 일본
	 * RULE 2) 히라가나, 가타카나, 반각 가타카나 가 없고, 한자가 섞여있을때 --> 중국어
	 * 3.중국어의 경우 한자(CJK_UNIFIED_IDEOGRAPHS, CJK 단어사전)로 이루어져 있다.
	 */
	private static boolean isCJK(char ch) {
		Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
		return unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
				|| unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS
				|| unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| unicodeBlock == Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT
				|| unicodeBlock == Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS;
	}

	/**
	 * The early returns mean per-locale stats are printed only when a locale was inferred. The
	 * sentence shown is the sanitized text, shortened to 20 characters.
	 */
	private static String dump(String sentence, Map<Locale, LocaleStat> knownLocalMap, Locale inferredLocale) {
		StringBuilder builder = new StringBuilder();
		builder.append("\nLocaleInferenceHelper : -- DUMP Result of LocaleInferenceHelper --\n");

		if (StringUtils.isEmpty(sentence)) {
			builder.append("sentence is empty\n");
			return builder.toString();
		}

		if (MapUtils.isEmpty(knownLocalMap)) {
			builder.append("knownLocalMap map is empty\n");
			return builder.toString();
		}

		if (inferredLocale == null) {
			builder.append("inferred Locale is empty\n");
			return builder.toString();
		}

		for (LocaleStat localeStat : knownLocalMap.values()) {

			builder.append("Locale : ");
			builder.append(localeStat.locale.getCountry());

			builder.append(" charCount : ");
			builder.append(localeStat.charCount);

			builder.append(" minFreqCompRange : ");
			builder.append(localeStat.minFreqComparisonRange);

			builder.append(" maxFreqCompRange : ");
			builder.append(localeStat.maxFreqComparisonRange);

			builder.append("\n");
		}

		builder.append("Result : ").append("Sentence [");
		builder.append(StringUtils.abbreviate(sentence, 20));
		builder.append("] is inferred as ").append(inferredLocale).append("\n");

		return builder.toString();
	}
}
