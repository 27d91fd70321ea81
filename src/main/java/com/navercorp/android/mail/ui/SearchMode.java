/*
 * Enumerates the search screen's states; getEntries returns one list created at class
 * initialization, ordered as the constants are declared.
 */
package com.navercorp.android.mail.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SearchMode {
   INSERT_READY,
   DETAIL_SEARCH,
   SEARCH_TOTAL,
   SEARCH_TOTAL_ENTER,
   DETAILED_SEARCH_ENTER;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<SearchMode> getEntries() {
      return $ENTRIES;
   }
}
