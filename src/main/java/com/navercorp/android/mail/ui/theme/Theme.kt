/*
 * Defines the composition locals that the mail UI reads its theme from, their fallback values, and
 * the NMailTheme composable that fills them. NMailTheme uses darkTheme to pick the color scheme
 * and the Lottie resources. It sets the system bar colors and, unless skipped, the process-wide
 * AppCompat night mode. It then wraps content in MaterialTheme, a CompositionLocalProvider and a
 * Surface. The public getters expose the private locals so NMailCustomTheme can read them. Both
 * scheme builders pass colors to MailColorScheme by position, so each position must keep the same
 * meaning in both lists.
 */
package com.navercorp.android.mail.ui.theme

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.util.WidthSizeClass
import com.navercorp.android.mail.ui.theme.LottieRawTheme.getDarkLottieRaw
import com.navercorp.android.mail.ui.theme.LottieRawTheme.getLightLottieRaw
import com.navercorp.android.mail.ui.theme.LottieRawTheme.getLocalLottieRaw

/**
 * Static local, so a new provided scheme recomposes the whole subtree under the provider, not just
 * its readers. Outside any provider it yields the light scheme.
 */
private val CustomLocalColorScheme: ProvidableCompositionLocal<MailColorScheme> = staticCompositionLocalOf { defaultColorScheme() }

/**
 * Screens을 위한 Typography를 사용할 떄 선언하는 CompositionLocal
 * staticCompositionLocalOf로 화면 전체를 리컴포징 하는 비용이 있기 때문에
 * 로딩 화면이나 검색 폼 등 빈번하게 리컴포징 되는 컴포넌트에 사용 시 주의가 필요하다.
 */
private val LocalTypography: ProvidableCompositionLocal<NMailThemeTypography> = staticCompositionLocalOf { defaultTypography() }

/**
 * Builds a fresh light scheme instead of sharing one instance.
 */
private fun defaultColorScheme() = lightColorScheme()

/**
 * Returns the NMailThemeTypography object itself. NMailTheme never provides LocalTypography, so
 * NMailCustomTheme.typography always resolves to this value.
 */
private fun defaultTypography() = NMailThemeTypography

@JvmField
val LocalScreenStyle = staticCompositionLocalOf { defaultScreenStyle() }

/**
 * Compact is used when no NMailTheme encloses the reader, e.g. in isolated previews.
 */
private fun defaultScreenStyle() = WidthSizeClass.Compact

fun getCustomLocalColorScheme() = CustomLocalColorScheme

fun getLocalScreenStyle() = LocalScreenStyle

fun getLocalTypography() = LocalTypography

/**
 * fontSize and widthSizeClass are passed straight into their locals without checks. Callers that
 * read NMailCustomTheme.colorScheme only see dark colors inside this composable.
 */
