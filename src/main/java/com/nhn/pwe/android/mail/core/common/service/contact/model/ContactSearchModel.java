/*
 * Gson fills the fields by their names and only getters are offered, so every value comes from the
 * parsed answer. Only getJobTitle replaces null; the other getters can return null.
 */
package com.nhn.pwe.android.mail.core.common.service.contact.model;

/**
 * One contact found by the contact API's search. With no SerializedName, the field names are the
 * JSON keys.
 */
public class ContactSearchModel {

    private String name;
    private String email;
    private String photoPath;
    /**
     * Kept as the server's strings, not booleans, so callers compare the text themselves.
     */
    private String importantContactYn;
    private String telephoneno;
    private String department;
    private String jobTitle;
    private String isExcutiveYn;
    private String companyName;
    /**
     * A boolean in the JSON; Gson leaves it false when the key is missing.
     */
    private boolean commonContacts;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getImportantContactYn() {
        return importantContactYn;
    }

    public String getTelephoneno() {
        return telephoneno;
    }

    public String getDepartment() {
        return department;
    }

    /**
     * Null becomes "" so callers can show or join the title without a null check.
     */
    public String getJobTitle() {
        return jobTitle == null ? "" : jobTitle;
    }

    public String getIsExcutiveYn() {
        return isExcutiveYn;
    }

    public String getCompanyName() {
        return companyName;
    }

    public boolean isCommonContacts() {
        return commonContacts;
    }
}
