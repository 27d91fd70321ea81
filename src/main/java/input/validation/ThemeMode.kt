package input.validation

import com.navercorp.android.mail.R

/**
 * Theme modes, each pairing an integer value with a string resource for its label.
 */
enum class ThemeMode(val value: Int, val stringResID: Int) {
    NotUsed(value = 0, stringResID = R.string.themeModeNotUsed),
    Always(value = 1, stringResID = R.string.themeModeAlways),
    AccordingToSystem(value = 2, stringResID = R.string.themeModeAccordingToSystem),
    ;

    /**
     * The empty companion lets members be added to ThemeMode.Companion as extensions.
     */
    companion object
}
