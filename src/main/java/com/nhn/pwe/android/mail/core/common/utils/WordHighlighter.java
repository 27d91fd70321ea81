/*
 * Builds a SpannableString from a formatted text or a string resource and lays foreground-color or
 * bold spans over each case-insensitive occurrence of a target word. Each styling call returns the
 * same instance, so calls can be chained. Every public highlight, highlightPositiveColor,
 * highlightNegativeColor and bold overload resolves resource ids to text or colors and ends in
 * highlightInternal, which adds spans to the single spannedSentence field. Spans accumulate across
 * calls, so a word matched twice carries both styles, and getResult hands back that field itself.
 */
package com.nhn.pwe.android.mail.core.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builder-style highlighter.
 * <p/>
 * Create an instance with create(), apply highlight() / bold() methods
 * and get the {@link android.text.Spannable} with getResult().
 * Target words are matched literally and case-insensitively.
 */
public class WordHighlighter {

  private Spannable spannedSentence;
  /**
   * Captured when the instance is built and used for every string and color resource lookup
   * afterwards.
   */
  private Context appContext = ContextProvider.getContext();

  /**
   * create instance
   *
   * @param wordSeq sentence to highlight
   */
  private WordHighlighter(@NonNull String wordSeq) {
    spannedSentence = new SpannableString(wordSeq);
  }

  public static WordHighlighter create(String format, Object... args) {
    String sentence = String.format(format, args);
    return new WordHighlighter(sentence);
  }

  /**
   * The resource is formatted through Context.getString, so args fill that resource's format
   * specifiers.
   */
  public static WordHighlighter create(int stringResourceId, Object... args) {
    String sentence = ContextProvider.getContext().getString(stringResourceId, args);
    return new WordHighlighter(sentence);
  }


  /**
   * Tells highlight whether its color argument is a color resource id to look up or a color int to
   * use as given.
   */
  public enum ParamType {
    TYPE_RESOURCE_ID, TYPE_VALUE
  }

  public enum HightlightType {
    TYPE_FOREGROUND_COLOR,
    TYPE_BOLD
  }

  /**
   * Color change methods. If not set maxChangeCount, change all.
   */
  public WordHighlighter highlight(int targetWordId, int color) {
    return highlight(targetWordId, color, ParamType.TYPE_RESOURCE_ID);
  }

  public WordHighlighter highlight(int targetWordId, int color, int maxChangeCount) {
    return highlight(targetWordId, color, ParamType.TYPE_RESOURCE_ID, maxChangeCount);
  }

  public WordHighlighter highlight(int targetWordId, int color, ParamType paramType) {
    // -1 is the sentinel highlightInternal reads as "change every match".
    return highlight(targetWordId, color, paramType, -1);
  }

  public WordHighlighter highlight(int targetWordId, int color, ParamType paramType,
      int maxChangeCount) {
    String word = appContext.getString(targetWordId);
    return highlight(word, color, paramType, maxChangeCount);
  }

  public WordHighlighter highlight(@NonNull String targetWord, int color) {
    // String overloads without a ParamType also default to TYPE_RESOURCE_ID, so color here must be
    // a resource id such as R.color.positive_word, not a color int.
    return highlight(targetWord, color, ParamType.TYPE_RESOURCE_ID);
  }

  public WordHighlighter highlight(@NonNull String targetWord, int color, int maxChangeCount) {
    return highlight(targetWord, color, ParamType.TYPE_RESOURCE_ID, maxChangeCount);
  }

  public WordHighlighter highlight(@NonNull String targetWord, int color, ParamType paramType) {
    return highlight(targetWord, color, paramType, -1);
  }

