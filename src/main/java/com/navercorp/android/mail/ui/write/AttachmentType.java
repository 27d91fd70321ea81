/*
 * Lists six kinds of attachment source as enum constants. getEntries returns one entries list,
 * built once from values() when the class loads, in declaration order.
 */
package com.navercorp.android.mail.ui.write;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AttachmentType {
    PHOTO_ATTACHMENT,
    FILE_ATTACHMENT,
    CAMERA_PICTURE_ATTACHMENT,
    CAMERA_VIDEO_ATTACHMENT,
    CAMERA_INLINE_IMAGE_ATTACHMENT,
    MYBOX_ATTACHMENT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AttachmentType> getEntries() {
        return $ENTRIES;
    }
}
