/*
 * The host activity implements this callback to receive a newly chosen list type or filter; EMPTY
 * ignores both calls.
 */
package com.nhn.pwe.android.mail.core.activity;

public interface ListModeModifiable {

	public static ListModeModifiable EMPTY = new ListModeModifiable() {
		@Override
		public void changeListType(ListType newType) {
		}

		@Override
		public void changeListFilter(ListFilter newFilter) {
		}
	};

	void changeListFilter(ListFilter newFilter);

	void changeListType(ListType newType);
}
