/*
 * Stores page source sent back by SCRIPT. SCRIPT calls processHTML on the window object named by
 * WEBAPP_CLASS_NAME. getPageSource returns the most recent value, or "" before any call.
 */
package com.nhn.webkit;

import java.util.regex.Pattern;

public class HtmlLog {
	/**
	 * Sends the first html element's inner HTML wrapped in head tags, so the stored text omits the
	 * html tag itself.
	 */
	public static final String SCRIPT = "javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');";
	public static final String WEBAPP_CLASS_NAME = "HTMLOUT";

	String mLastPage = "";
	public HtmlLog(){}
	public void processHTML(final String value) {
		mLastPage = value;
	}

	public String getPageSource() {
		return mLastPage;
	}

	public static String convert(String html) {
		Pattern p = Pattern.compile("\\<.*?\\>" , Pattern.CASE_INSENSITIVE);
		String[] words = p.split(html);
		int lastIndex = 0;
		for (int i = 0; i < words.length; i++) {
			int pos = html.indexOf(words[i], lastIndex);
			lastIndex = pos;
		}

		return "";
	}
}
