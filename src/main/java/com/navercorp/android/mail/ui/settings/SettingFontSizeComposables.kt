/*
 * Holds five composable lambdas. Each one renders the Content of one preview object. Four of the
 * objects call settingFontSize with a fixed FontSize: NORMAL, LARGE, EXTRA_LARGE or HUGE. They
 * also pass a full-size modifier painted with the theme's backgroundSecondary color and callbacks
 * that do nothing. The fifth object renders only topBar with a no-op back handler. The objects
 * share no state, so any lambda can be invoked on its own and in any order.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

@Suppress("ktlint:standard:function-naming")
internal object SettingFontSizeComposables {
    /**
     * Renders the NORMAL preview; lambda-2, lambda-3 and lambda-4 render the LARGE, EXTRA_LARGE
     * and HUGE previews, and lambda-5 renders only the top bar.
     */
    @Suppress("ktlint:standard:property-naming")
    val `lambda-1`: @Composable () -> Unit = {
        NormalSizePreview.Content()
    }

    @Suppress("ktlint:standard:property-naming")
    val `lambda-2`: @Composable () -> Unit = {
        LargeSizePreview.Content()
    }

    @Suppress("ktlint:standard:property-naming")
    val `lambda-3`: @Composable () -> Unit = {
        ExtraLargeSizePreview.Content()
    }

    @Suppress("ktlint:standard:property-naming")
    val `lambda-4`: @Composable () -> Unit = {
        HugeSizePreview.Content()
    }

    @Suppress("ktlint:standard:property-naming")
    val `lambda-5`: @Composable () -> Unit = {
        PlaceholderPreview.Content()
    }

    @Suppress("ktlint:standard:function-naming")
    object NormalSizePreview {
        @Composable
        fun Content() {
            // fillMaxSize comes before background, so the color is painted over the full filled
            // area rather than only the content's own size.
            val modifier =
                Modifier
                    .fillMaxSize()
                    .background(color = CustomThemeAccessor.colors.backgroundSecondary)
            // The size is a constant rather than state, and the callbacks ignore their input, so
            // tapping another size or back leaves the preview on NORMAL.
            settingFontSize(
                fontSize = FontSize.NORMAL,
                onClickBack = ::ignoreClick,
                onClickFontSize = ::onFontSizeChanged,
                modifier = modifier,
            )
        }

        private fun ignoreClick() {
            // No-op
        }

        /**
         * The FontSize parameter exists only so this reference matches the type onClickFontSize
         * expects; its value is ignored.
         */
        private fun onFontSizeChanged(
            @Suppress("unused")
            fontSize: FontSize,
        ) {
            // No-op
        }
    }

    /**
     * Same as NormalSizePreview except that it passes FontSize.LARGE.
     */
    @Suppress("ktlint:standard:function-naming")
    object LargeSizePreview {
        @Composable
        fun Content() {
            val modifier =
                Modifier
                    .fillMaxSize()
                    .background(color = CustomThemeAccessor.colors.backgroundSecondary)
            settingFontSize(
                fontSize = FontSize.LARGE,
                onClickBack = ::ignoreClick,
                onClickFontSize = ::onFontSizeChanged,
                modifier = modifier,
            )
        }

        private fun ignoreClick() {
            // No-op
        }

        private fun onFontSizeChanged(
            @Suppress("unused")
            fontSize: FontSize,
        ) {
            // No-op
        }
    }

    /**
     * Same as NormalSizePreview except that it passes FontSize.EXTRA_LARGE.
     */
    @Suppress("ktlint:standard:function-naming")
    object ExtraLargeSizePreview {
        @Composable
        fun Content() {
            val modifier =
                Modifier
                    .fillMaxSize()
                    .background(color = CustomThemeAccessor.colors.backgroundSecondary)
            settingFontSize(
                fontSize = FontSize.EXTRA_LARGE,
                onClickBack = ::ignoreClick,
                onClickFontSize = ::onFontSizeChanged,
                modifier = modifier,
            )
        }

        private fun ignoreClick() {
            // No-op
        }

        private fun onFontSizeChanged(
            @Suppress("unused")
            fontSize: FontSize,
        ) {
            // No-op
        }
    }

    /**
     * Same as NormalSizePreview except that it passes FontSize.HUGE.
     */
    @Suppress("ktlint:standard:function-naming")
    object HugeSizePreview {
        @Composable
        fun Content() {
            val modifier =
                Modifier
                    .fillMaxSize()
                    .background(color = CustomThemeAccessor.colors.backgroundSecondary)
            settingFontSize(
                fontSize = FontSize.HUGE,
                onClickBack = ::ignoreClick,
                onClickFontSize = ::onFontSizeChanged,
                modifier = modifier,
            )
        }

        private fun ignoreClick() {
            // No-op
        }

        private fun onFontSizeChanged(
            @Suppress("unused")
            fontSize: FontSize,
        ) {
            // No-op
        }
    }

    @Suppress("ktlint:standard:function-naming")
    object PlaceholderPreview {
        @Composable
        fun Content() {
            // Renders only the top bar, with no font size list and no modifier, so no background
            // color is applied here.
            topBar(
                onClickBack = ::ignoreClick,
            )
        }

        private fun ignoreClick() {
            // No-op
        }
    }
}
