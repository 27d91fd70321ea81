/*
 * Lists the kinds of mail category, each tied to a string resource for display, with a lookup by
 * constant name.
 */
package app.mail.model

import com.navercorp.android.mail.R

enum class MailCategory(label: String, val resId: Int) {
    SYSTEM_DEFINE("SYSTEM_DEFINE", R.string.mail_category_system_define),
    USER_DEFINE("USER_DEFINE", R.string.mail_category_user_define),
    USER_REPORT("USER_REPORT", R.string.mail_category_user_report),
    USER_MOVE("USER_MOVE", R.string.mail_category_user_move),
    AUTO_MOVE("AUTO_MOVE", R.string.mail_category_auto_move);

    companion object {
        /**
         * Matches the enum constant name, so a null or unknown name gives null.
         */
        fun findByName(name: String?) = entries.find { it.name == name }
    }
}