  public WordHighlighter highlight(@NonNull String targetWord, int color, ParamType paramType,
      int maxChangeCount) {
    // For example, TYPE_VALUE with 0xFFFF0000 applies that red directly, while TYPE_RESOURCE_ID
    // would look the same int up as a resource.
    int newColor =
        (paramType == ParamType.TYPE_RESOURCE_ID) ? appContext.getResources().getColor(color)
            : color;
    highlightInternal(targetWord, HightlightType.TYPE_FOREGROUND_COLOR, newColor, maxChangeCount);
    return this;
  }

  public WordHighlighter highlightPositiveColor(int targetWordId) {
    return highlight(targetWordId, R.color.positive_word);
  }

  public WordHighlighter highlightPositiveColor(int targetWordId, int maxChangeCount) {
    return highlight(targetWordId, R.color.positive_word, maxChangeCount);
  }

  public WordHighlighter highlightPositiveColor(@NonNull String targetWord) {
    return this.highlight(targetWord, R.color.positive_word);
  }

  public WordHighlighter highlightPositiveColor(@NonNull String targetWord, int maxChangeCount) {
    return this.highlight(targetWord, R.color.positive_word, maxChangeCount);
  }

  public WordHighlighter highlightNegativeColor(int targetWordId) {
    return this.highlight(targetWordId, R.color.negative_word);
  }

  public WordHighlighter highlightNegativeColor(int targetWordId, int maxChangeCount) {
    return this.highlight(targetWordId, R.color.negative_word, maxChangeCount);
  }

  public WordHighlighter highlightNegativeColor(@NonNull String targetWord) {
    return this.highlight(targetWord, R.color.negative_word);
  }

  public WordHighlighter highlightNegativeColor(@NonNull String targetWord, int maxChangeCount) {
    return this.highlight(targetWord, R.color.negative_word, maxChangeCount);
  }

  public WordHighlighter bold(@NonNull String targetWord) {
    return this.bold(targetWord, -1);
  }

  public WordHighlighter bold(int targetWordId) {
    String word = appContext.getString(targetWordId);
    return this.bold(word, -1);
  }

  public WordHighlighter bold(@NonNull String targetWord, int maxChangeCount) {
    // Bold spans take no color, so 0 is passed as filler.
    return highlightInternal(targetWord, HightlightType.TYPE_BOLD, 0, maxChangeCount);
  }

  public WordHighlighter bold(final int targetWordId, final int maxChangeCount) {
    String word = appContext.getString(targetWordId);
    return highlightInternal(word, HightlightType.TYPE_BOLD, 0, maxChangeCount);
  }

  /**
   * @return highlighted Spannable
   */
  public Spannable getResult() {
    return spannedSentence;
  }

  /**
   * core data change method
   *
   * @param targetWord     target word
   * @param type           highlight type
   * @param color          if highlight type is TYPE_FOREGROUND_COLOR, set color
   * @param maxChangeCount max number of matches to change, -1 for all
   * @return this
   */
  private WordHighlighter highlightInternal(@NonNull String targetWord, HightlightType type,
      int color, int maxChangeCount) {
    // Matching runs over the Spannable's characters, so earlier spans have no effect on it.
    // Matches do not overlap: "aa" in "aaaa" matches at 0 and 2 only.
    Pattern p = Pattern.compile("(?i)" + Pattern.quote(targetWord));
    Matcher m = p.matcher(spannedSentence);

    int changeCount = 0;
    while (m.find()) {
      switch (type) {
        case TYPE_FOREGROUND_COLOR:
          spannedSentence.setSpan(new ForegroundColorSpan(color), m.start(), m.end(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          break;
        case TYPE_BOLD:
          spannedSentence.setSpan(new StyleSpan(Typeface.BOLD), m.start(), m.end(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          break;
      }
      // The count rises after the span is set, so maxChangeCount 2 styles the first two matches
      // and stops. A limit the count never equals, such as 0, leaves every match styled.
      changeCount = changeCount + 1;
      if (maxChangeCount != -1) {
        if (maxChangeCount == changeCount) {
          break;
        }
      }
    }
    return this;
  }
}
