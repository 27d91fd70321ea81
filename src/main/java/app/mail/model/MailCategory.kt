package app.mail.model

import com.navercorp.android.mail.ResourceIds

enum class MailCategory(label: String, val resID: Int) {
    SYSTEM_DEFINE("SYSTEM_DEFINE", ResourceIds.StringIds.systemDefine),
    USER_DEFINE("USER_DEFINE", ResourceIds.StringIds.userDefine),
    USER_REPORT("USER_REPORT", ResourceIds.StringIds.userReport),
    USER_MOVE("USER_MOVE", ResourceIds.StringIds.userMove),
    AUTO_MOVE("AUTO_MOVE", ResourceIds.StringIds.autoMove);

    companion object {
        /**
         * Matches the constant name exactly, not its label; null or unknown input returns null.
         */
        fun findByName(name: String?) = entries.find { it.name == name }
    }
}
