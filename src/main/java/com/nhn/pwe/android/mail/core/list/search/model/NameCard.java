/*
 * Pairs an Address with an int card type code. The public constants 1, 2 and 3 are the from, to
 * and from-to codes, and the type can be reassigned after construction.
 */
package com.nhn.pwe.android.mail.core.list.search.model;

import com.nhn.pwe.android.mail.core.common.model.Address;

public class NameCard {
	public static int NAMECARD_TYPE_FROM_ADDRESS = 1;
	public static int NAMECARD_TYPE_TO_ADDRESS = 2;
	public static int NAMECARD_TYPE_FROM_TO_ADDRESS = 3;

	private Address address;
	private int nameCardType;

	public NameCard(Address address, int nameCardType) {
		this.address = address;
		this.nameCardType = nameCardType;
	}

	public Address getAddress() {
		return address;
	}
	
	public int getNamecardType() {
		return nameCardType;
	}
	
	public void setNameCardType(int nameCardType) {
		this.nameCardType = nameCardType;
	}
}
