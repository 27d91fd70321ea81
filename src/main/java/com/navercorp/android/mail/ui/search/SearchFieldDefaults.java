/*
 * Holds one shared InputFilter.Length with a limit of 100, reached through the INSTANCE
 * singleton's getSearchFieldFilter.
 */
package com.navercorp.android.mail.ui.search;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class SearchFieldDefaults {
    private static final int DEFAULT_MAX_LENGTH = 100;
    public static final int STABLE = 0;

    @NotNull
    public static final SearchFieldDefaults INSTANCE = new SearchFieldDefaults();

    @NotNull
    private static final InputFilter.Length SearchFieldFilter = new InputFilter.Length(100);

    private SearchFieldDefaults() {
    }

    @NotNull
    public final InputFilter.Length getSearchFieldFilter() {
        return SearchFieldFilter;
    }
}
