/*
 * Extends a mail Address with contact details: company, display position, group names, mobile and
 * phone. The constructors only forward name, address, thumbnail URL and VIP flag to Address, so
 * the extra fields stay null until their setters are called. The getters return the stored list
 * and strings as they are.
 */
package com.nhn.pwe.android.mail.core.profile.model;

import com.nhn.pwe.android.mail.core.common.model.Address;

import java.util.List;

public class ContactProfile extends Address {
    private String company;
    private String displayPosition;
    private List<String> groupNameList;
    private String mobile;
    private String phone;

    /**
     * Copies only the four Address values read through its getters into the new profile.
     */
    public ContactProfile(Address address) {
        super(address.getName(), address.getAddress(), address.getProfileThumbnailUrl(), address.isVip());
    }

    public ContactProfile(String name, String address, String profileThumbnailUrl, boolean vipAddress) {
        super(name, address, profileThumbnailUrl, vipAddress);
    }

    public ContactProfile(String name, String address) {
        super(name, address);
    }

    public void setCompany(final String company) {
        this.company = company;
    }

    public void setDisplayPosition(final String displayPosition) {
        this.displayPosition = displayPosition;
    }

    /**
     * Stores the list reference given, without copying it, so later changes to that list show
     * through getGroupNameList.
     */
    public void setGroupNameList(final List<String> groupNameList) {
        this.groupNameList = groupNameList;
    }

    public void setMobile(final String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public String getCompany() {
        return this.company;
    }

    public String getDisplayPosition() {
        return this.displayPosition;
    }

    public List<String> getGroupNameList() {
        return this.groupNameList;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getPhone() {
        return this.phone;
    }
}
