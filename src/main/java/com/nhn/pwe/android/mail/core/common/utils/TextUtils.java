package com.nhn.pwe.android.mail.core.common.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class TextUtils {

  /**
   * 일반적으로 중요하게 사용되는 HTML 특수 문자를 변환한다.
   *
   * @param content 변환할 stirng
   * @return 변환된 string
   */
  public static String stripHtmlSpecialChrs(@Nullable String content) {
    // Null or empty input gives "" rather than null, here and in the methods below.
    if (StringUtils.isEmpty(content))
      return "";

    content = StringEscapeUtils.unescapeHtml4(content);

    return content;
  }

  /**
   * 일반 텍스트의 경우라면 개행(\n)을 <p>(다른 문단)으로 바꾼다.
   */
  public static String stripPlainTextSpecialChrs(@Nullable String content) {
    if (StringUtils.isEmpty(content))
      return "";

    // "a\nb" becomes "a<p>b". In "\r\n" the "\r" is kept.
    content = content.replaceAll("\n", "<p>");

    return content;
  }

  public static String escapeSearchSpecificCharacter(@Nullable String content) {
    if (StringUtils.isEmpty(content))
      return "";

    // Only these exact forms are removed. "<B>" or a <b> with other attributes stays.
    content = content.replaceAll("<b class='_search'>", "");
    content = content.replaceAll("<b>", "");
    content = content.replaceAll("</b>", "");

    return content;
  }

  public static String emailDisplayConverter(@NonNull String email) {
    // '@' 앞부분이 13글자 이상이면 '@' 앞에서 줄바꿈한다.
    if (email.indexOf("@") >= 13) {
      return email.replaceFirst("@", "\n@");
    } else {
      return email;
    }
  }

  /*
  * if string is HTML type.
  * <b>, <ddd>, etc ...
  * the string remove escape character
  * */
  public static String stripEscapeCharactor(@Nullable String content) {
    if (StringUtils.isEmpty(content))
      return "";

    // remove backspace
    content = content.replaceAll("\b", "");
    // remove newline
    content = content.replaceAll("\n", "");
    // remove tab
    content = content.replaceAll("\t", "");
    // remove form feed
    content = content.replaceAll("\f", "");
    // remove carriage return
    content = content.replaceAll("\r", "");
    // trim also removes any other leading or trailing control characters and spaces.
    content = content.trim();

    return content;
  }

  /*
  * print format
  * Locale.US 사용
  * */
  public static String formatMachineReadable(String format, Object... args) {
    // Locale.US keeps number output fixed across devices. For example, "%.1f" of 1.5 gives "1.5",
    // never "1,5".
    return String.format(Locale.US, format, args);
  }

  /**
   * 정규식 특수 문자를 이스케이프시킨다.
   *
   * @param originalText 이스케이프할 문자열
   * @return 이스케이프된 문자열
   */
  public static String escapeRegularExpressionSpecialChrs(@NonNull String originalText) {
    if (StringUtils.isEmpty(originalText)) {
      return "";
    }

    // Each listed metacharacter gets a backslash, e.g. "1+1" becomes "1\+1".
    originalText = originalText.replaceAll("([\\\\\\.\\[\\{\\}\\(\\)\\*\\+\\?\\^\\$\\|])", "\\\\$1");

    return originalText;
  }

  public static String escapeHTMLTag(@NonNull String content) {
    if (StringUtils.isEmpty(content)) {
      return "";
    }

    // "<b>hi</b>" becomes "hi". A "<" with no closing ">" is kept.
    content = content.replaceAll("<[^>]*>", "");

    return content;
  }
}
