/*
 * Keeps the translation state of one item: whether it is translated or recommended, the current
 * source and destination locales, and the first non-null locale set for each side. The public
 * locale setters record that first value, and recoverOriginState copies it back to undo later
 * changes. The language getters return an empty string for a null locale, and the origin getters
 * fall back to the current locale. A detection keyword is read from string resources when the
 * object is built.
 */
package com.nhn.pwe.android.mail.core.translate.model;

import android.content.Context;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.translate.front.TranslationUtils;

import java.util.Locale;

public class TranslateInfoModel {


	private boolean isTranslated;

	private boolean isRecommnaed;

	/**
	 * The first non-null locale passed to setSrcLocale; it is written only through that setter, so
	 * it never changes once set.
	 */
	private Locale originSrcLocale;

	private Locale originDestLocale;

	private Locale srcLocale;

	private Locale destLocale;

	private String translateDetectKeyword;


	public TranslateInfoModel(Context context) {

		// Taken from the string resource at construction; setTranslateDetectKeyword may replace it
		// later.
		translateDetectKeyword = context.getString(R.string.translated_detect_keyword);
	}

	public boolean isTranslated() {
		return this.isTranslated;
	}

	public void setIsTranslated(boolean isTranslated) {
		this.isTranslated = isTranslated;
	}

	public boolean isRecommnaed() {
		return this.isRecommnaed;
	}

	public void setIsRecommnaed(boolean isRecommnaed) {
		this.isRecommnaed = isRecommnaed;
	}

	private Locale getOriginSrcLocale() {
		return originSrcLocale;
	}

	/**
	 * With no origin recorded, this falls back to the current source language, which is "" when
	 * that is null too.
	 */
	public String getOriginSrcLocaleLanguage() {
		if (this.originSrcLocale == null) {
			return getSrcLocaleLanguage();
		}
		return this.originSrcLocale.getLanguage();
	}

	private void setOriginSrcLocale(Locale originSrcLocale) {
		this.originSrcLocale = originSrcLocale;
	}

	private Locale getOriginDestLocale() {
		return originDestLocale;
	}

	public String getOriginDestLocaleLanguage() {
		if (this.originDestLocale == null) {
			return getDestLocaleLanguage();
		}
		return this.originDestLocale.getLanguage();
	}

	private void setOriginDestLocale(Locale originDestLocale) {
		this.originDestLocale = originDestLocale;
	}

	public Locale getSrcLocale() {
		return srcLocale;
	}

	public String getSrcLocaleLanguage() {
		if (this.srcLocale == null) return "";
		return this.srcLocale.getLanguage();
	}

	public String getSrcLocalToUserFriendlyText() {
		if (this.srcLocale == null) return "";
		return TranslationUtils.localeToUserFriendlyText(this.srcLocale);
	}

	public void setSrcLocale(Locale srcLocale) {
		// The origin is captured only while it is still null. For example, calling with KOREA then
		// US leaves origin KOREA and current US.
		if (this.getOriginSrcLocale() == null) this.setOriginSrcLocale(srcLocale);
		this.srcLocale = srcLocale;
	}

	public Locale getDestLocale() {
		return destLocale;
	}

	public String getDestLocaleLanguage() {
		if (this.destLocale == null) return "";
		return this.destLocale.getLanguage();
	}

	public String getDestLocalToUserFriendlyText() {
		if (this.destLocale == null) return "";
		return TranslationUtils.localeToUserFriendlyText(this.destLocale);
	}

	public void setDestLocale(Locale destLocale) {
		if (this.getOriginDestLocale() == null) this.setOriginDestLocale(destLocale);
		this.destLocale = destLocale;
	}

	public String getTranslateDetectKeyword() {
		return translateDetectKeyword;
	}

	public void setTranslateDetectKeyword(String translateDetectKeyword) {
		this.translateDetectKeyword = translateDetectKeyword;
	}

	/**
	 * A side with no recorded origin keeps its current value, so this never sets a locale to null.
	 */
	public void recoverOriginState() {
		if(this.originSrcLocale != null) {
			this.srcLocale = this.originSrcLocale;
		}
		if(this.originDestLocale != null) {
			this.destLocale = this.originDestLocale;
		}
	}
}
