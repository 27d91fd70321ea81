/*
 * Classifies characters by the Unicode Hangul blocks and splits precomposed syllables into
 * conjoining jamo using the standard syllable arithmetic: each offset from 0xAC00 encodes an
 * initial, a medial (21 per initial) and a final (28 per medial). Block tests go through
 * Character.UnicodeBlock, and each convert method returns its input unchanged when the character
 * is outside the block it handles. Compatibility consonants found in a fixed table become
 * conjoining initials, so the string converter yields initials for both syllables and those
 * standalone consonants.
 */
package com.nhn.pwe.android.mail.core.common.utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HangulUnicodeUtils {

    /**
     * Private, so the class has no instances and is used only through its static members.
     */
    private HangulUnicodeUtils() {
    }

    // 초성 시작 위치
    private static final int CHOSEONG_START = 0x1100;
    // 초성 종료 위치
    private static final int CHOSEONG_END = 0x115E;

    // 중성 시작 위치
    private static final int JUNGSEONG_START = 0x1161;
    // 중성 종료 위치
    private static final int JUNGSEONG_END = 0x11A7;

    // 종성 시작 위치
    private static final int JONGSEONG_START = 0x11A8;

    // 종성 종료 위치
    private static final int JONSEONG_END = 0x11FF;

    // 한글 음절 시작 위치
    private static final char HANGUL_SYLLABLES_START = 0xAC00;

    // 중성 위치 범위 (jungseong 위치 - JUNGSEONG_START)
    // (V의 개수)
    private static final int JUNGSEONG_RANGE = 21;

    // 종성 위치 범위 (jongseong 위치 - JONGSEONG_START)
    // (T의 개수)
    private static final int JONGSEONG_RANGE = 28;

    // 호환용 초성 매핑 테이블
    private final static Map<Integer, Integer> COMPATIBILITY_CHOSEONG_MAP;

    static {
        // Nineteen entries map each listed compatibility consonant, in order, to CHOSEONG_START
        // plus 0 to 18; any compatibility jamo without an entry makes isCompatibilityChoseong
        // false and passes through convertHangulJamoChoseong unchanged.
        COMPATIBILITY_CHOSEONG_MAP = new HashMap<>();
        COMPATIBILITY_CHOSEONG_MAP.put(12593, CHOSEONG_START);//0x3131
        COMPATIBILITY_CHOSEONG_MAP.put(12594, CHOSEONG_START + 1);//0x3132
        COMPATIBILITY_CHOSEONG_MAP.put(12596, CHOSEONG_START + 2);//0x3134
        COMPATIBILITY_CHOSEONG_MAP.put(12599, CHOSEONG_START + 3);//0x3137
        COMPATIBILITY_CHOSEONG_MAP.put(12600, CHOSEONG_START + 4);//0x3138
        COMPATIBILITY_CHOSEONG_MAP.put(12601, CHOSEONG_START + 5);//0x3139
        COMPATIBILITY_CHOSEONG_MAP.put(12609, CHOSEONG_START + 6);//0x3141
        COMPATIBILITY_CHOSEONG_MAP.put(12610, CHOSEONG_START + 7);//0x3142
        COMPATIBILITY_CHOSEONG_MAP.put(12611, CHOSEONG_START + 8);//0x3143
        COMPATIBILITY_CHOSEONG_MAP.put(12613, CHOSEONG_START + 9);//0x3145
        COMPATIBILITY_CHOSEONG_MAP.put(12614, CHOSEONG_START + 10);//0x3146
        COMPATIBILITY_CHOSEONG_MAP.put(12615, CHOSEONG_START + 11);//0x3147
        COMPATIBILITY_CHOSEONG_MAP.put(12616, CHOSEONG_START + 12);//0x3148
        COMPATIBILITY_CHOSEONG_MAP.put(12617, CHOSEONG_START + 13);//0x3149
        COMPATIBILITY_CHOSEONG_MAP.put(12618, CHOSEONG_START + 14);//0x314A
        COMPATIBILITY_CHOSEONG_MAP.put(12619, CHOSEONG_START + 15);//0x314B
        COMPATIBILITY_CHOSEONG_MAP.put(12620, CHOSEONG_START + 16);//0x314C
        COMPATIBILITY_CHOSEONG_MAP.put(12621, CHOSEONG_START + 17);//0x314D
        COMPATIBILITY_CHOSEONG_MAP.put(12622, CHOSEONG_START + 18);//0x314E
    }

    public static boolean isHangulChoseong(char ch) {
        return (isHangulJamoChoseong(ch) || isCompatibilityChoseong(ch));
    }

    public static boolean isCompatibilityChoseong(char ch) {
        if (!isHangulCompatibilityJamo(ch)) {
            return false;
        }

        return (COMPATIBILITY_CHOSEONG_MAP.get((int) ch) != null);
    }

    public static boolean isHangulSyllablesWithNoJongseong(char ch) {
        if (isHangulSyllables(ch)) {
            return (findJongseongIndex(ch) == 0);
        }

        return false;
    }

    /**
     * The final is the lowest-order part of the offset, so subtracting its index removes it.
     * Example: 0xAC58 (offset 600) has final index 12 and becomes 0xAC4C.
     */
    public static char convertToSyllablesWithNoJongseong(char ch) {
        if (isHangulSyllables(ch)) {
            return (char) (ch - findJongseongIndex(ch));
        }

        return ch;
    }

    /**
     * Null or empty input gives "" rather than null; otherwise each char maps to exactly one char,
     * so the length is kept.
     */
    public static String convertHangulJamoChoseong(String str) {
        if (StringUtils.isEmpty(str)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        char[] chars = str.toCharArray();
        for (char ch : chars) {
            builder.append(convertHangulJamoChoseong(ch));
        }

        return builder.toString();
    }

    /**
     * Tries the table first, then the syllable arithmetic: 0xAC58 has initial index 600 / 588 = 1
     * and becomes 0x1101. Conjoining jamo pass through unchanged.
     */
    public static char convertHangulJamoChoseong(char ch) {
        if (isHangulCompatibilityJamo(ch)) {
            Integer converted = COMPATIBILITY_CHOSEONG_MAP.get((int) ch);
            if (converted != null) {
                return (char) (int) converted;
            }
        }

        if (isHangulSyllables(ch)) {
            return (char) (CHOSEONG_START + findChoseongIndex(ch));
        }

        return ch;
    }

    /**
     * For 0xAC58 the medial index is (600 % 588) / 28 = 0, giving 0x1161.
     */
    public static char convertHangulJamoJungseong(char ch) {
        if (isHangulSyllables(ch)) {
            return (char) (JUNGSEONG_START + findJungseongIndex(ch));
        }

        return ch;
    }

    /**
     * Adds the final index to JONGSEONG_START; for 0xAC58 the index is 12, giving 0x11B4.
     */
    public static char convertHangulJamoJongseong(char ch) {
        if (isHangulSyllables(ch)) {
            return (char) (JONGSEONG_START + findJongseongIndex(ch));
        }

        return ch;
    }

    /**
     * 초성(=이니셜) 인덱스를 구한다.
     *
     * @return int 초성 인덱스
     */
    private static int findChoseongIndex(char ch) {
        // Each initial spans 21 × 28 = 588 code points, so integer division by 588 yields its
        // index; ch must be a precomposed syllable.
        return (ch - HANGUL_SYLLABLES_START) / (JUNGSEONG_RANGE * JONGSEONG_RANGE);
    }

    /**
     * 중성 인덱스를 구한다.
     *
     * @return int 중성 인덱스
     */
    private static int findJungseongIndex(char ch) {
        // The remainder by 588 leaves the medial and final parts, and dividing that by 28 drops
        // the final.
        return (ch - HANGUL_SYLLABLES_START) % (JUNGSEONG_RANGE * JONGSEONG_RANGE) / JONGSEONG_RANGE;
    }

    /**
     * 종성 인덱스를 구한다.
     *
     * @return int 종성 인덱스. 반환 값이 0일 경우 종성이 없음을 의미한다.
     */
    private static int findJongseongIndex(char ch) {
        return (ch - HANGUL_SYLLABLES_START) % JONGSEONG_RANGE;
    }

    /**
     * Tests block membership only, so any code point inside these three blocks counts.
     */
    public static boolean isHangul(char ch) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        return (Character.UnicodeBlock.HANGUL_SYLLABLES.equals(block)
                || Character.UnicodeBlock.HANGUL_JAMO.equals(block)
                || Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(block));
    }

    public static boolean isHangulSyllables(char ch) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        return Character.UnicodeBlock.HANGUL_SYLLABLES.equals(block);
    }

    public static boolean isHangulJamo(char ch) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        return Character.UnicodeBlock.HANGUL_JAMO.equals(block);
    }

    public static boolean isHangulCompatibilityJamo(char ch) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        return Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(block);
    }

    /**
     * Requires the Hangul Jamo block and the initial range, so compatibility consonants fail here;
     * isCompatibilityChoseong covers them.
     */
    public static boolean isHangulJamoChoseong(char ch) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        if (Character.UnicodeBlock.HANGUL_JAMO.equals(block)) {
            return (CHOSEONG_START <= ch && ch <= CHOSEONG_END);
        }
        return false;
    }

    public static boolean isHangulJamoJungseong(char ch) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        if (Character.UnicodeBlock.HANGUL_JAMO.equals(block)) {
            return (JUNGSEONG_START <= ch && ch <= JUNGSEONG_END);
        }
        return false;
    }

    public static boolean isHangulJamoJongseong(char ch) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        if (Character.UnicodeBlock.HANGUL_JAMO.equals(block)) {
            return (JONGSEONG_START <= ch && ch <= JONSEONG_END);
        }
        return false;
    }

}
