package input.validation

import com.navercorp.android.mail.ResourceIds

/**
 * value is each mode's integer code; stringResID is its display text.
 */
enum class ThemeMode(val value: Int, val stringResID: Int) {
    NotUsed(value = 0, stringResID = ResourceIds.StringIds.themeModeNotUsed),
    Always(value = 1, stringResID = ResourceIds.StringIds.themeModeAlways),
    AccordingToSystem(value = 2, stringResID = ResourceIds.StringIds.themeModeAccordingToSystem),
    ;

    companion object
}
