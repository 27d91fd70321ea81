/*
 * Read-only access to the list's current type, its filter and whether the mode view is visible.
 */
package com.nhn.pwe.android.mail.core.activity;

public interface ListModeAccessible {
    public ListType getCurrentListType();

    public ListFilter getCurrentListFilter();

    public boolean isModeViewVisible();

    /**
     * Fallback that reports time mode, no filter and a hidden mode view.
     */
    public static final ListModeAccessible EMPTY = new ListModeAccessible() {
        @Override
        public ListType getCurrentListType() {
            return ListType.MODE_TIME;
        }

        @Override
        public ListFilter getCurrentListFilter() {
            return ListFilter.FILTER_NONE;
        }

        @Override
        public boolean isModeViewVisible() {
            return false;
        }
    };
}
