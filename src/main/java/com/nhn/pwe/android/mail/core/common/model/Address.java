/*
 * Represents one email contact: a display name and an address, plus directory details such as job
 * title, department, phone, VIP and executive flags. Gson fills the name and address from the JSON
 * keys name and email. Android passes the object between components through Parcelable, with one
 * fixed field order shared by writeToParcel and the Parcel constructor. Equality and hashing rest
 * on the address compared case-insensitively. Display helpers strip escape and HTML special
 * characters from the name before showing it.
 */
package com.nhn.pwe.android.mail.core.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.utils.TextUtils;

import org.apache.commons.lang3.StringUtils;

public class Address implements Parcelable {

    public static final String EMAIL_PATTERN = "[!0-9a-zA-Z._%+-]+(\\.[0-9a-zA-Z._%+-])*@[0-9a-zA-Z-]+(\\.[0-9a-zA-Z]+)*(\\.[a-zA-Z]{2,})";

    /**
     * Produces "name"<address>, with no space before the bracket.
     */
    private static final String stringFormat = "\"%s\"<%s>";

    /**
     * Tags for where a contact came from, stored in addressType. These are static but not final,
     * so they are assignable.
     */
    public static int COMMON_CONTACT = 4;

    public static int NEW_CONTACT = 3;

    public static int DEVICE_CONTACT = 2;//기기에 저장된 주소록

    public static int REMOTE_CONTACT = 1;//원격 서버에 담겨온 주소록

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String address;

    /**
     * New or Gson-built instances count as remote contacts until setAddressType says otherwise.
     */
    private int addressType = Address.REMOTE_CONTACT;

    private boolean isVipAddress;

    private String profileThumbnailUrl;

    protected boolean isExecutive;

    private String jobTitle;

    protected String department;

    private String telephoneno;

    public Address() {

    }

    public Address(String nameAndAddress) {
        int idx = nameAndAddress.indexOf(",");
        if (idx == -1) {
            this.name = "";
            this.address = nameAndAddress;
        } else {
            this.name = nameAndAddress.substring(0, idx);
            this.address = nameAndAddress.substring(idx + 1, nameAndAddress.length());
        }
    }

    public Address(String name, String address, String profileThumbnailUrl, boolean isVipAddress) {
        this.name = name;
        this.address = address;
        this.profileThumbnailUrl = profileThumbnailUrl;
        this.isVipAddress = isVipAddress;
    }

    public Address(String name, String address) {
        this(name, address, null, false);
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getNameOrAddress() {
        String stripEscapeCharactor = TextUtils.stripEscapeCharactor(name);
        // Falls back to the address when the name is empty after escape characters are stripped.
        if (StringUtils.isEmpty(stripEscapeCharactor)) {
            return TextUtils.stripHtmlSpecialChrs(address);
        } else {
            return TextUtils.stripHtmlSpecialChrs(stripEscapeCharactor);
        }
    }

    public String getProfileThumbnailUrl() {
        return profileThumbnailUrl;
    }

    public boolean isVip() {
        return isVipAddress;
    }

    public boolean isExecutive() {
        return isExecutive;
    }

    public void setExecutive(boolean isExecutive) {
        this.isExecutive = isExecutive;
    }

    public void setVip(boolean isVipAddress) {
        this.isVipAddress = isVipAddress;
    }

    public String getTelephoneno() {
        return telephoneno;
    }

    public void setTelephoneno(String telephoneno) {
        this.telephoneno = telephoneno;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public int getAddressType() {
        return addressType;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    @Override
    public String toString() {
        if (StringUtils.isNotEmpty(name)) {
            // Only the name is HTML-stripped here; the address is inserted unchanged.
            return String.format(stringFormat, TextUtils.stripHtmlSpecialChrs(name), address);
        } else {
            return address;
        }
    }

    @Override
    public int hashCode() {
        if (address != null) {
            // Derived from the address alone, ignoring case, to agree with equals. With no address,
            // it falls back to the identity hash.
            int hash = 0;
            for (char c : address.toCharArray()) {
                // Upper- then lower-casing each char mirrors how equalsIgnoreCase compares
                // characters, so addresses that equal each other hash alike. Example: "A@b" and
                // "a@B" give the same hash.
                hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(c));
            }
            return hash;
        } else {
            return super.hashCode();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof Address) {
            Address second = (Address) o;
            if (second.address == null) {
                return false;
            }
            // Both branches require a case-insensitive address match, so the name never changes
            // the result. Two addresses that differ only in name or in letter case are equal.
            if (this.address != null && second.address != null) {
                if (name != null && this.address.equalsIgnoreCase(second.address) && name.equalsIgnoreCase(second.name)) {
                    return true;
                } else if (this.address.equalsIgnoreCase(second.address)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean containsString(String keyword) {
        // Matching is case-sensitive, and both name and address must be non-null or this throws.
        if (this.name.contains(keyword)) {
            return true;
        }
        if (this.address.contains(keyword)) {
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in Address(Parcel) field for field. The VIP
        // flag goes as a byte and the executive flag as the string "true" or "false".
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.telephoneno);
        dest.writeString(this.department);
        dest.writeString(this.jobTitle);
        dest.writeInt(this.addressType);
        dest.writeString(this.profileThumbnailUrl);
        dest.writeByte(isVipAddress ? (byte) 1 : (byte) 0);
        dest.writeString(isExecutive ? "true" : "false");
    }

    protected Address(Parcel in) {
        this.name = in.readString();
        this.address = in.readString();
        this.telephoneno = in.readString();
        this.department = in.readString();
        this.jobTitle = in.readString();
        this.addressType = in.readInt();
        this.profileThumbnailUrl = in.readString();
        this.isVipAddress = in.readByte() != 0;
        // Reads back the string written by writeToParcel; any value other than "true" (ignoring
        // case) yields false.
        this.isExecutive = in.readString().equalsIgnoreCase("true");
    }

    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String mAddress) {
        this.address = mAddress;
    }

    public boolean isEmpty() {
        // True only when both the address and the name are null or empty.
        return (StringUtils.isEmpty(address) && StringUtils.isEmpty(name));
    }
}
