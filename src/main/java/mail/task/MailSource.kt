/*
 * Maps a hexadecimal flag string to a mail source by testing single-bit masks, giving Unknown for
 * null or when no tested bit is set.
 */
package mail.task

enum class MailSource {
    NaverAdmin,
    NaverPay,
    NaverSign,
    NaverCalendar,
    Unknown;

    companion object {
        private const val MAIL_FLAG_FROM_NAVER_PAY = 0x200L

        private const val MAIL_FLAG_FROM_NAVER_SIGN = 0x100000000000L

        private const val MAIL_FLAG_FROM_NAVER_ADMIN = 0x8000L

        private const val MAIL_FLAG_FROM_NAVER_CALENDAR = 0x400000L

        fun fromFlagValue(flagValue: String?): MailSource {
            return if (flagValue == null) Unknown else {
                // Text that is not valid hex throws NumberFormatException here instead of giving
                // Unknown.
                val value = flagValue.toLong(radix = 16)
                when {
                    // Checks run in this order, so the first matching bit wins: 0x8200 has both
                    // the pay and admin bits and yields NaverPay.
                    value and MAIL_FLAG_FROM_NAVER_PAY == MAIL_FLAG_FROM_NAVER_PAY -> NaverPay
                    value and MAIL_FLAG_FROM_NAVER_SIGN == MAIL_FLAG_FROM_NAVER_SIGN -> NaverSign
                    value and MAIL_FLAG_FROM_NAVER_ADMIN == MAIL_FLAG_FROM_NAVER_ADMIN -> NaverAdmin
                    value and MAIL_FLAG_FROM_NAVER_CALENDAR == MAIL_FLAG_FROM_NAVER_CALENDAR -> NaverCalendar
                    else -> Unknown
                }
            }
        }
    }
}
