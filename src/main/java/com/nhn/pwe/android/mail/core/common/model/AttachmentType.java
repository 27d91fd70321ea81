/*
 * Lists the attachment kinds with fixed int codes; of maps a code back to its constant.
 */
package com.nhn.pwe.android.mail.core.common.model;

public enum AttachmentType {
    TYPE_NORMAL(0),
    TYPE_INLINE_IMAGE(1),
    TYPE_BIG_FILE(2),
    TYPE_NDRIVE(3),
    TYPE_BIG_FILE_NDRIVE_UPLAOD(4),
    ;
    private final int value;

    AttachmentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans every constant. A code with no match, such as 5, throws RuntimeException rather than
     * returning null.
     */
    public static AttachmentType of(int value) {
        for (AttachmentType attachType : values()) {
            if (attachType.getValue() == value) {
                return attachType;
            }
        }

        throw new RuntimeException("invalid value");

    }

}
