/*
 * Lists the pane kinds the UI can show; getEntries returns a list built once from values(), in
 * declaration order, and shared by all callers.
 */
package com.navercorp.android.mail.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PaneType {
   LIST,
   LIST_SENDER_DEPTH2,
   LIST_CONVERSATION_DEPTH2,
   LNB,
   SETTINGS,
   READ_CONTAINER,
   WRITE_CONTAINER,
   SEARCH_CONTAINER;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<PaneType> getEntries() {
      return $ENTRIES;
   }
}