@Composable
fun NMailTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // MailColorScheme dynamic color is not supported
    useDynamicColor: Boolean = false,
    fontSize: FontSize = FontSize.NORMAL,
    widthSizeClass: WidthSizeClass = WidthSizeClass.Compact,
    skipNightModeSetting: Boolean = false,
    content: @Composable () -> Unit,
) {
    // For example, darkTheme = true gives darkColorScheme(), whose first color is 0xFFF0F0F2.
    val colorScheme = when {
        darkTheme -> darkColorScheme()
        else -> lightColorScheme()
    }

    // These calls sit directly in the composable body, not in a side effect, so the bar color is
    // set again on every recomposition of NMailTheme.
    val systemUiController = rememberSystemUiController()
    if (darkTheme) {
        systemUiController.setSystemBarsColor(color = Color.Transparent)
    } else {
        // This runs before the provider below, so it uses the colorScheme chosen above directly
        // rather than reading the local.
        systemUiController.setSystemBarsColor(
            color = colorScheme.systemBarColor,
        )
    }

    // setDefaultNightMode is global to the app and may recreate running AppCompat activities when
    // the mode changes. Passing skipNightModeSetting = true leaves the current global mode
    // unchanged.
    if (!skipNightModeSetting) {
        if (darkTheme) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    // The animation resources follow the same darkTheme flag, so they always match the chosen
    // color scheme.
    val lottiesRaw = if (darkTheme) {
        getDarkLottieRaw()
    } else {
        getLightLottieRaw()
    }

    // Only typography is set here, so MaterialTheme's color scheme stays at Material defaults.
    // Mail colors must be read through NMailCustomTheme.colorScheme.
    MaterialTheme(
        typography = Typography,
    ) {
        // Providing null for LocalOverscrollConfiguration turns off the overscroll effect for all
        // scrollables inside content.
        CompositionLocalProvider(
            getCustomLocalColorScheme() provides colorScheme,
            getLocalLottieRaw() provides lottiesRaw,
            LocalOverscrollConfiguration provides null,
            LocalFontSize provides fontSize,
            getLocalScreenStyle() provides widthSizeClass,
        ) {
            // Surface takes its background and content color from MaterialTheme, not from the mail
            // color scheme.
            Surface {
                content()
            }
        }
    }
}

/**
 * The colors are positional, so their order must match MailColorScheme's constructor and the light
 * list. Each call builds a new instance.
 */
fun darkColorScheme() = MailColorScheme(
    Color(0xFFF0F0F2),
    Color(0xFFDADDE0),
    Color(0x80DADDE0),
    Color(0xFFE6E6EA),
    Color(0xBFDADDE0),
    Color(0xFFA5A5A7),
    Color(0xFF919192),
    Color(0xB3919192),
    Color(0xFF6B77AC),
    Color(0xFF5B93FB),
    Color(0xFF03C95B),
    Color(0xFFFC193C),
    Color(0xFF39393C),
    Color(0xFF464649),
    Color(0xB3464649),
    Color(0x66464649),
    Color(0xFF303033),
    Color(0xF2303033),
    Color(0x0A8A8EA0),
    Color(0xFF29292B),
    Color(0xF229292B),
    Color(0xFF595959),
    Color(0xFF29292B),
    Color(0xFF5B93FB),
    Color(0x1A5B93FB),
    Color(0x148A8EA0),
    Color(0x14000000),
    Color(0x1AFC193C),
    Color(0xF0F0F0F2),
    Color(0x33595959),
    Color(0x4D8A8EA0),
    Color(0x1A03C95B),
    Color(0x2EFC193C),
    Color(0x0F8A8EA0),
    Color(0x33F6B800),
    Color(0xFA3D3D3D),
    Color(0xB3595959),
    Color(0xFFDADDE0),
    Color(0xFF595959),
    Color(0x14DADDE0),
    Color(0x14000000),
    Color(0x66000000),
    Color(0x3DFFFFFF),
    Color(0xFFDADDE0),
    Color(0x148A8EA0),
    Color(0xFF03C95B),
    Color(0xFF5B93FB),
    Color(0xFFFC193C),
    Color(0xFFF0F0F2),
    Color(0xFFDADDE0),
    Color(0xFF8A8EA0),
    Color(0xFF39393C),
    Color(0x268A8EA0),
    Color(0xFFA5A5A7),
    Color(0xB3A5A5A7),
    Color(0x94A5A5A7),
    Color(0xFF919192),
    Color(0x66919192),
    Color(0xFF595959),
    Color(0x99595959),
    Color(0xFFE6E6EA),
    Color(0x4D8A8EA0),
    Color(0x80303033),
    Color(0x0DFFFFFF),
    Color(0xFFD55428),
    Color(0xFFFFA400),
    Color(0xFF6AB627),
    Color(0xFF0089D7),
    Color(0xFFAA08B6),
    Color(0xFF8F8F8F),
    Color(0xFFFFFFFF),
    Color(0xCC303033),
)

/**
 * This scheme is also the fallback for CustomLocalColorScheme and the source of systemBarColor in
 * light mode.
 */
fun lightColorScheme() = MailColorScheme(
    Color(0xFF1E1E23),
    Color(0xFF303038),
    Color(0x80303038),
    Color(0xFF595959),
    Color(0xE6303038),
    Color(0xFF767678),
    Color(0xFF929294),
    Color(0xB3929294),
    Color(0xFF6B77AC),
    Color(0xFF0073E6),
    Color(0xFF03C75A),
    Color(0xFFFC193C),
    Color(0xFFFFFFFF),
    Color(0xFFE6E6EA),
    Color(0xB3E6E6EA),
    Color(0x66E6E6EA),
    Color(0xFFFFFFFF),
    Color(0xF2FFFFFF),
    Color(0x0A6B77AC),
    Color(0xFFF2F3F7),
    Color(0xF2FAFAFA),
    Color(0xFFE6E6EA),
    Color(0xFFFAFAFA),
    Color(0xFF0073E6),
    Color(0x1A0073E6),
    Color(0x146B77AC),
    Color(0x08000000),
    Color(0x1AFC193C),
    Color(0xF01E1E23),
    Color(0x33E6E6EA),
    Color(0x4D8A8EA0),
    Color(0x1A03C75A),
    Color(0x1AFC193C),
    Color(0x0F6B77AC),
    Color(0x33F6B800),
    Color(0xFA3D3D3D),
    Color(0xB3E6E6EA),
    Color(0xFF303038),
    Color(0xFFE6E6EA),
    Color(0x14303038),
    Color(0x14000000),
    Color(0x66000000),
    Color(0x3D000000),
    Color(0xFF303038),
    Color(0x146B77AC),
    Color(0xF203C75A),
    Color(0xFF0073E6),
    Color(0xFFFC193C),
    Color(0xFF1E1E23),
    Color(0xFF303038),
    Color(0xFF8A8EA0),
    Color(0xFFFFFFFF),
    Color(0x266B77AC),
    Color(0xFF767678),
    Color(0xB3767678),
    Color(0x94767678),
    Color(0xFF929294),
    Color(0x66929294),
    Color(0xFFE6E6EA),
    Color(0x99E6E6EA),
    Color(0xFF595959),
    Color(0x4D8A8EA0),
    Color(0x80FFFFFF),
    Color(0x0D000000),
    Color(0xFFD55428),
    Color(0xFFFFA400),
    Color(0xFF6AB627),
    Color(0xFF0089D7),
    Color(0xFFAA08B6),
    Color(0xFF8F8F8F),
    Color(0xFF000000),
    Color(0xCCFFFFFF),
)
