/*
 * Favorite folder whose blue-dot flag is private, read through isBlueDot and changed through
 * setBlueDot; the flag still counts in equals and hashCode.
 */
package com.navercorp.android.mail.data.model

data class FavoriteFolder(var folderSN: Int, var folderName: String?,
                          private var blueDot: Boolean) {
    val isBlueDot: Boolean
        get() = blueDot

    fun setBlueDot(blueDot: Boolean) {
        this.blueDot = blueDot
    }
}
