/*
 * Immutable holder for one block's index, url and data, set only by the constructor and written by
 * Gson under those same JSON keys.
 */
package com.nhn.pwe.android.core.mail.papago.webtranslator.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 번역 요청시에 블록 내용을 담는 파라미터 객체
 */
public class WebTranslateData implements Serializable {

	@SerializedName("index")
	private final int index;

	@SerializedName("url")
	private final String url;

	@SerializedName("data")
	private final String data;

	public WebTranslateData(final int index, final String url, final String data) {
		this.index = index;
		this.url = url;
		this.data = data;
	}

	public String getData() {
		return data;
	}

	public int getIndex() {
		return index;
	}

	public String getUrl() {
		return url;
	}

}
