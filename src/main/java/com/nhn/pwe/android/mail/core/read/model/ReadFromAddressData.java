package com.nhn.pwe.android.mail.core.read.model;

import com.google.gson.annotations.SerializedName;

/**
 * The sender's entry in the address book, sent with a read answer under "fromAddressData" and
 * filled by Gson. Absent keys leave the fields null or false.
 */
public class ReadFromAddressData {

    @SerializedName("result")
    private String result;

    @SerializedName("data")
    private AddressData data;

    public String getResult() {
        return result;
    }

    public AddressData getData() {
        return data;
    }

    public static class AddressData {

        @SerializedName("name")
        private String name;

        @SerializedName("addressNo")
        private String addressNo;

        @SerializedName("isImportant")
        private boolean isImportant;

        public String getName() {
            return name;
        }

        public String getAddressNo() {
            return addressNo;
        }

        public boolean isImportant() {
            return isImportant;
        }
    }
}
