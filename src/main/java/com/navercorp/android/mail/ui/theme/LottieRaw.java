/*
 * Immutable value holding three raw resource ids: mailList, readDetail and sendLine. It has value
 * equality, a hash over all three fields and component accessors for destructuring. Its copy
 * helpers return new objects instead of changing this one.
 */
package com.navercorp.android.mail.ui.theme;

import androidx.annotation.RawRes;
import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class LottieRaw {
	public static final int stability = 0;
	
	private final int mailList;
	private final int readDetail;
	private final int sendLine;

	public LottieRaw(@RawRes int mailList, @RawRes int readDetail, @RawRes int sendLine) {
		this.mailList = mailList;
		this.readDetail = readDetail;
		this.sendLine = sendLine;
	}
	
	/**
	 * Fills in defaults for copy. Each set bit in mask keeps the current field instead of the
	 * passed argument: bit 1 for mailList, 2 for readDetail and 4 for sendLine. With mask 5, only
	 * readDetail takes the new argument. The last parameter is ignored.
	 */
	public static LottieRaw copyWithDefaults(LottieRaw lottieRaw, int mailList, int readDetail, int sendLine, int mask, Object unused) {
		if ((mask & 1) != 0) {
			mailList = lottieRaw.mailList;
		}
		if ((mask & 2) != 0) {
			readDetail = lottieRaw.readDetail;
		}
		if ((mask & 4) != 0) {
			sendLine = lottieRaw.sendLine;
		}
		return lottieRaw.copy(mailList, readDetail, sendLine);
	}
	
	public final int getMailList() {
		return this.mailList;
	}
	public final int getReadDetail() {
		return this.readDetail;
	}
	public final int getSendLine() {
		return this.sendLine;
	}
	@NotNull
	public final LottieRaw copy(@RawRes int mailList, @RawRes int readDetail, @RawRes int sendLine) {
		return new LottieRaw(mailList, readDetail, sendLine);
	}
	
	@Override
	public boolean equals(@Nullable Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof LottieRaw)) {
			return false;
		}
		LottieRaw lottieRaw = (LottieRaw) other;
		if (this.mailList != lottieRaw.mailList) {
			return false;
		}
		if (this.readDetail != lottieRaw.readDetail) {
			return false;
		}
		return this.sendLine == lottieRaw.sendLine;
	}
	
	public final int component1() {
		return this.mailList;
	}
	
	public final int component2() {
		return this.readDetail;
	}
	
	public final int component3() {
		return this.sendLine;
	}
	
	@Override
	public int hashCode() {
		// Combines the fields as (mailList*31 + readDetail)*31 + sendLine, since Integer.hashCode
		// returns the int itself. Ids 1, 2, 3 give (31+2)*31+3 = 1026, and large ids wrap around
		// in int arithmetic.
		return (Integer.hashCode(this.mailList) * 31 + Integer.hashCode(this.readDetail)) * 31 + Integer.hashCode(this.sendLine);
	}
	
	@NotNull
	@Override
	public String toString() {
		return "LottieRaw(mailList=" + this.mailList + ", readDetail=" + this.readDetail + ", sendLine=" + this.sendLine + ")";
	}
}
