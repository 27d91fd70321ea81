/*
 * Holds one immutable progress snapshot, made of a total, a current count and two flags, which
 * Gson can fill from the JSON keys total, current, success and isObserved. Modified copies come
 * from copy, or from copy$default with a bit mask choosing which fields to keep. The componentN
 * getters expose the fields in declaration order. equals and hashCode both use all four fields, so
 * equal snapshots hash alike.
 */
package web.translator;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WebTranslatorProgressData {
   @SerializedName("total")
   private final int total;
   @SerializedName("current")
   private final int current;
   /**
    * The JSON key is "success" though the field and getter say isSuccess; Gson matches the
    * annotated name.
    */
   @SerializedName("success")
   private final boolean isSuccess;
   @SerializedName("isObserved")
   private final boolean isObserved;

   public WebTranslatorProgressData(int total, int current, boolean isSuccess, boolean isObserved) {
      this.total = total;
      this.current = current;
      this.isSuccess = isSuccess;
      this.isObserved = isObserved;
   }

   public final int getTotal() {
      return this.total;
   }

   public final int getCurrent() {
      return this.current;
   }

   public final boolean isSuccess() {
      return this.isSuccess;
   }

   public final boolean isObserved() {
      return this.isObserved;
   }

   @NotNull
   public final WebTranslatorProgressData copy(int total, int current, boolean isSuccess, boolean isObserved) {
      return new WebTranslatorProgressData(total, current, isSuccess, isObserved);
   }

   // Each bit set in mask takes that field from source instead of the given value.
   public static WebTranslatorProgressData copy$default(WebTranslatorProgressData source, int total, int current, boolean isSuccess, boolean isObserved, int mask, Object marker) {
      // Worked example: mask 5 sets bits 1 and 4, so total and isSuccess come from source while
      // current and isObserved keep the passed values. marker is never read.
      if ((mask & 1) != 0) {
         total = source.total;
      }

      if ((mask & 2) != 0) {
         current = source.current;
      }

      if ((mask & 4) != 0) {
         isSuccess = source.isSuccess;
      }

      if ((mask & 8) != 0) {
         isObserved = source.isObserved;
      }

      return source.copy(total, current, isSuccess, isObserved);
   }

   /**
    * component1 to component4 follow declaration order (total, current, isSuccess, isObserved),
    * whatever order the methods appear in.
    */
   public final int component2() {
      return this.current;
   }

   public final int component1() {
      return this.total;
   }

   public final boolean component4() {
      return this.isObserved;
   }

   public final boolean component3() {
      return this.isSuccess;
   }

   @NotNull
   public String toString() {
      return "WebTranslatorProgressData(total=" + this.total + ", current=" + this.current + ", isSuccess=" + this.isSuccess + ", isObserved=" + this.isObserved + ")";
   }

   public int hashCode() {
      // Folds the fields in declaration order with multiplier 31, covering the same fields that
      // equals compares.
      int result = Integer.hashCode(this.total);
      result = result * 31 + Integer.hashCode(this.current);
      result = result * 31 + Boolean.hashCode(this.isSuccess);
      return result * 31 + Boolean.hashCode(this.isObserved);
   }

   public boolean equals(@Nullable Object other) {
      // Identity returns true at once; null fails the instanceof test and gives false.
      if (this != other) {
         if (other instanceof WebTranslatorProgressData) {
            WebTranslatorProgressData that = (WebTranslatorProgressData)other;
            if (this.total == that.total && this.current == that.current && this.isSuccess == that.isSuccess && this.isObserved == that.isObserved) {
               return true;
            }

            return false;
         }

         return false;
      } else {
         return true;
      }
   }
}
