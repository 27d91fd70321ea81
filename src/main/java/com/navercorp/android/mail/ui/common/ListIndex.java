/*
 * Immutable pair of ints, firstIdx and firstOffset, with value equality. copy builds a new
 * instance, copy$default takes any omitted arguments from an existing instance according to a
 * bitmask, and component1 and component2 return the two fields for destructuring.
 */
package com.navercorp.android.mail.ui.common;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(
   parameters = 1
)
public final class ListIndex {
   public static final int $stable = 0;
   private final int firstIdx;
   private final int firstOffset;

   public ListIndex(int firstIdx, int firstOffset) {
      this.firstIdx = firstIdx;
      this.firstOffset = firstOffset;
   }

   // Fills in the omitted arguments of copy() from the given instance
   public static ListIndex copy$default(ListIndex listIndex, int firstIdx, int firstOffset, int mask, Object marker) {
      // Bit 1 keeps the old firstIdx and bit 2 keeps the old firstOffset; the marker is ignored.
      // For example, mask 2 with firstIdx 5 on ListIndex(3, 40) yields ListIndex(5, 40).
      if ((mask & 1) != 0) {
         firstIdx = listIndex.firstIdx;
      }

      if ((mask & 2) != 0) {
         firstOffset = listIndex.firstOffset;
      }

      return listIndex.copy(firstIdx, firstOffset);
   }

   public final int getFirstIdx() {
      return this.firstIdx;
   }

   public final int getFirstOffset() {
      return this.firstOffset;
   }

   @NotNull
   public final ListIndex copy(int firstIdx, int firstOffset) {
      return new ListIndex(firstIdx, firstOffset);
   }

   public final int component1() {
      return this.firstIdx;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ListIndex)) {
         return false;
      } else {
         ListIndex that = (ListIndex)other;
         // Two instances are equal only when both fields match; a null or a non-ListIndex argument
         // gives false.
         if (this.firstIdx != that.firstIdx) {
            return false;
         } else {
            return this.firstOffset == that.firstOffset;
         }
      }
   }

   public final int component2() {
      return this.firstOffset;
   }

   @Override
   public int hashCode() {
      // Integer.hashCode returns the int itself, so the hash is firstIdx*31 + firstOffset,
      // wrapping on int overflow. For ListIndex(2, 7) that is 69. Equal instances therefore always
      // hash alike.
      return Integer.hashCode(this.firstIdx) * 31 + Integer.hashCode(this.firstOffset);
   }

   @NotNull
   @Override
   public String toString() {
      return "ListIndex(firstIdx=" + this.firstIdx + ", firstOffset=" + this.firstOffset + ")";
   }
}
