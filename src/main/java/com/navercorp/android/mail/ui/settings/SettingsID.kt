/*
 * Gives each settings entry an integer id, and findById maps an id back to its entry.
 */
package com.navercorp.android.mail.ui.settings

@Suppress("ktlint:standard:property-naming")
enum class SettingsID(
    val id: Int,
) {
    ENTRY_SCREEN_SETTINGS(0),
    SENDER_NAME_SETTINGS(1),
    SIGNATURE_SETTINGS(2),
    FONT_SIZE_SETTINGS(3),
    DARKMODE_SETTINGS(4),
    NOTIFICATION_SETTINGS(5),
    MAILBOX_SETTINGS(6),
    EXTERNAL_MAILBOX_SETTINGS(7),
    CS_SETTINGS(8),
    ERROR_REPORT_SETTINGS(9),
    PROGRAM_INFO_SETTINGS(10),
    SMART_MAILBOX_SETTINGS(11),
    /**
     * This is the only negative id, so findById(-100000) returns this entry.
     */
    FAVORITE_MAILBOX_SETTINGS(-100000),
    PREVIEW_SETTINGS(12),
    FIT_SCREEN_SETTINGS(13),
    /**
     * Ids 14 and 17 to 19 are skipped, so findById returns null for them.
     */
    NOTIFICATION_TIME_SETTINGS(15),
    NOTIFICATION_TYPE_SETTINGS(16),
    PASSWORD_SETTINGS(20),
    PASSWORD_MODIFY_SETTINGS(21),
    PASSWORD_DELETE_SETTINGS(22),
    NOTICES_SETTINGS(23),
    ;

    companion object {
        /**
         * Scans the entries in declaration order and returns the first match, or null for an
         * unknown id such as 14.
         */
        fun findById(id: Int): SettingsID? = entries.firstOrNull { it.id == id }
    }
}
