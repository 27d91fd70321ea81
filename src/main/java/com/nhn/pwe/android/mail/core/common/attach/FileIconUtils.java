/*
 * Maps file names to drawable resource ids by lowercased extension and falls back to a default
 * document icon for missing names, missing extensions and unknown ones. The lookup table is filled
 * once in the static initializer. The Context is captured when the class is initialized, so
 * ContextProvider must already return a usable context the first time any method here is called.
 * getFileIconDrawable and getDeletedIconDrawable turn ids into Drawables through that context's
 * Resources.
 */
package com.nhn.pwe.android.mail.core.common.attach;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class FileIconUtils {

	private static final int DEFAULT_FILE_ICON = R.drawable.icon_document_1;
	/**
	 * Captured once at class initialization and reused by every drawable lookup.
	 */
	private static final Context CONTEXT = ContextProvider.getContext();
	private static final Map<String, Integer> ICON_RESOURCE_ID_MAP;

	static {
		// Keys must be lowercase because the lookup lowercases the extension first; several
		// extensions share one icon, while "tif" and "tiff" map to different ids.
		ICON_RESOURCE_ID_MAP = new HashMap<String, Integer>();
		ICON_RESOURCE_ID_MAP.put("gif", R.drawable.icon_document_2);
		ICON_RESOURCE_ID_MAP.put("psd", R.drawable.icon_document_3);
		ICON_RESOURCE_ID_MAP.put("bmp", R.drawable.icon_document_3);
		ICON_RESOURCE_ID_MAP.put("ppt", R.drawable.icon_document_4);
		ICON_RESOURCE_ID_MAP.put("pptx", R.drawable.icon_document_4);
		ICON_RESOURCE_ID_MAP.put("pot", R.drawable.icon_document_4);
		ICON_RESOURCE_ID_MAP.put("potx", R.drawable.icon_document_4);
		ICON_RESOURCE_ID_MAP.put("html", R.drawable.icon_document_5);
		ICON_RESOURCE_ID_MAP.put("htm", R.drawable.icon_document_5);
		ICON_RESOURCE_ID_MAP.put("exe", R.drawable.icon_document_6);
		ICON_RESOURCE_ID_MAP.put("bat", R.drawable.icon_document_6);
		ICON_RESOURCE_ID_MAP.put("apk", R.drawable.icon_document_6);
		ICON_RESOURCE_ID_MAP.put("gul", R.drawable.icon_document_7);
		ICON_RESOURCE_ID_MAP.put("one", R.drawable.icon_document_7);
		ICON_RESOURCE_ID_MAP.put("pub", R.drawable.icon_document_7);
		ICON_RESOURCE_ID_MAP.put("fla", R.drawable.icon_document_8);
		ICON_RESOURCE_ID_MAP.put("swf", R.drawable.icon_document_8);
		ICON_RESOURCE_ID_MAP.put("doc", R.drawable.icon_document_9);
		ICON_RESOURCE_ID_MAP.put("docx", R.drawable.icon_document_9);
		ICON_RESOURCE_ID_MAP.put("ndoc", R.drawable.icon_document_13);
		ICON_RESOURCE_ID_MAP.put("nppt", R.drawable.icon_document_14);
		ICON_RESOURCE_ID_MAP.put("nxls", R.drawable.icon_document_15);
		ICON_RESOURCE_ID_MAP.put("nfrm", R.drawable.icon_document_16);
		ICON_RESOURCE_ID_MAP.put("xls", R.drawable.icon_document_17);
		ICON_RESOURCE_ID_MAP.put("xlsx", R.drawable.icon_document_17);
		ICON_RESOURCE_ID_MAP.put("xlt", R.drawable.icon_document_17);
		ICON_RESOURCE_ID_MAP.put("xltx", R.drawable.icon_document_17);
		ICON_RESOURCE_ID_MAP.put("hwp", R.drawable.icon_document_18);
		ICON_RESOURCE_ID_MAP.put("txt", R.drawable.icon_document_19);
		ICON_RESOURCE_ID_MAP.put("pdf", R.drawable.icon_document_20);
		ICON_RESOURCE_ID_MAP.put("mov", R.drawable.icon_document_21);
		ICON_RESOURCE_ID_MAP.put("k3g", R.drawable.icon_document_21);
		ICON_RESOURCE_ID_MAP.put("flv", R.drawable.icon_document_21);
		ICON_RESOURCE_ID_MAP.put("avi", R.drawable.icon_document_21);
		ICON_RESOURCE_ID_MAP.put("wmv", R.drawable.icon_document_21);
		ICON_RESOURCE_ID_MAP.put("mp4", R.drawable.icon_document_21);
		ICON_RESOURCE_ID_MAP.put("wav", R.drawable.icon_document_22);
		ICON_RESOURCE_ID_MAP.put("mp3", R.drawable.icon_document_22);
		ICON_RESOURCE_ID_MAP.put("mid", R.drawable.icon_document_22);
		ICON_RESOURCE_ID_MAP.put("ra", R.drawable.icon_document_22);
		ICON_RESOURCE_ID_MAP.put("zip", R.drawable.icon_document_23);
		ICON_RESOURCE_ID_MAP.put("rar", R.drawable.icon_document_23);
		ICON_RESOURCE_ID_MAP.put("alz", R.drawable.icon_document_23);
		ICON_RESOURCE_ID_MAP.put("gz", R.drawable.icon_document_23);
		ICON_RESOURCE_ID_MAP.put("ico", R.drawable.icon_document_24);
		ICON_RESOURCE_ID_MAP.put("tif", R.drawable.icon_document_25);
		ICON_RESOURCE_ID_MAP.put("tiff", R.drawable.icon_document_26);

	}

	/**
	 * Resolves the id through getFileIconResId and then loads it with Resources.getDrawable(int).
	 */
	public static final Drawable getFileIconDrawable(String fileName) {
		Integer resId = getFileIconResId(fileName);

		if (resId != null) {
			return CONTEXT.getResources().getDrawable(resId);
		} else {
			return CONTEXT.getResources().getDrawable(DEFAULT_FILE_ICON);
		}
	}

	public static final Integer getFileIconResId(String fileName) {

		// A null or empty name gives the default icon without touching the map.
		if (StringUtils.isEmpty(fileName)) {
			return DEFAULT_FILE_ICON;
		}

		// FilenameUtils takes the text after the last dot: "Report.Final.PPTX" gives "PPTX",
		// "a.tar.gz" gives "gz", and "archive" gives an empty string.
		String extension = FilenameUtils.getExtension(fileName);

		if (StringUtils.isEmpty(extension)) {
			return DEFAULT_FILE_ICON;
		}

		// Tracing the example, "PPTX" becomes "pptx", which maps to icon_document_4.
		extension = StringUtils.lowerCase(extension);

		// Extensions absent from the table, such as "csv", fall through to the default icon.
		Integer resId = ICON_RESOURCE_ID_MAP.get(extension);
		if (resId == null) {
			return DEFAULT_FILE_ICON;
		}
		return resId;

	}

	/**
	 * Uses its own resource, apart from the extension table, to draw an attachment that was
	 * deleted.
	 */
	public static final Drawable getDeletedIconDrawable() {
		return CONTEXT.getResources().getDrawable(R.drawable.icon_document_0);
	}
}
