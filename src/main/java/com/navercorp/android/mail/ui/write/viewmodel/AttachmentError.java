package com.navercorp.android.mail.ui.write.viewmodel;

import com.navercorp.android.mail.R;

import androidx.annotation.StringRes;

import com.navercorp.android.mail.ResourceIds;

import org.jetbrains.annotations.NotNull;

/**
 * Attachment error.
 *
 * @property messageResId String resource of error messages.
 * @constructor Initialize error with specific string res.
 */
public enum AttachmentError {
    /** Large attachment count exceeded. */
    LARGE_ATTACHMENT_COUNT_EXCEEDED(R.string.large_attachment_count_exceeded),

    /** Large attachment size exceeded. */
    LARGE_ATTACHMENT_SIZE_EXCEEDED(R.string.large_attachment_size_exceeded),

    /** Normal attachment size exceeded. */
    NORMAL_ATTACHMENT_SIZE_EXCEEDED(R.string.normal_attachment_size_exceeded),

    /** Normal attachment size adjusted. */
    NORMAL_ATTACHMENT_SIZE_ADJUSTED(R.string.normal_attachment_size_adjusted),

    /** Normal attachment size adjust failed. */
    NORMAL_ATTACHMENT_SIZE_ADJUST_FAILED(R.string.normal_attachment_size_adjust_failed),

    /** Normal attachment size synchronization failed. */
    NORMAL_ATTACHMENT_SIZE_SYNC_FAILED(R.string.normal_attachment_size_sync_failed),

    /** Attachment duplicated. */
    ATTACHMENT_DUPLICATED(R.string.attachment_duplicated);

    /**
     * Returns the shared entries list in declaration order. Adding or reordering constants changes
     * both this order and each ordinal.
     */
    @NotNull
    public static kotlin.enums.EnumEntries<AttachmentError> getEntries() {
        return $ENTRIES;
    }

    /**
     * Built from values() during static initialization, after all constants exist.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final int messageResId;

    AttachmentError(@StringRes int messageResId) {
        this.messageResId = messageResId;
    }

    public final int getMessageResId() {
        return messageResId;
    }
}
