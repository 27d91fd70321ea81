/*
 * Contract for content shown in a mail-read drawer: it supplies its root view, takes part in
 * creating, preparing and selecting options-menu items, receives drawer open and close notices,
 * and carries a string tag. EMPTY returns null for the view and tag, reports items unhandled, and
 * ignores the rest.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public interface MailReadDrawerInterface {

	public View getContainerView();

	public void onCreateOptionMenu(Menu menu, MenuInflater inflater);

	public void onPrepareOptionMenu(Menu menu);

	public boolean onOptionItemSelected(MenuItem item);

	public void onDrawerOpened();

	public void onDrawerClosed();

	public void setTag(String tag);

	public String getTag();

	public MailReadDrawerInterface EMPTY = new MailReadDrawerInterface() {

		@Override
		public View getContainerView() {
			return null;
		}

		@Override
		public void onCreateOptionMenu(Menu menu, MenuInflater inflater) {

		}

		@Override
		public void onPrepareOptionMenu(Menu menu) {

		}

		@Override
		public boolean onOptionItemSelected(MenuItem item) {
			return false;
		}

		@Override
		public void onDrawerOpened() {
		}

		@Override
		public String getTag() {
			return null;
		}

		@Override
		public void setTag(String tag) {

		}

		@Override
		public void onDrawerClosed() {
		}
	};
}
