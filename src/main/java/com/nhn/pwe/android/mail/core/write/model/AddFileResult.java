package com.nhn.pwe.android.mail.core.write.model;

/**
 * What became of a file offered to a mail being written: attached, or refused and why.
 */
public enum AddFileResult {
    SUCCESS,
    DUPLICATE_ATTACHE_FILE,
    OVERFLOW_BIG_FILE_SIZE,
    OVERFLOW_TOTAL_BIG_FILE_COUNT,
    OVERFLOW_TOTAL_FILE_SIZE
}
