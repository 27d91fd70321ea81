/*
 * Value object that holds the editor's current formatting: bold, italic and underline flags, and a
 * color that defaults to black. RichEditText compares instances with equals to decide when to
 * notify its listener, so equals and hashCode both cover all four fields.
 */
package com.nhn.pwe.android.mail.core.common.richeditor;

import android.graphics.Color;

public class TextStyle {

	protected boolean bold = false;
	protected boolean italic = false;
	protected boolean underline = false;

	protected int color = Color.BLACK;

	public TextStyle() {
		bold = false;
		italic = false;
		underline = false;
		color = Color.BLACK;
	}

	/**
	 * Copies all four fields, so later setters on either object leave the other unchanged.
	 */
	public TextStyle(TextStyle style) {
		bold = style.bold;
		italic = style.italic;
		underline = style.underline;
		color = style.color;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public boolean isUnderline() {
		return underline;
	}

	public int getColor() {
		return color;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public String toString() {
		// Example: bold and underline with color c gives "BOLD UNDERLINE " followed by c as a
		// decimal int.
		String str = "";
		str += bold ? "BOLD " : "";
		str += italic ? "ITALIC " : "";
		str += underline ? "UNDERLINE " : "";
		str += color;

		return str;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TextStyle) {
			TextStyle textStyle = (TextStyle) obj;
			if (textStyle.bold != bold)
				return false;
			if (textStyle.italic != italic)
				return false;
			if (textStyle.underline != underline)
				return false;
			if (textStyle.color != color)
				return false;

			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Uses the same four fields as equals, so equal styles always get equal hashes.
		int result = color;
		result = 31 * result + (bold ? 1 : 0);
		result = 31 * result + (italic ? 1 : 0);
		result = 31 * result + (underline ? 1 : 0);
		return result;
	}

}
