/*
 * Maps Hangul text to conjoining jamo by arithmetic on precomposed syllables. A syllable's offset
 * from SYLLABLE_BASE equals (initial × 21 + medial) × 28 + final, so three private index helpers
 * recover each part with division and modulo. The public converters then add that index to the
 * start of the matching jamo range. Compatibility consonants go through a lookup table that a
 * static block fills once. Each classification test relies on Character.UnicodeBlock, and each
 * single-character converter returns its input unchanged when it does not apply.
 */
package com.navercorp.android.mail.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HangulJamoUtils {
    private static final int CHOSEONG_START = 0x1100; // 초성
    private static final int CHOSEONG_END = 0x115E;
    private static final int JUNGSEONG_START = 0x1161; // 중성
    private static final int JUNGSEONG_END = 0x11A7;
    private static final int JONGSEONG_START = 0x11A8; // 종성
    private static final int JONGSEONG_END = 0x11FF;
    private static final char SYLLABLE_BASE = 0xAC00; // 기준 (한글 글자의 시작점)
    private static final int JUNGSEONG_COUNT = 21; // 중성 개수
    private static final int JONGSEONG_COUNT = 28; // 종성 개수

    /**
     * Keys and values are code points as ints. Only the 19 consonants listed below have entries,
     * so other compatibility jamo, such as vowels, are not found.
     */
    private static final Map<Integer, Integer> COMPAT_TO_CHOSEONG = new HashMap<>();

    static {
        // Mapping Compatibility Jamo to Hangul Jamo (초성)
        COMPAT_TO_CHOSEONG.put(0x3131, 0x1100); // ㄱ
        COMPAT_TO_CHOSEONG.put(0x3132, 0x1101); // ㄲ
        COMPAT_TO_CHOSEONG.put(0x3134, 0x1102); // ㄴ
        COMPAT_TO_CHOSEONG.put(0x3137, 0x1103); // ㄷ
        COMPAT_TO_CHOSEONG.put(0x3138, 0x1104); // ㄸ
        COMPAT_TO_CHOSEONG.put(0x3139, 0x1105); // ㄹ
        COMPAT_TO_CHOSEONG.put(0x3141, 0x1106); // ㅁ
        COMPAT_TO_CHOSEONG.put(0x3142, 0x1107); // ㅂ
        COMPAT_TO_CHOSEONG.put(0x3143, 0x1108); // ㅃ
        COMPAT_TO_CHOSEONG.put(0x3145, 0x1109); // ㅅ
        COMPAT_TO_CHOSEONG.put(0x3146, 0x110A); // ㅆ
        COMPAT_TO_CHOSEONG.put(0x3147, 0x110B); // ㅇ
        COMPAT_TO_CHOSEONG.put(0x3148, 0x110C); // ㅈ
        COMPAT_TO_CHOSEONG.put(0x3149, 0x110D); // ㅉ
        COMPAT_TO_CHOSEONG.put(0x314A, 0x110E); // ㅊ
        COMPAT_TO_CHOSEONG.put(0x314B, 0x110F); // ㅋ
        COMPAT_TO_CHOSEONG.put(0x314C, 0x1110); // ㅌ
        COMPAT_TO_CHOSEONG.put(0x314D, 0x1111); // ㅍ
        COMPAT_TO_CHOSEONG.put(0x314E, 0x1112); // ㅎ
    }

    private HangulJamoUtils() {
    }

    /**
     * Converts the input character to its corresponding initial jamo (초성).
     * If the input is a compatibility jamo, it maps it to its jamo equivalent.
     * If the input is a syllable, it extracts the initial jamo.
     *
     * @param ch the character to be converted
     * @return the initial jamo if the input is a convertible jamo or syllable, otherwise the input itself
     */
    public static char toInitialJamo(char ch) {
        // A compatibility jamo with no table entry, for example a vowel, falls through. It is not
        // a syllable either, so it comes back unchanged.
        if (isCompatibilityJamo(ch)) {
            Integer jamo = COMPAT_TO_CHOSEONG.get((int) ch);
            if (jamo != null) {
                return (char) jamo.intValue();
            }
        }
        if (isSyllable(ch)) {
            // Example: '한' is U+D55C, offset 10588, and 10588 / 588 = 18. Adding 18 to 0x1100
            // gives U+1112, the conjoining ㅎ.
            return (char) (CHOSEONG_START + getInitialIndex(ch));
        }
        return ch;
    }

    public static String toInitialJamoString(String inputStr) {
        // Null and empty input both yield an empty string, never null.
        if (StringUtils.isEmpty(inputStr)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Converts one UTF-16 char at a time, so the output always has the same length as the
        // input.
        for (char ch : inputStr.toCharArray()) {
            sb.append(toInitialJamo(ch));
        }
        return sb.toString();
    }

    public static char toFinalJamo(char syllables) {
        if (isSyllable(syllables)) {
            // Final index 0 means the syllable has no final consonant, and the result is then
            // JONGSEONG_START - 1. For '한' the index is 4, giving U+11AB.
            return (char) (JONGSEONG_START - 1 + getFinalIndex(syllables));
        }
        return syllables;
    }

    public static char toMedialJamo(char syllables) {
        if (isSyllable(syllables)) {
            // For '한' the medial index is 0, giving U+1161.
            return (char) (JUNGSEONG_START + getMedialIndex(syllables));
        }
        return syllables;
    }

    public static char removeFinalJamo(char ch) {
        if (isSyllable(ch)) {
            // Finals are the lowest-order part of the offset, so subtracting the final index gives
            // the same syllable with no final. For example, U+D55C '한' minus 4 is U+D558 '하'.
            int code = ch - getFinalIndex(ch);
            return (char) (code);
        }
        return ch;
    }

    private static int getInitialIndex(char ch) {
        // Each initial consonant covers 588 = 21 × 28 consecutive syllables.
        return (ch - SYLLABLE_BASE) / (JUNGSEONG_COUNT * JONGSEONG_COUNT);
    }

    private static int getFinalIndex(char ch) {
        return (ch - SYLLABLE_BASE) % JONGSEONG_COUNT;
    }

    private static int getMedialIndex(char ch) {
        // Modulo 588 drops the initial part, and dividing by 28 drops the final. For offset 10588:
        // 10588 % 588 = 4, and 4 / 28 = 0.
        return ((ch - SYLLABLE_BASE) % (JUNGSEONG_COUNT * JONGSEONG_COUNT)) / JONGSEONG_COUNT;
    }

    /**
     * True only for compatibility jamo that toInitialJamo actually converts.
     */
    public static boolean isConvertibleCompatJamo(char ch) {
        if (!isCompatibilityJamo(ch)) return false;
        return COMPAT_TO_CHOSEONG.get((int) ch) != null;
    }

    /**
     * Accepts only the syllable, conjoining jamo and compatibility jamo blocks, not other Hangul
     * blocks.
     */
    public static boolean isHangul(char ch) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
        return Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeBlock) ||
                Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock) ||
                Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(unicodeBlock);
    }

    public static boolean isJamoOrCompatJamo(char ch) {
        // Treats a conjoining initial and a mappable compatibility consonant alike: the forms
        // toInitialJamo returns and accepts.
        return isInitialJamo(ch) || isConvertibleCompatJamo(ch);
    }

    public static boolean isCompatibilityJamo(char ch) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
        return Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(unicodeBlock);
    }

    public static boolean isJamoBlock(char ch) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
        return Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock);
    }

    public static boolean isInitialJamo(char ch) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
        // Within the conjoining block, only U+1100 to U+115E count, which excludes the medial and
        // final ranges.
        return Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock)
                && CHOSEONG_START <= ch && ch <= CHOSEONG_END;
    }

    public static boolean isFinalJamo(char ch) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
        return Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock)
                && JONGSEONG_START <= ch && ch <= JONGSEONG_END;
    }

    public static boolean isMedialJamo(char ch) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
        return Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock)
                && JUNGSEONG_START <= ch && ch <= JUNGSEONG_END;
    }

    public static boolean isSyllable(char ch) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
        return Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeBlock);
    }

    public static boolean hasNoFinalJamo(char ch) {
        // False for any non-syllable input, so a non-Hangul char is never reported as lacking a
        // final.
        return isSyllable(ch) && getFinalIndex(ch) == 0;
    }
}
