/*
 * Maps each address row to three resource ids: its container layout, its AddressControllerView and
 * its label string. AddressControllerLayout uses them to find, show and hide rows.
 */
package com.nhn.pwe.android.mail.core.common.front;

import com.nhn.pwe.android.mail.core.R;

public enum AddressControllerType {
    FROM(R.id.mailReadFromAddressLayout, R.id.mailReadFromAddressView, R.string.write_from_label),
    TO(R.id.mailReadToAddressLayout, R.id.mailReadToAddressView, R.string.write_receiver_label),
    CC(R.id.mailReadCcAddressLayout, R.id.mailReadCcAddressView, R.string.write_cc_label),
    BCC(R.id.mailReadBccAddressLayout, R.id.mailReadBccAddressView, R.string.write_bcc_label);

    private int layoutId;
    private int viewId;
    private int stringId;

    AddressControllerType(int layoutId, int viewId, int stringId) {
        this.layoutId = layoutId;
        this.viewId = viewId;
        this.stringId = stringId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getViewId() {
        return viewId;
    }

    public int getStringId() {
        return stringId;
    }

    /**
     * Case-sensitive exact name match, unlike the layout-type lookup; returns null for an unknown
     * or null name.
     */
    public static AddressControllerType find(String name) {
        for (AddressControllerType type : AddressControllerType.values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }

        return null;
    }

    /**
     * Reverse lookup from a row view id to its type; null when no row uses that id.
     */
    public static AddressControllerType find(int viewId) {
        for (AddressControllerType type : AddressControllerType.values()) {
            if (type.getViewId() == viewId) {
                return type;
            }
        }
        return null;
    }

}
