/*
 * Defines the three list orderings; each holds a numeric id plus resource ids for its label, its
 * list icon and its normal and focused action bar icons.
 */
package com.nhn.pwe.android.mail.core.activity;

import com.nhn.pwe.android.mail.core.R;

public enum ListType {
	MODE_TIME(0, R.string.maillist_viewmode_time, R.drawable.list_icon_time,
		R.drawable.actionbar_listmode_time_selector, R.drawable.actionbar_listmode_time_focused_selector),
	MODE_CONVERSATION(1, R.string.maillist_viewmode_conversation, R.drawable.list_icon_talk,
		R.drawable.actionbar_listmode_conversation_selector, R.drawable.actionbar_listmode_conversation_focused_selector),
	MODE_SENDER(2, R.string.maillist_viewmode_sender, R.drawable.list_icon_people,
		R.drawable.actionbar_listmode_sender_selector, R.drawable.actionbar_listmode_sender_focused_selector);

	/**
	 * Numeric code passed through fragment arguments and resolved by ofId, so the ids 0 to 2 must
	 * stay unique.
	 */
	private final int id;
	private final int textResId;
	private final int iconResId;
	private final int menuIconResId;
	private final int menuIconFocusedResid;

	ListType(int id, int textResId, int iconResId, int menuIconResId, int menuIconFocusedResid) {
		this.id = id;
		this.textResId = textResId;
		this.iconResId = iconResId;
		this.menuIconResId = menuIconResId;
		this.menuIconFocusedResid = menuIconFocusedResid;
	}

	public int getId() {
		return id;
	}

	public int getTextResId() {
		return textResId;
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getMenuIconResId() {
		return menuIconResId;
	}

	public int getMenuIconFocusedResid() {
		return menuIconFocusedResid;
	}

	/**
	 * Scans values in order and returns the match; 1 gives MODE_CONVERSATION, while any other id,
	 * such as 3, throws IllegalArgumentException.
	 */
	public static ListType ofId(int modeId) {
		for (ListType mode : values()) {
			if (mode.id == modeId) {
				return mode;
			}
		}

		throw new IllegalArgumentException("modeId : " + modeId + " is unsupported.");
	}
}
