/*
 * Holds one mail participant: a display name, an email address and optional contact details such
 * as phone, department, job title, thumbnail URL, VIP and executive flags, and a status value.
 * Instances come from the constructors, from Gson (the JSON key "email" fills the address field)
 * or from a Parcel, and go back out through writeToParcel. Equality and hashing both work on the
 * address alone, ignoring case, so the two stay consistent. The Parcel read order in
 * Address(Parcel) must match the write order in writeToParcel exactly.
 */
package com.nhn.pwe.android.core.mail.model.mail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.core.mail.common.util.MailTextUtils;

import org.apache.commons.lang3.StringUtils;

public class Address implements Parcelable {

	/**
	 * Values for addressType; new instances start as REMOTE_CONTACT unless setAddressType or a
	 * Parcel changes it.
	 */
	public static int REMOTE_CONTACT = 1;
	public static int DEVICE_CONTACT = 2;
	public static int NEW_CONTACT = 3;
	public static int COMMON_CONTACT = 4;

	private int addressType = REMOTE_CONTACT;
	private String name;
	private String telephoneno;
	@SerializedName("email")
	private String address;
	protected String department;
	private String jobTitle;
	private String profileThumbnailUrl;
	private boolean isVipAddress;
	protected boolean isExecutive;
	private String statusHex;
	/**
	 * Quoted display name followed by the address in angle brackets, so name A and address b
	 * render as "A"<b>.
	 */
	private static final String stringFormat = "\"%s\"<%s>";

	public static final Creator<Address> CREATOR = new Creator<Address>() {
		@Override
		public Address createFromParcel(Parcel parcel) {
			return new Address(parcel);
		}

		@Override
		public Address[] newArray(int size) {
			return new Address[size];
		}
	};

	public Address() {
	}

	public Address(String name, String address) {
		this(name, address, null, false);
	}

	public Address(String name, String address, String profileThumbnailUrl, boolean isVipAddress) {
		this.name = name;
		this.address = address;
		this.profileThumbnailUrl = profileThumbnailUrl;
		this.isVipAddress = isVipAddress;
	}

	/**
	 * Parses "name,address"; without a comma the whole string is taken as the address.
	 */
	public Address(String nameAddress) {
		// Splits only at the first comma: "x,y,z" gives name "x" and address "y,z", and ",y" gives
		// an empty name. A null argument throws NullPointerException here.
		int i = nameAddress.indexOf(",");
		if (i == -1) {
			name = "";
			address = nameAddress;
		} else {
			name = nameAddress.substring(0, i);
			address = nameAddress.substring(i + 1);
		}
	}

	public String getAddress() {
		return address;
	}

	public int getAddressType() {
		return addressType;
	}

	public String getDepartment() {
		return department;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof Address) {
			Address addr = (Address) obj;
			// A null address on the other object always makes the result false, and so does a null
			// address on this one. When both are present, the result is true exactly when the
			// addresses match ignoring case, so the name check never changes the outcome.
			if (addr.address == null) {
				return false;
			}
			if (address != null && addr.address != null) {
				if (name != null && address.equalsIgnoreCase(addr.address) &&
						name.equalsIgnoreCase(addr.name)) {
					return true;
				}
				return address.equalsIgnoreCase(addr.address);
			}
		}
		return false;
	}

	/**
	 * Falls back to the address when the decoded name is null or empty, so an unnamed contact
	 * still shows something.
	 */
	public String getDisplayName() {
		String decodeName = MailTextUtils.decodeName(name);
		if (StringUtils.isEmpty(decodeName)) {
			return MailTextUtils.toDisplayText(address);
		}
		return MailTextUtils.toDisplayText(decodeName);
	}

	public String getProfileThumbnailUrl() {
		return profileThumbnailUrl;
	}

	public String getStatusHex() {
		return statusHex;
	}

	@Override
	public int hashCode() {
		// Same 31-based formula as String.hashCode, but over case-folded characters, so addresses
		// that differ only in case get equal hashes, as equals requires. With a null address this
		// falls back to the identity hash, since such an object never equals another.
		if (address != null) {
			int h = 0;
			for (int i = 0; i < address.length(); i++) {
				h = 31 * h + Character.toLowerCase(Character.toUpperCase(address.charAt(i)));
			}
			return h;
		}
		return super.hashCode();
	}

	public String getTelephoneNo() {
		return telephoneno;
	}

	/**
	 * True only when both address and name are null or "".
	 */
	public boolean isEmpty() {
		return StringUtils.isEmpty(address) && StringUtils.isEmpty(name);
	}

	public boolean isExecutive() {
		return isExecutive;
	}

	public boolean isVipAddress() {
		return isVipAddress;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddressType(int addressType) {
		this.addressType = addressType;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setExecutive(boolean isExecutive) {
		this.isExecutive = isExecutive;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatusHex(String statusHex) {
		this.statusHex = statusHex;
	}

	public void setTelephoneNo(String telephoneno) {
		this.telephoneno = telephoneno;
	}

	@Override
	public String toString() {
		// Without a name this returns the bare address, which can be null.
		if (StringUtils.isNotEmpty(name)) {
			return String.format(stringFormat, MailTextUtils.toDisplayText(name), address);
		}
		return address;
	}

	public void setVipAddress(boolean vipAddress) {
		isVipAddress = vipAddress;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(address);
		dest.writeString(telephoneno);
		dest.writeString(department);
		dest.writeString(jobTitle);
		dest.writeInt(addressType);
		dest.writeString(profileThumbnailUrl);
		dest.writeByte(isVipAddress ? (byte) 1 : (byte) 0);
		dest.writeString(isExecutive ? "true" : "false");
		dest.writeString(statusHex);
	}

	protected Address(Parcel in) {
		name = in.readString();
		address = in.readString();
		telephoneno = in.readString();
		department = in.readString();
		jobTitle = in.readString();
		addressType = in.readInt();
		profileThumbnailUrl = in.readString();
		isVipAddress = in.readByte() != 0;
		// writeToParcel always writes "true" or "false" at this position, so the string read here
		// is non-null when both sides stay in step.
		isExecutive = in.readString().equalsIgnoreCase("true");
		statusHex = in.readString();
	}

}
