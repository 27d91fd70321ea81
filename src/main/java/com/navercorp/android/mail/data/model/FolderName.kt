/*
 * Pairs a folder number with its name, deriving a shorter display form.
 */
package com.navercorp.android.mail.data.model

data class FolderName(
    var folderSN: Int,
    var folderName: String?,
) {
    /**
     * For example, "A/B" displays as "A", and a null name displays as an empty string.
     */
    val displayName: String
        get() = folderName?.substringBefore("/") ?: ""
}
