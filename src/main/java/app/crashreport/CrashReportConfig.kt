/*
 * Holds process-wide, mutable crash-report settings in one singleton: reporting starts disabled,
 * the dialog mode starts at SILENT, and the dialog title and text start from the default
 * constants.
 */
package app.crashreport

import com.naver.nelo.sdk.android.ErrorDialogMode

object CrashReportConfig {
    const val DEFAULT_CRASH_DIALOG_TITLE = "App has crashed."
    /**
     * Shorter Wear OS variants; the fields below start from the non-Wear strings.
     */
    const val DEFAULT_CRASH_DIALOG_TITLE_WEAR_OS = "App crashed"
    const val DEFAULT_CRASH_DIALOG_TEXT = "An unexpected error occurred forcing the application to stop. Please help us fix this by sending us error data, all you have to do is click OK."
    const val DEFAULT_CRASH_DIALOG_TEXT_WEAR_OS = "Send crash to us?"

    var isEnabled: Boolean = false
    var crashReportMode: ErrorDialogMode = ErrorDialogMode.SILENT
    var crashDialogTitle: String = DEFAULT_CRASH_DIALOG_TITLE
    var crashDialogText: String = DEFAULT_CRASH_DIALOG_TEXT
}
